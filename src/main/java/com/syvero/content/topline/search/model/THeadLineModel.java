/*
 * Model for headline search. It adds a TSearchHelp built from the same context to the network
 * search inherited from BaseModel, and extracts the headline post list from a search response.
 */
package com.syvero.content.topline.search.model;

import android.content.Context;

import com.syvero.content.topline.search.bean.TNetSearchVo;
import com.syvero.content.topline.search.bean.TTopLinePostListNetVo;
import com.syvero.content.topline.search.bean.TTopLinePostVo;
import com.syvero.content.topline.search.model.base.BaseModel;
import com.syvero.content.topline.search.utils.TSearchHelp;

import java.util.List;

public class THeadLineModel extends BaseModel {

    private TSearchHelp tSearchHelp;

    public THeadLineModel(Context context) {
        super(context);
        tSearchHelp = new TSearchHelp(context);
    }

    public TSearchHelp getTSearchHelp() {
        return tSearchHelp;
    }

    /**
     * Returns null, rather than an empty list, when the response has no headline section. Callers
     * must handle a null list.
     */
    public List<TTopLinePostVo> convertTHeadLineResult(TNetSearchVo tNetSearchVo) {
        List<TTopLinePostVo> tGroupVoList = null;
        TTopLinePostListNetVo tGroupListNetVo = tNetSearchVo.getHeadline();
        if (tGroupListNetVo != null) {
            tGroupVoList = tGroupListNetVo.getData();
        }
        return tGroupVoList;
    }
}
