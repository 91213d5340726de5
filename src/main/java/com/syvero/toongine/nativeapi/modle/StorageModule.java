/*
 * Exposes a "storage" bridge module whose methods answer JavaScript calls through the callback
 * with a status code, a message and a string payload. One app's key-value pairs live in a single
 * file under the stream directory at appId/storage/storage.txt, holding a JSON object encoded as
 * Base64. setStorage merges a pair into that file through setData2SD, getStorage reads one value
 * back through getData, and getStorageSpace and clearStorage build the same path to report the
 * file's size or delete it. The app id comes from the activity when it implements WVProvider, with
 * a fixed fallback id when it returns no app info. The two device-space methods ask SystemUtils
 * instead and touch no file.
 */
package com.syvero.toongine.nativeapi.modle;

import android.app.Activity;
import android.text.TextUtils;

import com.syvero.toongine.aewebview.bean.CallbackObj;
import com.syvero.toongine.aewebview.jsbridge.BridgeWebView;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.toongine.aewebview.jsbridge.WVProvider;
import com.syvero.toongine.common.OpenPhxAppInfo;
import com.syvero.toongine.nativeapi.factory.TNModule;
import com.syvero.toongine.utils.ApiUtils;
import com.syvero.toongine.utils.FileHelper;
import com.syvero.toongine.utils.SystemUtils;
import com.syswin.lib.JSMethod;
import com.syswin.lib.JSMoudle;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JavaScriptInterface
 */
@JSMoudle(name = "storage")
public class StorageModule extends TNModule {

    private static final String TAG = StorageModule.class.getSimpleName();
    /**
     * Action names handed to prepareCheck, one for each bridge method.
     */
    private static final String ACTION_STORAGE_GETSTORAGESPACE = "action_storage_getStorageSpace";
    private static final String ACTION_STORAGE_GETAVAILABLESPACE = "action_storage_getAvailableSpace";
    private static final String ACTION_STORAGE_GETTOTALSPACE = "action_storage_getTotalSpace";
    private static final String ACTION_STORAGE_SETSTORAGE = "action_storage_setStorage";
    private static final String ACTION_STORAGE_GETSTORAGE = "action_storage_getStorage";
    private static final String ACTION_STORAGE_CLEARSTORAGE = "action_storage_clearStorage";


    /**
     * Size floor for the parsed parameters: setStorage needs more than this many entries,
     * getStorage at least this many.
     */
    private static final int THRESHOLD_VALUE1 = 1;

    /**
     * Parameter names read from the map parsed out of the JavaScript payload.
     */
    private static final String DATA_FLAG = "data";
    private static final String KEY_FLAG = "key";

    /**
     * Subdirectory and file name inside the per-app folder; every method that touches the file
     * joins these the same way.
     */
    private static final String STORAGE_PATH = "storage";
    private static final String STORAGE_FILE = "storage.txt";

    /**
     * 获取存储文件的大小
     *
     * @param webView
     * @param dataFromJS
     * @param activity
     * @param callBackFunction
     */
    @JSMethod(alias = "getStorageSpace")
    public void getStorageSpace(final Activity activity, final String dataFromJS,
                                BridgeWebView webView, final ICallBackFunction callBackFunction) {
        // A true result from prepareCheck, or a missing callback, ends the call with no reply at
        // all.
        if (prepareCheck(activity, ACTION_STORAGE_GETSTORAGESPACE) || callBackFunction == null) {
            return;
        }
        if (activity != null && activity instanceof WVProvider) {
            OpenPhxAppInfo appInfo = ((WVProvider) activity).getOpenAppInfo();
            // This path must match the one built in setData2SD, getData and clearStorage, or the
            // size would be read from a different file.
            String path = FileHelper.getStreamDir() + File.separator
                    + (appInfo == null ? "00000" : appInfo.getAppId()) + File.separator + STORAGE_PATH + File.separator + STORAGE_FILE;
            // The size is sent as a decimal string, so a 1024-byte file gives "1024"; it measures
            // the Base64 text, not the number of stored pairs.
            long size = FileHelper.getFileSize(path);
            callBackFunction.onCallBack(new CallbackObj(0, "msg-default-success", String.valueOf(size)));
        } else {
            callBackFailure(callBackFunction);
        }
    }

