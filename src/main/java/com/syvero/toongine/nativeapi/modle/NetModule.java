/*
 * Exposes networking to a bridged web view under the module name "net". Each bridged method
 * receives the activity, a parameter string, the web view and a callback, and returns early when
 * prepareCheck reports true. Plain HTTP calls go through OkHttpUtils. Downloads are handled by a
 * shared DownloadManager keyed by an MD5 task id. Uploads are built by initUpload into the static
 * uploadTask map and only sent by resumeUpload. A single WebSocket per module instance is driven
 * by connectSocket, sendSocketMessage and closeSocket. So initDownload, initUpload and
 * connectSocket must run before their follow-up calls, and progress, completion and socket traffic
 * reach the page through webView.dispatch events whose names end in the task id.
 */
package com.syvero.toongine.nativeapi.modle;

import android.app.Activity;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.syvero.adapter.R;
import com.syvero.toongine.aewebview.bean.CallbackObj;
import com.syvero.toongine.aewebview.jsbridge.BridgeWebView;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.toongine.aewebview.jsbridge.WVProvider;
import com.syvero.toongine.common.OpenPhxAppInfo;
import com.syvero.toongine.nativeapi.common.down.DownloadListener;
import com.syvero.toongine.nativeapi.common.down.DownloadManager;
import com.syvero.toongine.nativeapi.common.net.netchange.NetBroadcastReceiver;
import com.syvero.toongine.nativeapi.common.net.netchange.NetEvent;
import com.syvero.toongine.nativeapi.common.net.request.callback.MyCallBack;
import com.syvero.toongine.nativeapi.common.net.request.util.OkHttpUtils;
import com.syvero.toongine.nativeapi.common.net.request.util.RequestCall;
import com.syvero.toongine.nativeapi.common.net.wsmanager.WsManager;
import com.syvero.toongine.nativeapi.common.net.wsmanager.listener.WsStatusListener;
import com.syvero.toongine.nativeapi.factory.TNModule;
import com.syvero.toongine.utils.ApiUtils;
import com.syvero.toongine.utils.FileHelper;
import com.syvero.toongine.utils.log.LogUtils;
import com.syswin.lib.JSMethod;
import com.syswin.lib.JSMoudle;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;

import okio.ByteString;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@JSMoudle(name = "net")
public class NetModule extends TNModule {
    private static final String TAG = NetModule.class.getSimpleName();
    /**
     * Action keys handed to prepareCheck. When a check returns true, the bridged method ends
     * without touching the callback.
     */
    private static final String ACTION_NET_ONNETWORKSTATUSCHANGE = "action_net_onNetworkStatusChange";
    private static final String ACTION_NET_INITDOWNLOAD = "action_net_initDownload";
    private static final String ACTION_NET_PAUSEDOWNLOAD = "action_net_pauseDownload";
    private static final String ACTION_NET_RESUMEDOWNLOAD = "action_net_resumeDownload";
    private static final String ACTION_NET_CANCELDOWNLOAD = "action_net_cancelDownload";
    private static final String ACTION_NET_INITUPLOAD = "action_net_initUpload";
    private static final String ACTION_NET_RESUMEUPLOAD = "action_net_resumeUpload";
    private static final String ACTION_NET_CANCELUPLOAD = "action_net_cancelUpload";
    private static final String ACTION_NET_REQUEST = "action_net_request";


    /**
     * Parameter keys for initUpload. The value "0" under pathType means the path is relative to
     * the app's download directory.
     */
    public final static String NETMODULE_UPLOADFILE_FILEPATH = "path";
    public final static String NETMODULE_UPLOADFILE_URL = "url";
    public final static String NETMODULE_UPLOADFILE_URLTYPE = "pathType";
    public final static String NETMODULE_UPLOADFILE_NAMEPAHT = "0";
    /**
     * Assigned only in initDownloads, so pause, resume and cancel fail until at least one
     * initDownload has run.
     */
    private static DownloadManager sDownloadManager;
    /**
     * Written by initUpload and read by initRequest within the same call, so initRequest must run
     * right after these two are set.
     */
    private static String uploadFilePath;
    private static String uploadUrl;
    /**
     * Maps an upload task id to its built but unsent call. initUpload adds an entry, and it is
     * removed on upload success, failure, read error or cancel.
     */
    private static HashMap<String, RequestCall> uploadTask = new HashMap<>();

