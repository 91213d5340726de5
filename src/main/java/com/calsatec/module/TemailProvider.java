/*
 * Exposes temail account, contact, domain and key-store operations as router paths on the chat
 * host. Most methods forward one call to ContactManager, TsbApiServer, TmailInitManager or
 * NativeApiServices and hand the result back through the VPromise or as a return value. Static
 * fields carry state across calls: url and format hold a pending external share that
 * loginOrRegister consumes and clears. loginOrRegister moves its work onto an IO thread and
 * resolves its promise only after that work has navigated somewhere.
 */
package com.calsatec.module;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.email.t.message.R;
import com.google.gson.JsonObject;
import com.garlatro.chat.session.BusinessNoticeAction;
import com.garlatro.chat.session.BusinessNoticeFragment;
import com.garlatro.email.sender.TmailSenderHelper;
import com.garlatro.email.share.ShareBean;
import com.garlatro.user.register.AddNewTemailFragment;
import com.garlatro.user.setting.TmailSettingAction;
import com.syvero.tdispatcher.TaskDispatcher;
import com.syvero.tlog.TLog;
import com.syvero.tutils.JsonConversionUtil;
import com.syvero.tutils.TAppManager;
import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solbeto.router.VPromise;
import com.solbeto.router.interfaces.IRouter;
import com.calsatec.common.archframework.avs.ActionDispatcher;
import com.calsatec.common.util.SharedPreferencesUtil;
import com.calsatec.notification.utils.NoticeCommonUtil;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.entitys.CdtpDomain;
import com.calsatec.sdk.entitys.CdtpError;
import com.calsatec.sdk.services.NativeApiServices;
import com.calsatec.sdk.services.TsbApiServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RouterModule(
        host = "chat",
        scheme = "toon"
)
public class TemailProvider implements IRouter {

    /**
     * Same key and value as SplashProvider's; once loginOrRegister writes them, later runs of the
     * splash flow take the password-confirm route.
     */
    public static final String mSafeChecked = "safeChecked";
    public static final String SAFE_PASSWORD_CHECKED = "first_open_app";
    /**
     * Static and process-wide; loginOrRegister and the main window's start (TemailSubjects) set it,
     * and nothing here resets it.
     */
    public static boolean mGarlaTroInit = false;
    /**
     * url and format work as a pair: a share is sent only when both are non-empty, after which
     * loginOrRegister resets both.
     */
    public static String url = "";
    public static String format = "";

    private static final String TAG = TemailProvider.class.getSimpleName();

    @RouterPath("/getTemailList")
    public void getTemailList(VPromise promise) {
        TLog.logD(TAG, "toon://temail/getTemailList");
        List<String> emailList = new TmailInitManager().getTemails();
        promise.resolve(emailList);
    }

    @RouterPath("/importCertificate")
    public void importCertificate(String temail, String password, String certificate, VPromise promise) {
        TLog.logD(TAG, "toon://temail/importCertificate" + temail + certificate);
        // The native result is resolved unchanged, so callers read its codes themselves, unlike
        // tsbLogin, which folds them.
        long result = TsbApiServer.get().tsbRestoreCFS(temail, password, certificate, "" );
        TLog.logD(TAG, "importCertificate result : " + result);
        promise.resolve(result);
    }

    @RouterPath("/importCertSuccess")
    public void importCertSuccess(Application application, List<String> emailList) {
        // A null application or a null or empty list returns before anything is prepared, so
        // mNeedLoadSession stays as it was.
        if (application == null || emailList == null || emailList.size() == 0) {
            return;
        }
        Context context = application.getApplicationContext();
        Map<String, String> map = new HashMap<>();
        // Each temail maps to the same fixed value, so duplicates in the list collapse to one map
        // entry, yet loginSuccess below still runs once per list element; all accounts are
        // prepared before any is marked logged in.
        for (String temail : emailList) {
            map.put(temail, "123");
        }
        TmailInitManager initManager = new TmailInitManager();
        initManager.prepareTmail(context, map);
        for (String temail : emailList) {
            initManager.loginSuccess(temail);
        }
        // The static flag on BusinessNoticeFragment is set before the list action is dispatched;
        // makeCerSuccess sets the same flag.
        BusinessNoticeFragment.mNeedLoadSession = true;
        ActionDispatcher.getInstance().dispatch(TmailSettingAction.getTemailListAction());
    }

