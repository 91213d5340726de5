/*
 * Plain carrier of the values used to open a card's frame, set and read one field at a time with
 * no checks.
 */
package com.syvero.toon.scan.bean;

import android.app.Activity;

/** Parameters of toon://frameProvider/openFrameByObj (opening a card's frame). */
public class OpenFrameBean {
    /**
     * Holding the Activity keeps it reachable for as long as this bean is, so the bean should not
     * outlive the screen it names.
     */
    private Activity activity;
    private String backTitle;
    /**
     * The feed being visited, as opposed to visitFeedId, the feed doing the visiting; both are
     * passed through as given.
     */
    private String beVisitFeedId;
    private String visitFeedId;
    private String fromWhere;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getBackTitle() {
        return backTitle;
    }

    public void setBackTitle(String backTitle) {
        this.backTitle = backTitle;
    }

    public String getBeVisitFeedId() {
        return beVisitFeedId;
    }

    public void setBeVisitFeedId(String beVisitFeedId) {
        this.beVisitFeedId = beVisitFeedId;
    }

    public String getVisitFeedId() {
        return visitFeedId;
    }

    public void setVisitFeedId(String visitFeedId) {
        this.visitFeedId = visitFeedId;
    }

    public String getFromWhere() {
        return fromWhere;
    }

    public void setFromWhere(String fromWhere) {
        this.fromWhere = fromWhere;
    }
}
