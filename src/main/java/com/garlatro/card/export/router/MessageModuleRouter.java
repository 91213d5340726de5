/*
 * Client side of the routes into the message module. Each method puts its arguments into a map
 * under fixed keys and opens a route under scheme "tmail" and host "message". The methods for
 * cards, file upload, contacts and vCard conversion return the CPromise for the caller to run and
 * handle. The QR-list and chat openers run the route at once, with a Reject that reports failure
 * by toast or by log. isOrgDomain reads its answer synchronously through getValue. getMyTemailList
 * alone goes to a different scheme and host.
 */
package com.garlatro.card.export.router;

import android.app.Activity;
import android.content.Context;

import com.garlatro.card.bean.CdtpVCard;
import com.garlatro.card.bean.TCardModuleVCardInfo;
import com.garlatro.card.bean.VcardCdtpContact;
import com.syvero.tlog.TLog;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solbeto.router.operators.CPromise;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageModuleRouter extends BaseModuleRouter{
    /**
     * Route parts are instance fields; the anonymous Reject in accordingRecordOpenChat reads
     * scheme, host and the chat path from them.
     */
    private String scheme="tmail";
    private String host= "message";
    private String path_accordingRecordOpenChat ="/accordingRecordOpenChat";
    private String path_createMyCard = "/createMyCard";
    private String path_updateMyCard = "/updateMyCard";
    private String paty_uploadFile = "/uploadFile";
    private String path_getTemailList = "/getTemailList";
    private String path_updateContact = "/updateContact";
    private String buildCdtpVCardToVcf = "/buildCdtpVCardToVcf";
    private String parseVcfToCdtpVCard = "/parseVcfToCdtpVCard";
    private String openQrCodeList = "/openQrCodeList";
    private String path_isOrgDomain = "/isOrgDomain";

    public MessageModuleRouter() {
    }


    /**
     * 录入自己的名片信息
     */
    public CPromise createMyCard(CdtpVCard info) {
        Map<String,Object> params = new HashMap<>();
        // Creating and updating a card send the same single "cardInfo" key; only the path differs.
        params.put("cardInfo",info);
        return AndroidRouter.open(scheme, host, path_createMyCard, params);
    }


    /**
     * 更新自己的名片信息
     */
    public CPromise updateMyCard(CdtpVCard info) {
        Map<String,Object> params = new HashMap<>();
        params.put("cardInfo",info);
        return AndroidRouter.open(scheme, host, path_updateMyCard, params);
    }

    /**
     * 上传文件
     */
    public CPromise uploadFile(String temail, String filePath) {
        Map<String,Object> params = new HashMap<>();
        params.put("temail",temail);
        params.put("filePath",filePath);
        // Uploads are always requested with isCompress set to false; callers cannot change it.
        params.put("isCompress",false);
        return AndroidRouter.open(scheme,host, paty_uploadFile,params);
    }

    /**
     * 获取用户的Temail列表
     */
    public CPromise<List> getMyTemailList() {
        // This call uses "toon" and "chat" literals instead of the scheme and host fields, and
        // sends no parameters.
        return AndroidRouter.open("toon","chat", path_getTemailList);
    }


    public CPromise updateContact(VcardCdtpContact cdtpContact) {
        Map<String,Object> params = new HashMap<>();
        params.put("cdtpContact",cdtpContact);
        return AndroidRouter.open(scheme, host, path_updateContact, params);
    }


    public CPromise buildCdtpVCardToVcf(TCardModuleVCardInfo vcardInfo) {
        Map<String, Object> params = new HashMap<>();
        params.put("vcardInfo", vcardInfo);
        // buildCdtpVCardToVcf and parseVcfToCdtpVCard are the two directions of the same
        // conversion: card info to vcf text, and vcf text back to a card.
        return AndroidRouter.open(scheme, host, buildCdtpVCardToVcf, params);
    }


    public CPromise parseVcfToCdtpVCard(String vcf) {
        Map<String, Object> params = new HashMap<>();
        params.put("vcf", vcf);
        return AndroidRouter.open(scheme, host, parseVcfToCdtpVCard, params);
    }

    public void JumpmyQrCodeList(Context activity, int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("context", activity);
        params.put("type", type);
        // Unlike the promise-returning methods, this runs the route immediately; a failure only
        // shows an error toast.
        AndroidRouter.open(scheme, host, openQrCodeList, params).call(new Reject() {
            @Override
            public void call(Exception exception) {
                ToastUtil.showErrorToast("跳转二维码列表页错误！");
            }
        });
    }
    /**
     * @param activity 上下文
     */
    public void accordingRecordOpenChat(Activity activity, String talkerTmail, String mTmail) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("activity", activity);
        params.put("talkerTmail", talkerTmail);
        params.put("mTmail", mTmail);
        // A failure is only logged with scheme, host, path and the exception; the user sees
        // nothing.
        AndroidRouter.open(scheme, host, path_accordingRecordOpenChat, params).call(new Reject() {
            @Override
            public void call(Exception ex) {
                TLog.logE("androidRouter", scheme, host, path_accordingRecordOpenChat, ex);
            }
        });
    }

    /**
     * 判断temail是否属于组织域名
     */
    public boolean isOrgDomain(String temail) {
        Map<String, Object> params = new HashMap<>();
        params.put("temail", temail);
        // getValue runs the route synchronously and unboxes its result: a null value throws
        // NullPointerException and a non-Boolean throws ClassCastException.
        return (boolean) AndroidRouter.open(scheme, host, path_isOrgDomain, params).getValue();
    }
}
