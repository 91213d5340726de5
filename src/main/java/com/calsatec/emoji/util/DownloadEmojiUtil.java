package com.calsatec.emoji.util;

import android.content.Intent;
import android.text.TextUtils;

import com.calsatec.common.util.IMContextUtils;
import com.calsatec.common.util.SharedPreferencesUtil;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.emoji.bean.TNPFaceShopOutputForm;
import com.calsatec.emoji.configs.EmojiConfig;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Fetches the sticker packs of the shop list that are not on the device yet, and tells the panel
 * when the user's packs change (broadcast ACTION_EMOJI_CHANGE, extra "code": 1 pack added,
 * 2 order changed).
 */
public class DownloadEmojiUtil {

    private static final String TAG = DownloadEmojiUtil.class.getSimpleName();
    private static final String FACE_SHOP_CACHE_DATA = "face_shop_cache_data";
    public static final String ACTION_EMOJI_CHANGE = "com.calsatec.emoji.action.EMOJI_CHANGE";

    @SuppressWarnings("unchecked")
    public void downloadEmoji() {
        EmojiZIPUtils.upDefaultEmoji();
        List<TNPFaceShopOutputForm> packs = SharedPreferencesUtil.getInstance().getObject(
                FACE_SHOP_CACHE_DATA + SharedPreferencesUtil.getInstance().getObject("tuid", String.class), List.class);
        boolean added = false;
        if (packs != null) {
            for (TNPFaceShopOutputForm pack : packs) {
                if (TextUtils.isEmpty(pack.getFaceBagId()) || TextUtils.isEmpty(pack.getZipUrl())) {
                    continue;
                }
                File dir = new File(EmojiConfig.EMOJI_DETAIL_UP_ZIP_PATH + pack.getFaceBagId());
                if (dir.isDirectory()) {
                    continue;
                }
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(pack.getZipUrl()).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    InputStream in = conn.getInputStream();
                    EmojiZIPUtils.unzip(in, dir);
                    added = true;
                } catch (Exception e) {
                    IMLog.log_e(TAG, e, "download pack " + pack.getFaceBagId() + " failed");
                }
            }
        }
        if (added) {
            sendEmojiBroadCastReceiver(1);
        }
    }

    public void sendEmojiBroadCastReceiver(int code) {
        Intent intent = new Intent(ACTION_EMOJI_CHANGE);
        intent.setPackage(IMContextUtils.getAppContext().getPackageName());
        intent.putExtra("code", code);
        IMContextUtils.getAppContext().sendBroadcast(intent);
    }
}
