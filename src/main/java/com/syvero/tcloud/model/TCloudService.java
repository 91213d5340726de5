/*
 * Builds the backup server's HTTP calls on the NetRXService singleton and turns each raw response
 * into a Pair of the untouched NetMeta and a typed body. Most methods target the host from
 * getDomain plus a fixed path, while the two upload methods take their target from the caller.
 * Each map step reads the body with second.toString() and parses it with JsonConversionUtil into
 * the requested class. The meta is kept so TCloudLoginModel can judge success by its code. All
 * members are static and keep no state.
 */
package com.syvero.tcloud.model;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.syvero.tcloud.bean.AuthTokenInput;
import com.syvero.tcloud.bean.AuthTokenOutput;
import com.syvero.tcloud.bean.FileListInput;
import com.syvero.tcloud.bean.FileListOutput;
import com.syvero.tcloud.bean.FileUploadOutput;
import com.syvero.tcloud.bean.LoginInput;
import com.syvero.tcloud.bean.LoginOutput;
import com.syvero.tcloud.bean.VerifyCodeInput;
import com.syvero.tcloud.bean.VerifyCodeOutput;
import com.syvero.tcloud.net.NetMeta;
import com.syvero.tcloud.net.NetRXService;
import com.syvero.tdns.HttpDns;
import com.syvero.tutils.JsonConversionUtil;

import java.io.File;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * 请求server 域名
 */
public class TCloudService {

    /**
     * Resolves the API host through HttpDns each time a request is built, so every call uses
     * whatever first address HttpDns gives at that moment.
     */
    public static String getDomain() {
        return HttpDns.firstIp("api.backup.example");
    }

    /**
     * 获取短信验证码
     *
     * @return Pair<NetMeta, VerifyCodeOutput>
     */
    public static Observable<Pair<NetMeta, VerifyCodeOutput>> getVerifyCode(VerifyCodeInput meta) {
        // The input bean is posted as the JSON body. The same post-then-parse shape repeats below,
        // with only the path and target class changing.
        return NetRXService.getInstance().addPostJsonRequest(getDomain(), "/user/sendsms", meta)
                .map(new Func1<Pair<NetMeta, Object>, Pair<NetMeta, VerifyCodeOutput>>() {
                    @Override
                    public Pair<NetMeta, VerifyCodeOutput> call(Pair<NetMeta, Object> NetMetaObjectPair) {
                        // The body is parsed from its string form, and pair.first is passed on
                        // unchanged so the model can check its code.
                        VerifyCodeOutput result = JsonConversionUtil.fromJson(NetMetaObjectPair.second.toString(), VerifyCodeOutput.class);
                        return new Pair<>(NetMetaObjectPair.first, result);
                    }
                });
    }

    /**
     * 获取短信验证码
     *
     * @return Pair<NetMeta, VerifyCodeOutput>
     */
    public static Observable<Pair<NetMeta, VerifyCodeOutput>> sendsmsWithNoProtocol(VerifyCodeInput meta) {
        return NetRXService.getInstance().addPostJsonRequest(getDomain(), "/user/sendsmsWithNoProtocol", meta)
                .map(new Func1<Pair<NetMeta, Object>, Pair<NetMeta, VerifyCodeOutput>>() {
                    @Override
                    public Pair<NetMeta, VerifyCodeOutput> call(Pair<NetMeta, Object> NetMetaObjectPair) {
                        VerifyCodeOutput result = JsonConversionUtil.fromJson(NetMetaObjectPair.second.toString(), VerifyCodeOutput.class);
                        return new Pair<>(NetMetaObjectPair.first, result);
                    }
                });
    }

    /**
     * 登陆请求
     *
     * @return Pair<NetMeta, LoginOutput>
     */
    public static Observable<Pair<NetMeta, LoginOutput>> login(LoginInput meta) {
        return NetRXService.getInstance().addPostJsonRequest(getDomain(), "/user/login", meta)
                .map(new Func1<Pair<NetMeta, Object>, Pair<NetMeta, LoginOutput>>() {
                    @Override
                    public Pair<NetMeta, LoginOutput> call(Pair<NetMeta, Object> NetMetaObjectPair) {
                        LoginOutput result = JsonConversionUtil.fromJson(NetMetaObjectPair.second.toString(), LoginOutput.class);
                        return new Pair<>(NetMetaObjectPair.first, result);
                    }
                });
    }

