/*
 * Serializable Gson model of a bound card: the id, name and card number come from JSON, while the
 * masked display number is stored later by the app through its setter.
 */
package com.fentafen.commonbusiness.model.pay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A bank card the user bound: its id, network name and number, and the masked number shown.
 */
public class CardBean implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("creditCardNum")
    private String creditCardNum;

    /**
     * Unlike the fields above, it carries no Gson annotations; it stays null until
     * setShowCardNumber is called.
     */
    private String showCardNumber;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCreditCardNum() {
        return creditCardNum;
    }

    public String showCardNumber() {
        return showCardNumber;
    }

    public void setShowCardNumber(String showCardNumber) {
        this.showCardNumber = showCardNumber;
    }
}
