/*
 * Receives push registration results from the push SDK, keeps the issued push id, and binds it to
 * every locally known tmail through the contact server. Binding runs on a computation thread, and
 * each result is logged on the main thread. Failures and errors go no further.
 */
package com.calsatec.module.utils;

import android.content.Context;
import android.text.TextUtils;

import com.syvero.tdns.utils.MetaUtils;
import com.syvero.tmstore.logger.log.ToonLog;
import com.syvero.tpush.TPushReceiver;
import com.calsatec.module.TmailInitManager;
import com.calsatec.sdk.entitys.CdtpError;
import com.calsatec.sdk.services.NativeApiServices;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Push消息监听
 */
public class TemailPushReceiver extends TPushReceiver {
    private static final String TAG = TemailPushReceiver.class.getSimpleName();

    /**
     * Static so that other classes can read the last issued push id. It stays unset when
     * registration returned an empty id or a push app id above 1000 was configured.
     */
    public static String mPushId;

    @Override
    public void onRegisterResult(Context context, String pushId) {
        super.onRegisterResult(context, pushId);
        if (TextUtils.isEmpty(pushId)) {
            ToonLog.log_d(TAG, "bind push failed, pushId is empty");
            return;
        }
        // The push app id is read from manifest meta-data, with 0 when it is absent, so the
        // default takes the binding path.
        int pushAppId = MetaUtils.getIntMetaData(context, "TPUSH_APP_ID", 0);
        if (pushAppId > 1000) {//特殊云推送id不进行绑定。
            return;
        }
        mPushId = pushId;
        List<String> tmails = new TmailInitManager().getTemails();
        if (null != tmails && !tmails.isEmpty()) {
           // Each tmail is bound in turn with one blocking bindPushId call. A null CdtpError or
           // any error code is logged as failure, and the Subscriber's empty onError means a
           // thrown exception stops the remaining bindings without a log.
           Observable.from(tmails).map(new Func1<String, CdtpError>() {
               @Override
               public CdtpError call(String s) {
                   return NativeApiServices.ContactServer.bindPushId(s, mPushId);
               }
           }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CdtpError>() {
               @Override
               public void onCompleted() {

               }

               @Override
               public void onError(Throwable e) {

               }

               @Override
               public void onNext(CdtpError cdtpError) {
                   if (cdtpError != null && cdtpError.getErrorCode() == CdtpError.ErrorCode.ERROR_NO_ERROR) {
                       ToonLog.log_d(TAG, "bind push success");
                   } else {
                       ToonLog.log_d(TAG, "bind push failed");
                   }
               }
           });
        }

    }

    @Override
    public void onUnRegisterResult(Context context, int code) {
        super.onUnRegisterResult(context, code);
    }
}
