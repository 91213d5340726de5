/*
 * Builds routes for certificate and mail-login actions: each method packs its arguments into a
 * fresh HashMap and returns the CPromise from AndroidRouter.open without calling it. Most go to
 * host "chat" under scheme "toon"; mail login alone targets scheme "tmail" and host "message".
 */
package com.syvero.tebackup.router;

import android.content.Context;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.operators.CPromise;

import java.util.ArrayList;
import java.util.HashMap;

public class TemailRouter {
    private static final String SCHEME = "toon";
    private static final String HOST = "chat";

    /**
     * 导入证书
     *
     * @param path     证书存放路径
     * @param tmail    邮箱地址
     * @param password 密码
     */
    public CPromise importCertificates(String path, String tmail, String password) {
        HashMap<String, Object> args = new HashMap<>();
        // Parameter tmail goes under the key "temail" here and in makeCertificates, but under
        // "tmail" in loginTmail.
        args.put("path", path);
        args.put("password", password);
        args.put("temail", tmail);
        return AndroidRouter.open(SCHEME, HOST, "/importCertificate", args);
    }

    /**
     * 制作证书
     *
     * @param tmail    邮箱地址
     * @param password 密码
     * @param tips     密码提示
     */
    public CPromise makeCertificates(String tmail, String password, String tips) {
        HashMap<String, Object> args = new HashMap<>();
        args.put("temail", tmail);
        args.put("password", password);
        args.put("tips", tips);
        return AndroidRouter.open(SCHEME, HOST, "/makeCertificate", args);
    }

    /**
     * 获取备份文件信息
     *
     * @param files 文件列表
     */
    public CPromise tsbGetBackFileInfo(ArrayList<String> files) {
        HashMap<String, Object> args = new HashMap<>();
        args.put("files", files);
        return AndroidRouter.open(SCHEME, HOST, "/tsbGetBackFileInfo", args);
    }

    /**
     * 登录邮箱
     *
     * @param context 当前上下文
     * @param tmail   邮箱地址
     */
    public CPromise loginTmail(Context context, String tmail) {
        HashMap<String, Object> args = new HashMap<>();
        args.put("context", context);
        args.put("tmail", tmail);
        // Unlike the other methods, this route is opened on its own literal scheme and host rather
        // than the SCHEME and HOST constants.
        return AndroidRouter.open("tmail", "message", "/loginTmail", args);
    }

}
