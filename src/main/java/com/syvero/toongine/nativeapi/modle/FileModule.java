/*
 * Exposes a "file" module to web pages through the JS bridge, letting a page read a file's type
 * and size, delete a file, list files and open a document in another app. Most operations build a
 * per-app sandbox folder, FileHelper.getFileDir()/<appId>/download, using the fixed segment
 * "00000" when no app info is available. The requested name is resolved against that folder, and
 * isInsideDir compares canonical paths so names containing ".." cannot reach outside it.
 * getFileInfo, deleteFile and getFileList ask for storage permissions first and continue in a
 * private worker once they are granted; openDocument skips that step. Results go back through the
 * ICallBackFunction as a CallbackObj with code 0 for success or -1 for failure.
 */
package com.syvero.toongine.nativeapi.modle;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.syvero.toongine.aewebview.bean.CallbackObj;
import com.syvero.toongine.aewebview.jsbridge.BridgeWebView;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.toongine.aewebview.jsbridge.WVProvider;
import com.syvero.toongine.common.OpenPhxAppInfo;
import com.syvero.toongine.common.utils.permissions.PermissionsMgr;
import com.syvero.toongine.common.utils.permissions.PermissionsResultAction;
import com.syvero.toongine.nativeapi.factory.TNModule;
import com.syvero.toongine.utils.ApiUtils;
import com.syvero.toongine.utils.FileHelper;
import com.syswin.lib.JSMethod;
import com.syswin.lib.JSMoudle;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@JSMoudle(name = "file")
public class FileModule extends TNModule {

    /**
     * Action keys passed to prepareCheck; when prepareCheck returns true the call ends before
     * anything else runs.
     */
    private static final String ACTION_FILE_OPENDOCMENT = "action_file_openDocument";
    private static final String ACTION_FILE_GETFILEINFO = "action_file_getFileInfo";
    private static final String ACTION_FILE_GETFILELIST = "action_file_getFileList";
    private static final String ACTION_FILE_DELETEFILE = "action_file_deleteFile";

    private static final String DSCAPIURL = "http://dcsapi.com?k=YOUR_API_KEY&url=";

    /**
     * Keys read from the map that ApiUtils.genParamsMap builds from the page's data; getFileInfo
     * and deleteFile read "filename", while openDocument reads "filePath", "fileType" and
     * "pathType".
     */
    private static final String PARAM_PATH_TYPE = "pathType";
    private static final String PARAM_FILE_PATH = "filePath";
    private static final String PARAM_FILE_TYPE = "fileType";
    private static final String PARAM_FILE_NAME = "filename";

    /**
     * Values of the pathType parameter that openDocument switches on; any other value is answered
     * with "can not open".
     */
    private static final int FILE_FROM_NAME = 0; //缓存区fileDir
    private static final int FILE_FROM_PATH = 1; //任意目录（应用私有目录内仅限缓存区fileDir）
    private static final int FILE_FROM_NET = 2; //网络

