/*
 * Exposes device features to pages in a bridge WebView under the module name "device". Each
 * @JSMethod receives the calling Activity, a parameter string and an ICallBackFunction, and
 * usually answers with a CallbackObj whose code is 0 for success or -1 for failure. Many methods
 * first call prepareCheck and return without answering when it returns true or the callback is
 * null. Asynchronous features (code scanning, HCE messages, beacon updates, Wi-Fi events) register
 * listeners on GlobalEventBus under numeric event ids and answer when another component posts that
 * id. Beacon discovery keeps static state that the LE scan callback, addDevice and getBeacons
 * share, and release() clears it along with the bus registrations and the Bluetooth receiver.
 */
package com.syvero.toongine.nativeapi.modle;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.toongine.adapter.ToongineActivity;
import com.syvero.toongine.aewebview.bean.CallbackObj;
import com.syvero.toongine.aewebview.jsbridge.BridgeWebView;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.toongine.aewebview.jsbridge.WVProvider;
import com.syvero.toongine.common.utils.ToonMetaData;
import com.syvero.toongine.common.utils.permissions.PermissionsMgr;
import com.syvero.toongine.common.utils.permissions.PermissionsResultAction;
import com.syvero.toongine.nativeapi.common.calendarEvent.CalendarEventInfo;
import com.syvero.toongine.nativeapi.common.calendarEvent.CalendarUtil;
import com.syvero.toongine.nativeapi.common.ibeacon.iBeaconClass;
import com.syvero.toongine.nativeapi.common.nfc.SPEC;
import com.syvero.toongine.nativeapi.common.nfc.bean.Card;
import com.syvero.toongine.nativeapi.common.wifi.WifiSupport;
import com.syvero.toongine.nativeapi.common.wifi.bean.WifiBean;
import com.syvero.toongine.nativeapi.factory.TNModule;
import com.syvero.toongine.nativeapi.router.business.QrcodeModuleRouter;
import com.syvero.toongine.utils.ApiUtils;
import com.syvero.toongine.utils.BrightnessHelper;
import com.syvero.toongine.utils.FileHelper;
import com.syvero.toongine.utils.NetWorkUtils;
import com.syvero.toongine.utils.SystemUtils;
import com.syvero.toongine.utils.constant.BaseConfig;
import com.syvero.toongine.utils.event.GlobalEventBus;
import com.syvero.toongine.utils.event.ICallback;
import com.syvero.toongine.utils.event.bean.GlobalBean;
import com.syvero.toongine.utils.event.bean.Value;
import com.syswin.lib.JSMethod;
import com.syswin.lib.JSMoudle;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@JSMoudle(name = "device")
public class DeviceModule extends TNModule {
    /**
     * Log tag for this module, taken from the simple class name.
     */
    private static final String TAG = DeviceModule.class.getSimpleName();
    //-----sdk内码相关变量-----
    private static final String ACTION_DEVICE_OPENGPS = "action_device_openGps";
    /**
     * Each ACTION_DEVICE_* name is passed to prepareCheck by the bridge method of the same name.
     */
    private static final String ACTION_DEVICE_STARTVIBRATE = "action_device_startVibrate";
    private static final String ACTION_DEVICE_MAKEPHONECALL = "action_device_makePhoneCall";
    private static final String ACTION_DEVICE_GETNETWORKTYPE = "action_device_getNetworkType";
    private static final String ACTION_DEVICE_SETCLIPBOARDDATA = "action_device_setClipboardData";
    private static final String ACTION_DEVICE_GETCLIPBOARDDATA = "action_device_getClipboardData";

    /**
     * The calendar actions are checked separately, so each calendar operation goes through
     * prepareCheck under its own name.
     */
    private static final String ACTION_DEVICE_ADDCALENDAREVENT = "action_device_addCalendarEvent";
    private static final String ACTION_DEVICE_DELETECALENDAREVENT = "action_device_deleteCalendarEvent";
    private static final String ACTION_DEVICE_EDITCALENDAREVENT = "action_device_editCalendarEvent";
    private static final String ACTION_DEVICE_GETCALENDAREVENT = "action_device_getCalendarEvent";
    private static final String ACTION_DEVICE_ROTATESCREEN = "action_device_rotateScreen";
    private static final String ACTION_DEVICE_GENQRCODE = "action_device_genQrCode";
    private static final String ACTION_DEVICE_GETSYSTEMINFO = "action_device_getSystemInfo";
    /**
     * Value reported as "platform" by getSystemInfo.
     */
    private static final String PLATFORM = "Android";
    /**
     * Domain prefixes that getSystemInfo maps to an environment name: "p100." gives "test" and
     * "t100." gives "dev".
     */
    private static final String DOMAIN_STARTWITH_P100 = "p100.";
    private static final String DOMAIN_STARTWITH_T100 = "t100.";

