/*
 * Decides what to do with a decoded scan string and routes it to a page, a web view, a system
 * browser or a plain result screen. In dealScanResult the caller either gets the raw text back, or
 * `ScanRouter`'s custom handlers get the first chance at it. If none of them takes it, the items
 * from the `config_scan_result_open.xml` asset (see getScanOpenConfig) are matched in order, using
 * prefixes that server values can override. Anything still unhandled falls back to card, URL or
 * text handling. The callers set `specificUrl` and `isNotClose` beforehand, and `isFirst` keeps
 * repeated empty results from stacking failure dialogs.
 */
package com.syvero.toon.scan.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.syvero.toon.scan.R;
import com.syvero.toon.scan.bean.ScanResultConfig;
import com.syvero.toon.scan.presenter.ScannerPresenter;
import com.syvero.toon.scan.router.ConfigCenterModuleRouter;
import com.syvero.toon.scan.router.ScanRouter;
import com.syvero.toon.scan.view.ScanResultActivity;
import com.syvero.tutils.TAppManager;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Resolve;
import com.solbeto.router.operators.CPromise;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class ScanResultUtil {

    private static final String FILE_NAME_CONFIG_SCAN = "config_scan_result_open.xml";
    private static final String TAG_ITEM = "item";
    private static final String ATTRIBUTE_NAME = "name";
    private static final String ATTRIBUTE_ROUTER_PATH = "routerPath";
    private static final String ATTRIBUTE_HOST = "host";
    private static final String ATTRIBUTE_FILTER = "filter";
    private static final String ATTRIBUTE_SCHEME = "scheme";
    private static final String ATTRIBUTE_TYPE = "type";
    private static final String ATTRIBUTE_PARAMETER_NAME = "parameterName";
    private static final String ATTRIBUTE_IS_ADD_USER_ID = "isAddUserId";
    private static final String ATTRIBUTE_SEVER_KEY = "severKey";

    /**
     * Set before the decode-failure dialog is shown and cleared only when that dialog resolves, so
     * empty results that arrive meanwhile show nothing.
     */
    private boolean isFirst = false;
    /**
     * Only affects the branch where a config item handled the result; every other handled branch
     * finishes the activity regardless.
     */
    private boolean isNotClose = false;
    /**
     * When non-empty, it is offered to openSpecificPage after customDeal and before the Tmail
     * check, so it takes priority over config matching.
     */
    private String specificUrl;

    /**
     * Handlers are tried in a fixed order and the first one that claims the message ends the
     * method. An empty message triggers only the failure dialog.
     */
    public void dealScanResult(Activity activity, String scanMessage, List<ScanResultConfig> configList) {
        if (!TextUtils.isEmpty(scanMessage)) {
            // A value of 0 means the caller wants the raw text back, returned under the extra key
            // "scanResult" with RESULT_OK.
            if (ScannerPresenter.handleResult == 0) {
                Intent intent = new Intent();
                intent.putExtra("scanResult", scanMessage);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else {
                ScanRouter scanRouter = new ScanRouter();
                //自有逻辑处理
                if (scanRouter.customDeal(activity, scanMessage)) {
                    return;
                }

                if(!TextUtils.isEmpty(specificUrl)){
                    if (scanRouter.openSpecificPage(activity, specificUrl, scanMessage)) {
                        return;
                    }
                }
                //tmail 逻辑分支判断
                if (scanRouter.customTmailDeal(activity, scanMessage)) {
                    return;
                }
                ConfigCenterModuleRouter router = new ConfigCenterModuleRouter();
                // All server values for getKeyList are fetched in one call. The map may be null,
                // which the code below and handleResultByConfig both tolerate.
                Map<String, String> configMap = router.getControlConfigValue(getKeyList());
                if (handleResultByConfig(activity, scanMessage, configList, configMap)) {
                    if (!isNotClose()) {
                        activity.finish();
                    }
                } else {
                    String tqrCode = null;
                    if (configMap != null) {
                        // A server value for this key replaces the built-in card prefix, and the
                        // default is used when it is missing or empty.
                        tqrCode = configMap.get("QRCodeURL_ScanQRCod");
                    }

                    if (TextUtils.isEmpty(tqrCode)) {
                        tqrCode = "http://qrcode.example/index.html?";
                    }

                    // Both conditions must hold: with the default prefix, a message like the
                    // prefix followed by "vcardUrl:..." opens a card, while the bare prefix alone
                    // falls through to URL handling.
                    if (scanMessage.startsWith(tqrCode) && scanMessage.contains("vcardUrl:")) {
                        ScanRouter scanRouter1 = new ScanRouter();
                        scanRouter1.openTCard(activity, scanMessage);
                        activity.finish();
                    } else {
                        //是否是URL
                        boolean isUrl = isUrl(scanMessage);
                        if (isUrl) {
                            ScanRouter scanRouter1 = new ScanRouter();
                            scanRouter1.openCommonWeb(activity, scanMessage);
                        } else {
                            Intent intent = new Intent(activity, ScanResultActivity.class);
                            intent.putExtra("extra_name_result", scanMessage);
                            activity.startActivity(intent);
                        }
                        // Runs for both the web and the plain-text result screen, so the scanner
                        // closes once the next screen has started.
                        activity.finish();
                    }

                }

            }

        } else {
            if (!isFirst) {
                isFirst = true;
                showDialog(activity, activity.getResources().getString(R.string.no_qrcode_decode_fail));
            }
        }
    }

    public boolean isNotClose() {
        return isNotClose;
    }

    public void setNotClose(boolean notClose) {
        this.isNotClose = notClose;
    }

    public String getSpecificUrl() {
        return specificUrl;
    }

    public void setSpecificUrl(String sUrl) {
        this.specificUrl = sUrl;
    }

    private boolean isUrl(String msg) {
        boolean isUrl = false;

        if (!TextUtils.isEmpty(msg)) {
            msg = msg.toLowerCase();
            if (msg.startsWith("http://")
                    || msg.startsWith("https://")
                    || msg.startsWith("taip://")
                    || msg.startsWith("taips://")) {
                isUrl = true;
            }
        }

        return isUrl;
    }

    /**
     * Only "QRCodeURL_ScanQRCod" is read directly. The other values are used only when a config
     * item's severKey names them, overriding that item's prefix.
     */
    private List<String> getKeyList() {
        List<String> keyList = new ArrayList<>();
        keyList.add("QRCodeURL_ScanQRCod");
        keyList.add("GoToonURL_Office");
        keyList.add("GoToonURL_CardAndGroup");
        keyList.add("QRCodeURL_trqcode_plug");
        keyList.add("GoToonURL_QRCode");
        keyList.add("QRCodeURL_pc_scan_login");
        keyList.add("QRCodeURL_goGroupChat");
        keyList.add("QRCodeURL_webview");
        keyList.add("QRCodeURL_water");
        keyList.add("QRCodeURL_goDiChanToon");
        keyList.add("QRCodeURL_goQiToon");
        keyList.add("QRCodeURL_oauth_connect");
        keyList.add("QRCodeURL_fir_im");
        return keyList;
    }

    /**
     * Shows a dialog with a single confirm button via the router. Its resolution callback clears
     * isFirst so that a later empty scan can show the dialog again.
     */
    private void showDialog(Activity context, String msg) {
        ScanRouter scanRouter = new ScanRouter();
        CPromise cPromise = scanRouter.openDialogUtils(context, msg, "", "", context.getString(R.string.confirm));
        if (cPromise != null) {
            cPromise.call(new Resolve<Object>() {
                @Override
                public void call(Object answer) {
                    isFirst = false;
                }
            });
        }
    }

    /**
     * 从字符串中取出value值
     */
    private String getValue(String srcString, String key) {
        int startIndex = srcString.indexOf(key);
        int endIndex = srcString.indexOf("&", startIndex);
        String value = "";
        if (endIndex == -1) {
            value = srcString.substring(startIndex + key.length() + 1);
        } else {
            value = srcString.substring(startIndex + key.length() + 1, endIndex);
        }

        return value;
    }

    /**
     * Reads the asset with a pull parser and turns each item element into a ScanResultConfig,
     * keeping document order, which is also the match priority in handleResultByConfig. Returns
     * null if the asset cannot be opened or parsed before the document starts.
     */
    public List<ScanResultConfig> getScanOpenConfig() {

        List<ScanResultConfig> configList = null;
        InputStream stream = null;
        ScanResultConfig config = null;
        try {
            stream = TAppManager.getContext().getAssets().open(FILE_NAME_CONFIG_SCAN);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(stream, "utf-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        // The list exists only once the START_DOCUMENT event has been seen, so a
                        // failure before that leaves the method returning null.
                        configList = new ArrayList<ScanResultConfig>();
                        break;
                    case XmlPullParser.START_TAG:
                        // Attributes common to all item types are stored only when non-empty. The
                        // type then decides which extra attributes are read.
                        if (TextUtils.equals(TAG_ITEM, parser.getName())) {
                            config = new ScanResultConfig();
                            String name = parser.getAttributeValue(null, ATTRIBUTE_NAME);
                            if (!TextUtils.isEmpty(name)) {
                                config.setName(name);
                            }
                            String filter = parser.getAttributeValue(null, ATTRIBUTE_FILTER);
                            if (!TextUtils.isEmpty(filter)) {
                                config.setFilter(filter);
                            }
                            String severKey = parser.getAttributeValue(null, ATTRIBUTE_SEVER_KEY);
                            if (!TextUtils.isEmpty(severKey)) {
                                config.setSeverKey(severKey);
                            }
                            String type = parser.getAttributeValue(null, ATTRIBUTE_TYPE);
                            // Type "1" reads router attributes and type "3" stores only the type.
                            // Any other type, including a missing one, falls to the default
                            // branch, which alone reads isAddUserId.
                            if (TextUtils.equals("1", type)) {
                                String routerPath = parser.getAttributeValue(null, ATTRIBUTE_ROUTER_PATH);

                                String host = parser.getAttributeValue(null, ATTRIBUTE_HOST);
                                String scheme = parser.getAttributeValue(null, ATTRIBUTE_SCHEME);

                                String parameterName = parser.getAttributeValue(null, ATTRIBUTE_PARAMETER_NAME);
                                config.setType(type);
                                if (!TextUtils.isEmpty(routerPath)) {
                                    config.setRouterPath(routerPath);
                                }
                                if (!TextUtils.isEmpty(host)) {
                                    config.setHost(host);
                                }
                                if (!TextUtils.isEmpty(scheme)) {
                                    config.setScheme(scheme);
                                }
                                if (!TextUtils.isEmpty(parameterName)) {
                                    config.setParameterName(parameterName);
                                }
                            } else if (TextUtils.equals("3", type)) {
                                //以系统浏览器打开
                                config.setType(type);
                            } else {
                                //默认
                                config.setType(type);
                                String isAddUserId = parser.getAttributeValue(null, ATTRIBUTE_IS_ADD_USER_ID);
                                if (!TextUtils.isEmpty(isAddUserId)) {
                                    // Only "true" in any letter case gives true, and every other
                                    // text gives false.
                                    config.setAddUserId(Boolean.parseBoolean(isAddUserId));
                                }

                            }
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        // The finished item is added on its closing tag and config is cleared, so
                        // a second closing tag cannot add the same object twice.
                        if (TextUtils.equals(TAG_ITEM, parser.getName())) {
                            if (config != null && configList != null) {
                                configList.add(config);
                                config = null;
                            }
                        }
                        break;
                }
                eventType = parser.next();
            }

        } catch (Exception e) {
            // Parse errors are swallowed, so the caller receives the items completed before the
            // failure.
            e.getStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.getStackTrace();
                }
            }
        }
        return configList;
    }

    /**
     * Tries each item in list order and acts on the first one whose prefix and filter both match.
     * Returns true only if an item handled the result.
     */
    private boolean handleResultByConfig(Activity context, String scanResult, List<ScanResultConfig> configList, Map<String, String> configMap) {
        if (configList == null || configList.size() == 0) {
            return false;
        }

        boolean isHandle = false;

        for (ScanResultConfig config : configList) {
            //如果服务器也返回了urL 则使用服务器返回的url
            String url = config.getName();
            // A non-empty server value under the item's severKey replaces the asset prefix, but
            // the item still needs a non-empty name to be considered.
            if (configMap != null && !TextUtils.isEmpty(config.getSeverKey()) && !TextUtils.isEmpty(configMap.get(config.getSeverKey()))) {
                url = configMap.get(config.getSeverKey());
            }
            if (!TextUtils.isEmpty(config.getName()) && scanResult.startsWith(url)) {
                String postfix = scanResult.substring(url.length());
                String filter = config.getFilter();
                if (!TextUtils.isEmpty(filter)) {
                    // A "|"-separated filter matches if any term occurs. With no "|" but a comma,
                    // every term must occur. "a|b" on "xb" matches on b, "a,b" on "a" fails at b,
                    // and a single term is a plain contains check.
                    String[] filterArray = filter.split("\\|");
                    boolean isFilter = true;
                    // Splitting on "|" always yields at least one element, so a single element
                    // means there was no "|" and the comma form is then tried.
                    if (filterArray.length <= 1 && filter.contains(",")) {
                        filterArray = filter.split(",");
                        isFilter = false;
                    }
                    if (filterArray.length > 0) {
                        for (String s : filterArray) {
                            if (isFilter) {
                                isHandle = postfix.contains(s);
                                if (isHandle) {
                                    break;
                                }
                            } else {
                                isHandle = postfix.contains(s);
                                if (!isHandle) {
                                    break;
                                }
                            }
                        }

                    }
                } else {
                    isHandle = true;
                }
                if (isHandle) {
                    // Type "1" opens a router path with the activity and the scan text, passed
                    // under parameterName or under "scanResult" when none is configured.
                    if (TextUtils.equals("1", config.getType())) {
                        HashMap<String, Object> param = new HashMap<>();
                        param.put("activity", context);
                        if (TextUtils.isEmpty(config.getParameterName())) {
                            param.put("scanResult", scanResult);
                        } else {
                            param.put(config.getParameterName(), scanResult);
                        }
                        AndroidRouter.open(config.getScheme(), config.getHost(), config.getRouterPath(), param).call();
                    } else if (TextUtils.equals("3", config.getType())) {
                        // Type "3" hands the text to whatever app handles ACTION_VIEW for that
                        // URI.
                        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(scanResult));
                        context.startActivity(it);
                    } else {
                        // Default types open the common web view, optionally with a userId query
                        // parameter taken from the user provider. If the lookup fails, the URL is
                        // rebuilt without it.
                        if (config.isAddUserId()) {
                            Uri.Builder builder = Uri.parse(scanResult).buildUpon();
                            try {
                                Object object = AndroidRouter.open("toon", "TUserProvider", "/getUserInfo").getValue();
                                Map<String, Object> map = (Map<String, Object>) object;
                                String userId = (String) map.get("userId");
                                builder.appendQueryParameter("userId", userId);
                            } catch (Exception e) {
                                Log.v("SCAN", "EXTRA PARAMS ERROR");
                            }

                            scanResult = builder.toString();
                        }
                        ScanRouter scanRouter = new ScanRouter();
                        scanRouter.openCommonWeb(context, scanResult);
                    }
                    // The first handled item wins, and later items are not examined.
                    break;
                }
            }
        }

        // Stays false when no item's prefix matched, and also when the last matched item failed
        // its filter.
        return isHandle;
    }

}
