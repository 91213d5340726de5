/*
 * Extends the shared default detail output with one ExtInfo value, stored and returned as given.
 */
package com.syvero.content.topline.detail.bean;

import com.welreren.content.business.detail.impl.DefaultContentDetailOutput;

public class TopLineContentDetailData extends DefaultContentDetailOutput {
    private ExtInfo extInfo;

    public ExtInfo getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(ExtInfo extInfo) {
        this.extInfo = extInfo;
    }
}