    public String NETMODULE_REQUEST_URL = "url";
    public String NETMODULE_REQUEST_PARAM = "param";
    /**
     * Expected value of dataType. Only this exact, case-sensitive string makes request return the
     * body as JSON text instead of Base64.
     */
    public String NETMODULE_REQUEST_RETURETYPE = "JSON";
    public String NETMODULE_REQUEST_HEADER = "header";
    public String NETMODULE_REQUEST_METHOD = "method";
    public String NETMODULE_REQUEST_DATATYPE = "dataType";
    public String NETMODULE_REQUEST_RESPONSE = "response";
    private String NETMODULE_DOWNLOADFILE_URL = "url";
    private String NETMODULE_DOWNLOADFILE_ISCOVERED = "isCovered";
    private String NETMODULE_DOWNLOADFILE_FILENAME = "filename";
    private String NETMODULE_DOWNLOADFILE_TASKID = "taskId";
    /**
     * Same key text as the download task id, so callers pass "taskId" in both cases.
     */
    private String NETMODULE_UPLOADFILE_TASKID = "taskId";
    /**
     * At most one socket per module instance. connectSocket stops the previous one before building
     * a new one.
     */
    private WsManager wsManager = null;

    @JSMethod(alias = "onNetworkStatusChange")
    public void onNetworkStatusChange(final Activity activity, String params, final BridgeWebView webView, final ICallBackFunction function) {
        // A true result from prepareCheck ends the call here with no callback.
        if (prepareCheck(activity, ACTION_NET_ONNETWORKSTATUSCHANGE)) {
            return;
        }
        if (function != null) {
            // Only activities implementing NetEvent get a receiver. For any other activity, and on
            // every path here, the callback is never invoked.
            if (activity != null && activity instanceof NetEvent) {
                NetEvent toongineActivity = (NetEvent) activity;
                //设置一个广播的监听者
                NetBroadcastReceiver netBroadcastReceiver = new NetBroadcastReceiver(toongineActivity);
                IntentFilter mFilter = new IntentFilter();
                // Connectivity change broadcast action. The NetBroadcastReceiver forwards these to
                // the NetEvent activity.
                mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                //注册监听器
                activity.registerReceiver(netBroadcastReceiver, mFilter);
            }

        }
    }

