package com.syvero.tnetwork.router;

import android.content.Context;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;

import java.util.HashMap;
import java.util.Map;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;

/**
 * The key backup module (toon://teBackup) behind the card key registration: true once the
 * backup or recovery screen has been opened, false when the route fails.
 */
public class BackupModuleRouter {
    private static final String SCHEME = "toon";
    private static final String HOST = "teBackup";

    public Observable<Boolean> backups(Context context, String tcardType) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", context);
        params.put("type", tcardType);
        params.put("requestCode", 0);
        return open("/backupCPList", params);
    }

    public Observable<Boolean> recover(Context context, String uid, String tcardType) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", context);
        params.put("uid", uid);
        params.put("type", tcardType);
        params.put("requestCode", 0);
        return open("/recoverCPList", params);
    }

    private static Observable<Boolean> open(final String path, final Map<String, Object> params) {
        // The Observable is cold, so each subscription opens the route again. Both callbacks emit
        // one value and then complete, so a failed route arrives as false and never as an Rx
        // error. BUFFER keeps the value if the subscriber is not yet requesting.
        return Observable.fromEmitter(new Action1<Emitter<Boolean>>() {
            @Override
            public void call(final Emitter<Boolean> emitter) {
                AndroidRouter.open(SCHEME, HOST, path, params).call(new Resolve<Object>() {
                    @Override
                    public void call(Object value) {
                        emitter.onNext(true);
                        emitter.onCompleted();
                    }
                }, new Reject() {
                    @Override
                    public void call(Exception e) {
                        emitter.onNext(false);
                        emitter.onCompleted();
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER);
    }
}