    @RouterPath("/makeCertificate")
    public void makeCertificate(String temail, String tip1, String tip2, VPromise promise) {
        TLog.logD(TAG, "toon://temail/makeCertificate" + temail);
        // The string from tsbGetBkCFS goes to the promise as is, with no null or empty check.
        String cerFile = TsbApiServer.get().tsbGetBkCFS(temail, tip1, tip2, "");
        promise.resolve(cerFile);
    }

    @RouterPath("/makeCertSuccess")
    public void makeCerSuccess(List<String> emailList) {
        BusinessNoticeFragment.mNeedLoadSession = true;
        NoticeCommonUtil.makeCertSuccess(emailList);
    }

    @RouterPath("/openSession")
    public void openSession(Activity activity, int type, String SessionId) {
        MessageModel.getInstance().openMainActivity(activity);
    }

    @RouterPath("/tsbLogin")
    public void tsbLogin(String password, VPromise promise) {
        long result = TsbApiServer.get().tsbLoginKey(password);
        // ErrorCode.ERR_SUCCESS (0) resolves 0, any error code -1, as tsbReset does.
        promise.resolve(result == 0L ? 0L : -1L);
    }

    @RouterPath("/tsbReset")
    public void tsbReset(String origin, String password, VPromise promise) {
        // true resolves 0 and false resolves -1, the same pair tsbLogin uses, so callers can
        // handle both paths alike.
        boolean result = TsbApiServer.get().tsbResetLoginKey(origin, password);
        TLog.logD(TAG, "tsbReset result : " + result);
        promise.resolve(result ? 0L : -1L);
    }

    @RouterPath("/tsbPwdConfirm")
    public void tsbPwdConfirm(String password, VPromise promise) {
        // Unlike tsbLogin, the raw code from tsbCheckLoginKey reaches the promise, so any nonzero
        // error value passes through.
        long result = TsbApiServer.get().tsbCheckLoginKey(password);
        TLog.logD(TAG, "tsbPwdConfirm result : " + result);
        promise.resolve(result);
    }

    @NonNull
    private JsonObject generateJsonData(String temail) {
        JsonObject object = new JsonObject();
        object.addProperty("temail", temail);
        object.addProperty("createTime", System.currentTimeMillis() / 1000);
        object.addProperty("ac", "ecc");
        return object;
    }

    @RouterPath("/getMyTemailList")
    public List<String> getMyTemailList(VPromise promise) {
        List<String> temailList = new ArrayList<>();
        // A null or empty list from ContactManager yields an empty, non-null result; the copy is a
        // new list, so later changes to it do not touch the one ContactManager returned.
        List<String> list = ContactManager.getInstance().getMyTemailList();
        if (list != null && list.size() > 0) {
            for (String temail : list) {
                temailList.add(temail);
            }
        }
        return temailList;
    }

    @RouterPath("/getDomainList")
    public void getDomainList(VPromise promise) {
        // Whatever ContactManager returns, null included, is passed straight to resolve.
        List<CdtpDomain> domainList = ContactManager.getInstance().getDomainList();
        promise.resolve(domainList);
    }

    @RouterPath("/getOrgDomainList")
    public void getOrgDomainList(String temail, VPromise promise) {
        List<CdtpDomain> domainList = ContactManager.getInstance().getOrgDomainList(temail);
        promise.resolve(domainList);
    }

    @RouterPath("/syncContactList")
    public void syncContactList(String temail, VPromise promise){
        TLog.logD(TAG, "toon://temail/syncContactList");
        // The promise settles only when ContactManager invokes the callback, and only the code is
        // passed on.
        ContactManager.getInstance().syncContactList(temail, new ContactManager.IContactCallBack() {
            @Override
            public void onCallBack(int code, String errorMsg) {
                promise.resolve(code);
            }
        });
    }