    @JSMethod(alias = "request")
    public void request(final Activity activity, String params, final BridgeWebView webView, final ICallBackFunction function) {
        if (prepareCheck(activity, ACTION_NET_REQUEST)) {
            return;
        }
        if (function != null) {
            // Parses the page's parameter string into a map. The header and param values are
            // re-parsed below from their string form.
            HashMap<String, Object> enterParams = ApiUtils.genParamsMap(activity, params);
            HashMap<String, Object> header = null;
            if (enterParams.containsKey(NETMODULE_REQUEST_HEADER)) {
                header = ApiUtils.genParamsMap(enterParams.get(NETMODULE_REQUEST_HEADER).toString());
            }
            // A missing method defaults to GET. The switch below is case-sensitive, so "get" falls
            // into the generic otherRequest branch.
            String method = enterParams.containsKey(NETMODULE_REQUEST_METHOD) ? (String) enterParams.get(NETMODULE_REQUEST_METHOD) : "GET";
            // May be null. Any value other than "JSON" sends the response through the Base64
            // branch.
            final String dataType = (String) enterParams.get(NETMODULE_REQUEST_DATATYPE);
            HashMap<String, Object> mapParam = null;
            String strParam = null;
            if (enterParams.containsKey(NETMODULE_REQUEST_PARAM)) {
                // When the param value yields no map entries, its raw text is kept in strParam.
                // Only the POST branch uses it, as a string body.
                mapParam = ApiUtils.genParamsMap(enterParams.get(NETMODULE_REQUEST_PARAM).toString());
                if (mapParam.size() == 0) {
                    strParam = enterParams.get(NETMODULE_REQUEST_PARAM).toString();
                }
            }
            String url = (String) enterParams.get(NETMODULE_REQUEST_URL);
            MyCallBack callBack = new MyCallBack() {
                @Override
                public void onFailure(int code) {
                    // Network failures report the numeric code as the data string, for example
                    // code 404 becomes "404".
                    function.onCallBack(new CallbackObj(-1, "msg-default-failure", String.valueOf(code)));
                }

                @Override
                public void onResponse(Response response) {
                    JSONObject json = new JSONObject();
                    try {
                        // The body can be read only once, so it is held in this local and
                        // rewritten in place.
                        String responseBody = response.body().string();
                        // A JSON dataType with a non-empty body is parsed and re-serialised, so "{
                        // \"a\" : 1 }" returns "{\"a\":1}". Text that is not a JSON object throws
                        // and ends in the failure callback. An empty body, or any other dataType,
                        // is Base64-encoded instead.
                        if (TextUtils.equals(dataType, NETMODULE_REQUEST_RETURETYPE) && !TextUtils.isEmpty(responseBody)) {
                            JSONObject jsonResonse = new JSONObject(responseBody);
                            responseBody = jsonResonse.toString();
                        } else {
                            responseBody = FileHelper.stringToBase64(responseBody);
                        }
                        // Headers are sent as OkHttp's multi-line text form, next to the processed
                        // body.
                        json.put(NETMODULE_REQUEST_HEADER, response.headers().toString());
                        json.put(NETMODULE_REQUEST_RESPONSE, responseBody);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any read, parse or put error reports failure. The return keeps the
                        // success callback from running as well.
                        function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                        return;
                    }
                    function.onCallBack(new CallbackObj(0, "msg-default-success", json.toString()));

                }

                @Override
                public void inProgress(float progress, long total) {

                }
            };
            switch (method) {
                case "GET":
                    OkHttpUtils.get()
                            .url(url)
                            .header(header)
                            .params(mapParam)
                            .build()
                            .execute(callBack);
                    break;
                case "POST":
                    // A POST with a key/value param is sent as a form map, and a param that parsed
                    // to nothing is sent as a raw string body.
                    if (TextUtils.isEmpty(strParam)) {
                        OkHttpUtils.postmap()
                                .url(url)
                                .params(mapParam)
                                .header(header)
                                .build()
                                .execute(callBack);
                    } else {
                        OkHttpUtils.postString()
                                .url(url)
                                .content(strParam)
                                .header(header)
                                .build()
                                .execute(callBack);
                    }
                    break;
                default:
                    // Any other verb, such as PUT or DELETE, sends the raw param text as the body,
                    // or an empty string when param is absent.
                    OkHttpUtils.otherRequest(method)
                            .url(url)
                            .header(header)
                            .requestBody(enterParams.containsKey(NETMODULE_REQUEST_PARAM) ? enterParams.get(NETMODULE_REQUEST_PARAM).toString() : "")
                            .build()
                            .execute(callBack);
                    break;
            }
        }
    }