    private static final String TEXT_TYPE = "text/plain";
    /**
     * Storage permissions that must all be held before getFileInfo, deleteFile or getFileList
     * touch the disk.
     */
    private String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @JSMethod(alias = "getFileInfo")
    public void getFileInfo(final Activity activity, final String dataFromJS, BridgeWebView webView, final ICallBackFunction function) {
        // Checks run in order: prepareCheck first, then the callback, because every later branch
        // reports through function; without a callback the request is dropped silently.
        if (prepareCheck(activity, ACTION_FILE_GETFILEINFO)) {
            return;
        }

        if (function == null) {
            return;
        }
        // When a permission is missing the work moves into the grant callback, so getFile may run
        // after this method has returned; a denial is reported as a failure.
        if (!PermissionsMgr.getInstance().hasAllPermissions(activity, permission)) {
            PermissionsMgr.getInstance().requestPermissionsIfNecessaryForResult(activity,
                    permission, new PermissionsResultAction() {
                        @Override
                        public void onGranted(List<String> permissions) {
                            getFile(activity, dataFromJS, function);
                        }

                        @Override
                        public void onDenied(List<String> permissions) {
                            function.onCallBack(
                                    new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                        }
                    });
        } else {
            getFile(activity, dataFromJS, function);
        }


    }

    /**
     * Reads the size and type of one sandbox file and reports them as JSON with "type" and "size"
     * keys, for example a size of 1024 for a 1 KiB file.
     */
    private void getFile(Activity activity, String dataFromJS, ICallBackFunction function){
        HashMap<String, Object> enterParams = ApiUtils.genParamsMap(activity, dataFromJS);
        String filePath = (String) enterParams.get(PARAM_FILE_NAME);

        JSONObject json = new JSONObject();
        // Without a WVProvider there is no app info to build the sandbox path from, so the request
        // ends with no callback.
        if (activity == null || !(activity instanceof WVProvider)) {
            return;
        }

        OpenPhxAppInfo mOpenAppInfo = ((WVProvider) activity).getOpenAppInfo();
        String fileDir = FileHelper.getFileDir() + File.separator + (mOpenAppInfo == null ? "00000" : mOpenAppInfo.getAppId()) + File.separator + "download";
        // Names that resolve outside the sandbox are refused: with sandbox /x/7/download, the
        // filename "../../secret" canonicalizes to /x/secret, which isInsideDir rejects, so the
        // page gets code -1 with data "-1".
        File file = FileHelper.getrelativePathFile(fileDir + File.separator + filePath);
        if (file == null || !isInsideDir(fileDir, file) || !file.exists()) {
            function.onCallBack(new CallbackObj(-1, "msg-default-failure", "-1"));
            return;
        }

        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            // The size comes from the channel of an opened stream, so a file that cannot be opened
            // fails here and the exception message goes back through the catch.
            FileChannel fc = inputStream.getChannel();
            json.put("type", FileHelper.getFileType(file));
            json.put("size", fc.size());
            function.onCallBack(new CallbackObj(0, "msg-default-success", json.toString()));
        } catch (Exception e) {
            e.printStackTrace();
            function.onCallBack(new CallbackObj(-1, "msg-default-failure", e.getMessage()));

        } finally {
            // The stream is closed whether the callback reported success or failure; a close error
            // is only logged.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @JSMethod(alias = "deleteFile")
    public void deleteFile(final Activity activity, final String dataFromJS, BridgeWebView webView, final ICallBackFunction function) {

        if (prepareCheck(activity, ACTION_FILE_DELETEFILE)) {
            return;
        }

        if (function == null) {
            return;
        }
        if (!PermissionsMgr.getInstance().hasAllPermissions(activity, permission)) {
            PermissionsMgr.getInstance().requestPermissionsIfNecessaryForResult(activity,
                    permission, new PermissionsResultAction() {
                        @Override
                        public void onGranted(List<String> permissions) {
                            deleteFiles(activity, dataFromJS, function);
                        }

                        @Override
                        public void onDenied(List<String> permissions) {
                            function.onCallBack(
                                    new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                        }
                    });
        } else {
            deleteFiles(activity, dataFromJS, function);
        }
    }

    /**
     * Deletes one sandbox file; an empty or missing filename is refused before any path is built,
     * because joining it would give the sandbox folder's own path.
     */
    private void deleteFiles(Activity activity, String dataFromJS, ICallBackFunction function){
        HashMap<String, Object> enterParams = ApiUtils.genParamsMap(activity, dataFromJS);
        String filePath = (String) enterParams.get(PARAM_FILE_NAME);
        if (TextUtils.isEmpty(filePath)) {
            function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
            return;
        }

        if (activity == null || !(activity instanceof WVProvider)) {
            return;
        }
        OpenPhxAppInfo mOpenAppInfo = ((WVProvider) activity).getOpenAppInfo();
        String fileDir = FileHelper.getFileDir() + File.separator + (mOpenAppInfo == null ? "00000" : mOpenAppInfo.getAppId()) + File.separator + "download";
        File file = FileHelper.getrelativePathFile(fileDir + File.separator + filePath);
        if (file == null || !isInsideDir(fileDir, file) || !file.exists()) {
            function.onCallBack(new CallbackObj(-1, "msg-default-failure", "-1"));
            return;
        }
        // File.delete reports a failed removal by returning false, which is mapped to code -1
        // here.
        boolean isDelete = file.delete();
        if (isDelete) {
            function.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success"));
        } else {
            function.onCallBack(new CallbackObj(-1, "msg-default-failure", "-1"));
        }
    }

    @JSMethod(alias = "openDocument")
    public void openDocument(Activity activity, String dataFromJS, BridgeWebView webView, final ICallBackFunction function) {
        if (prepareCheck(activity, ACTION_FILE_OPENDOCMENT)) {
            return;
        }
        if (function == null) {
            return;
        }

        // No storage permission is requested on this path; parameters are parsed straight away.
        HashMap<String, Object> enterParams = ApiUtils.genParamsMap(activity, dataFromJS);
        String filePath = (String) enterParams.get(PARAM_FILE_PATH);
        String fileType = (String) enterParams.get(PARAM_FILE_TYPE);
        // pathType must arrive as an Integer in the params map; when it is absent the page gets
        // "can not open".
        Integer pathTypeObj = (Integer) enterParams.get(PARAM_PATH_TYPE);
        if (pathTypeObj == null) {
            function.onCallBack(new CallbackObj(-1, "msg-default-failure", "can not open"));
            return;
        }
        int pathType = pathTypeObj;
        switch (pathType) {
            case FILE_FROM_NAME:
                if (activity == null || !(activity instanceof WVProvider)) {
                    return;
                }
                OpenPhxAppInfo mOpenAppInfo = ((WVProvider) activity).getOpenAppInfo();
                String fileDir = FileHelper.getFileDir() + File.separator + (mOpenAppInfo == null ? "00000" : mOpenAppInfo.getAppId()) + File.separator + "download";
                // The name is joined to the sandbox folder; only a resolved file outside the
                // folder is refused here, while a null resolution falls through to openFileByName,
                // which reports it as missing.
                String namedPath = fileDir + File.separator + filePath;
                File namedFile = FileHelper.getrelativePathFile(namedPath);
                if (namedFile != null && !isInsideDir(fileDir, namedFile)) {
                    function.onCallBack(new CallbackObj(-1, "msg-default-failure", "-1"));
                    return;
                }
                // openFileByName picks the viewer from FileHelper.getFileType of the resolved
                // file.
                openFileByName(function, activity, TEXT_TYPE, namedPath);
                break;
            case FILE_FROM_PATH:
                // Here filePath is taken as a full path; the sandbox is still computed, with the
                // fallback segment when the activity is not a WVProvider, so the private-folder
                // test below can exclude it.
                OpenPhxAppInfo pathAppInfo = activity instanceof WVProvider ? ((WVProvider) activity).getOpenAppInfo() : null;
                String pathDir = FileHelper.getFileDir() + File.separator + (pathAppInfo == null ? "00000" : pathAppInfo.getAppId()) + File.separator + "download";
                File pathFile = FileHelper.getrelativePathFile(filePath);
                // A path is refused only when it lies in the app's private folders but outside the
                // sandbox; a path in shared storage or inside the sandbox goes on to
                // openFileByName.
                if (pathFile != null && isPrivateOutsideSandbox(activity, pathDir, pathFile)) {
                    function.onCallBack(new CallbackObj(-1, "msg-default-failure", "-1"));
                    return;
                }
                openFileByName(function, activity, fileType, filePath);
                break;
            case FILE_FROM_NET:
                // Network sources are answered with a failure and nothing is downloaded.
                function.onCallBack(new CallbackObj(-1, "msg-default-failure", "net form net"));
                break;
            default:
                function.onCallBack(new CallbackObj(-1, "msg-default-failure", "can not open"));
        }
    }


    /** Whether a file lies in the app's private folders (data dir, external app folder) but outside the page's sandbox folder. */
    static boolean isPrivateOutsideSandbox(Activity activity, String sandboxDir, File file) {
        // appDir points three levels above getFileDir; the ".." segments are resolved by
        // getCanonicalPath inside isInsideDir.
        String appDir = FileHelper.getFileDir() + "/../../.."; //应用外部私有目录（fileDir的上三级）
        // A file under dataDir or appDir but not under sandboxDir gives true; any file under
        // sandboxDir gives false whatever else holds.
        return (isInsideDir(activity.getApplicationInfo().dataDir, file) || isInsideDir(appDir, file)) && !isInsideDir(sandboxDir, file);
    }

    private static boolean isInsideDir(String dir, File file) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = file.getCanonicalPath();
            // Appending the separator stops prefix matches between sibling folders: base
            // /a/download does not contain /a/download2/f, while the folder itself counts as
            // inside.
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            // A path that cannot be canonicalized counts as not inside.
            return false;
        }
    }

    /**
     * Opens the file in an external viewer chosen from its detected type; success means an
     * activity was started, not that the file was read.
     */
    public void openFileByName(ICallBackFunction function,Activity activity, String fileType, String path) {
        File file = FileHelper.getrelativePathFile(path);
        if (file == null || !file.exists()) {
            function.onCallBack(new CallbackObj(-1, "msg-default-failure", "-1"));
            return;
        }
        String openType = FileHelper.getFileType(file);
        final Intent intent = getFileIntent(activity, file, openType);
        try {
            // The success callback is sent only after startActivity returns; when no app handles
            // the intent, ActivityNotFoundException turns the result into code -1.
            activity.startActivity(intent);
            function.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success"));
        } catch (ActivityNotFoundException e) {
            function.onCallBack(new CallbackObj(-1, "msg-default-failure", "-1"));
        }
    }

    public Intent getFileIntent(Activity activity, File file, String openType) {
        Uri uri;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(file);

        } else {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", file);
        }

        Intent intent;
        // Type strings are matched exactly, so an upper-case "PDF" or any unlisted type falls
        // through to the plain-text intent.
        if (openType.equals("doc") || openType.equals("docx")) {
            intent = FileHelper.getWordFileIntent(uri);
        } else if (openType.equals("ppt") || openType.equals("pptx")) {
            intent = FileHelper.getPPTFileIntent(uri);
        } else if (openType.equals("pdf")) {
            intent = FileHelper.getPdfFileIntent(uri);
        } else if (openType.equals("xls") || openType.equals("xlsx")) {
            intent = FileHelper.getExcelFileIntent(uri);
        }else {
            intent = FileHelper.getTextFileIntent(uri);
        }
        return intent;
    }

