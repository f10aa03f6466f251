/*
 * Holds one entry of a selectable country-code list, keeping the raw dialling number alongside a
 * compact copy with separators removed.
 */
package com.fentafen.me.bean;

/**
 * Country select bean
 */
public class CountryCodeBean {
    /**
     * display of content
     */
    public String           countryName;
    /**
     * country number
     */
    public String           countryNumber;
    /**
     * country simple number
     */
    public String           simpleCountryNumber;
    /**
     * sort key
     */
    public String           countrySortKey;
    /**
     * sort letters
     */
    public String           sortLetters;
    /**
     * sort token
     */
    public CountrySortToken sortToken  = new CountrySortToken();
    /**
     * is header flag
     */
    public boolean          isHeader;

    public CountryCodeBean(String countryName, String countryNumber, String countrySortKey) {
        // Entries built through this constructor are never headers.
        this(countryName, countryNumber, countrySortKey, false);
    }

    public CountryCodeBean(String countryName, String countryNumber, String countrySortKey, boolean isHeader) {
        this.countryName = countryName;
        this.countryNumber = countryNumber;
        this.countrySortKey = countrySortKey;
        this.isHeader = isHeader;
        // A null number leaves simpleCountryNumber null. Otherwise every hyphen and whitespace
        // character is removed, so "1-268 " becomes "1268".
        if (null != countryNumber) {
            this.simpleCountryNumber = countryNumber.replaceAll("\\-|\\s", "");
        }
    }
}
