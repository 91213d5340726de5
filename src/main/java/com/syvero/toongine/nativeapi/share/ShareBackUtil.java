package com.syvero.toongine.nativeapi.share;

import com.syvero.toongine.adapter.bean.OpenAppInfoToongine;

import org.json.JSONObject;

/**
 * Reads the app-opening info carried back by a share or a scanned QR code: JSON {url, baseInfo,
 * appInfo, appParams, userInfo, token}; null when it is not such JSON or has no url.
 */
public class ShareBackUtil {
    private static final ShareBackUtil INSTANCE = new ShareBackUtil();

    public static ShareBackUtil getInstance() {
        return INSTANCE;
    }

    private static OpenAppInfoToongine parse(String params) {
        try {
            JSONObject json = new JSONObject(params);
            String url = json.optString("url", json.optString("appUrl"));
            if (url.isEmpty()) {
                return null;
            }
            OpenAppInfoToongine info = new OpenAppInfoToongine();
            info.url = url;
            info.baseInfo = json.opt("baseInfo");
            info.appInfo = json.opt("appInfo");
            info.appParams = json.opt("appParams");
            info.userInfo = json.opt("userInfo");
            info.token = json.optString("token", null);
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    public OpenAppInfoToongine getShareBackInfoCopy(String params) {
        return parse(params);
    }

    public OpenAppInfoToongine getScanQRCodeBackInfo(String params) {
        return parse(params);
    }
}
