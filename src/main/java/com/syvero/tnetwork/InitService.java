/*
 * Prepares the signed-in user's card private key and uuid so other code can read them through the
 * getters. init clears the previous login's key, uuid and BackupManager status and saves request
 * metadata to shared preferences. It then returns an Observable that takes the key from files
 * under "<filePath>/tcard", restores it from the server backup, or has BackupManager generate a
 * new pair. In the special access mode, a non-empty uid and prikey passed to init are used
 * directly. searchPrivateKey is the only step here that fills mPriKey and mUUID from the files, so
 * getUUID and getCurrentPrivateKey stay null after init until a key is found or supplied.
 */
package com.syvero.tnetwork;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.syvero.tnetwork.ipaddress.BackupManager;
import com.syvero.tnetwork.utils.FileUtil;
import com.syvero.tnetwork.utils.SharedPreferencesUtil;
import com.syvero.tnetwork.utils.SysUtil;

import java.io.File;

import rx.Observable;
import rx.functions.Func1;

/**
 * 如果TCardModule有交付，那么请调用{@link #init}进行初始化公钥。
 */

public class InitService {
    /**
     * Double-checked singleton; volatile so a thread that sees a non-null reference also sees the
     * constructed object.
     */
    private static volatile InitService mInstance;
    private BackupManager mBackupMgr;
    /**
     * Private key text read from card.cer or passed to init; set back to null at the start of
     * every init.
     */
    private String mPriKey;
    private String mUUID;
    private Context mContext;
    private String mUserId;
    /**
     * Set by both private init paths to filePath with one trailing slash removed, plus "/tcard".
     */
    private String mKeyDirPath;
    /**
     * Becomes true when init sees the special access source; nothing in this class sets it back to
     * false, so later init calls on this singleton keep that mode.
     */
    private boolean RELY_ON = false;

    /**
     * Throws when an instance already exists, so only the first getInstance call can construct
     * one.
     */
    private InitService() {
        if (mInstance != null) {
            throw new IllegalArgumentException("不允许创建多个InitService对象！");
        }
    }

    public String getUUID() {
        return mUUID;
    }

    public String getUserId() {
        return mUserId;
    }

    /**
     * 调用次方法时，要保证登录时没用空并没有被回收。
     * {@link #init}调用之后，使用此方法。
     * @return privateKey的值。
     */
    public String getCurrentPrivateKey() {
        return mPriKey;
    }

    public static InitService getInstance() {
        if (mInstance == null) {
            synchronized (InitService.class) {
                if (mInstance == null) {
                    mInstance = new InitService();
                }
            }
        }

        return mInstance;
    }

    /**
     * @param context  调用者的上下文。
     * @param userId   userToken所属用户的userId。
     * @param filePath 用户私钥的存储的目录绝对路径。
     */
    public Observable<Boolean> init(@NonNull Context context, @NonNull String userId, @NonNull String filePath,
                                    @NonNull String toonType, @NonNull String accessSource, @NonNull String uid, @NonNull String prikey) {
        // Stored first because the Rx callbacks below read mContext and mBackupMgr when they run,
        // not when init returns.
        mContext = context;
        mBackupMgr = BackupManager.getInstance();
        // The same mode flag is set on both singletons; BackupManager then routes
        // generateRSAKeysAndBackup to its path that writes stored values.
        if(TextUtils.equals(accessSource, "tmail")){
            mBackupMgr.setRELY_ON(true);
            RELY_ON = true;
        }
        // These checks throw synchronously before the key, uuid and status are cleared, so a
        // rejected call leaves the previous login's values in place.
        if (TextUtils.isEmpty(filePath)) {
            throw new IllegalArgumentException("userToken 不允许为null！");
        }

        if (TextUtils.isEmpty(toonType)) {
            throw new IllegalArgumentException("toonType 不允许为null！");
        }


        mUserId = userId;
        //清空上次登录信息
        mUUID = null;
        mPriKey = null;
        // Status 0 clears the register bits, so BackupManager writes or generates key files for
        // this user instead of returning true at once.
        BackupManager.getInstance().setStatus(0);
        // 向sp中放入toonType
        SharedPreferencesUtil.getInstance().putToonType(toonType);
        SharedPreferencesUtil.getInstance().putAppVersion(SysUtil.getVersion(context));
        SharedPreferencesUtil.getInstance().putDeviceId(SysUtil.getDeviceId(context));
        SharedPreferencesUtil.getInstance().putClientId("10001");
        // The uid and prikey arguments are only consulted in the special mode; otherwise only the
        // key files and the server backup are used.
        return RELY_ON ? initCardTokenBeFromTmail(userId, filePath,uid,prikey) : initCardToken(userId, filePath);
    }

    public Context getAppContext() {
        return mContext;
    }

    public String getKeyDirPath() {
        return mKeyDirPath;
    }

