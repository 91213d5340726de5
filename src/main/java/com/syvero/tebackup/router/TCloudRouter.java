/*
 * Wraps calls to the cloud-disk routes: every method packs its arguments into a fresh HashMap and
 * opens a route under scheme "toon" and host "tcloud" through AndroidRouter.open. Each method
 * hands the resulting CPromise back to the caller without invoking it. No state is shared between
 * calls, and routes that need no input are opened without a map.
 */
package com.syvero.tebackup.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.operators.CPromise;

import java.util.HashMap;
import java.util.Map;

public class TCloudRouter {
    private static final String SCHEME = "toon";
    private static final String HOST = "tcloud";

    /**
     * 登录检查
     *
     * @param activity 当前activity
     */
    public CPromise loginCPDisk(Activity activity) {
        HashMap<String, Object> args = new HashMap<>();
        args.put("activity", activity);
        return AndroidRouter.open(SCHEME, HOST, "/openTCloudLogin", args);
    }

    /**
     * 退出tCloud云盘
     */
    public CPromise quitTCloudLogin() {
        return AndroidRouter.open(SCHEME, HOST, "/quitTCloudLogin");
    }

    /**
     * 获取本地手机号码
     */
    public CPromise<String> getTelephoneNum() {
        // Declared as CPromise<String>, the only method here that types its promised result.
        return AndroidRouter.open(SCHEME, HOST, "/getTelephoneNum");
    }

    /**
     * 打开手机登陆验证页面
     *
     * @param activity 当前activity
     * @param tMail    邮箱
     */
    public CPromise openPhoneVerify(Activity activity, String tMail) {
        HashMap<String, Object> args = new HashMap<>();
        args.put("activity", activity);
        // The mail address is stored under the lowercase key "tmail", whatever the parameter's
        // spelling.
        args.put("tmail", tMail);
        return AndroidRouter.open(SCHEME, HOST, "/openPhoneVerify", args);
    }

    /**
     * 重新打开云文件登录页
     *
     * @param activity 当前activity
     */
    public CPromise reopenLogin(Activity activity) {
        HashMap<String, Object> args = new HashMap<>();
        args.put("activity", activity);
        return AndroidRouter.open(SCHEME, HOST, "/reopenLogin", args);
    }

    /**
     * 保存用户信息
     */
    public CPromise saveUserData() {
        return AndroidRouter.open(SCHEME, HOST, "/saveUserData");
    }

    /**
     * 上传备份恢复文件
     *
     * @param fliePath 文件路径
     * @param param    参数
     */
    public CPromise uploadFile(String fliePath, Map<String, String> param) {
        HashMap<String, Object> args = new HashMap<>();
        args.put("path", fliePath);
        // The caller's map goes in as one nested value under "params" rather than being merged
        // into args, so its keys stay apart from "path".
        args.put("params", param);
        return AndroidRouter.open(SCHEME, HOST, "/uploadFile", args);
    }

    /**
     * 下载文件
     *
     * @param fileUrl   文件路径
     * @param savePath  保存路径
     * @param fileName  文件名称
     */
    public CPromise downLoadFile(String fileUrl, String savePath, String fileName) {
        HashMap<String, Object> args = new HashMap<>();
        args.put("url", fileUrl);
        args.put("saveFilePath", savePath);
        args.put("name", fileName);
        return AndroidRouter.open(SCHEME, HOST, "/downloadFile", args);
    }

    /**
     * 获取备份文件列表
     */
    public CPromise getFileList() {
        // Page and size are sent as strings in a nested "params" map. With currentPage "1" and
        // pageSize "1000", only the first 1000 entries are asked for, in one request.
        String pageSize = "1000";
        String currentPage = "1";
        HashMap<String, String> param = new HashMap<>();
        param.put("currentPage", currentPage);
        param.put("pageSize", pageSize);
        HashMap<String, Object> args = new HashMap<>();
        args.put("params", param);
        return AndroidRouter.open(SCHEME, HOST, "/getFileList", args);
    }

}
