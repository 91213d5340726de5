/*
 * Holds process-wide card registration and backup state and produces the key files that
 * InitService reads. generateRSAKeysAndBackup picks one of two paths by RELY_ON. The default path
 * generates an RSA pair, writes the private key to card.cer, sends the public key to the server
 * for a uuid, writes the uuid file and then runs backup. The other path writes the uuid and
 * private key stored in shared preferences, or generates a pair when no uuid is stored, and does
 * no backup. Both paths set or clear bits in the static mStatus and drain the static listener
 * queue with onSuccess or onFailed.
 */
package com.syvero.tnetwork.ipaddress;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.syvero.security.CryptoTool;
import com.syvero.tlog.TLog;
import com.syvero.tnetwork.ToonService;
import com.syvero.tnetwork.bean.tcard.SyncPubKeyInput;
import com.syvero.tnetwork.exception.RxError;
import com.syvero.tnetwork.response.MetaBean;
import com.syvero.tnetwork.router.BackupModuleRouter;
import com.syvero.tnetwork.utils.FileUtil;
import com.syvero.tnetwork.utils.SharedPreferencesUtil;

import java.io.File;
import java.util.concurrent.ConcurrentLinkedQueue;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 备份恢复的管理类。
 */
public class BackupManager {
    private static volatile BackupManager mInstance;
    /**
     * BACKUP_MASK = (1 << 1) | 1 = 3, bits 0 and 1; BACKUP_MASK_FALL = 3 << 2 = 12, so status & 12
     * clears the backup bits and keeps the register bits.
     */
    public static final int BACKUP_MASK = 1 << 1 | 1;
    public static final int BACKUP_MASK_FALL = BACKUP_MASK << 2;
    /**
     * REGISTER_CARD_MASK_FALL = 3, so status & 3 clears the register bits and keeps the backup
     * bits; REGISTER_CARD_MASK = 4 | 8 = 12. Fully ready is 12 | 3 = 15.
     */
    public static final int REGISTER_CARD_MASK_FALL = 1 << 1 | 1;
    public static final int REGISTER_CARD_MASK = 1 << 2 | 1 << 3;

    private BackupModuleRouter mBackupRouter;
    /**
     * Listeners waiting for a registration result; each is polled out of the queue as it is
     * called, so a drain notifies a queued listener once.
     */
    private static ConcurrentLinkedQueue<RouterPrepareListener> mListener = new ConcurrentLinkedQueue<>();
    /**
     * Static and shared by every caller; InitService.init resets it to 0 before each login.
     */
    private static int mStatus = 0;
    //默认类型为5
    private String tcardType = "5";
    /**
     * Set from InitService.init; chooses which generation path generateRSAKeysAndBackup uses.
     */
    private boolean RELY_ON = false;

    private BackupManager() {
        if (mInstance != null) {
            throw new IllegalArgumentException("不允许创建多个备份对象！");
        }

        mBackupRouter = new BackupModuleRouter();
    }

    public static BackupManager getInstance() {
        if (mInstance == null) {
            synchronized (BackupManager.class) {
                if (mInstance == null) {
                    mInstance = new BackupManager();
                }
            }
        }
        return mInstance;
    }

    public void setRELY_ON(boolean RELY_ON) {
        this.RELY_ON = RELY_ON;
    }

    /**
     * 产生公私钥对，并且把公钥通过rest接口同步到服务端。
     *
     * @param filePath      私钥存储在哪。
     * @return 是否生成成功。
     */
    public synchronized Observable<Boolean> generateRSAKeysAndBackup(final Context context, final String filePath) {
        // synchronized covers only building the chain: the register-bit check, directory creation
        // and key generation run here at call time, while file writes and network calls run when
        // the result is subscribed.
        return RELY_ON ? operationPubKeyBeFromTimail(context, filePath) : operationSecretKey(context, filePath);
    }

