/*
 * Event pairing one FileBody with a selected flag, which is false until set.
 */
package com.garlatro.bean.chat;

import com.calsatec.sdk.body.CommonBody;

public class MessageFileResourceEvent {
    private CommonBody.FileBody fileBean;
    private boolean isSelected;

    public CommonBody.FileBody getFileBean() {
        return fileBean;
    }

    public void setFileBean(CommonBody.FileBody fileBean) {
        this.fileBean = fileBean;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
