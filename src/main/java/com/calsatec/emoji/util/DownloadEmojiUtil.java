package com.calsatec.emoji.util;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.calsatec.common.util.IMContextUtils;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.emoji.configs.EmojiConfig;
import com.calsatec.emoji.sdk.bean.CTNExpressionModel;
import com.syvero.tutils.FileUtils;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches sticker packs: one pack's zip (downloadPack), or each of the user's packs that is not on
 * the device yet; and tells the panel when the user's packs change (broadcast ACTION_EMOJI_CHANGE,
 * extra "code": 1 pack added, 2 order changed).
 */
public class DownloadEmojiUtil {

    private static final String TAG = DownloadEmojiUtil.class.getSimpleName();
    public static final String ACTION_EMOJI_CHANGE = "com.calsatec.emoji.action.EMOJI_CHANGE";

    public void downloadEmoji() {
        EmojiZIPUtils.upDefaultEmoji();
        boolean added = false;
        for (CTNExpressionModel pack : EmojiUtils.getInstance().getMyFaceBags()) {
            String packId = String.valueOf(pack.getFaceBagId());
            if (TextUtils.isEmpty(pack.getZipUrl()) || new File(EmojiConfig.EMOJI_DETAIL_UP_ZIP_PATH + packId).isDirectory()) {
                continue;
            }
            added |= downloadPack(packId, pack.getZipUrl(), null, 0);
        }
        if (added) {
            sendEmojiBroadCastReceiver(1);
        }
    }

    /**
     * Downloads a pack's zip and unzips it into the pack's folder; false, leaving no folder, when
     * that fails. A handler, when given, gets message {@code what} with arg2 = the percent read
     * each time it grows.
     */
    public boolean downloadPack(String packId, String zipUrl, final Handler progress, final int what) {
        File dir = new File(EmojiConfig.EMOJI_DETAIL_UP_ZIP_PATH + packId);
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(zipUrl).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            final int length = conn.getContentLength();
            InputStream in = conn.getInputStream();
            if (progress != null && length > 0) {
                in = new FilterInputStream(in) {
                    private long read;
                    private int percent = -1;

                    @Override
                    public int read() throws IOException {
                        int b = super.read();
                        count(b < 0 ? 0 : 1);
                        return b;
                    }

                    @Override
                    public int read(byte[] b, int off, int len) throws IOException {
                        int n = super.read(b, off, len);
                        count(Math.max(n, 0));
                        return n;
                    }

                    private void count(int n) {
                        read += n;
                        int now = (int) (read * 100 / length);
                        if (now > percent) {
                            percent = now;
                            progress.obtainMessage(what, 0, now).sendToTarget();
                        }
                    }
                };
            }
            EmojiZIPUtils.unzip(in, dir);
            return true;
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "download pack " + packId + " failed");
            FileUtils.deleteAllFilesSafely(dir);
            return false;
        }
    }

    public void sendEmojiBroadCastReceiver(int code) {
        Intent intent = new Intent(ACTION_EMOJI_CHANGE);
        intent.setPackage(IMContextUtils.getAppContext().getPackageName());
        intent.putExtra("code", code);
        IMContextUtils.getAppContext().sendBroadcast(intent);
    }
}
