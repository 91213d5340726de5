/*
 * Holds the channel list that TranslateActivity.loadData parses from the response's data field,
 * one TranslateTypeListEntity per channel.
 */
package com.syvero.inputapps.translate;

import java.io.Serializable;
import java.util.List;

public class TranslateTypeOutput implements Serializable {

    private List<TranslateTypeListEntity> data;

    public List<TranslateTypeListEntity> getData() {
        return data;
    }

    public void setData(List<TranslateTypeListEntity> data) {
        this.data = data;
    }
}