    //震动的时长
    private static final long MILLISECONDS = 300L;
    /**
     * Receives each advertisement from the LE scan that startBeaconInternal starts. The same
     * instance must be passed to stopLeScan in stopBeaconInternal, or the scan keeps running.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Parses the raw advertisement into a beacon. addDevice handles a null result, and it
            // also ignores beacons whose uuid was not requested.
            iBeaconClass.iBeacon ibeacon = iBeaconClass.fromScanData(device, rssi, scanRecord);
            addDevice(ibeacon);
            // The list is re-sorted after every advertisement, including ones that added nothing,
            // so getBeacons and onBeaconUpdate see the strongest signal first.
            Collections.sort(mLeDevices, new Comparator<iBeaconClass.iBeacon>() {
                @Override
                public int compare(iBeaconClass.iBeacon h1, iBeaconClass.iBeacon h2) {
                    // Sorts by descending RSSI. With h1.rssi = -70 and h2.rssi = -50, the result
                    // is 20, which is positive, so the -50 beacon is placed ahead of the -70 one.
                    return (h2.rssi - h1.rssi);
                }
            });
        }
    };
    /**
     * Static, so every DeviceModule instance shares it. It holds at most one beacon per requested
     * uuid, because addDevice adds a beacon only while that uuid's flag is still false.
     */
    private static ArrayList<iBeaconClass.iBeacon> mLeDevices = new ArrayList<>();
    /**
     * Maps each uuid requested by startBeaconDiscovery to whether a beacon with that uuid has been
     * added yet. Uuids that are not keys are ignored.
     */
    private static HashMap<String, Boolean> uuid = new HashMap<>();
    /**
     * Set by startBeaconInternal and cleared by stopBeaconInternal. stopBeaconDiscovery and
     * getBeacons answer failure while it is false.
     */
    private static boolean ibeaconEnabled;
    /**
     * The activity on which searchDevices is currently registered, or null. It prevents a second
     * registration and tells unregisterSearchDevices which activity to unregister from.
     */
    private Activity receiverActivity;
    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {

        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {

        }

        @Override
        public void onScanFailed(int errorCode) {

        }
    };

    @JSMethod(alias = "openGps")
    public void openGps(final Activity activity, String params, BridgeWebView bridgeWebView, final ICallBackFunction function) {
        // Success means only that the location settings screen was launched, not that the user
        // turned location on. A failed launch is caught and reported as -1.
        final String action = ACTION_DEVICE_OPENGPS;
        if (prepareCheck(activity, action) || function == null) {
            return;
        }
        try {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            activity.startActivity(intent);
            function.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success"));
        } catch (Exception e) {
            function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
        }
    }

