/*
 * Carries one share request: an id, a numeric source, and a list of maps that each hold one
 * channel's share fields. QRCodePresenter fills in the source and six channel maps, then passes
 * the bean to ScanRouter.openSharaPanel.
 */
package com.syvero.toon.scan.bean;

import com.solbeto.router.interfaces.IRouter;

import java.util.List;
import java.util.Map;

/**
 * 分享的bean
 */

public class ShareBean implements IRouter {

    private String shareId;

    private int shareSource;

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public int getShareSource() {
        return shareSource;
    }

    public void setShareSource(int shareSource) {
        this.shareSource = shareSource;
    }

    public List<Map<String, Object>> getList() {
        return mList;
    }

    public void setList(List<Map<String, Object>> list) {
        mList = list;
    }

    /**
     * Backs getList and setList; the list is stored as given, so later changes by the caller show
     * through.
     */
    private List<Map<String, Object>> mList;


}