    @JSMethod(alias = "initDownload")
    public void initDownload(final Activity activity, String params, final BridgeWebView webView, final ICallBackFunction function) {
        if (prepareCheck(activity, ACTION_NET_INITDOWNLOAD)) {
            return;
        }
        if (function != null) {
            HashMap<String, Object> enterParams = ApiUtils.genParamsMap(activity, params);
            // filename may be absent. It is then passed through as null to the download manager.
            final String url = (String) enterParams.get(NETMODULE_DOWNLOADFILE_URL);
            String fileName = (String) enterParams.get(NETMODULE_DOWNLOADFILE_FILENAME);
            // Non-WVProvider activities and an empty url both end with no callback at all.
            if (activity != null && activity instanceof WVProvider) {
                if (!TextUtils.isEmpty(url)) {
                    OpenPhxAppInfo openAppInfo = ((WVProvider) activity).getOpenAppInfo();
                    // The task id is the MD5 of the app's download path concatenated directly with
                    // the url, with no separator. The same url in the same app therefore always
                    // gives the same id, and "00000" stands in for the app id when there is no app
                    // info.
                    final String taskId = FileHelper.getStringMD5String(FileHelper.getFileDir()
                            + java.io.File.separator
                            + (openAppInfo == null ? "00000" : openAppInfo.getAppId())
                            + java.io.File.separator
                            + "download" + url);

                    String downloadDir = FileHelper.getFileDir()
                            + java.io.File.separator
                            + (openAppInfo == null ? "00000" : openAppInfo.getAppId())
                            + java.io.File.separator
                            + "download";
                    // Rejects names that escape the download directory, for example "../x" or
                    // "a/../../x", using canonical paths.
                    if (!TextUtils.isEmpty(fileName) && !isInsideDir(downloadDir, fileName)) {
                        function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                        return;
                    }

                    boolean isCovered;
                    // isCovered defaults to true, meaning an existing file may be overwritten.
                    if (enterParams.containsKey(NETMODULE_DOWNLOADFILE_ISCOVERED)) {
                        isCovered = (Boolean) enterParams.get(NETMODULE_DOWNLOADFILE_ISCOVERED);
                    } else {
                        isCovered = true;
                    }
                    // With isCovered false, an existing file of that name fails the call before
                    // any download starts.
                    if (!isCovered) {
                        //判断文件是否存在
                        java.io.File file = new java.io.File(FileHelper.getFileDir()
                                + java.io.File.separator
                                + (openAppInfo == null ? "00000" : openAppInfo.getAppId())
                                + java.io.File.separator
                                + "download"
                                + java.io.File.separator
                                + fileName);
                        if (file.exists()) {
                            function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                            return;
                        }
                    }
                    // Same directory string as downloadDir. The download is saved there under
                    // fileName.
                    String filePath = FileHelper.getFileDir()
                            + java.io.File.separator
                            + (openAppInfo == null ? "00000" : openAppInfo.getAppId())
                            + java.io.File.separator
                            + "download";
                    initDownloads(activity, webView, taskId, url, filePath, fileName);
                    // Success and the task id are returned at once. Progress and completion arrive
                    // later as dispatched events.
                    function.onCallBack(new CallbackObj(0, "msg-default-success", taskId));
                }
            }
        }
    }

    private void initDownloads(final Activity activity, final BridgeWebView webView, final String taskId, String url, String filePath, String fileName) {
        // Sets the shared static manager that pauseDownload, resumeDownload and cancelDownload
        // later consult.
        sDownloadManager = DownloadManager.getInstance();
        sDownloadManager.add(taskId, url, filePath, fileName, new DownloadListener() {
            @Override
            public void onFinished() {
                // Event names carry the task id, so a page can follow several downloads at the
                // same time.
                webView.dispatch("event_net_onDownloadCompleteListener_" + taskId, 0, "msg-default-success", "data-default-success", null);
                Log.e(TAG, "完成");
            }

            @Override
            public void onProgress(float progress) {
                // Converts a 0–1 fraction to a percentage with two decimals, for example 0.4567
                // becomes "45.67%" in the default locale's number format.
                String progressData = String.format("%.2f", progress * 100) + "%";
                webView.dispatch("event_net_onDownloadProgressListener_" + taskId, 0, "msg-default-success", progressData, null);
                Log.e(TAG, progressData);
            }

            @Override
            public void onPause(ICallBackFunction function) {
                function.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success"));
                Log.e(TAG, "暂停");
            }

            @Override
            public void onCancel(ICallBackFunction function) {
                function.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success"));
                Log.e(TAG, "取消");
            }

            @Override
            public void onFaile(String errorMessage) {
                LogUtils.e(TAG, errorMessage);
                Log.e(TAG, "失败");
            }
        });
    }

