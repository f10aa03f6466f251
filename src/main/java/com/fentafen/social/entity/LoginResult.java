/*
 * Serializable, read-only account record; its values are set only through Builder, and any value
 * not set stays null.
 */
package com.fentafen.social.entity;

import java.io.Serializable;

/**
 * The account a third-party login returned.
 */
public class LoginResult implements Serializable {

    private String id;
    private String name;
    private String gender;
    private String email;
    private String photo;
    private String rawData;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    /**
     * Returns the email set by Builder.email.
     */
    public String getEmali() {
        return email;
    }

    public String getPhoto() {
        return photo;
    }

    public String getRawData() {
        return rawData;
    }

    /**
     * Writes straight into one LoginResult, so build returns that same object every time and
     * setters called after build still change it.
     */
    public static class Builder {
        private final LoginResult result = new LoginResult();

        public Builder id(String id) {
            result.id = id;
            return this;
        }

        public Builder name(String name) {
            result.name = name;
            return this;
        }

        public Builder gender(String gender) {
            result.gender = gender;
            return this;
        }

        public Builder email(String email) {
            result.email = email;
            return this;
        }

        public Builder photo(String photo) {
            result.photo = photo;
            return this;
        }

        public Builder rawData(String rawData) {
            result.rawData = rawData;
            return this;
        }

        /**
         * No checks are made: a result with no id is built just the same.
         */
        public LoginResult build() {
            return result;
        }
    }
}
