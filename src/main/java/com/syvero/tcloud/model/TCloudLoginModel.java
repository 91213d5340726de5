/*
 * Adapts the static TCloudService calls for the login and phone-verification flows. Each method
 * takes the service's Observable of Pair<NetMeta, payload>, flatMaps every pair through
 * toObservable, and so gives callers only the payload on success or an RxError on failure. No
 * state is held, so one instance can serve both contracts it implements. The service must put the
 * response meta in pair.first and the parsed body in pair.second, since toObservable reads only
 * those two slots.
 */
package com.syvero.tcloud.model;

import android.support.v4.util.Pair;

import com.syvero.tcloud.bean.AuthTokenInput;
import com.syvero.tcloud.bean.AuthTokenOutput;
import com.syvero.tcloud.bean.FileListInput;
import com.syvero.tcloud.bean.FileListOutput;
import com.syvero.tcloud.bean.FileUploadOutput;
import com.syvero.tcloud.bean.LoginInput;
import com.syvero.tcloud.bean.LoginOutput;
import com.syvero.tcloud.bean.VerifyCodeInput;
import com.syvero.tcloud.bean.VerifyCodeOutput;
import com.syvero.tcloud.contract.TCloudLoginContract;
import com.syvero.tcloud.contract.TCloudPhoneVerifyContract;
import com.syvero.tcloud.net.NetMeta;
import com.syvero.tcloud.net.exception.RxError;

import java.io.File;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class TCloudLoginModel implements TCloudLoginContract.Model, TCloudPhoneVerifyContract.Model {

    public TCloudLoginModel() {
    }

    /**
     * Turns one service result into a one-item Observable or an error. Every public method funnels
     * through here, so changing these rules changes them for all endpoints.
     */
    private <T> Observable<T> toObservable(Pair<NetMeta, T> pair) {
        // A missing meta means no status is available, so it fails with fixed codes instead of
        // calling getCode on null.
        if (pair.first == null) {
            return Observable.error(RxError.create(-1, -1));
        }

        // Only code 0 counts as success, and the payload is passed on as is, so a null body, which
        // TCloudService.upload yields for an empty response, reaches subscribers as null.
        if (pair.first.getCode() == 0) {
            return Observable.just(pair.second);
        }

        // Any other code becomes an error that keeps the server's code and message; e.g. meta code
        // 1001 with message m gives RxError.create(1, 1001, m).
        return Observable.error(
                RxError.create(1, pair.first.getCode(), pair.first.getMessage()));
    }

    /**
     * 获取验证码
     * @param meta 输入参数
     * @return VerifyCodeOutput
     */
    @Override
    public Observable<VerifyCodeOutput> getVerifyCode(VerifyCodeInput meta) {
        return TCloudService.getVerifyCode(meta)
                .flatMap(new Func1<Pair<NetMeta, VerifyCodeOutput>, Observable<VerifyCodeOutput>>() {
                    @Override
                    public Observable<VerifyCodeOutput> call(Pair<NetMeta, VerifyCodeOutput> pair) {
                        return toObservable(pair);
                    }
                });
    }

    /**
     * 获取验证码
     * @param meta 输入参数
     * @return VerifyCodeOutput
     */
    @Override
    public Observable<VerifyCodeOutput> sendsmsWithNoProtocol(VerifyCodeInput meta) {
        // Shares input and output types with getVerifyCode and differs only in the endpoint
        // TCloudService posts to.
        return TCloudService.sendsmsWithNoProtocol(meta)
                .flatMap(new Func1<Pair<NetMeta, VerifyCodeOutput>, Observable<VerifyCodeOutput>>() {
                    @Override
                    public Observable<VerifyCodeOutput> call(Pair<NetMeta, VerifyCodeOutput> pair) {
                        return toObservable(pair);
                    }
                });
    }

    /**
     * 登陆
     * @param meta 输入参数
     * @return LoginOutput
     */
    @Override
    public Observable<LoginOutput> login(LoginInput meta) {
        return TCloudService.login(meta)
                .flatMap(new Func1<Pair<NetMeta, LoginOutput>, Observable<LoginOutput>>() {
                    @Override
                    public Observable<LoginOutput> call(Pair<NetMeta, LoginOutput> pair) {
                        return toObservable(pair);
                    }
                });
    }

    /**
     * 登出
     * @return Object
     */
    public Observable<Object> logout() {
        // Takes no input, and the service posts no body for it.
        return TCloudService.logout()
                .flatMap(new Func1<Pair<NetMeta, Object>, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(Pair<NetMeta, Object> pair) {
                        return toObservable(pair);
                    }
                });
    }

    /**
     * 获取云备份文件列表数据
     *
     * @return
     */
    public Observable<FileListOutput> fileList(FileListInput meta) {
        return TCloudService.getFileList(meta)
                .flatMap(new Func1<Pair<NetMeta, FileListOutput>, Observable<FileListOutput>>() {
                    @Override
                    public Observable<FileListOutput> call(Pair<NetMeta, FileListOutput> pair) {
                        return toObservable(pair);
                    }
                });
    }

    /**
     * 云备份数据块上传
     *
     * @return
     */
    public Observable<Object> uploadFileWithHeaderParams(String file_url, Map<String, String> headMap,
                                                         File file, Map<String, String> map) {
        // Unlike the domain-based calls, the target URL and headers come from the caller.
        return TCloudService.uploadWithHeaderParams(file_url, headMap, file, map)
                .flatMap(new Func1<Pair<NetMeta, Object>, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(Pair<NetMeta, Object> pair) {
                        return toObservable(pair);
                    }
                });
    }

    /**
     * 云备份数据块上传
     *
     * @return
     */
    public Observable<FileUploadOutput> upload(String path, File file, Map<String, String> map) {
        // path goes straight through as the upload target, and the emitted value may be null when
        // the server returned an empty body.
        return TCloudService.upload(path, file, map)
                .flatMap(new Func1<Pair<NetMeta, FileUploadOutput>, Observable<FileUploadOutput>>() {
                    @Override
                    public Observable<FileUploadOutput> call(Pair<NetMeta, FileUploadOutput> pair) {
                        return toObservable(pair);
                    }
                });
    }

    /**
     * token认证
     *
     * @return
     */
    public Observable<AuthTokenOutput> authentication(AuthTokenInput meta) {
        // The token check follows the same meta-code rule as login.
        return TCloudService.authentication(meta)
                .flatMap(new Func1<Pair<NetMeta, AuthTokenOutput>, Observable<AuthTokenOutput>>() {
                    @Override
                    public Observable<AuthTokenOutput> call(Pair<NetMeta, AuthTokenOutput> pair) {
                        return toObservable(pair);
                    }
                });
    }
}