    @JSMethod(alias = "pauseDownload")
    public void pauseDownload(final Activity activity, String params, final BridgeWebView webView, final ICallBackFunction function) {
        if (prepareCheck(activity, ACTION_NET_PAUSEDOWNLOAD)) {
            return;
        }
        if (function != null) {
            HashMap<String, Object> enterParams = ApiUtils.genParamsMap(activity, params);
            String taskId = (String) enterParams.get(NETMODULE_DOWNLOADFILE_TASKID);
            // Pause needs a non-empty id, an existing manager and a task that is currently
            // downloading. Otherwise the call fails right away.
            if (!TextUtils.isEmpty(taskId) && sDownloadManager != null && sDownloadManager.isDownloading(taskId)) {
                if (sDownloadManager != null && sDownloadManager.isDownloading(taskId)) {
                    // The reply is sent by the listener's onPause with this same callback.
                    sDownloadManager.pause(function, taskId);
                } else {
                    Log.d(TAG, "mDownloadManager is null");
                }
            } else {
                function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
            }
        }
    }

    @JSMethod(alias = "resumeDownload")
    public void resumeDownload(final Activity activity, String params, final BridgeWebView webView, final ICallBackFunction function) {
        if (prepareCheck(activity, ACTION_NET_RESUMEDOWNLOAD)) {
            return;
        }
        if (function != null) {
            HashMap<String, Object> enterParams = ApiUtils.genParamsMap(activity, params);
            String taskId = (String) enterParams.get(NETMODULE_DOWNLOADFILE_TASKID);
            if (!TextUtils.isEmpty(taskId)) {
                // Resume fails when no download was ever initialised, or when the task is already
                // running.
                if (sDownloadManager == null || sDownloadManager.isDownloading(taskId)) {
                    function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                } else {
                    if (!sDownloadManager.isDownloading(taskId)) {
                        // Restarts the task by id, and success is reported without waiting for the
                        // first progress event.
                        sDownloadManager.download(taskId);
                    } else {
                        LogUtils.d(TAG, "is downloading");
                    }

                    function.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success"));
                }

            } else {
                function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
            }
        }
    }

    @JSMethod(alias = "cancelDownload")
    public void cancelDownload(final Activity activity, String params, final BridgeWebView webView, final ICallBackFunction function) {
        if (prepareCheck(activity, ACTION_NET_CANCELDOWNLOAD)) {
            return;
        }
        if (function != null) {
            HashMap<String, Object> enterParams = ApiUtils.genParamsMap(activity, params);
            String taskId = (String) enterParams.get(NETMODULE_DOWNLOADFILE_TASKID);
            if (!TextUtils.isEmpty(taskId)) {
                // Only a running task can be cancelled. An unknown or paused id fails.
                if (sDownloadManager == null || !sDownloadManager.isDownloading(taskId)) {
                    function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                } else {
                    if (sDownloadManager != null) {
                        // The reply comes from the listener's onCancel.
                        sDownloadManager.cancel(function, taskId);
                    } else {
                        LogUtils.d(TAG, "mDownloadManager is null");
                    }
                }
            } else {
                function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
            }
        }
    }

