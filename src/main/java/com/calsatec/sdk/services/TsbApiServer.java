/*
 * Wraps a native TSB service behind a lazily created singleton. Most methods pass their arguments
 * straight to NativeApiServices.TsbServer and return its result. The backup and restore methods
 * first initialize the native SDK with the stored algorithm type, and go on only when
 * initialization reports a nonzero SDK index. Initialization returns its two numbers as one
 * underscore-separated string, which getTsbSdk parses. The nested ErrorCode interface lists named
 * numeric codes.
 */
package com.calsatec.sdk.services;

import com.syvero.tlog.TLog;

import java.util.ArrayList;

public class TsbApiServer {
    /**
     * Log tag for the backup and restore messages.
     */
    private final static String TAG = TsbApiServer.class.getSimpleName();
    // Instance

    private static volatile TsbApiServer sInstance = null;
    /**
     * Algorithm type that both backup and restore pass to the native init; it starts at 0.
     */
    private int tsbCryptAlgType = 0;

    /**
     * Double-checked locking: the first, unlocked check keeps later calls lock-free, and the
     * second check inside the lock stops two threads that both saw null from building two
     * instances. The volatile field makes a fully constructed object visible to threads that skip
     * the lock.
     */
    public static TsbApiServer get() {
        if (sInstance == null) {
            synchronized (TsbApiServer.class) {
                if (sInstance == null) {
                    sInstance = new TsbApiServer();
                }
            }
        }
        return sInstance;
    }

    // 初始化TSB SDK，返回 {sdkIndex, errorCode}
    private long[] getTsbSdk(String tid, int algType, String safeKey, String description) {
        // The native result is read as "index_code", so "5_0" yields {5, 0}. A string without an
        // underscore makes results[1] throw ArrayIndexOutOfBoundsException, and a non-numeric part
        // throws NumberFormatException; both reach the caller.
        String resultData = NativeApiServices.TsbServer.initTsbSdk(tid, algType, safeKey, description);
        String[] results = resultData.split("_");
        long sdkIndex = Long.parseLong(results[0]);
        long errorCode = Long.parseLong(results[1]);
        return new long[]{sdkIndex, errorCode};
    }

    /**
     * 销毁TSB SDK实例
     */
    public void destoryTsbSdk() {
        // Only calls into native code; no Java-side state changes.
        NativeApiServices.TsbServer.destoryTsbSdk();
    }

    /**
     * 获取tsb备份数据文件，返回生成的CFS压缩包路径；SDK初始化失败时返回空串
     */
    public String tsbGetBkCFS(String tid, String safeKey, String tips, String description) {
        String cfsBagPath = "";
        // Initialization runs again on every backup call, using the caller's tid, safeKey and
        // description.
        long[] results = getTsbSdk(tid, tsbCryptAlgType, safeKey, description);
        long sdkIndex = results[0];
        long errorCode = results[1];

        // 此处做SDK初始化出错判断
        if (sdkIndex == 0L) {
            // An index of 0 means initialization failed; the empty path is returned and the init
            // error code is dropped.
            return cfsBagPath;
        } else {
            cfsBagPath = NativeApiServices.TsbServer.tsbGetBkCFS(tid, tips);
            // The error code logged here comes from initialization, not from the export.
            TLog.logD(TAG, "tsbGetBkCFS : " + cfsBagPath + " errorCode:" + errorCode);
        }
        return cfsBagPath;
    }


    /**
     * 恢复备份的CFS压缩包；SDK初始化失败时返回初始化的错误码
     */
    public long tsbRestoreCFS(String tid, String safeKey, String bkCFSPath, String description) {
        // Same initialization as the backup path, so restore needs the same tid and safe key.
        long[] results = getTsbSdk(tid, tsbCryptAlgType, safeKey, description);
        long sdkIndex = results[0];
        long errorCode = results[1];

        if (sdkIndex == 0L) {
            // On failure the init code is returned, so results {0, 7} return 7.
            return errorCode;
        } else {
            // On success the init code is replaced by the native restore result, so the caller
            // sees the code of whichever step ran last.
            errorCode = NativeApiServices.TsbServer.tsbRestoreCFS(tid, bkCFSPath);
            TLog.logE(TAG, "tsbRestoreCFS : " + errorCode);
            return errorCode;
        }
    }


    /**
     * 重置登录密码
     */
    public boolean tsbResetLoginKey(String oldPwd, String newPwd) {
        // A direct pass-through, like the methods below; no Java-side checks or logging are added.
        return NativeApiServices.TsbServer.tsbResetLoginKey(oldPwd, newPwd);
    }

    /**
     * 使用登录key登录
     */
    public long tsbLoginKey(String pwd) {
        return NativeApiServices.TsbServer.tsbLoginKey(pwd);
    }

