/*
 * Builds the app-download share payload for the QR code screen and opens the share panel.
 * dealShare reads strings from the view's Context and fills a base map for WeChat. It copies that
 * map for five other channels, changing only the channel name and, for Weibo and SMS, the
 * description. It then wraps the six maps in a ShareBean and hands it to ScanRouter. Nothing
 * happens when the view returns a null Context.
 */
package com.syvero.toon.scan.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.syvero.toon.scan.R;
import com.syvero.toon.scan.bean.ShareBean;
import com.syvero.toon.scan.contract.QRCodeContractor;
import com.syvero.toon.scan.router.ScanRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * qrcode界面的视图操作
 */
public class QRCodePresenter implements QRCodeContractor.Presenter {
    private QRCodeContractor.QRView mView;
    /**
     * Map keys and channel names used in each channel map; the share panel on the receiving side
     * reads the same strings.
     */
    private final static String SHARE_CHANNEL = "shareChannel";
    private final static String SHARE_CONTENT_TITLE = "shareContentTitle";
    private final static String SHARE_CONTENT_DESCRIBE = "shareContentDescribe";
    private final static String SHARE_CONTENT_IMAGE_URL = "shareContentImageUrl";
    private final static String SHARE_CONTENT_URL = "shareContentUrl";
    private final static String SHARE_WE_CHAT_CIRCLE = "shareWeChatCircle";
    private final static String SHARE_WE_CHAT = "shareWeChat";
    private final static String SHARE_QQ = "shareQQ";
    private final static String SHARE_WEI_BO = "shareWeiBo";
    private final static String SHARE_QQ_SPACE = "shareQQSpace";
    private final static String SHARE_MESSAGE = "shareMessage";


    public QRCodePresenter(QRCodeContractor.QRView view) {
        mView = view;
    }

    @Override
    public void dealShare() {

        // Fetched once for the null check and the resource lookups; the panel call below fetches
        // the Context again and casts it to Activity.
        Context mContext = mView.getContext();
        if (mContext != null) {
            List<Map<String, Object>> list = new ArrayList<>();
            Resources res = mContext.getResources();

            Map<String, Object> shareMap = new HashMap<>();
            shareMap.put(SHARE_CHANNEL, SHARE_WE_CHAT);
            shareMap.put(SHARE_CONTENT_TITLE, res.getString(R.string.scan_app_qr_code_share_title));
            // The format string's placeholder is filled with the download URL, which is also
            // stored as the content URL below.
            shareMap.put(SHARE_CONTENT_DESCRIBE, String.format(res.getString(R.string.scan_app_qr_code_share_content), res.getString(R.string.scan_app_download_url)));
            // Stores the drawable's resource id as a decimal string made by concatenation, not a
            // real URL.
            shareMap.put(SHARE_CONTENT_IMAGE_URL, "" + R.drawable.scan_qrcode_logo);
            shareMap.put(SHARE_CONTENT_URL, res.getString(R.string.scan_app_download_url));
            Map<String, Object> shareMapWxCircle = new HashMap<>();

            // putAll copies every base entry first, so the put that follows changes only the
            // channel and leaves the title, image and URL shared.
            shareMapWxCircle.putAll(shareMap);
            shareMapWxCircle.put(SHARE_CHANNEL, SHARE_WE_CHAT_CIRCLE);

            Map<String, Object> shareMapWB = new HashMap<>();
            shareMapWB.putAll(shareMap);
            // Weibo gets its own description format, again filled with the download URL, which
            // replaces the copied base text.
            shareMapWB.put(SHARE_CONTENT_DESCRIBE, String.format(res.getString(R.string.scan_app_qr_code_share_content_wb), res.getString(R.string.scan_app_download_url)));
            shareMapWB.put(SHARE_CHANNEL, SHARE_WEI_BO);

            Map<String, Object> shareMapQQ = new HashMap<>();
            shareMapQQ.putAll(shareMap);
            shareMapQQ.put(SHARE_CHANNEL, SHARE_QQ);

            Map<String, Object> shareMapQQZone = new HashMap<>();
            shareMapQQZone.putAll(shareMap);
            shareMapQQZone.put(SHARE_CHANNEL, SHARE_QQ_SPACE);

            Map<String, Object> shareMapMS = new HashMap<>();
            shareMapMS.putAll(shareMap);
            // SMS also replaces the description, with its own format string.
            shareMapMS.put(SHARE_CONTENT_DESCRIBE, String.format(res.getString(R.string.scan_app_qr_code_share_content_ms), res.getString(R.string.scan_app_download_url)));
            shareMapMS.put(SHARE_CHANNEL, SHARE_MESSAGE);

            //weiBo,QQ,QQZone,WX,WXZ,MS
            list.add(shareMapWB);
            // The order of adding sets the panel order; the base map itself goes in fourth as the
            // WeChat entry.
            list.add(shareMapQQ);
            list.add(shareMapQQZone);
            list.add(shareMap);
            list.add(shareMapWxCircle);
            list.add(shareMapMS);
            ShareBean shareBean = new ShareBean();
            // The source is set to 7 and the id is left null.
            shareBean.setShareSource(7);
            shareBean.setList(list);

            ScanRouter router = new ScanRouter();
            // The view's Context must be an Activity, otherwise the cast throws.
            router.openSharaPanel((Activity) mView.getContext(), shareBean);
        }

    }
}