    @JSMethod(alias = "initUpload")
    public void initUpload(final Activity activity, String params, final BridgeWebView webView, final ICallBackFunction function) {
        if (prepareCheck(activity, ACTION_NET_INITUPLOAD)) {
            return;
        }
        if (function != null) {
            HashMap<String, Object> enterParams = ApiUtils.genParamsMap(activity, params);
            // An empty url ends the call with no callback. Non-WVProvider activities below also
            // get none.
            uploadUrl = (String) enterParams.get(NETMODULE_UPLOADFILE_URL);
            if (!TextUtils.isEmpty(uploadUrl)) {
                //0代表是沙盒路径
                uploadFilePath = String.valueOf(enterParams.get(NETMODULE_UPLOADFILE_FILEPATH));
                String urlType= String.valueOf(enterParams.get(NETMODULE_UPLOADFILE_URLTYPE));
                if (activity != null && activity instanceof WVProvider) {
                    OpenPhxAppInfo openAppInfo = ((WVProvider) activity).getOpenAppInfo();
                    // pathType "0" means a path relative to the download directory. It must stay
                    // inside that directory and is then prefixed with it.
                    if (TextUtils.equals(urlType,NETMODULE_UPLOADFILE_NAMEPAHT)) {

                        String downloadDir = FileHelper.getFileDir()
                                + java.io.File.separator
                                + (openAppInfo == null ? "00000" : openAppInfo.getAppId())
                                + java.io.File.separator
                                + "download";
                        if (!isInsideDir(downloadDir, uploadFilePath)) {
                            function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                            return;
                        }
                        uploadFilePath = downloadDir
                                + java.io.File.separator
                                +uploadFilePath;
                    } else {
                        // Any other path is resolved by FileHelper.getrelativePathFile and
                        // rejected when FileModule.isPrivateOutsideSandbox flags it. The path text
                        // itself is left as given.
                        String sandboxDir = FileHelper.getFileDir() + File.separator
                                + (openAppInfo == null ? "00000" : openAppInfo.getAppId()) + File.separator + "download";
                        File uploadFile = FileHelper.getrelativePathFile(uploadFilePath);
                        if (uploadFile == null || FileModule.isPrivateOutsideSandbox(activity, sandboxDir, uploadFile)) {
                            function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                            return;
                        }
                    }
                    // The task id is built the same way as download ids, from the download path
                    // plus the final upload path, so the same file always gets the same id.
                    final String taskId = FileHelper.getStringMD5String(FileHelper.getFileDir()
                            + java.io.File.separator
                            + (openAppInfo == null ? "00000" : openAppInfo.getAppId())
                            + java.io.File.separator
                            + "download" +uploadFilePath);
                    // A null result means the file does not exist. A non-null call is only built
                    // here; it is not yet sent.
                    final RequestCall call = initRequest();
                    if (call == null) {
                        function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                    } else {
                        // The id is returned and the call stored. Sending happens only when
                        // resumeUpload is called with this id.
                        function.onCallBack(new CallbackObj(0, "msg-default-success", taskId));
                        uploadTask.put(taskId, call);
                    }


                }
            }
        }
    }

    @JSMethod(alias = "resumeUpload")
    public void resumeUpload(final Activity activity, String params, final BridgeWebView webView, final ICallBackFunction function) {
        if (prepareCheck(activity, ACTION_NET_RESUMEUPLOAD)) {
            return;
        }
        if (function != null) {
            HashMap<String, Object> enterParams = ApiUtils.genParamsMap(activity, params);
            final String taskId=(String)enterParams.get(NETMODULE_UPLOADFILE_TASKID);
            // An unknown or null id takes the else branch, which sends both a failure callback and
            // a failure event.
            if(uploadTask.containsKey(taskId)){
               // Success here only means the upload was started. Its outcome arrives through the
               // dispatched events.
               function.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success"));
                uploadTask.get(taskId).execute(new MyCallBack() {
                    @Override
                    public void onFailure(int code) {
                        uploadTask.remove(taskId);
                        // Network failures drop the task and report on the progress event with
                        // code -1, not on the completion event.
                        webView.dispatch("event_net_onUploadProgressListener_" + taskId,
                                -1, "msg-default-failure", activity.getString(R.string.toongine_upload_error), null);
                        Log.e(TAG, code + "fail");
                    }
                    @Override
                    public void onResponse(Response responseBody) {
                        try {
                            // The completion event carries the server's response body as text.
                            webView.dispatch("event_net_onUploadCompleteListener_" + taskId, 0, "msg-default-success", responseBody.body().string(), null);
                            uploadTask.remove(taskId);
                            Log.e(TAG, "上传完成");
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If the body cannot be read, the task is still removed and the
                            // failure is reported as for a network error.
                            uploadTask.remove(taskId);
                            webView.dispatch("event_net_onUploadProgressListener_" + taskId,
                                    -1, "msg-default-failure", activity.getString(R.string.toongine_upload_error), null);
                        }
                    }

                    @Override
                    public void inProgress(float progress, long total) {
                        // Upload progress is sent as the raw float text, unlike the percentage
                        // strings used for downloads.
                        webView.dispatch("event_net_onUploadProgressListener_" + taskId,
                                0, "msg-default-success", String.valueOf(progress), null);
                        Log.e(TAG, progress + "");

                    }
                });
            }else{
                LogUtils.d(TAG,"no Task");
                function.onCallBack(new CallbackObj(-1, "msg-default-failure",
                        activity.getString(R.string.toongine_upload_error)));
                webView.dispatch("event_net_onUploadProgressListener_" + taskId,
                        -1, "msg-default-failure",
                        activity.getString(R.string.toongine_upload_error), null);
            }
        }
    }

