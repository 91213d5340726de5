/*
 * Holds one country entry as four strings, set and read only through plain accessors. It is
 * Serializable, so an entry can go through Java serialization as one object.
 */
package com.syvero.tcloud.bean;

import java.io.Serializable;

/**
 * One country of asset countryCode.json: name, its spelling for sorting, first letter, calling code.
 */
public class SelectCountryBean implements Serializable {
    private String country;
    private String country2PJ;
    /**
     * Nothing in this class derives the letter from country2PJ, so whoever fills the bean sets
     * both.
     */
    private String letterStr;
    private String code;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry2PJ() {
        return country2PJ;
    }

    public void setCountry2PJ(String country2PJ) {
        this.country2PJ = country2PJ;
    }

    public String getLetterStr() {
        return letterStr;
    }

    public void setLetterStr(String letterStr) {
        this.letterStr = letterStr;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