    /**
     * 校验登录key
     */
    public long tsbCheckLoginKey(String pwd) {
        return NativeApiServices.TsbServer.tsbCheckLoginKey(pwd);
    }

    /**
     * 获取Common的Uid
     */
    public String getTSBCommonUid() {
        return NativeApiServices.TsbServer.getTSBCommonUid();
    }

    /**
     * 根据uid生成Common
     */
    public boolean generateTSBCommon(String uid) {
        return NativeApiServices.TsbServer.generateTSBCommon(uid);
    }

    /**
     * 获取common的key值
     */
    public String getTSBCommonKey(String uid, String desp) {
        return NativeApiServices.TsbServer.getTSBCommonKey(uid, desp);
    }

    /**
     * 销毁common
     */
    public void destroyTSBCommon() {
        NativeApiServices.TsbServer.destroyTSBCommon();
    }

    /**
     * 备份Common
     */
    public String backTSBCommon() {
        return NativeApiServices.TsbServer.backTSBCommon();
    }

    /**
     * 从备份文件中，恢复TSBCommon
     */
    public long restorTSBCommon(String path) {
        return NativeApiServices.TsbServer.restorTSBCommon(path);
    }

    /**
     * 获取备份文件信息
     */
    public String tsbGetBackFileInfo(ArrayList<String> files) {
        // The list is handed to native code as given.
        return NativeApiServices.TsbServer.tsbGetBackFileInfo(files);
    }


    /**
     * ERR_SUCCESS is 0. The other codes fall into ranges by leading digits: 1000xxxx for basic
     * business errors, 1001xxxx for crypto errors, then 2000xxxx and 3000xxxx.
     */
    public interface ErrorCode {
        // 基础业务
        long ERR_SUCCESS = 0L;                   // 成功
        long ERR_LOGINKEY_INVALID = 10000001;    // 登录key无效
        long ERR_TID_INVALID = 10000002;         // tid无效
        long ERR_CFSFOLDER_INVALID = 10000003;   // cfs文件目录无效
        long ERR_CFSFILE_INVALID = 10000004;     // cfs文件无效
        long ERR_SAFEKEY_INVALID = 10000005;     // 安全key无效
        long ERR_FILEENCRY_FAILED = 10000006;     // 文件加密失败
        long ERR_ALG_INVALID = 10000007;      // 加密算法无效
        long ERR_TSBFOLDER_DUPFOLDER = 10000008;        // 目录已经存在
        long ERR_TSBCALLBACK_INVALID = 10000009;        // tsb回调无效
        long ERR_KEY_INVALID = 10000010;                // 密钥无效
        long ERR_IV_INVALID = 10000011;                 // 向量无效
        long ERR_SAFETONORMAL_FAILED = 10000012;        // 安全明文转换普通明文失败
        long ERR_NORMALTOSAFE_FAILED = 10000013;        // 普通明文转换成安全明文失败
        long ERR_RESETPWD_FAILED = 10000014;            // 重置登录密码失败
        long ERR_OLDLOGINPWD_INVALID = 10000015;        // 旧登录密码不正确
        long ERR_MEMORY_FAILED = 10000016;              // 内存分配失败
        long ERR_SCK_INVALID = 10000017;                // SCK无效
        long ERR_VERSION_INVALID = 10000018;            // 版本号不正确
        long ERR_TIP_INVALID = 10000019;                // 描述不正确
        long ERR_TSBDES_INVALID = 10000020;
        long ERR_DECODE_DATA = 10000021;            // 解密失败

        // 密码类错误
        long ERR_PUBORPRIKEY_INVALID = 10001001;    // 公私钥不合法
        long ERR_SIGNORDESIGN_FAILED = 10001004;            // 签名失败或解签失败
        long ERR_PARAM_INVALID = 10001005;  //参数非法
        /**
         * Declared out of numeric order; each code is identified by its value, not its position.
         */
        long ERR_ENCRYORDECRY_FAILED = 10001002;  //加密或解密失败
        long ERR_EVP_INVALID = 10001003;  //对称加解密算法非法

        long ERR_NAME_INVALID = 20001001;     // 参数name不合法
        long ERR_PID_INVALID = 20001002;    // 参数pid不合法
        long ERR_CREATEMEM_FAILED = 20001003;     // 创建内存失败

        long ERR_AES_KEYLENGTH_INVALID = 30001001;   // aes key长度无效
        long ERR_EVPINIT_FAILED = 30001002;    // EVP init初始化错误
        long ERR_EVPENC_FAILED = 30001003;     // EVP enc加密失败
        long ERR_EVPDEC_FAILED = 30001004;     // EVP dec解密失败
        long ERR_REMOVEFILE_FAILED = 30001005;     // 删除文件失败
    }

}