    /**
     * 备份中和初始化的时候，产生密钥对的执行逻辑
     */
    private Observable<Boolean> operationSecretKey(final Context context, final String filePath) {
        Observable<Boolean> writeObservable;
        // With a register bit already set, this emits true without touching any files.
        if ((mStatus & REGISTER_CARD_MASK) == 0) {
            File privateKeyDir = new File(filePath);
            FileUtil.fileProber(privateKeyDir);
            privateKeyDir.mkdirs();
            // keys[0] is saved and written as the private key; keys[1] is only sent to the server
            // as the public key.
            final String[] keys = CryptoTool.genRSAKeys();
            SharedPreferencesUtil.getInstance().putPrikey(keys[0]);
            writeObservable = FileUtil.writeContentToFile(keys[0], filePath, "card.cer")
                    .flatMap(new Func1<Boolean, Observable<String>>() {
                        @Override
                        public Observable<String> call(Boolean writePriKey) {
                            // A failed key write becomes a null uuid, which the next step handles
                            // the same way as a server failure.
                            return writePriKey ? synPublicKey(keys[1], filePath) : Observable.just(null);
                        }
                    }).flatMap(new Func1<String, Observable<Boolean>>() {
                        @Override
                        public Observable<Boolean> call(String uuid) {
                            // Without a uuid the private key file is removed through the helper,
                            // so card.cer is not left without a uuid file, and the chain emits
                            // false.
                            if (!TextUtils.isEmpty(uuid)) {
                                SharedPreferencesUtil.getInstance().putUUID(uuid);
                                return FileUtil.writeContentToFile(uuid, filePath, "uuid");
                            } else {
                                FileUtil.deletePrivateKeyFileIfNecessary(filePath, "card.cer");
                                return Observable.just(false);
                            }
                        }
                    }).flatMap(new Func1<Boolean, Observable<Boolean>>() {
                        @Override
                        public Observable<Boolean> call(Boolean result) {
                            Observable<Boolean> next;
                            if (result) {
                                // Example: status 0 becomes 12, queued listeners get onSuccess,
                                // then backup moves it to 15 on success or leaves it at 12.
                                mStatus |= REGISTER_CARD_MASK;
                                while (!mListener.isEmpty()) {
                                    RouterPrepareListener poll = mListener.poll();
                                    poll.onSuccess();
                                }
                                next = backup(context);
                            } else {
                                // Example: 15 & 3 = 3; the register bits are cleared so a later
                                // call generates again.
                                mStatus = mStatus & REGISTER_CARD_MASK_FALL;
                                while (!mListener.isEmpty()) {
                                    RouterPrepareListener poll = mListener.poll();
                                    poll.onFailed();
                                }
                                next = Observable.just(false);
                            }
                            return next;
                        }
                    });
        } else {
            writeObservable = Observable.just(true);
        }
        return writeObservable;
    }

