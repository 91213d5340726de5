/*
 * Exposes contact, vCard and group operations as router paths under the chatcontact host. Each
 * method writes its route to the log and then hands its arguments to the ContactManager,
 * NativeApiServices or MessageModel singleton. Results come back in one of two ways: some methods
 * return the value directly, and the import and update methods pass it into a VPromise. The
 * methods share no state beyond the log tag, and they need no particular call order.
 */
package com.garlatro.contact.export.contactexport;

import android.content.Context;
import android.os.Bundle;

import com.garlatro.bean.chat.TNPGroupChat;
import com.syvero.tlog.TLog;
import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solbeto.router.VPromise;
import com.solbeto.router.interfaces.IRouter;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.entitys.CdtpError;
import com.calsatec.sdk.entitys.CdtpVCardInfo;
import com.calsatec.sdk.services.NativeApiServices;

import java.util.ArrayList;
import java.util.List;

@RouterModule(host = "chatcontact", scheme = "toon")
public class ChatContactProvider implements IRouter {

    /**
     * The simple class name serves as the log tag for every route trace in this class.
     */
    private static final String TAG = ChatContactProvider.class.getSimpleName();

    /**
     * 导入通讯录联系人
     */
    @RouterPath(value = "/importPhoneContacts")
    public void importPhoneContacts(ArrayList<CdtpContact> contacts, VPromise promise) {
        TLog.logD(TAG, "toon://chatcontact/importPhoneContacts");

        // The manager's CdtpError comes back as a value, not as an exception.
        CdtpError error = ContactManager.getInstance().importPhoneContacts(contacts);

        // resolve is called with whatever error object came back, so the caller learns of any
        // failure through resolve, never through reject.
        promise.resolve(error);
    }


    /**
     * 更新通讯录联系人
     */
    @RouterPath(value = "/updatePhoneContacts")
    public void updatePhoneContacts(ArrayList<CdtpContact> contacts, VPromise promise) {
        TLog.logD(TAG, "toon://chatcontact/updatePhoneContacts");

        // This follows the same pattern as the import route: the CdtpError from the update is
        // resolved into the promise as it is.
        CdtpError error = ContactManager.getInstance().updatePhoneContacts(contacts);

        promise.resolve(error);
    }

    /**
     * 根据手机号获取通讯录联系人
     */
    @RouterPath(value = "/getPhoneContactsByPhoneNumber")
    public List<CdtpContact> getPhoneContactsByPhoneNumber(String phoneNumber, VPromise promise) {
        TLog.logD(TAG, "toon://chatcontact/getPhoneContactsByPhoneNumber");

        // The list goes back as the return value; the promise argument is not touched.
        return ContactManager.getInstance().getPhoneContactsByPhoneNumber(phoneNumber);
    }

    /**
     * 获取所有通讯录
     */
    @RouterPath(value = "/getAllPhoneContacts")
    public String getAllPhoneContacts(VPromise promise) {
        TLog.logD(TAG, "toon://chatcontact/getAllPhoneContacts");

        // The manager's string is returned unchanged, not delivered through the promise.
        return ContactManager.getInstance().getPhoneContactsJson();
    }

    /**
     * 获取未读通知通讯录消息
     */
    @RouterPath(value = "/getUnreadPhoneContacts")
    public String getUnreadPhoneContacts(VPromise promise) {
        TLog.logD(TAG, "toon://chatcontact/getUnreadPhoneContacts");

        // This works like getAllPhoneContacts, but reads the manager's unread variant.
        return ContactManager.getInstance().getUnreadPhoneContactsJson();
    }

    /**
     * 将通讯录消息全部设为已读
     */
    @RouterPath(value = "/readAllPhoneContacts")
    public void readAllPhoneContacts(VPromise promise) {
        TLog.logD(TAG, "toon://chatcontact/readAllPhoneContacts");

        ContactManager.getInstance().readAllPhoneContacts();
    }

    /**
     * 获取默认卡id
     */
    @RouterPath(value = "/getDefaultCardId")
    public int getDefaultCardId(String temail) {
        TLog.logD(TAG, "toon://chatcontact/getDefaultCardId");
        // The card id is the int that the manager gives for the temail passed in.
        return ContactManager.getInstance().getDefaultCardId(temail);
    }

    /**
     * 格式化VCard数据
     */
    @RouterPath(value = "/buildVcard")
    public String buildVcard(CdtpVCardInfo vcardInfo) {
        TLog.logD(TAG, "toon://chatcontact/buildVcard");
        // buildVcard and parseVcard convert in opposite directions: this one turns a CdtpVCardInfo
        // into a String, and parseVcard turns a String into a CdtpVCardInfo.
        return ContactManager.getInstance().buildVcard(vcardInfo);
    }

    /**
     * 解析vcard
     */
    @RouterPath(value = "/parseVcard")
    public CdtpVCardInfo parseVcard(String vcf) {
        TLog.logD(TAG, "toon://chatcontact/parseVcard");
        return ContactManager.getInstance().parseVcard(vcf);
    }

    /**
     * 获取联系人 profile
     */
    @RouterPath(value = "/getContact")
    public String getContact(String temail, String mytemail) {

        TLog.logD(TAG, "toon://chatcontact/getContact");
        // The profile comes from NativeApiServices.ContactServer, not from ContactManager; temail
        // and mytemail are passed in that order.
        return NativeApiServices.ContactServer.getContact(temail, mytemail);
    }

    /**
     * 获取联系人列表
     */
    @RouterPath(value = "/getContactList")
    public String getContactList(String temail) {

        TLog.logD(TAG, "toon://chatcontact/getContactList");
        return NativeApiServices.ContactServer.getContactList(temail);
    }

    /**
     * 搜索通讯录联系人
     */
    @RouterPath(value = "/searchContact")
    public String searchContact(String temail, String searchTxt) {
        TLog.logD(TAG, "toon://chatcontact/searchContact");
        // This search goes through NativeApiServices.SearchServer, while searchWebContact uses
        // ContactServer.searchWebContactListFromServer.
        return NativeApiServices.SearchServer.queryContact(temail, searchTxt);
    }

    /**
     * 从服务端搜索联系人
     */
    @RouterPath(value = "/searchWebContact")
    public String searchWebContact(String temail, String searchTxt) {
        TLog.logD(TAG, "toon://chatcontact/searchWebContact");
        return NativeApiServices.ContactServer.searchWebContactListFromServer(temail, searchTxt);
    }

    /**
     * 获取我的群聊列表
     */
    @RouterPath(value = "/getMyGroupList")
    public List<TNPGroupChat> getMyGroupList(String temail) {
        TLog.logD(TAG, "toon://chatcontact/getMyGroupList");
        // Unlike most routes here, this one returns a typed list of TNPGroupChat rather than a
        // string.
        return ContactManager.getInstance().getMyGroupList(temail);
    }

    /**
     * This route writes nothing to the log and forwards all five arguments to MessageModel, which
     * is given the fragment class to show.
     */
    @RouterPath(value = "/openSingleFragment")
    public void openSingleFragment(Context activity, String title, String requestAction, Bundle bundle, Class<? extends BaseTitleFragment> fragmentCls) {
        MessageModel.getInstance().openSingleFragment(activity, title, requestAction, bundle, fragmentCls);
    }

    /**
     * 注册群聊自定义 key
     */
    @RouterPath(value = "/registerGroupCustomExtra")
    public void registerGroupCustomExtra(String myTmail) {
        // The group key registration is forwarded to MessageModel for the given myTmail.
        MessageModel.getInstance().registerGroupCustomExtra(myTmail);
    }
}