    @RouterPath("/syncSourceContactList")
    public void syncSourceContactList(String temail, VPromise promise) {
        TLog.logD(TAG, "toon://temail/syncSourceContactList");
        // Same callback pattern as syncContactList: the promise waits for the callback's code.
        ContactManager.getInstance().syncSourceContactList(temail,  new ContactManager.IContactCallBack() {
            @Override
            public void onCallBack(int code, String errorMsg) {
                promise.resolve(code);
            }
        });
    }

    @RouterPath("/getContact")
    public String getContact(String myTemail, String peerTemail, VPromise promise){
        TLog.logD(TAG, "toon://temail/getContact");
        // Argument order is swapped: peerTemail goes first and myTemail second, the reverse of
        // this method's parameters.
        return ContactManager.getInstance().getContactJson(peerTemail, myTemail);
    }

    @RouterPath("/getSourceContactList")
    public void getSourceContactList(String temail, VPromise promise) {
        TLog.logD(TAG, "toon://temail/getSourceContactList");
        List<CdtpContact> list = ContactManager.getInstance().getSourceContactList(temail);
        promise.resolve(list);
    }

    @RouterPath("/searchSourceContact")
    public void searchSourceContact(String myTemail, String name, VPromise promise) {
        TLog.logD(TAG, "toon://temail/searchSourceContact");
        List<CdtpContact> returnResult = new ArrayList<>();
        // Only contacts whose getSrc() is 1 are kept, e.g. three hits with src 1, 0, 1 resolve
        // two; a null search result still resolves an empty list.
        List<CdtpContact> result = ContactManager.getInstance().searchContact(myTemail, name);
        if (result != null) {
            for (CdtpContact contact : result) {
                if (contact.getSrc() == 1) {
                    returnResult.add(contact);
                }
            }
        }
        promise.resolve(returnResult);
    }

