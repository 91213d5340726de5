/*
 * Declares the real-name certification HTTP endpoints, each a POST relative to DOMAIN whose reply
 * is wrapped in BaseOutput and delivered as an rx Observable. The calls cover bank card checks
 * with SMS codes, ID card and face verification with a pre-check, status and info queries, an SDK
 * list and a lookup by number.
 */
package com.syvero.toonauth.network;

import android.text.TextUtils;

import com.syvero.tdns.HttpDns;
import com.syvero.toonauth.authentication.bean.AutoCheckCardInput;
import com.syvero.toonauth.authentication.bean.AutoFaceCheckInput;
import com.syvero.toonauth.authentication.bean.CheckBankInfoInput;
import com.syvero.toonauth.authentication.bean.CheckBankInfoOutput;
import com.syvero.toonauth.authentication.bean.CheckCardOutput;
import com.syvero.toonauth.authentication.bean.FaceCheckOutput;
import com.syvero.toonauth.authentication.bean.QueryByToonNoInput;
import com.syvero.toonauth.authentication.bean.QueryByToonNoOutput;
import com.syvero.toonauth.authentication.bean.SendSmsCodeToBankMobileInput;
import com.syvero.toonauth.authentication.bean.SubmitBankCertInfoInput;
import com.syvero.toonauth.authentication.bean.SubmitBankCertInfoOutput;
import com.syvero.toonauth.authentication.bean.TNPGetAuditInfoInput;
import com.syvero.toonauth.authentication.bean.TNPUserNewAuditInfo;
import com.syvero.toonauth.authentication.bean.TNPUserNewAuditStatus;
import com.syvero.toonauth.network.output.BaseOutput;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 实名认证接口
 */
public interface CSTAuthService {

    /**
     * Key looked up through HttpDns to resolve the certification host to an address.
     */
    String AUTH_SERVICE_KEY = "api.certification.syvero.com";   // 服务器域名HttpDns key
    /**
     * Evaluated once, when the interface is first initialized. If HttpDns has no first IP for the
     * key (null or empty, as TextUtils.isEmpty counts null as empty), the fixed fallback base is
     * used. Otherwise the IP is used with a trailing slash, because the relative paths below are
     * appended to it. Later DNS changes are not picked up.
     */
    String DOMAIN = TextUtils.isEmpty(HttpDns.firstIp(AUTH_SERVICE_KEY)) ? "https://auth.city.example/" : HttpDns.firstIp(AUTH_SERVICE_KEY) + "/";

    //银行卡认证
    @POST("member/app/np/doBankCertificate")
    Observable<BaseOutput<SubmitBankCertInfoOutput>> submitBankCertInfo(@Body SubmitBankCertInfoInput submitBankCertInfoInput);

    //发送银行预留手机号短信验证码
    @POST("member/app/np/sendSmsCodeToBankMobile")
    Observable<BaseOutput<SubmitBankCertInfoOutput>> sendSmsCodeToBankMobile(@Body SendSmsCodeToBankMobileInput sendSmsCodeToBankMobileInput);

    //查询实名状态
    @POST("member/app/np/getUserCertStatus")
    Observable<BaseOutput<TNPUserNewAuditStatus>> newQueryUserAuditStatus(@Body TNPGetAuditInfoInput tnpGetAuditInfoInput);

    //查询实名信息
    @POST("member/app/np/getUserCertInfo")
    Observable<BaseOutput<TNPUserNewAuditInfo>> newQueryUserAuditInfo(@Body TNPGetAuditInfoInput tnpGetAuditInfoInput);

    //检查银行卡信息
    @POST("member/app/np/checkBankInfo")
    Observable<BaseOutput<CheckBankInfoOutput>> checkBankInfo(@Body CheckBankInfoInput checkBankInfoInput);

    //身份证认证
    @POST("member/app/np/doIDCertificate")
    Observable<BaseOutput<CheckCardOutput>> checkCard(@Body AutoCheckCardInput autoCheckCardInput);

    //刷脸认证前检查证件信息
    @POST("member/app/np/checkCardInfo")
    Observable<BaseOutput<CheckCardOutput>> checkCardForFace(@Body AutoCheckCardInput autoCheckCardInput);

    //刷脸认证
    @POST("member/app/np/doFaceCertificate")
    Observable<BaseOutput<FaceCheckOutput>> faceCheck(@Body AutoFaceCheckInput input);

    /**
     * Takes no request body, and the list comes back as plain strings.
     */
    @POST("member/app/np/getSdkList")
    Observable<BaseOutput<List<String>>> getSdkList();

    /**
     * Unlike the member/app/np endpoints, this one sits under the user/toonCard path.
     */
    @POST("user/toonCard/queryByToonNo")
    Observable<BaseOutput<QueryByToonNoOutput>> queryByToonNo(@Body QueryByToonNoInput queryByToonNoInput);
}
