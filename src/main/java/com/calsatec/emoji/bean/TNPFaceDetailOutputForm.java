package com.calsatec.emoji.bean;

import com.calsatec.emoji.sdk.bean.CTNExpressionDetail;
import com.calsatec.emoji.sdk.bean.CTNExpressionModel;

import java.io.Serializable;
import java.util.List;

/**
 * A sticker pack with its stickers, as the sticker server describes it.
 */
public class TNPFaceDetailOutputForm implements Serializable {

    private CTNExpressionModel faceBag;
    private List<CTNExpressionDetail> faces;

    public CTNExpressionModel getFaceBag() {
        return faceBag;
    }

    public List<CTNExpressionDetail> getFaces() {
        return faces;
    }
}