    /**
     * 退出请求
     *
     * @return Pair<NetMeta, Object>
     */
    public static Observable<Pair<NetMeta, Object>> logout() {
        // Posts with a null body argument, since logout takes no input.
        return NetRXService.getInstance().addPostJsonRequest(getDomain(), "/user/logout", null)
                .map(new Func1<Pair<NetMeta, Object>, Pair<NetMeta, Object>>() {
                    @Override
                    public Pair<NetMeta, Object> call(Pair<NetMeta, Object> NetMetaObjectPair) {
                        // Parsed as plain Object, so a logout gives callers no typed fields.
                        Object result = JsonConversionUtil.fromJson(NetMetaObjectPair.second.toString(), Object.class);
                        return new Pair<>(NetMetaObjectPair.first, result);
                    }
                });
    }

    /**
     * 备份文件列表
     *
     * @return Pair<NetMeta, FileListOutput>
     */
    public static Observable<Pair<NetMeta, FileListOutput>> getFileList(FileListInput meta) {
        // The file list goes through the GET string helper, with the input bean given as its
        // parameters instead of a JSON body.
        return NetRXService.getInstance().addGetStringRequest(getDomain(), "/file/list", meta)
                .map(new Func1<Pair<NetMeta, Object>, Pair<NetMeta, FileListOutput>>() {
                    @Override
                    public Pair<NetMeta, FileListOutput> call(Pair<NetMeta, Object> NetMetaObjectPair) {
                        FileListOutput result = JsonConversionUtil.fromJson(NetMetaObjectPair.second.toString(), FileListOutput.class);
                        return new Pair<>(NetMetaObjectPair.first, result);
                    }
                });
    }

    /**
     * 云备份数据块上传
     *
     * @return Observable<Pair<NetMeta, Object>>
     */
    public static Observable<Pair<NetMeta, Object>> uploadWithHeaderParams(String file_url,
                                                                           Map<String, String> headerMap,
                                                                           File file, Map<String, String> map) {
        // file_url is used as given, not joined with getDomain, and headerMap goes along with the
        // request.
        return NetRXService.getInstance().uploadWithParams(file_url, headerMap, file, map)
                .map(new Func1<Pair<NetMeta, Object>, Pair<NetMeta, Object>>() {
                    @Override
                    public Pair<NetMeta, Object> call(Pair<NetMeta, Object> NetMetaObjectPair) {
                        Object result = JsonConversionUtil.fromJson(NetMetaObjectPair.second.toString(), Object.class);
                        return new Pair<>(NetMetaObjectPair.first, result);
                    }
                });
    }

    /**
     * 云备份数据块上传
     *
     * @return Observable<Pair<NetMeta, FileUploadOutput>>
     */
    public static Observable<Pair<NetMeta, FileUploadOutput>> upload(String path, File file, Map<String, String> map) {
        // path is used as given, not joined with getDomain.
        return NetRXService.getInstance().upload(path, file, map)
                .map(new Func1<Pair<NetMeta, Object>, Pair<NetMeta, FileUploadOutput>>() {
                    @Override
                    public Pair<NetMeta, FileUploadOutput> call(Pair<NetMeta, Object> NetMetaObjectPair) {
                        FileUploadOutput result = null;
                        // An empty body skips parsing and leaves the result null; e.g. a response
                        // whose body string is "" yields Pair(meta, null). The other methods parse
                        // without this check.
                        if (!TextUtils.isEmpty(NetMetaObjectPair.second.toString())) {
                            result = JsonConversionUtil.fromJson(NetMetaObjectPair.second.toString(), FileUploadOutput.class);
                        }
                        return new Pair<>(NetMetaObjectPair.first, result);
                    }
                });
    }

    /**
     * token认证
     *
     * @return Pair<NetMeta, AuthTokenOutput>
     */
    public static Observable<Pair<NetMeta, AuthTokenOutput>> authentication(AuthTokenInput meta) {
        // Uses the header variant of the POST helper, with null for the header map.
        return NetRXService.getInstance().addPostJsonRequestWithHeader(getDomain(), "/personal/authentication", meta, null)
                .map(new Func1<Pair<NetMeta, Object>, Pair<NetMeta, AuthTokenOutput>>() {
                    @Override
                    public Pair<NetMeta, AuthTokenOutput> call(Pair<NetMeta, Object> NetMetaObjectPair) {
                        AuthTokenOutput result = JsonConversionUtil.fromJson(NetMetaObjectPair.second.toString(), AuthTokenOutput.class);
                        return new Pair<>(NetMetaObjectPair.first, result);
                    }
                });
    }
}