    @JSMethod(alias = "getFileList")
    public void getFileList(final Activity activity, final String dataFromJS, BridgeWebView webView, final ICallBackFunction function) {
        if (prepareCheck(activity, ACTION_FILE_GETFILELIST)) {
            return;
        }

        if (function == null) {
            return;
        }
        if (!PermissionsMgr.getInstance().hasAllPermissions(activity, permission)) {
            PermissionsMgr.getInstance().requestPermissionsIfNecessaryForResult(activity,
                    permission, new PermissionsResultAction() {
                        @Override
                        public void onGranted(List<String> permissions) {
                            // Work continues only when the granted list includes read access;
                            // otherwise the page gets no callback.
                            if (permissions != null && permissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                getFiles(activity, dataFromJS, function);
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions) {
                            function.onCallBack(
                                    new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                        }
                    });
        } else {
            getFiles(activity, dataFromJS, function);
        }
    }

    /**
     * Lists the sandbox folder through FileHelper.scanFiles; a null list is reported as failure
     * and an empty list as an empty array.
     */
    private void getFiles(Activity activity, String dataFromJS, ICallBackFunction function){
        if (activity == null || !(activity instanceof WVProvider)) {
            return;
        }
        OpenPhxAppInfo mOpenAppInfo = ((WVProvider) activity).getOpenAppInfo();
        String fileDir = FileHelper.getFileDir() + File.separator + (mOpenAppInfo == null ? "00000" : mOpenAppInfo.getAppId()) + File.separator + "download";
        List<File> list = FileHelper.scanFiles(fileDir);
        if (list == null) {
            function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
        } else {
            JSONArray jsonArray = new JSONArray();
            // The array is flat, with name then type for each file: files a.pdf and b.txt give
            // ["a.pdf", type of a.pdf, "b.txt", type of b.txt], so the page reads it in pairs.
            for (int i = 0; i < list.size(); i++) {
                jsonArray.put(list.get(i).getName());
                jsonArray.put(FileHelper.getFileType(list.get(i)));
            }

            function.onCallBack(new CallbackObj(0, "msg-default-success", jsonArray.toString()));
        }
    }
}