    private Observable<Boolean> initCardToken(@NonNull String userId, @NonNull String filePath) {
        // Example: "/data/keys/" and "/data/keys" both give "/data/keys/tcard"; only one trailing
        // slash is stripped.
        mKeyDirPath = filePath.endsWith("/") ? filePath.substring(0, filePath.lastIndexOf("/")) + "/tcard" : filePath + "/tcard";
        // 检查本地是否已有私钥存在
        return searchPrivateKey(mKeyDirPath, "card.cer", "uuid")
                .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Boolean priKey) {
                        // Order of attempts: local files, then server recover, then a fresh key
                        // pair; a fresh pair is also generated when recover fails or still leaves
                        // no usable files.
                        if (!priKey) {
                            return mBackupMgr
                                    .recover(mContext)
                                    .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                                        @Override
                                        public Observable<Boolean> call(Boolean recoverResult) {
                                            if (recoverResult) {
                                                // recover only reports success, so the files are
                                                // searched again to load the key and uuid; if they
                                                // are still missing, a new pair is generated.
                                                return searchPrivateKey(mKeyDirPath, "card.cer", "uuid").flatMap(new Func1<Boolean, Observable<Boolean>>() {
                                                    @Override
                                                    public Observable<Boolean> call(Boolean recoverPriKey) {
                                                        if (!recoverPriKey) {
                                                            // 本地无私钥且无法从服务端恢复，生成公私钥，备份，且拿到uuid
                                                            return synRSAKeysAndBackup(mKeyDirPath, mContext);
                                                        } else {
                                                            // 12 | 3 = 15, both register and backup bits, the
                                                            // value addRouterListener treats as ready.
                                                            BackupManager.getInstance().setStatus(BackupManager.REGISTER_CARD_MASK | BackupManager.BACKUP_MASK);
                                                            return Observable.just(recoverPriKey);
                                                        }
                                                    }
                                                });
                                            } else {
                                                // 本地无私钥且无法从服务端恢复，生成公私钥，备份，且拿到uuid
                                                return synRSAKeysAndBackup(mKeyDirPath, mContext);
                                            }
                                        }
                                    });
                        } else {
                            BackupManager.getInstance().setStatus(BackupManager.REGISTER_CARD_MASK | BackupManager.BACKUP_MASK);
                            return Observable.just(priKey);
                        }

                    }
                });
    }

    private Observable<Boolean> initCardTokenBeFromTmail(@NonNull String userId, @NonNull String filePath, @NonNull String uid, @NonNull String prikey) {
        mKeyDirPath = filePath.endsWith("/") ? filePath.substring(0, filePath.lastIndexOf("/")) + "/tcard" : filePath + "/tcard";
        Observable<Boolean> result;
        // Both values must be non-empty to skip the file search; with either empty, the local
        // files decide and no server recover is tried.
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(prikey)) {
            mPriKey = prikey;
            mUUID = uid;
            SharedPreferencesUtil.getInstance().putUUID(uid);
            SharedPreferencesUtil.getInstance().putPrikey(prikey);
            // Status was reset to 0 and the stored uuid is now non-empty, so BackupManager writes
            // these values to card.cer and uuid instead of generating keys; the emitted value is
            // that write result.
            result = mBackupMgr.generateRSAKeysAndBackup(mContext, mKeyDirPath);
        } else {
            // 检查本地是否已有私钥存在
            result = searchPrivateKey(mKeyDirPath, "card.cer", "uuid")
                    .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                        @Override
                        public Observable<Boolean> call(Boolean priKey) {
                            // Unlike initCardToken, this mode never asks the server to recover; a
                            // missing key leads straight to generation.
                            if (!priKey) {
                                // 本地无私钥，生成公私钥，备份，且拿到uuid
                                return synRSAKeysAndBackup(mKeyDirPath, mContext);
                            } else {
                                BackupManager.getInstance().setStatus(BackupManager.REGISTER_CARD_MASK | BackupManager.BACKUP_MASK);
                                return Observable.just(priKey);
                            }

                        }
                    });
        }

        return result;
    }

    private Observable<Boolean> synRSAKeysAndBackup(String keyDirPath, Context context) {
        // The generation result is ignored; the files are read again so mPriKey and mUUID get
        // filled, and the emitted value is whether both files now hold non-empty text.
        return mBackupMgr.generateRSAKeysAndBackup(context, keyDirPath)
                .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Boolean aBoolean) {
                        return searchPrivateKey(mKeyDirPath, "card.cer", "uuid");
                    }
                });
    }

    /**
     * Emits true only when both files exist, are non-empty and read back as non-empty text;
     * otherwise emits false.
     */
    private Observable<Boolean> searchPrivateKey(String dirPath, String priKeyFileName, String uuidFileName) {
        File keyFile = new File(dirPath, priKeyFileName);
        File uuidFile = new File(dirPath, uuidFileName);
        Observable<Boolean> result;
        // The existence and length checks run when this method is called, before subscription, so
        // a zero-length file counts the same as a missing one.
        if (keyFile.exists() && uuidFile.exists() && keyFile.length() != 0 && uuidFile.length() != 0) {
            final Observable<String> priKeyRx = FileUtil.readFileContent(dirPath, priKeyFileName);
            final Observable<String> uuidRx = FileUtil.readFileContent(dirPath, uuidFileName);
            // Chained so mPriKey is stored before the uuid is read and the final non-empty check
            // sees both values.
            result = priKeyRx.flatMap(new Func1<String, Observable<String>>() {
                @Override
                public Observable<String> call(String priKey) {
                    mPriKey = priKey;
                    return uuidRx;
                }
            }).map(new Func1<String, Boolean>() {
                @Override
                public Boolean call(String uuid) {
                    mUUID = uuid;
                    return !TextUtils.isEmpty(mPriKey) && !TextUtils.isEmpty(mUUID);
                }
            });
        } else {
            // Outside the special mode, a lone or empty file is deleted so later generation starts
            // without half a pair; in that mode the files are kept.
            if (!RELY_ON) {
                if (keyFile.exists()) {
                    keyFile.delete();
                }
                if (uuidFile.exists()) {
                    uuidFile.delete();
                }
            }
            result = Observable.just(false);
        }
        return result;
    }
}