    /**
     * Resolves both paths canonically, which removes ".." and follows symlinks, and requires the
     * target to lie strictly below the base. For base "/d/download", "x.txt" passes, while "../x",
     * "" and "." fail, because the last two resolve to the base itself. An IOException while
     * resolving counts as outside.
     */
    private static boolean isInsideDir(String baseDir, String child) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(baseDir, child).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private RequestCall initRequest() {
        // Uses the static uploadFilePath and uploadUrl just set by initUpload. Returns null when
        // the file is missing.
        File file = new File(uploadFilePath);
        RequestCall call = null;
        if (!file.exists()) {
            return call;
        }
        String fileName = FileHelper.getFileNameFormUrl(uploadFilePath);
        Map<String, Object> params = new HashMap<>();
        // Builds a multipart POST with the file under the form field "toongineFile" and no other
        // parameters. execute is called later from resumeUpload.
        call = OkHttpUtils.post()
                .addFile("toongineFile", fileName, file)
                .url(uploadUrl)
                .params(params)
                .build();
        return call;
    }

    @JSMethod(alias = "cancelUpload")
    public void cancelUpload(final Activity activity, String params, final BridgeWebView webView, final ICallBackFunction function) {
        if (prepareCheck(activity, ACTION_NET_CANCELUPLOAD)) {
            return;
        }
        if (function != null) {
            HashMap<String, Object> enterParams = ApiUtils.genParamsMap(activity, params);
            String taskId=(String)enterParams.get(NETMODULE_UPLOADFILE_TASKID);
            if(uploadTask.containsKey(taskId)){
                // Cancels the underlying OkHttp call, whether or not resumeUpload has started it,
                // and then drops the task.
                uploadTask.get(taskId).getCall().cancel();
                uploadTask.remove(taskId);
                function.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success"));
                Log.e(TAG, "cancel success");
            }else {
                // For an unknown id no callback is sent. Only WVProvider activities get an error
                // event for that id.
                if (activity != null && activity instanceof WVProvider) {
                    webView.dispatch("event_net_onUploadProgressListener_" + taskId, -1, "msg-default-failure", activity.getString(R.string.toongine_upload_no_taskId), null);
                    LogUtils.d(TAG, "no Task");

                }
            }
        }
    }

