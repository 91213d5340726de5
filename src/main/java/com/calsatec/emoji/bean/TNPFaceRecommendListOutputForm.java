/*
 * Carries the recommended packs as one list; getList returns the stored list as is, which may be
 * null.
 */
package com.calsatec.emoji.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Sticker packs the sticker server recommends.
 */
public class TNPFaceRecommendListOutputForm implements Serializable {

    private List<TNPFaceShopOutputForm> list;

    public List<TNPFaceShopOutputForm> getList() {
        return list;
    }
}