    @JSMethod(alias = "startVibrate")
    public void startVibrate(final Activity activity, String params, BridgeWebView bridgeWebView, final ICallBackFunction function) {
        final String action = ACTION_DEVICE_STARTVIBRATE;
        if (prepareCheck(activity, action) || function == null) {
            return;
        }
        try {
            // A missing vibrator service gives -1 rather than an exception. Otherwise the device
            // vibrates once for MILLISECONDS, which is 300 ms.
            Vibrator vibrator = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(MILLISECONDS);
                function.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success"));
            } else {
                function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
            }
        } catch (Exception e) {
            function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
        }
    }

    //--------------扫码相关的逻辑
    @JSMethod(alias = "scanCode")
    public void scanCode(final Activity activity, String params, BridgeWebView bridgeWebView, final ICallBackFunction function) {
        if (prepareCheck(activity) || function == null) {
            return;
        }
        // Mutable holder so the listener registered below can see a mode that is decided after
        // registration. It holds "2" when the page asked for a Base64 result.
        final StringBuilder falg = new StringBuilder();
        // Listens on bus event 102 for the scan result. The string "data-failure" is treated as
        // failure, and any other string is returned, Base64-encoded and trimmed when the flag
        // holds "2".
        GlobalEventBus.register(this, 102, new ICallback<GlobalBean>() {
            @Override
            public void call(GlobalBean globalBean) {
                String responseData = (String) (globalBean.getValue()).getData();
                if (responseData.equals("data-failure")) {
                    function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                } else {
                    if (falg.toString().equals("2")) {
                        responseData = FileHelper.stringToBase64(responseData).trim();
                    }
                    function.onCallBack(new CallbackObj(0, "msg-default-success", responseData));
                }
            }
        });

        // Builds the scan parameters from the page's params plus the QR request code.
        HashMap<String, Object> enterParams = ApiUtils.genParamsMap(activity, BaseConfig.REQUEST_CODE_QR, params);
        // Example: {"handleResult":"2"} is forwarded as "0", and the flag records that the text
        // must be encoded before it is returned. Any other value is forwarded unchanged.
        if (enterParams.containsKey("handleResult") && enterParams.get("handleResult").toString().equals("2")) {
            //handleResult为2时改为0传给扫码，扫码结果转为Base64后返回
            enterParams.put("handleResult", "0");
            falg.append("2");
        }
        // Opens the scanner through the router. Only a routing error is handled here, as -1. The
        // actual result arrives later through the event-102 listener.
        AndroidRouter.open("toon", "scanProvider",
                "/openScan", enterParams).
                call(new Reject() {
                    @Override
                    public void call(Exception e) {
                        Log.i(TAG, "跨模块调用error，路径为：path==/openScan");
                        function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                    }
                });

    }


    @JSMethod(alias = "makePhoneCall")
    public void makePhoneCall(final Activity activity, String params, BridgeWebView bridgeWebView, final ICallBackFunction function) {
        final String action = ACTION_DEVICE_MAKEPHONECALL;
        if (prepareCheck(activity, action) || function == null) {
            return;
        }
        try {
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call
            // itself.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // The whole params string is used as the number, so params "123" becomes the URI
            // tel:123.
            final Uri data = Uri.parse("tel:" + params);
            intent.setData(data);
            activity.startActivity(intent);
            function.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success"));
        } catch (Exception e) {
            function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
        }
    }

    @JSMethod(alias = "getNetworkType")
    public void getNetworkType(final Activity activity, String params, BridgeWebView bridgeWebView, final ICallBackFunction function) {
        final String action = ACTION_DEVICE_GETNETWORKTYPE;
        if (prepareCheck(activity, action) || function == null) {
            return;
        }

        // Maps NetWorkUtils' status code to a name. For example, 3 gives "3g", -1 gives "none",
        // and 0 or any unlisted code gives "unknown".
        final int reCode = NetWorkUtils.getNetWorkStatus(activity);

        String retStr;
        switch (reCode) {
            case -1:
                retStr = "none";
                break;
            case 0:
                retStr = "unknown";
                break;
            case 1:
                retStr = "wifi";
                break;
            case 2:
                retStr = "2g";
                break;
            case 3:
                retStr = "3g";
                break;
            case 4:
                retStr = "4g";
                break;
            default:
                retStr = "unknown";
                break;
        }

        // This always reports success. An unrecognised network state appears only as the "unknown"
        // data value.
        function.onCallBack(new CallbackObj(0, "msg-default-success", retStr));
    }

    @JSMethod(alias = "setClipboardData")
    public void setClipboardData(final Activity activity, String params, BridgeWebView bridgeWebView, final ICallBackFunction function) {
        final String action = ACTION_DEVICE_SETCLIPBOARDDATA;
        if (prepareCheck(activity, action) || function == null) {
            return;
        }
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb != null) {
            // The whole params string becomes plain-text clipboard content. "Label" is the clip's
            // description, not part of the copied text.
            ClipData clipData = ClipData.newPlainText("Label", params);
            cmb.setPrimaryClip(clipData);
            function.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success"));
        }
    }

    @JSMethod(alias = "getClipboardData")
    public void getClipboardData(final Activity activity, String params, BridgeWebView bridgeWebView, final ICallBackFunction function) {
        final String action = ACTION_DEVICE_GETCLIPBOARDDATA;
        if (prepareCheck(activity, action) || function == null) {
            return;
        }
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // An empty clipboard answers -1. Otherwise only the first item is read, and an item
        // without text, such as a URI-only clip, also answers -1.
        if (cmb != null && !(cmb.hasPrimaryClip())) {
            function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
        } else if (cmb != null) {
            ClipData clipData = cmb.getPrimaryClip();
            if (clipData != null) {
                CharSequence text = clipData.getItemAt(0).getText();
                if (text == null) {
                    function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                } else {
                    function.onCallBack(new CallbackObj(0, "msg-default-success", text.toString()));
                }
            }
        }
    }

    @JSMethod(alias = "addCalendarEvent")
    public void addCalendarEvent(final Activity activity, String params, BridgeWebView bridgeWebView, final ICallBackFunction function) {
        final String action = ACTION_DEVICE_ADDCALENDAREVENT;
        if (prepareCheck(activity, action) || function == null) {
            return;
        }
        // Inserts an event built from the raw params, and the returned value is sent back as text.
        // That id is what deleteCalendarEvent and getCalendarEvent expect as "eventId".
        String eventId = String.valueOf(CalendarUtil.getInstance(activity).insertEvent(params));
        CallbackObj callbackObj;
        if (TextUtils.isEmpty(eventId)) {
            callbackObj = new CallbackObj(-1, "msg-default-failure", "data-default-failure");
        } else {
            callbackObj = new CallbackObj(0, "msg-default-success", eventId);
        }
        function.onCallBack(callbackObj);
    }

    @JSMethod(alias = "deleteCalendarEvent")
    public void deleteCalendarEvent(final Activity activity, String params, BridgeWebView bridgeWebView, final ICallBackFunction function) {
        final String action = ACTION_DEVICE_DELETECALENDAREVENT;
        if (prepareCheck(activity, action) || function == null) {
            return;
        }
        // The id is read from the "eventId" key of the params map and cast to String, so a numeric
        // JSON value would fail the cast.
        final String eventId = (String) ApiUtils.genParamsMap(params).get("eventId");
        CallbackObj callbackObj;
        if (CalendarUtil.getInstance(activity).deleteEvent(eventId)) {
            callbackObj = new CallbackObj(0, "msg-default-success", "data-default-success");
        } else {
            callbackObj = new CallbackObj(-1, "msg-default-failure", "data-default-failure");
        }
        function.onCallBack(callbackObj);
    }

    @JSMethod(alias = "editCalendarEvent")
    public void editCalendarEvent(final Activity activity, String params, BridgeWebView bridgeWebView, final ICallBackFunction function) {
        final String action = ACTION_DEVICE_EDITCALENDAREVENT;
        if (prepareCheck(activity, action) || function == null) {
            return;
        }
        // The raw params are handed to updateEvent. Its boolean result alone picks the 0 or -1
        // answer.
        boolean isSuccesful = CalendarUtil.getInstance(activity).updateEvent(params);
        if (isSuccesful) {
            function.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success"));
        } else {
            function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
        }
    }

    @JSMethod(alias = "getCalendarEvent")
    public void getCalendarEvent(final Activity activity, String params, BridgeWebView bridgeWebView, final ICallBackFunction function) {
        final String action = ACTION_DEVICE_GETCALENDAREVENT;
        if (prepareCheck(activity, action) || function == null) {
            return;
        }
        try {
            // params must be a JSON object with an "eventId" string. Malformed JSON or a missing
            // key throws JSONException, which is answered with -1.
            String eventId = new JSONObject(params).getString("eventId");
            CalendarEventInfo calendarEventInfo = CalendarUtil.getInstance(activity).query(eventId);
            if (calendarEventInfo != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("title", calendarEventInfo.getTitle());
                jsonObject.put("notes", calendarEventInfo.getNotes());
                jsonObject.put("location", calendarEventInfo.getLocation());
                // Alarm times are copied one by one into a JSON array, so the page receives a list
                // even when there is one alarm or none.
                JSONArray jsonAlarmTimes = new JSONArray();
                for (String str : calendarEventInfo.getAlarmTimes()) {
                    jsonAlarmTimes.put(str);
                }
                jsonObject.put("alarmTimes", jsonAlarmTimes);
                jsonObject.put("startDate", calendarEventInfo.getStartDate());
                jsonObject.put("endDate", calendarEventInfo.getEndDate());
                // The event is sent back as a JSON string with title, notes, location, alarmTimes,
                // startDate and endDate.
                function.onCallBack(new CallbackObj(0, "msg-default-success", jsonObject.toString()));
            } else {
                function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
            }
        } catch (JSONException e) {
            function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
        }
    }

    @JSMethod(alias = "rotateScreen")
    public void rotateScreen(final Activity activity, String params, BridgeWebView bridgeWebView, final ICallBackFunction function) {
        final String action = ACTION_DEVICE_ROTATESCREEN;
        if (prepareCheck(activity, action) || function == null) {
            return;
        }
        // Parsed without the activity, unlike genQrCode and setScreenBrightness, which pass it to
        // genParamsMap.
        HashMap<String, Object> map = ApiUtils.genParamsMap(params);
        try {
            HashMap<String, Object> enterParams = map;
            if (enterParams.containsKey("orientation")) {
                // The value must be an Integer for this cast. Any other type throws, which the
                // catch answers with -1. An orientation of 0 gives portrait and any other number
                // gives landscape. Without an "orientation" key, nothing changes and no answer is
                // sent.
                int screenOrienta = (int) enterParams.get("orientation");
                activity.setRequestedOrientation(screenOrienta == 0 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                function.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success"));
            }
        } catch (Exception e) {
            function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
        }
    }

    @JSMethod(alias = "genQrCode")
    public void genQrCode(final Activity activity, String params, BridgeWebView bridgeWebView, final ICallBackFunction function) {
        final String action = ACTION_DEVICE_GENQRCODE;
        if (prepareCheck(activity, action) || function == null) {
            return;
        }
        // The page sends the QR content as "source". It is moved to "url" for QrcodeModuleRouter.
        HashMap<String, Object> enterParams = ApiUtils.genParamsMap(activity, params);
        enterParams.put("url", enterParams.get("source"));
        enterParams.remove("source");
        QrcodeModuleRouter qrcodeModuleRouter = new QrcodeModuleRouter();
        Drawable drawable = qrcodeModuleRouter.getQrDrawable(enterParams);

        if (drawable == null) {
            function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
        } else {
            // Assumes the router returns a BitmapDrawable. Clearing its callback detaches the
            // drawable from any view before only the bitmap is used.
            BitmapDrawable bd = (BitmapDrawable) drawable;
            Bitmap bitmap = bd.getBitmap();
            bd.setCallback(null);
            // Newlines are removed from the Base64 text so the page receives one unbroken string,
            // for example for a data URI.
            String qrBase64 = FileHelper.bitmapToBase64(bitmap).replaceAll("\n", "");
            function.onCallBack(new CallbackObj(0, "msg-default-success", qrBase64));
        }
    }

    @SuppressLint("MissingPermission")
    @JSMethod(alias = "getSystemInfo")
    public void getSystemInfo(final Activity activity, String params, BridgeWebView bridgeWebView, final ICallBackFunction function) {
        final String action = ACTION_DEVICE_GETSYSTEMINFO;
        if (prepareCheck(activity, action) || function == null) {
            return;
        }
        // Environment detection: an empty domain or an unknown prefix stays "prod".
        String domain = SystemUtils.getToonDomain();
        String rst = "prod";
        if (!TextUtils.isEmpty(domain)) {
            if (domain.startsWith(DOMAIN_STARTWITH_P100)) {
                rst = "test";
            } else if (domain.startsWith(DOMAIN_STARTWITH_T100)) {
                rst = "dev";
            }
        }

        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        String DEVICE_ID = null;
        // The raw device identifier is never returned. Only the result of
        // FileHelper.getStringMD5String on it is, and "deviceId" stays null when no identifier is
        // available.
        if (tm != null && tm.getDeviceId() != null) {
            DEVICE_ID = String.valueOf(FileHelper.getStringMD5String(tm.getDeviceId()));
        }
        // These stay 0 when no window manager or display is available, so the page then receives
        // zeros instead of an error.
        int screenWidth = 0;
        int screenHeight = 0;
        float pixel = 0;
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null && wm.getDefaultDisplay() != null) {
            screenWidth = wm.getDefaultDisplay().getWidth();
            screenHeight = wm.getDefaultDisplay().getHeight();
            // pixelRatio is the display density, for example 2.0 on a screen where one dp is two
            // pixels.
            pixel = activity.getResources().getDisplayMetrics().density;
        }

        try {
            JSONObject jsonData = new JSONObject();
            jsonData.put("env", rst);
            jsonData.put("deviceId", DEVICE_ID);
            jsonData.put("platform", PLATFORM);
            jsonData.put("system", Build.VERSION.RELEASE);
            jsonData.put("brand", Build.BRAND);
            jsonData.put("model", Build.MODEL);
            jsonData.put("pixelRatio", pixel);
            jsonData.put("screenWidth", screenWidth);
            jsonData.put("screenHeight", screenHeight);
            jsonData.put("toonType", ToonMetaData.TOON_APP_TYPE);
            jsonData.put("toonVersion", SystemUtils.getVersionName(activity));
            jsonData.put("toonBuild", SystemUtils.getVersionCode(activity));
            // Fixed engine code reported to pages as "toongineCode".
            jsonData.put("toongineCode", "1.0.5");
            function.onCallBack(new CallbackObj(0, "msg-default-success", jsonData.toString()));
        } catch (JSONException e) {
            function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
            e.printStackTrace();
        }
    }

    @JSMethod(alias = "setScreenBrightness")
    public void setScreenBrightness(final Activity activity, String params, BridgeWebView bridgeWebView, final ICallBackFunction function) {
        final String action = ACTION_DEVICE_GENQRCODE;
        if (prepareCheck(activity, action) || function == null) {
            return;
        }
        // When "value" is absent, the current brightness is read and applied again, so the call
        // still succeeds without changing anything.
        HashMap<String, Object> enterParams = ApiUtils.genParamsMap(activity, params);
        BrightnessHelper brightUtil = new BrightnessHelper(activity);
        String s = "";
        if (enterParams.containsKey("value")) {
            s = String.valueOf(enterParams.get("value"));
        } else {
            s = String.valueOf(brightUtil.getBrightness());
        }
        try {
            // A value that is not a number, such as "abc", makes parseFloat throw, which is
            // answered with -1.
            float value = Float.parseFloat(s);
            brightUtil.setAppBrightness(value, activity);
            function.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success"));

        } catch (Exception e) {
            function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
        }

    }

    @JSMethod(alias = "setKeepScreenOn")
    public void setKeepScreenOn(final Activity activity, String params, BridgeWebView bridgeWebView, final ICallBackFunction function) {
        final String action = ACTION_DEVICE_GENQRCODE;
        if (prepareCheck(activity, action) || function == null) {
            return;
        }
        // "keepScreenOn" must be present and Boolean. true adds FLAG_KEEP_SCREEN_ON to the window
        // and false clears it, so the setting lasts only while this activity's window exists.
        boolean keepScreenOn = (boolean) ApiUtils.genParamsMap(activity, params).get("keepScreenOn");
        if (keepScreenOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        function.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success"));
    }

    @JSMethod(alias = "getScreenBrightness")
    public void getScreenBrightness(final Activity activity, String params, BridgeWebView bridgeWebView, final ICallBackFunction function) {
        final String action = ACTION_DEVICE_GENQRCODE;
        if (prepareCheck(activity, action) || function == null) {
            return;
        }
        // The current brightness comes from BrightnessHelper and is wrapped as {"value": n}.
        BrightnessHelper brightUtil = new BrightnessHelper(activity);
        float value = brightUtil.getBrightness();
        JSONObject json = new JSONObject();
        try {
            json.put("value", value);
            function.onCallBack(new CallbackObj(0, "msg-default-success", json.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取HCE的状态
     */
    @JSMethod(alias = "getHCEState")
    public void getHCEState(Activity activity, String params, BridgeWebView bridgeWebView,
                            ICallBackFunction function) {
        // SPEC.context is set before NFC work so the NFC classes can use this activity. release()
        // sets it back to null.
        if (activity != null) {
            SPEC.context = activity;
        }
        // "isSupport" only reflects whether the device has an NFC adapter. It does not show
        // whether NFC is switched on.
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        try {
            JSONObject object = new JSONObject();
            object.put("isSupport", adapter != null ? true : false);
            function.onCallBack(new CallbackObj(0, "msg-default-success", object.toString()));
        } catch (JSONException e) {
            function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
        }
    }

    @JSMethod(alias = "startHCE")
    public void startHCE(Activity activity, String params, BridgeWebView webView, ICallBackFunction function) {
        if (activity != null) {
            SPEC.context = activity;
        }
        // Only activities that implement WVProvider can turn NFC handling on. Any other activity
        // is answered with -1.
        if (activity instanceof WVProvider) {
            ((WVProvider) activity).enableNFC(true);
            function.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success"));
        } else {
            function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
        }
    }

    @JSMethod(alias = "stopHCE")
    public void stopHCE(Activity activity, String params, BridgeWebView webView, ICallBackFunction function) {
        if (activity != null) {
            SPEC.context = activity;
        }
        if (activity instanceof WVProvider) {
            ((WVProvider) activity).enableNFC(false);
            // Unlike startHCE, this tolerates a null callback, so it can be called only to switch
            // NFC handling off.
            if (function != null) {
                function.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success"));
            }
        } else {
            if (function != null) {
                function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
            }
        }

    }

    @JSMethod(alias = "onHCEMessage", type = "event")
    public void onHCEMessage(Activity activity, String params, BridgeWebView webView, final ICallBackFunction function) {
        if (activity != null) {
            SPEC.context = activity;
            // Every bus event 107 answers the same callback. Code 0 sends the Card as HTML, or an
            // empty string when the data is not a Card, and any other code sends -1. The listener
            // is registered only when an activity is given.
            GlobalEventBus.register(this, 107, new ICallback<GlobalBean>() {
                @Override
                public void call(GlobalBean globalBean) {
                    Value value = globalBean.getValue();
                    int code = value.getCode();
                    if (code == 0) {
                        String responseData = "";
                        Object object = value.getData();
                        if (object instanceof Card) {
                            responseData = ((Card) object).toHtml();
                        }
                        function.onCallBack(new CallbackObj(0, "msg-default-success", responseData));
                    } else {
                        function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                    }
                }
            });
        }
    }

    @JSMethod(alias = "sendHCEMessage")
    public void sendHCEMessage(Activity activity, String params, BridgeWebView webView, ICallBackFunction function) {

    }

    //=======iBeacon服务
    @JSMethod(alias = "startBeaconDiscovery")
    public void startBeaconDiscovery(final Activity activity, String params, BridgeWebView webView, final ICallBackFunction function) {
        // "uuids" is turned into text and parsed by Gson as a JSON string array, for example
        // ["uuid-a","uuid-b"].
        HashMap<String, Object> enterParams = ApiUtils.genParamsMap(activity, params);
        List<String> uuids = new Gson().fromJson(String.valueOf(enterParams.get("uuids")), new TypeToken<List<String>>() {
        }.getType());
        // Each requested uuid is set to false. This also re-arms a uuid already found, so its next
        // advertisement is added to mLeDevices again.
        for (String str : uuids) {
            uuid.put(str, false);
        }
        // LE scanning needs coarse location. If it is missing, a request is made and the scan
        // starts only from onGranted. A denial answers -1 with a message saying Bluetooth
        // permission was not approved.
        String[] permission = {Manifest.permission.ACCESS_COARSE_LOCATION};
        if (!PermissionsMgr.getInstance().hasAllPermissions(activity,
                permission)) {
            PermissionsMgr.getInstance().requestPermissionsIfNecessaryForResult(activity,
                    permission, new PermissionsResultAction() {
                        @Override
                        public void onGranted(List<String> list) {
                            startBeacon(activity, function);
                        }

                        @Override
                        public void onDenied(List<String> list) {
                            function.onCallBack(new CallbackObj(-1, "蓝牙权限未被批准", "data-default-failure"));
                        }
                    });
        } else {
            startBeacon(activity, function);
        }

    }

    /**
     * The scan starts only if checkBleDevice reports Bluetooth as enabled or switching on.
     * Otherwise the message "蓝牙功能未开启" is returned.
     */
    private void startBeacon(Activity activity, ICallBackFunction function) {
        if (!checkBleDevice(activity)) {
            function.onCallBack(new CallbackObj(-1, "蓝牙功能未开启", "data-default-failure"));
        } else {
            startBeaconInternal(activity, function);
        }
    }

    @TargetApi(18)
    private void startBeaconInternal(Activity activity, ICallBackFunction function) {
        // This starts both a classic discovery, whose broadcasts go to searchDevices, and an LE
        // scan, whose results go to leScanCallback.
        final BluetoothAdapter mBluetoothAdapter = getAdapter(activity);
        IntentFilter intent = new IntentFilter();
        intent.addAction(BluetoothDevice.ACTION_FOUND);
        intent.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intent.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
        intent.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // The receiver is registered once per module instance. A second start reuses the existing
        // registration and does not register it on the new activity.
        if (receiverActivity == null) {
            activity.registerReceiver(searchDevices, intent);
            receiverActivity = activity;
        }
        mBluetoothAdapter.startDiscovery();
        mBluetoothAdapter.startLeScan(leScanCallback);
        ibeaconEnabled = true;
        function.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success"));
    }


    @RequiresApi(api = 18)
    private BluetoothAdapter getAdapter(Activity activity) {
        BluetoothManager bluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        return Build.VERSION.SDK_INT < 18 ? BluetoothAdapter.getDefaultAdapter() : bluetoothManager.getAdapter();
    }

    /**
     * Safe to call more than once: after the first unregistration receiverActivity is null, so
     * later calls do nothing.
     */
    private void unregisterSearchDevices() {
        if (receiverActivity != null) {
            receiverActivity.unregisterReceiver(searchDevices);
            receiverActivity = null;
        }
    }

    /**
     * Undoes startBeaconInternal in the same pairing: cancel discovery, stop the LE scan with the
     * same callback instance, drop the receiver, then clear the flag. The collected beacons stay
     * in mLeDevices until release().
     */
    @TargetApi(18)
    private void stopBeaconInternal(Activity activity, ICallBackFunction function) {
        final BluetoothAdapter mBluetoothAdapter = getAdapter(activity);
        mBluetoothAdapter.cancelDiscovery();
        mBluetoothAdapter.stopLeScan(leScanCallback);
        unregisterSearchDevices();
        ibeaconEnabled = false;
        function.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success"));
    }

    @JSMethod(alias = "stopBeaconDiscovery")
    public void stopBeaconDiscovery(Activity activity, String params, BridgeWebView webView, final ICallBackFunction function) {
        // A stop without a running discovery is answered with -1 and touches no Bluetooth state.
        if (!ibeaconEnabled) {
            function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
        } else {
            stopBeaconInternal(activity, function);
        }

    }

    @JSMethod(alias = "getBeacons")
    public void getBeacons(Activity activity, String params, BridgeWebView webView, ICallBackFunction function) {
        if (!ibeaconEnabled) {
            function.onCallBack(new CallbackObj(-1, "蓝牙功能未开启", "data-default-failure"));
            return;
        }
        // Returns every beacon collected so far as a JSON array, strongest signal first, in the
        // order leScanCallback last sorted them.
        function.onCallBack(new CallbackObj(0, "msg-default-success", new Gson().toJson(mLeDevices)));
    }

    @JSMethod(alias = "onBeaconServiceChange", type = "event")
    public void onBeaconServiceChange(Activity activity, String params, BridgeWebView webView, ICallBackFunction function) {
    }

    @JSMethod(alias = "onBeaconUpdate", type = "event")
    public void onBeaconUpdate(final Activity activity, String params, BridgeWebView webView, final ICallBackFunction function) {

        // addDevice posts event 1203 each time a new beacon is added. Each post sends the full
        // current list, not only the new beacon.
        GlobalEventBus.register(this, 1203, new ICallback<GlobalBean>() {
            @Override
            public void call(GlobalBean globalBean) {
                function.onCallBack(new CallbackObj(0, "msg-default-failure", new Gson().toJson(mLeDevices)));
            }
        });
    }

    @TargetApi(18)
    private boolean checkBleDevice(Context context) {
        // enable stays false when there is no Bluetooth service or adapter.
        BluetoothAdapter mBluetoothAdapter = null;
        boolean enable = false;
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            mBluetoothAdapter = bluetoothManager.getAdapter();
        }
        if (mBluetoothAdapter != null) {
            // A disabled adapter is switched on here. The method then returns enable()'s result,
            // which reports whether switching on was started, not whether it has finished.
            enable = mBluetoothAdapter.isEnabled() ? true : mBluetoothAdapter.enable();
        }
        return enable;
    }

    /**
     * Called from leScanCallback for every advertisement. A beacon is added only if its uuid was
     * requested and no beacon with that uuid has been added yet.
     */
    private void addDevice(iBeaconClass.iBeacon device) {
        if (device == null) {
            Log.d("DeviceScanActivity ", "device==null ");
            return;
        }
        if (!uuid.containsKey(device.uuid)) {
            return;
        }
        if (uuid.get(device.uuid).booleanValue()) {
            return;
        }
        // Adds the beacon, marks its uuid as found, and posts event 1203 so onBeaconUpdate
        // listeners receive the new list.
        mLeDevices.add(device);
        uuid.put(device.uuid, true);
        GlobalEventBus.post(new GlobalBean(1203,
                new Value(0, "msg-success", "data-success")));
    }


    /**
     * WIFI 模块
     */
    @JSMethod(alias = "startWifi")
    public void startWifi(final Activity activity, String params, BridgeWebView webView, final ICallBackFunction function) {
        // Only a ToongineActivity can start Wi-Fi. For any other activity, the call gets no
        // answer.
        if (activity instanceof ToongineActivity) {
            // Registered before startWifi is triggered, so a reply posted while it runs can reach
            // this listener. On event 1101, Wi-Fi is opened and the event's data is passed to the
            // page as text.
            GlobalEventBus.register(this, 1101, new ICallback<GlobalBean>() {
                @Override
                public void call(GlobalBean result) {
                    WifiSupport.openWifi(activity);
                    function.onCallBack(new CallbackObj(0, "msg-default-failure", result.getValue().getData().toString()));
                }
            });
            ((ToongineActivity) activity).getToongineView().startWifi();
        }
    }

    @JSMethod(alias = "getWifiList")
    public void getWifiList(Activity activity, String params, BridgeWebView webView, ICallBackFunction function) {
        // Scan results are filtered through noSameName before they are serialised to JSON.
        List<WifiBean> scanResults = WifiSupport.noSameName(WifiSupport.getWifiScanResult(activity));
        String gson = new Gson().toJson(scanResults);
        function.onCallBack(new CallbackObj(0, "msg-default-failure", gson));
    }

    @JSMethod(alias = "stopWifi")
    public void stopWifi(Activity activity, String params, BridgeWebView webView, ICallBackFunction function) {
        // Wi-Fi is turned off through WifiSupport, and the call is then answered with code 0.
        WifiSupport.closeWifi(activity);
        function.onCallBack(new CallbackObj(0, "msg-default-failure", "data-default-success"));
    }


    @JSMethod(alias = "connectWifi")
    public void connectWifi(Activity activity, String params, BridgeWebView webView, ICallBackFunction function) {
        // A missing "SSID" or "capabilities" key becomes the text "null" through String.valueOf. A
        // missing password becomes the empty string.
        HashMap<String, Object> enterParams = ApiUtils.genParamsMap(params);
        String SSID = String.valueOf(enterParams.get("SSID"));
        String capabilities = String.valueOf(enterParams.get("capabilities"));
        String password = "";
        if (enterParams.containsKey("password")) {
            password = String.valueOf(enterParams.get("password"));
        }
        // A saved configuration for this SSID is reused as it is, and the password given is not
        // applied to it. Otherwise a new configuration is built with a cipher type taken from the
        // capabilities text.
        WifiConfiguration tempConfig = WifiSupport.isExsits(SSID, activity);
        boolean connected;
        if (tempConfig == null) {
            WifiConfiguration wifiConfiguration = WifiSupport.
                    createWifiConfig(SSID, password, WifiSupport.getWifiCipher(capabilities));
            connected = WifiSupport.addNetWork(wifiConfiguration, activity);
        } else {
            connected = WifiSupport.addNetWork(tempConfig, activity);
        }
        function.onCallBack(connected ? new CallbackObj(0, "msg-default-success", "data-default-success")
                : new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
    }

    @JSMethod(alias = "getConnectedWifi")
    public void getConnectedWifi(Activity activity, String params, BridgeWebView webView, ICallBackFunction function) {
        // Assumes WifiSupport returns non-null connection info, because its SSID and BSSID are
        // read directly.
        WifiInfo wifiInfo = WifiSupport.getConnectedWifiInfo(activity);
        WifiBean wifiBean = new WifiBean();
        wifiBean.setSSID(wifiInfo.getSSID());
        wifiBean.setBSSID(wifiInfo.getBSSID());
        // The connection has no capabilities of its own: they are the scanned access point's.
        for (WifiBean scanned : WifiSupport.getWifiScanResult(activity)) {
            // If several scan entries share the BSSID, the last one wins. With no match,
            // capabilities stay unset.
            if (TextUtils.equals(scanned.getBSSID(), wifiInfo.getBSSID())) {
                wifiBean.setCapabilities(scanned.getCapabilities());
            }
        }
        // The same 0-4 level as getWifiList gives.
        wifiBean.setSignalStrength(WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5));
        // The bean is serialised with Gson, so its fields appear in the JSON that is returned.
        Gson gson = new Gson();
        String result = gson.toJson(wifiBean);
        function.onCallBack(new CallbackObj(0, "msg-default-failure", result));
    }

    @JSMethod(alias = "onWifiConnected")
    public void onWifiConnected(Activity activity, String params, final BridgeWebView webView, ICallBackFunction function) {
        // The Wi-Fi broadcast is registered at most once per view, so calling this again does not
        // add a second broadcast receiver.
        if (activity instanceof WVProvider) {
            if (!((WVProvider) activity).getToongineView().isRegestWifi()) {
                ((WVProvider) activity).getToongineView().registerWifiBroadcast();
            }
        }
        // Each bus event 1103 is sent to the page as the event "event_device_onWifiConnected"
        // through the WebView, not through the callback passed in.
        GlobalEventBus.register(this, 1103, new ICallback<GlobalBean>() {
            @Override
            public void call(GlobalBean result) {
                String results = (String) result.getValue().getData();
                Log.e(TAG, results);
                webView.dispatch("event_device_onWifiConnected", 0, "msg-default-success", results, null);
            }
        });
    }

    @JSMethod(alias = "onGetWifiList")
    public void onGetWifiList(Activity activity, String params, final BridgeWebView webView, ICallBackFunction function) {
        if (activity instanceof WVProvider) {
            if (!((WVProvider) activity).getToongineView().isRegestWifi()) {
                ((WVProvider) activity).getToongineView().registerWifiBroadcast();
            }
        }
        // Each bus event 1102 is sent to the page as "event_device_onGetWifiList" with the list
        // data as text.
        GlobalEventBus.register(this, 1102, new ICallback<GlobalBean>() {
            @Override
            public void call(GlobalBean result) {
                String results = (String) result.getValue().getData();
                webView.dispatch("event_device_onGetWifiList", 0, "msg-default-success", results, null);
            }
        });
    }


    @Override
    public void release() {

        // 释放全局变量的时候
        SPEC.context = null;
        // Removes every bus listener this module registered, including scan, HCE, beacon and
        // Wi-Fi.
        GlobalEventBus.unRegister(this);
        // uuid and mLeDevices are static, so clearing them resets beacon state for every
        // DeviceModule instance.
        uuid.clear();
        mLeDevices.clear();
        unregisterSearchDevices();
        super.release();
    }

    /**
     * Broadcast receiver for classic Bluetooth discovery and bonding events, registered by
     * startBeaconInternal.
     */
    class DeviceReceiver extends BroadcastReceiver {

        /**
         * Callbacks added through addListener, with duplicates skipped. onReceive does not call
         * them.
         */
        private List<ICallBackFunction> functions;

        DeviceReceiver() {
            this.functions = new ArrayList<>();
        }

        public void addListener(ICallBackFunction function) {
            if (!functions.contains(function)) {
                functions.add(function);
            }
        }

        public void clearListeners() {

            functions.clear();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every extra in the broadcast is logged first, key by key, whatever the action.
            String action = intent.getAction();
            Bundle bundle = intent.getExtras();
            Object[] lstName = bundle.keySet().toArray();
            for (int i = 0; i < lstName.length; i++) {
                String keyName = lstName[i].toString();
                Log.e("bluetooth", keyName + ">>>" + bundle.get(keyName));
            }
            // Discovery has found a device. Get the BluetoothDevice
            // object and its info from the Intent.//找到设备
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // The discovered device is read from the intent, but nothing else is done with it.
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) //状态改变的广播
            {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // The bond state is only logged: cancelled or not paired, pairing, or paired.
                // BOND_NONE falls through to default, which just stops.
                int bondState = device.getBondState();

                switch (bondState) {
                    case BluetoothDevice.BOND_NONE://取消配对/未配对
                        Log.d("BlueToothTestActivity", "取消配对");
                    default:
                        break;
                    case BluetoothDevice.BOND_BONDING://配对中
                        Log.d("BlueToothTestActivity", "正在配对......");
                        break;
                    case BluetoothDevice.BOND_BONDED://配对结束
                        Log.d("BlueToothTestActivity", "完成配对");
                        break;
                }

            }
        }
    }

    /**
     * The only receiver instance. It is registered and unregistered by way of receiverActivity.
     */
    private DeviceReceiver searchDevices = new DeviceReceiver();
}
