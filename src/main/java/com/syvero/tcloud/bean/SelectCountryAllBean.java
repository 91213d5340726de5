/*
 * Serializable holder of three parallel lists that are set and returned as given. The class does
 * not check that their sizes agree.
 */
package com.syvero.tcloud.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The sorted country list with its letters and the size of each letter group.
 */
public class SelectCountryAllBean implements Serializable {
    private List<SelectCountryBean> beanList;
    private List<String> letterList;
    /**
     * Entry n counts the countries under letter n of letterList. For example, letters A and B with
     * lengths 3 and 2 split the five countries of beanList into 3 and 2.
     */
    private List<Integer> lengthList;

    public List<SelectCountryBean> getBeanList() {
        return beanList;
    }

    public void setBeanList(List<SelectCountryBean> beanList) {
        this.beanList = beanList;
    }

    public List<String> getLetterList() {
        return letterList;
    }

    public void setLetterList(List<String> letterList) {
        this.letterList = letterList;
    }

    public List<Integer> getLengthList() {
        return lengthList;
    }

    public void setLengthList(List<Integer> lengthList) {
        this.lengthList = lengthList;
    }
}
