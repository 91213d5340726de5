package com.garlatro.contact.export.router;

import android.app.Activity;
import android.widget.ImageView;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.operators.CPromise;
import com.calsatec.sdk.entitys.CdtpVCardInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Description：<跨module调用>
 */

public class MessageModuleRouter extends BaseModuleRouter {

    /**
     * Unlike the other routers, this host is paired with the "tmail" scheme rather than "toon".
     */
    private static final String host = "message";
    private static final String scheme = "tmail";
    private static final String path_openChat = "/openChat";
    private static final String path_openCardFrame = "/openCardFrame";
    private static final String path_getMyTmailList = "/getMyTmailList";
    private static final String path_registerDataInterface = "/registerDataInterface";
    private static final String path_showAvatar = "/showAvatar";
    private static final String path_openNewTmail = "/openNewTmail";
    private static final String path_openNewContact = "/openNewContact";
    private static final String path_accordingRecordOpenChat = "/accordingRecordOpenChat";
    private static final String path_openCreateCard = "/openCreateCard";
    /**
     * This constant has the same name as the method that uses it. Inside that method the bare
     * name, used as an argument, resolves to this field.
     */
    private static final String buildCdtpVCardToVcf = "/buildCdtpVCardToVcf";
    private static final String path_parseVcfToCdtpVCard = "/parseVcfToCdtpVCard";
    private static final String path_uploadFile = "/uploadFile";

    /**
     * 打开聊天界面
     *
     * @param activity
     * @param myTmail       我的tmail
     * @param talkerTmail   对方的tmail
     * @param type_back_msg 从详情返回到会话来的，用来获取所在位置的msg
     */
    public void openChat(Activity activity, String myTmail, String talkerTmail, String msgId, int type_back_msg) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("activity", activity);
        hashMap.put("myTmail", myTmail);
        hashMap.put("talkerTmail", talkerTmail);
        hashMap.put("msgId", msgId);
        // The type_back_msg argument travels under the key "backType".
        hashMap.put("backType", type_back_msg);
        AndroidRouter.open(scheme, host, path_openChat, hashMap).call();
    }

    /**
     * @param activity    上下文
     * @param temail      我的temail
     * @param beVisitedId 被访者temail
     **/
    public void openCardFrame(Activity activity, String temail, String beVisitedId) {
        Map<String, Object> map = new HashMap<>();
        map.put("activity", activity);
        // The temail argument is sent as "myTmail" and beVisitedId as "beVisitedTmail".
        map.put("myTmail", temail);
        map.put("beVisitedTmail", beVisitedId);
        AndroidRouter.open(scheme, host, path_openCardFrame, map).call();
    }

    /**
     * 获取多账号登陆列表
     *
     * @param loginType
     * @return
     */
    public CPromise getMyTmailList(int loginType) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("tmailType", loginType);
        // Ignores the class's scheme and host and builds the whole route inline. The loginType
        // argument is sent under "tmailType".
        return AndroidRouter.open("toon", "chat", "/getMyTemailList", hashMap);
    }

    public void registerDataInterface(String key, String value) {
        Map<String, Object> map = new HashMap<>();
        map.put("businessType", key);
        map.put("url", value);
        AndroidRouter.open(scheme, host, path_registerDataInterface, map).call();
    }

    /**
     * 加载头像
     *
     * @param avtarPath
     * @param avatarType
     * @param temail
     * @param targetView
     */
    public void showAvatar(String avtarPath, int avatarType, String temail, ImageView targetView) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // The path argument is stored as "avatarUrl", and the target ImageView under "view".
        hashMap.put("avatarUrl", avtarPath);
        hashMap.put("avatarType", avatarType);
        hashMap.put("temail", temail);
        hashMap.put("view", targetView);
        AndroidRouter.open(scheme, host, path_showAvatar, hashMap).call();
    }

    /**
     * 打开新tmail特效界面
     *
     * @param activity    上下文
     * @param talkerTmail 对方账号
     * @param myTmail     自己账号
     */
    public void openNewTmail(Activity activity, String talkerTmail, String myTmail) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // Sends the same three keys as openNewContact; only the path decides which effect screen
        // opens.
        hashMap.put("activity", activity);
        hashMap.put("talkerTmail", talkerTmail);
        hashMap.put("myTmail", myTmail);
        AndroidRouter.open(scheme, host, path_openNewTmail, hashMap).call();
    }

    /**
     * 打开新好友特效界面
     *
     * @param activity    上下文
     * @param talkerTmail 对方账号
     * @param myTmail     自己账号
     */
    public void openNewContact(Activity activity, String talkerTmail, String myTmail) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("activity", activity);
        hashMap.put("talkerTmail", talkerTmail);
        hashMap.put("myTmail", myTmail);
        AndroidRouter.open(scheme, host, path_openNewContact, hashMap).call();
    }

    /**
     * 打开聊天界面
     *
     * @param activity    上下文
     * @param talkerTmail 对方账号
     * @param myTmail     自己账号
     * @param sessionType 会话类型
     * @param msgId       通过消息id跳转会话
     * @param backType    会话位置
     */
    public void accordingRecordOpenChat(Activity activity, String talkerTmail, String myTmail, int sessionType, String msgId, int backType) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("activity", activity);
        hashMap.put("talkerTmail", talkerTmail);
        // Here the caller's own account uses the key "mTmail", not the "myTmail" used by openChat.
        hashMap.put("mTmail", myTmail);
        hashMap.put("sessionType", sessionType);
        hashMap.put("msgId", msgId);
        hashMap.put("backType", backType);
        AndroidRouter.open(scheme, host, path_accordingRecordOpenChat, hashMap).call();
    }
    /**
     * 打开名片创建页面
     *
     * @param activity    上下文
     * @param myTmail     自己账号
     */
    public void openCreateCard(Activity activity, String myTmail,int requestCode) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("activity", activity);
        hashMap.put("myTmail", myTmail);
        // requestCode is passed along with the activity, so the opened screen can report back to
        // that activity.
        hashMap.put("requestCode", requestCode);
        AndroidRouter.open(scheme, host, path_openCreateCard, hashMap).call();
    }

    public CPromise buildCdtpVCardToVcf(CdtpVCardInfo vcardInfo) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("vcardInfo", vcardInfo);
        // Returns the CPromise unresolved; the caller reads the built vcf text from it.
        return AndroidRouter.open(scheme, host, buildCdtpVCardToVcf, hashMap);
    }

    public CPromise parseVcfToCdtpVCard(String vcf) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("vcf", vcf);
        return AndroidRouter.open(scheme, host, path_parseVcfToCdtpVCard, hashMap);
    }

    public CPromise uploadFile(String myTmail, String path) {
        Map<String, Object> params = new HashMap<>();
        // The account goes under "temail" and the local path under "filePath".
        params.put("temail", myTmail);
        params.put("filePath", path);
        return AndroidRouter.open(scheme, host, path_uploadFile, params);
    }

}