    @JSMethod(alias = "connectSocket")
    public void connectSocket(final Activity activity, String params, final BridgeWebView webView, final ICallBackFunction function){
        if (prepareCheck(activity, ACTION_NET_CANCELUPLOAD)) {
            return;
        }
        if (function != null) {
            HashMap<String, Object> enterParams = ApiUtils.genParamsMap(activity, params);
            HashMap<String, Object> header = null;
            if (enterParams.containsKey(NETMODULE_REQUEST_HEADER)) {
                header = ApiUtils.genParamsMap(enterParams.get(NETMODULE_REQUEST_HEADER).toString());
            }
            String wsurl = (String) enterParams.get("url");
            JSONArray jsonArray=null;
            if (enterParams.containsKey("protocols")){
                 // protocols must arrive as a JSONArray in the parsed map. Each entry is converted
                 // to an OkHttp Protocol.
                 jsonArray = (JSONArray) enterParams.get("protocols");
           }
            List<Protocol> protocols=new ArrayList<>();
            if (jsonArray!=null){
                for (int i=0;i<jsonArray.length();i++){
                    try {
                        // Protocol.get accepts identifiers such as "http/1.1" or "h2". Unknown
                        // ones throw IOException and are logged and skipped.
                        protocols.add(Protocol.get(jsonArray.get(i).toString()));
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Maps socket events to fixed event names without any task id, since only one socket
            // exists per module.
            WsStatusListener wsStatusListener=new WsStatusListener() {
                @Override
                public void onOpen(Response response) {
                    Log.d(TAG, "WsManager-----onOpen");
                    webView.dispatch("event_net_onSocketOpen", 0, "msg-default-success", response.headers().toString(), null);
                }

                @Override
                public void onMessage(String text) {
                    Log.d(TAG, "WsManager-----onMessage");
                    webView.dispatch("event_net_onSocketMessage", 0, "msg-default-success", text, null);
                }

                // Binary frames are only logged and never reach the page.
                @Override
                public void onMessage(ByteString bytes) {
                    Log.d(TAG, "WsManager-----onMessage");

                }

                @Override
                public void onReconnect() {
                    Log.d(TAG, "WsManager-----onReconnect");

                }

                @Override
                public void onClosing(int code, String reason) {
                    Log.d(TAG, "WsManager-----onClosing");

                }

                @Override
                public void onClosed(int code, String reason) {
                    Log.d(TAG, "WsManager-----onClosed");
                    webView.dispatch("event_net_onSocketClose", 0, "msg-default-success", String.valueOf(code), null);

                }

                @Override
                public void onFailure(Throwable t, Response response) {
                    Log.d(TAG, "WsManager-----onFailure");
                    // The error text is the HTTP response message when one exists, and otherwise
                    // the throwable's string form.
                    webView.dispatch("event_net_onSocketError", -1, "msg-default-failure", response != null ? response.message() : String.valueOf(t), null);

                }
            };
            if (!TextUtils.isEmpty(wsurl)&&wsurl.contains("ws")) {
                // Stops the existing connection before replacing it, so at most one socket is live
                // per module.
                if (wsManager != null) {
                    wsManager.stopConnect();
                    wsManager = null;
                }
                // A 15-second ping keeps the connection alive. needReconnect lets WsManager
                // reconnect after it drops.
                wsManager = new WsManager.Builder(activity)
                        .client(
                                new OkHttpClient().newBuilder()
                                        .pingInterval(15, TimeUnit.SECONDS)
                                        .retryOnConnectionFailure(true)
                                        .build())
                        .needReconnect(true)
                        .addHeader(header)
                        .protocols(protocols)
                        .wsUrl(wsurl)
                        .build();
                wsManager.setWsStatusListener(wsStatusListener);
                wsManager.startConnect();
            }else {
                // An empty or non-ws url only shows a toast to the user.
                Toast.makeText(activity,"请填写需要链接的地址",Toast.LENGTH_SHORT).show();
            }
        }

    }

    @JSMethod(alias = "sendSocketMessage")
    public void sendSocketMessage(final Activity activity, String params, final BridgeWebView webView, final ICallBackFunction function){
        if (prepareCheck(activity, ACTION_NET_CANCELUPLOAD)) {
            return;
        }
        if (function != null) {
            HashMap<String, Object> enterParams = ApiUtils.genParamsMap(activity, params);
            // Text frames only. When no socket was built, the message is dropped silently and the
            // callback is not used.
            String data=(String)enterParams.get("data");
            if (wsManager != null) {
                wsManager.sendMessage(data);
            }
        }
    }

    @JSMethod(alias = "closeSocket")
    public void closeSocket(final Activity activity, String params, final BridgeWebView webView, final ICallBackFunction function){
        if (prepareCheck(activity, ACTION_NET_CANCELUPLOAD)) {
            return;
        }
        if (function != null) {

           if (wsManager != null) {
               // Stops the connection but keeps the reference. A later connectSocket stops it
               // again before building a new one, and sendSocketMessage still calls into this
               // stopped manager.
               wsManager.stopConnect();
           }
        }
    }
}
