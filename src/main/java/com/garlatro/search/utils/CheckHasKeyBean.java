/*
 * Serializable holder for the outcome of a keyword check: whether a key was found, the key itself,
 * a letter flag, an integer result type, and full and short pinyin strings. Each field has a plain
 * getter and setter, and toString prints them all.
 */
package com.garlatro.search.utils;

import java.io.Serializable;

public class CheckHasKeyBean implements Serializable {
    private boolean hadKey;

    private String key;
    private boolean isLetter;

    private int resultType;

    private String pinyin;
    private String shortPinyin;

    /**
     * The boolean field isLetter is exposed as the bean property "letter" through isLetter() and
     * setLetter(boolean).
     */
    public boolean isLetter() {
        return isLetter;
    }

    public void setLetter(boolean letter) {
        isLetter = letter;
    }

    public boolean isHadKey() {
        return hadKey;
    }

    public void setHadKey(boolean hadKey) {
        this.hadKey = hadKey;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getResultType() {
        return resultType;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getShortPinyin() {
        return shortPinyin;
    }

    public void setShortPinyin(String shortPinyin) {
        this.shortPinyin = shortPinyin;
    }

    @Override
    public String toString() {
        // String concatenation prints null key or pinyin fields as the text null rather than
        // throwing.
        return "CheckHasKeyBean{" +
                "hadKey=" + hadKey +
                ", key='" + key + '\'' +
                ", isLetter=" + isLetter +
                ", resultType=" + resultType +
                ", pinyin='" + pinyin + '\'' +
                ", shortPinyin='" + shortPinyin + '\'' +
                '}';
    }
}