    /**
     * 和tmail合并后的备份中和初始化的时候，产生密钥对的执行逻辑
     */
    private Observable<Boolean> operationPubKeyBeFromTimail(final Context context, final String filePath) {
        Observable<Boolean> writeObservable;
        if ((mStatus & REGISTER_CARD_MASK) == 0) {
            // Read at call time; InitService's passed-in branch stores both values just before
            // calling here.
            final String uuid = SharedPreferencesUtil.getInstance().getUUID();
            final String prikey = SharedPreferencesUtil.getInstance().getPrikey();
            File privateKeyDir = new File(filePath);
            FileUtil.fileProber(privateKeyDir);
            privateKeyDir.mkdirs();
            // A new pair is generated whenever the stored uuid is empty. Otherwise, the else
            // branch writes the stored values as they are.
            if (TextUtils.isEmpty(uuid)) {
                final String[] keys = CryptoTool.genRSAKeys();
                SharedPreferencesUtil.getInstance().putPrikey(keys[0]);
                writeObservable = FileUtil.writeContentToFile(keys[0], filePath, "card.cer")
                        .flatMap(new Func1<Boolean, Observable<String>>() {
                            @Override
                            public Observable<String> call(Boolean writePriKey) {
                                // Same server registration as the default path; the uuid returned
                                // by the server replaces the empty stored one.
                                return writePriKey ? synPublicKey(keys[1], filePath) : Observable.just(null);
                            }
                        }).flatMap(new Func1<String, Observable<Boolean>>() {
                            @Override
                            public Observable<Boolean> call(String uuid) {
                                if (!TextUtils.isEmpty(uuid)) {
                                    SharedPreferencesUtil.getInstance().putUUID(uuid);
                                    return FileUtil.writeContentToFile(uuid, filePath, "uuid");
                                } else {
                                    FileUtil.deletePrivateKeyFileIfNecessary(filePath, "card.cer");
                                    return Observable.just(false);
                                }
                            }
                        }).flatMap(new Func1<Boolean, Observable<Boolean>>() {
                            @Override
                            public Observable<Boolean> call(Boolean result) {
                                Observable<Boolean> next;
                                if (result) {
                                    mStatus |= REGISTER_CARD_MASK;
                                    while (!mListener.isEmpty()) {
                                        RouterPrepareListener poll = mListener.poll();
                                        poll.onSuccess();
                                    }
                                    // No backup follows in this path, so the backup bits keep
                                    // whatever value they had before.
                                    next = Observable.just(true);
                                } else {
                                    mStatus = mStatus & REGISTER_CARD_MASK_FALL;
                                    while (!mListener.isEmpty()) {
                                        RouterPrepareListener poll = mListener.poll();
                                        poll.onFailed();
                                    }
                                    next = Observable.just(false);
                                }
                                return next;
                            }
                        });
            } else {
                // The stored key is written without any server call; the uuid file is written only
                // after the key write succeeds.
                writeObservable = FileUtil.writeContentToFile(prikey, filePath, "card.cer")
                        .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                            @Override
                            public Observable<Boolean> call(Boolean writePriKey) {
                                return writePriKey ? FileUtil.writeContentToFile(uuid, filePath, "uuid") : Observable.just(false);
                            }
                        }).flatMap(new Func1<Boolean, Observable<Boolean>>() {
                            @Override
                            public Observable<Boolean> call(Boolean result) {
                                Observable<Boolean> next;
                                if (result) {
                                    mStatus |= REGISTER_CARD_MASK;
                                    while (!mListener.isEmpty()) {
                                        RouterPrepareListener poll = mListener.poll();
                                        poll.onSuccess();
                                    }
                                    next = Observable.just(true);
                                } else {
                                    mStatus = mStatus & REGISTER_CARD_MASK_FALL;
                                    while (!mListener.isEmpty()) {
                                        RouterPrepareListener poll = mListener.poll();
                                        poll.onFailed();
                                    }
                                    next = Observable.just(false);
                                }
                                return next;
                            }
                        });
            }
        } else {
            // Register bits already set: nothing is written and true is emitted.
            writeObservable = Observable.just(true);
        }
        return writeObservable;
    }
    /**
     * Writes the key, then the uuid even when the key write reported false; emits only the uuid
     * write result.
     */
    private Observable<Boolean> writePriKeyAndUUID(String priKey, final String uuid, final String filePath) {
        return FileUtil.writeContentToFile(priKey, filePath, "card.cer")
                .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Boolean aBoolean) {
                        return FileUtil.writeContentToFile(uuid, filePath, "uuid");
                    }
                });
    }

    /**
     * Router result sets bits 0 and 1 (12 becomes 15) or clears them (15 becomes 12); a router
     * error also clears them and is turned into false, so this Observable emits false instead of
     * erroring.
     */
    public Observable<Boolean> backup(Context context) {
        return mBackupRouter.backups(context, tcardType)
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean backupResult) {
                        if (backupResult) {
                            mStatus = mStatus | BACKUP_MASK;
                        } else {
                            mStatus = mStatus & BACKUP_MASK_FALL;
                        }
                    }
                })
                .onErrorReturn(new Func1<Throwable, Boolean>() {
                    @Override
                    public Boolean call(Throwable throwable) {
                        mStatus = mStatus & BACKUP_MASK_FALL;
                        return false;
                    }
                });
    }

    public Observable<Boolean> recover(Context context) {
        // Emits the router's result as is; InitService treats true as a cue to search the key
        // files again.
        return mBackupRouter.recover(context, null, tcardType);
    }

    /**
     * Emits the uuid from the server or null, and turns request errors into null, so callers only
     * need a null or empty check.
     */
    private Observable<String> synPublicKey(String publicKey, String filePath) {
        SyncPubKeyInput input = new SyncPubKeyInput();
        input.setPubKey(publicKey);
        return ToonService.getInstance()
                .addGetStringRequestWithHeader("api.card.example", "/registerUser", input, null)
                .map(new Func1<Pair<MetaBean, Object>, String>() {
                    @Override
                    public String call(Pair<MetaBean, Object> pair) {
                        MetaBean metaBean = pair.first;
                        // Only meta code 0 with a String payload yields a uuid; any other code or
                        // payload type yields null.
                        if (metaBean.getCode() == 0 && pair.second != null && pair.second instanceof String) {
                            return (String) pair.second;
                        } else {
                            return null;
                        }
                    }
                })
                .onErrorReturn(new Func1<Throwable, String>() {
                    @Override
                    public String call(Throwable throwable) {
                        // Only RxError messages are logged; any other error is dropped and still
                        // becomes null.
                        if (throwable != null && throwable instanceof RxError) {
                            TLog.logD("SavePublicKey", ((RxError) throwable).message);
                        }
                        return null;
                    }
                });
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        // Replaces every bit at once, unlike the masked updates in the generation and backup
        // paths.
        mStatus = status;
    }

    public static void addRouterListener(RouterPrepareListener listener) {
        // When status is exactly 15, onSuccess is called at once and the listener is still queued,
        // so it also gets the next drain callback; a listener already in the queue is not added
        // twice.
        if (mStatus == (BackupManager.REGISTER_CARD_MASK | BackupManager.BACKUP_MASK)) listener.onSuccess();
        if (listener != null && !mListener.contains(listener)) {
            mListener.add(listener);
        }
    }

    public static void removeRouterListener(RouterPrepareListener listener) {
        if (listener != null && mListener.contains(listener)) {
            mListener.remove(listener);
        }
    }

    /**
     * Called by both generation paths once a registration attempt finishes, and by
     * addRouterListener when registration and backup are already complete.
     */
    public interface RouterPrepareListener {
        public void onSuccess();

        public void onFailed();
    }
}
