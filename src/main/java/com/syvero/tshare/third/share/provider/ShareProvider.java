/*
 * Exposes share entry points to the router under scheme toon and host shareProvider. Both share
 * paths fetch the CommonSharePanel object from SpecialStartActivitiesUtil and call initData with
 * the activity and ShareBean. Only after that does one show the full share popup and the other run
 * a single-media share.
 */
package com.syvero.tshare.third.share.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.syvero.tshare.store.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.scan.bean.ShareBean;
import com.syvero.tshare.third.share.view.CommonSharePanel;
import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;

@RouterModule(scheme = "toon", host = "shareProvider")
public class ShareProvider {
    @RouterPath("/openSharePanel")
    public void openSharePanel(Activity activity, ShareBean shareBean) {
        CommonSharePanel commonSharePanel =
            (CommonSharePanel) SpecialStartActivitiesUtil.getInstance()
                .getCurrentVersionObj(CommonSharePanel.class);
        commonSharePanel.initData(activity, shareBean);
        commonSharePanel.showSharePopu();
    }

    @RouterPath("/dealShareOnlyChannel")
    public void dealShareOnlyChannel(Activity activity, ShareBean shareBean) {
        CommonSharePanel commonSharePanel =
            (CommonSharePanel) SpecialStartActivitiesUtil.getInstance()
                .getCurrentVersionObj(CommonSharePanel.class);
        commonSharePanel.initData(activity, shareBean);
        commonSharePanel.singleMediaShare();
    }

    @RouterPath("/shareResult")
    public void shareResult(Context context, int type, int result, Intent data) {
    }
}