    /**
     * 获取当前手机可用的空间大小
     *
     * @param activity
     * @param dataFromJS
     * @param webView
     * @param callBackFunction
     */
    @JSMethod(alias = "getAvailableSpace")
    public void getAvailableSpace(final Activity activity, String dataFromJS, BridgeWebView webView,
                                  final ICallBackFunction callBackFunction) {
        if (prepareCheck(activity, ACTION_STORAGE_GETAVAILABLESPACE) || callBackFunction == null) {
            return;
        }
        long availableSpace;
        try {
            // Any exception from the size query becomes the shared failure reply with code -1
            // instead of escaping to the bridge.
            availableSpace = SystemUtils.getSDAvailableSize(activity);
        } catch (Exception e) {
            callBackFailure(callBackFunction);
            return;
        }
        callBackFunction.onCallBack(new CallbackObj(0, "msg-default-success", String.valueOf(availableSpace)));
    }

    /**
     * 获取手机总空间的大小
     *
     * @param activity
     * @param dataFromJS
     * @param webView
     * @param callBackFunction
     */
    @JSMethod(alias = "getTotalSpace")
    public void getTotalSpace(final Activity activity, String dataFromJS,
                              BridgeWebView webView, final ICallBackFunction callBackFunction) {
        if (prepareCheck(activity, ACTION_STORAGE_GETTOTALSPACE) || callBackFunction == null) {
            return;
        }
        long totalSpace;
        try {
            totalSpace = SystemUtils.getSDTotalSize(activity);
        } catch (Exception e) {
            callBackFailure(callBackFunction);
            return;
        }
        callBackFunction.onCallBack(new CallbackObj(0, "msg-default-success", String.valueOf(totalSpace)));
    }

    /**
     * 存储key-value形式的数据
     *
     * @param activity
     * @param dataFromJS
     * @param webView
     * @param callBackFunction
     */
    @JSMethod(alias = "setStorage")
    public void setStorage(final Activity activity, String dataFromJS, BridgeWebView webView,
                           final ICallBackFunction callBackFunction) {
        // An empty payload also returns here without any reply.
        if (prepareCheck(activity, ACTION_STORAGE_SETSTORAGE) || callBackFunction == null || TextUtils.isEmpty(dataFromJS)) {
            return;
        }
        // Unlike clearStorage, a non-WVProvider activity here gets no failure reply.
        if (activity == null || !(activity instanceof WVProvider)) {
            return;
        }
        OpenPhxAppInfo appInfo = ((WVProvider) activity).getOpenAppInfo();
        HashMap<String, Object> paramsMap = ApiUtils.genParamsMap(activity, dataFromJS);
        boolean saved;
        // A payload such as {"key":"name","data":"Tom"} parses to two entries and passes; one
        // carrying only "key" falls to the failure reply.
        if (paramsMap.size() > THRESHOLD_VALUE1 && paramsMap.containsKey(KEY_FLAG)
                && paramsMap.containsKey(DATA_FLAG)) {
            // String.valueOf turns any value into text, so a number 5 is stored as "5" and a null
            // value as "null".
            String key = String.valueOf(paramsMap.get(KEY_FLAG));
            String data = String.valueOf(paramsMap.get(DATA_FLAG));
            // The success reply is sent only when setData2SD reports that it wrote the file.
            saved = setData2SD(key, data, appInfo == null ? "00000" : appInfo.getAppId());
            if (saved) {
                callBackFunction.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success"));
            } else {
                callBackFailure(callBackFunction);
            }
        } else {
            callBackFailure(callBackFunction);
        }
    }

    /**
     * 清除数据
     *
     * @param activity
     * @param dataFromJS
     * @param webView
     * @param callBackFunction
     */
    @JSMethod(alias = "clearStorage")
    public void clearStorage(Activity activity, String dataFromJS, BridgeWebView webView,
                             ICallBackFunction callBackFunction) {
        if (prepareCheck(activity, ACTION_STORAGE_CLEARSTORAGE) || callBackFunction == null) {
            return;
        }
        if (activity == null || !(activity instanceof WVProvider)) {
            // Here a wrong activity type does get a failure reply.
            callBackFailure(callBackFunction);
            return;
        }
        OpenPhxAppInfo appInfo = ((WVProvider) activity).getOpenAppInfo();
        String path;
        try {
            path = FileHelper.getStreamDir() + File.separator
                    + (appInfo == null ? "00000" : appInfo.getAppId()) + File.separator + STORAGE_PATH + File.separator + STORAGE_FILE;
            long size = FileHelper.getFileSize(path);
            // A zero size skips the delete but still ends in the success reply below.
            if (size != 0) {
                FileHelper.delPath(path);
            }
        } catch (Exception e) {
            // A failure while building the path, sizing or deleting becomes the failure reply and
            // skips the success reply.
            callBackFailure(callBackFunction);
            return;
        }
        callBackFunction.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success"));
    }