    @RouterPath("/loginOrRegister")
    public void loginOrRegister(final Activity activity, final VPromise promise) {
        // The flag and mGarlaTroInit are set on the calling thread before the IO task runs, so they
        // hold even if the task has not started.
        SharedPreferencesUtil.getInstance().setObject(SAFE_PASSWORD_CHECKED, mSafeChecked);
        mGarlaTroInit = true;
        // activity and promise are final so the anonymous Runnable can capture them; the activity
        // is used inside the task for getString and navigation.
        TaskDispatcher.postIOThread(new Runnable() {
            @Override
            public void run() {
                TmailInitManager initManager = new TmailInitManager();
                List<String> emailList = initManager.getTemails();
                // With at least one temail the accounts are prepared and then either the pending
                // share or the main activity opens; a null or empty list opens
                // AddNewTemailFragment instead.
                if (emailList != null && !emailList.isEmpty()) {
                    Map<String, String> map = new HashMap<>();
                    for (String temail : emailList) {
                        map.put(temail, "123");
                    }
                    initManager.prepareTmail(TAppManager.getContext(), map);
                    //外部应用分享
                    if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(format)) {
                        Bundle bundle = new Bundle();
                        String topicTitle = activity.getString(R.string.tip_new_tmail_title);
                        bundle.putString("topic_title", topicTitle);
                        ShareBean shareBean = new ShareBean(url, format);
                        ArrayList<ShareBean> arrayList = new ArrayList<>();
                        arrayList.add(shareBean);
                        bundle.putParcelableArrayList("share_data", arrayList);
                        bundle.putInt("source", 1);
                        TmailSenderHelper.newTopic(activity, bundle, 1);
                        url = "";
                        format = "";
                    } else {
                        MessageModel.getInstance().openMainActivity(activity);
                    }
                } else {
                    MessageModel.getInstance().openSingleFragment(activity, null, null, null, AddNewTemailFragment.class, 1001, false);
                }
                // promise may be null; when present it resolves with a fresh Object carrying no
                // data, after the navigation above.
                if (promise != null) {
                    promise.resolve(new Object());
                }
            }
        });
    }

    /**
     * 调用CDTP请求
     */
    @RouterPath("/sendCdtpRequest")
    public void sendCdtpRequest(String header, String payload, VPromise promise) {
        TLog.logD(TAG, "toon://temail/sendCdtpRequest");
        // header and payload go to the native channel as given, and its string reply is resolved
        // unchanged.
        String result = NativeApiServices.CdtpChannel.sendCdtpReq(header, payload);
        promise.resolve(result);
    }

    /**
     * This path and the two after it resolve TsbApiServer's result unchanged.
     */
    @RouterPath(value = "/getTSBCommonUid")
    public void getTSBCommonUid(VPromise promise) {
        TLog.logD(TAG, "toon://temail/getTSBCommonUid");
        String result = TsbApiServer.get().getTSBCommonUid();
        promise.resolve(result);
    }

    @RouterPath(value = "/generateTSBCommon")
    public void generateTSBCommon(String uid, VPromise promise) {
        TLog.logD(TAG, "toon://temail/generateTSBCommon");
        boolean result = TsbApiServer.get().generateTSBCommon(uid);
        promise.resolve(result);
    }

    @RouterPath(value = "/getTSBCommonKey")
    public void getTSBCommonKey(String key, String pwd, VPromise promise) {
        TLog.logD(TAG, "toon://temail/getTSBCommonKey");
        String result = TsbApiServer.get().getTSBCommonKey(key, pwd);
        promise.resolve(result);
    }

    @RouterPath(value = "/destroyTSBCommon")
    public void destroyTSBCommon(VPromise promise) {
        TLog.logD(TAG, "toon://temail/destroyTSBCommon");
        TsbApiServer.get().destroyTSBCommon();
        // destroyTSBCommon returns nothing, so true is resolved once the call returns without
        // throwing.
        promise.resolve(true);
    }

    @RouterPath(value = "/backTSBCommon")
    public void backTSBCommon(VPromise promise) {
        TLog.logD(TAG, "toon://temail/backTSBCommon");
        String result = TsbApiServer.get().backTSBCommon();
        promise.resolve(result);
    }

    @RouterPath(value = "/restorTSBCommon")
    public void restorTSBCommon(String path, VPromise promise) {
        TLog.logD(TAG, "toon://temail/restorTSBCommon");
        long result = TsbApiServer.get().restorTSBCommon(path);
        promise.resolve(result);
    }

    @RouterPath(value = "/tsbGetBackFileInfo")
    public void tsbGetBackFileInfo(ArrayList<String> files, VPromise promise) {
        TLog.logD(TAG, "toon://temail/tsbGetBackFileInfo");
        String result = null;
        // A null or empty list skips the native call and resolves null, e.g. an empty ArrayList
        // gives null rather than a string.
        if(files != null && !files.isEmpty()) {
            result = TsbApiServer.get().tsbGetBackFileInfo(files);
        }
        promise.resolve(result);
    }

    @RouterPath(value = "/onCardModify")
    public void onCardModify() {
        // Only dispatches the fillTitleAvatar action; no card data is read here.
        ActionDispatcher.getInstance().dispatch(BusinessNoticeAction.fillTitleAvatar());
    }

    /**
     * 获取temail详情
     */
    @RouterPath(value = "/getTemailDetail")
    public String getTemailDetail(String temail) {
        // The detail object is serialised to JSON text; getTemailDetailFromServer does the same
        // with ContactManager's server variant.
        return JsonConversionUtil.toJson(ContactManager.getInstance().getTemailDetail(temail));
    }

    /**
     * 获取temail 详情
     */
    @RouterPath(value = "/getTemailDetailFromServer")
    public String getTemailDetailFromServer(String temail) {
        return JsonConversionUtil.toJson(ContactManager.getInstance().getTemailDetailFromServer(temail));
    }
    /**
     * 创建通信录
     *
     * @param cdtpContact
     */
    @RouterPath(value = "/createContact")
    public void createContact(CdtpContact cdtpContact, VPromise promise) {
        // The CdtpError is resolved as JSON text, so callers parse it rather than receiving the
        // object.
        CdtpError error = ContactManager.getInstance().createContact(cdtpContact);
        promise.resolve(JsonConversionUtil.toJson(error));
    }
    /**
     * 获取指定temail对应的所有名片
     *
     * @param myTemail
     * @return
     */
    @RouterPath(value = "/getMyCardsOfTmail")
    public List<CdtpCard> getMyCardsOfTmail(String myTemail) {
        // The list is passed on as ContactManager returns it, unlike getMyTemailList, which
        // copies.
        return ContactManager.getInstance().getMyCardsOfTmail(myTemail);
    }
}
