/*
 * Serializable holder for a search key with its pinyin and short pinyin forms, a letter flag, a
 * had-key flag and an integer result type. Apart from plain getters and setters, its only method
 * is a toString that prints all six fields.
 */
package com.syvero.content.topline.search.bean;

import java.io.Serializable;

public class SearchKeyVo implements Serializable {

    private boolean hadKey;

    private String key;

    private boolean isLetter;

    private int resultType;

    private String pinyin;

    private String shortPinyin;

    public boolean isLetter() {
        return isLetter;
    }

    /**
     * The accessors for isLetter drop the "is" prefix, so JavaBeans-style tools see a property
     * named letter.
     */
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
        // String fields are printed inside quotes, so a null key shows as key='null'.
        return "SearchKeyVo{" +
                "hadKey=" + hadKey +
                ", key='" + key + '\'' +
                ", isLetter=" + isLetter +
                ", resultType=" + resultType +
                ", pinyin='" + pinyin + '\'' +
                ", shortPinyin='" + shortPinyin + '\'' +
                '}';
    }
}
