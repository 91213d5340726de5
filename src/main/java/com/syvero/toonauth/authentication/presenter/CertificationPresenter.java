/*
 * Sends two fire-and-forget reads to the auth server for the user id held in the module
 * preferences, and writes successful results back to those preferences. Failures and non-"0"
 * replies leave the stored values as they were. Requests run on the IO scheduler with no
 * observeOn, so the preference writes happen on that thread. ok() is the shared success test, and
 * the face-check presenter uses it too.
 */
package com.syvero.toonauth.authentication.presenter;

import com.google.gson.Gson;
import com.syvero.toonauth.authentication.bean.TNPGetAuditInfoInput;
import com.syvero.toonauth.authentication.bean.TNPUserNewAuditInfo;
import com.syvero.toonauth.authentication.bean.TNPUserNewAuditStatus;
import com.syvero.toonauth.network.Api;
import com.syvero.toonauth.network.output.BaseOutput;

import base.utils.CSTAuthModuleSPUtil;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Reads the user's real-name audit status and info from the auth server and keeps them in the
 * module's preferences.
 */
public class CertificationPresenter {
    /**
     * Sent as certType for the status query; getUserAuditInfo takes its certType from the caller
     * instead.
     */
    private static final int CERT_TYPE_STATUS = 1;

    public static void getUserAuditStatus() {
        String userId = CSTAuthModuleSPUtil.getInstance().getUserId();
        Api.getCSTAuthService().newQueryUserAuditStatus(new TNPGetAuditInfoInput(userId, CERT_TYPE_STATUS))
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseOutput<TNPUserNewAuditStatus>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BaseOutput<TNPUserNewAuditStatus> output) {
                        // Only a reply with meta code "0" and a body updates the stored status;
                        // otherwise the old value stays.
                        if (ok(output) && output.getData() != null) {
                            CSTAuthModuleSPUtil.getInstance().setAuditStatus(output.getData().getStatus());
                        }
                    }
                });
    }

    public static void getUserAuditInfo(int certType) {
        String userId = CSTAuthModuleSPUtil.getInstance().getUserId();
        Api.getCSTAuthService().newQueryUserAuditInfo(new TNPGetAuditInfoInput(userId, certType))
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseOutput<TNPUserNewAuditInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BaseOutput<TNPUserNewAuditInfo> output) {
                        if (ok(output) && output.getData() != null) {
                            // Stored as the Gson JSON of the whole reply body, which
                            // CSTAuthProvider parses back into TNPUserNewAuditInfo.
                            CSTAuthModuleSPUtil.getInstance().setAuditInfo(new Gson().toJson(output.getData()));
                        }
                    }
                });
    }

    /**
     * True only when meta exists and its code is exactly the string "0"; code "1001", a null meta
     * or a null reply all give false.
     */
    static boolean ok(BaseOutput<?> output) {
        return output != null && output.getMeta() != null && "0".equals(output.getMeta().getCode());
    }
}