    /**
     * 获取数据
     *
     * @param activity
     * @param dataFromJS
     * @param webView
     * @param callBackFunction
     */
    @JSMethod(alias = "getStorage")
    public void getStorage(Activity activity, String dataFromJS,
                           BridgeWebView webView, ICallBackFunction callBackFunction) {
        // The callback and payload are checked before prepareCheck, so prepareCheck is never
        // reached when either is missing.
        if (callBackFunction == null || TextUtils.isEmpty(dataFromJS) ||
                prepareCheck(activity, ACTION_STORAGE_GETSTORAGE)) {
            return;
        }
        if (activity == null || !(activity instanceof WVProvider)) {
            return;
        }
        OpenPhxAppInfo appInfo = ((WVProvider) activity).getOpenAppInfo();
        HashMap<String, Object> paramsMap = ApiUtils.genParamsMap(activity, dataFromJS);
        String value;
        // Only "key" is required here, so {"key":"name"} with one entry passes.
        if (paramsMap.size() >= THRESHOLD_VALUE1 && paramsMap.containsKey(KEY_FLAG)) {
            String key = String.valueOf(paramsMap.get(KEY_FLAG));
            // A missing key or unreadable file gives "" with the success code, so the caller
            // cannot tell an absent key from a stored empty string.
            value = getData(key, appInfo == null ? "00000" : appInfo.getAppId());
            callBackFunction.onCallBack(new CallbackObj(0, "msg-default-success", value));
        } else {
            callBackFailure(callBackFunction);
        }
    }

    /**
     * Shared failure reply: code -1 with fixed failure message and data; every caller checks the
     * callback for null first.
     */
    private void callBackFailure(ICallBackFunction callBackFunction) {
        callBackFunction.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
    }

    /**
     * 存量np存量数据到SD卡
     * 目录为：appId--storage--storage.txt(base64编码)
     *
     * @param key
     * @param data
     * @param appId
     */
    private boolean setData2SD(String key, String data, String appId) {
        // Returns true only after a write is attempted; a JSONException from malformed decoded
        // content is printed and yields false.
        try {
            //创建目录，若存在不覆盖
            String path = FileHelper.getStreamDir() + File.separator + appId + File.separator + STORAGE_PATH;
            // The folder is created before any write so the file's parent exists.
            FileHelper.mkDir(path);
            String filePath = path + File.separator + STORAGE_FILE;
            //若文件存在，在原来json上进行操作，否则新建json，写入文件
            if (FileHelper.isExist(filePath) && FileHelper.getFileSize(filePath) != 0) {
                String buf = FileHelper.base64ToString(FileHelper.readFileByChars(filePath));
                JSONObject jsonObject;
                // If the decoded text is empty, this branch skips the write and the method falls
                // through to return false.
                if (!TextUtils.isEmpty(buf)) {
                    jsonObject = new JSONObject(buf);
                    jsonObject.put(key, data);
                    buf = FileHelper.stringToBase64(jsonObject.toString());
                    if (buf != null) {
                        FileHelper.writeNewFile(filePath, buf);
                    }
                    return true;
                }
            } else {
                //创建文件并写入新的键值对
                JSONObject json = new JSONObject();
                // A missing or empty file starts a fresh object holding only this one pair.
                json.put(key, data);
                // The new object is encoded to Base64 before writing, the same form the read path
                // decodes.
                String buf = FileHelper.stringToBase64(json.toString());
                if (!TextUtils.isEmpty(buf)) {
                    FileHelper.writeNewFile(filePath, buf.toString());
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 存量np获取SD卡的数据
     *
     * @param key
     * @param appId
     */
    private String getData(String key, String appId) {
        try {
            // The whole file is decoded and parsed on each lookup.
            String filePathJSON = FileHelper.getStreamDir() + File.separator
                    + appId + File.separator + STORAGE_PATH + File.separator + STORAGE_FILE;
            if (FileHelper.isExist(filePathJSON)) {
                String buf = FileHelper.base64ToString(FileHelper.readFileByChars(filePathJSON));
                JSONObject jsonObject;
                if (!TextUtils.isEmpty(buf)) {
                    jsonObject = new JSONObject(buf);
                    // A stored value comes back through String.valueOf, so a stored "5" returns as
                    // "5".
                    return jsonObject.has(key) ? String.valueOf(jsonObject.get(key)) : "";
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

}
