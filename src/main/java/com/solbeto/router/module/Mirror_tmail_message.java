/*
 * Makes the chat and contact operations of one MessageProvider instance reachable by route path
 * through reflection. The constructor creates the provider with its no-argument constructor. For
 * each route path it then stores three entries in one map: the resolved public Method under path
 * plus "_METHOD", the comma-joined parameter names under path plus "_AGRS", and the comma-joined
 * parameter type names under path plus "_TYPES". The map is filled once in the constructor and
 * only passed on afterwards. invoke hands the path, the caller's ParamsWrapper, the provider and
 * the whole map to ModuleDelegater.invoke. Because every lookup runs eagerly, a renamed or
 * re-typed provider method makes construction fail rather than some later call.
 */
package com.solbeto.router.module;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.VPromise;
import com.solbeto.router.interfaces.IMirror;
import com.calsatec.chat.utils.dialog.ChatDialogListener;
import com.calsatec.module.MessageProvider;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.entitys.CdtpVCardInfo;
import com.calsatec.sdk.message.CTNMessage;

import java.util.HashMap;
import java.util.List;

public final class Mirror_tmail_message implements IMirror {

    /**
     * Target handed to ModuleDelegater with every call; held as Object, so its methods are reached
     * only through the Method entries stored in mapping.
     */
    private final Object original;
    /**
     * Raw map mixing two value kinds: java.lang.reflect.Method under keys ending in _METHOD, and
     * String under keys ending in _AGRS and _TYPES, so a reader has to cast by key suffix. Each
     * key is the route path as written, lower case with a leading slash, plus the suffix; for
     * example "/openchat" yields "/openchat_METHOD", "/openchat_AGRS" and "/openchat_TYPES".
     */
    private final HashMap mapping;

    /**
     * Class.newInstance needs an accessible no-argument constructor on MessageProvider and
     * rethrows whatever that constructor throws. getMethod finds only public methods and throws
     * NoSuchMethodException on any name or parameter-type mismatch. Either failure aborts
     * construction, so no mirror exists with a partly filled map.
     */
    public Mirror_tmail_message() throws Exception {
        original = MessageProvider.class.newInstance();
        mapping = new HashMap();
        // getMethod must be given the exact declared parameter classes in order; int.class is not
        // interchangeable with Integer.class, so a provider method taking boxed types would not be
        // matched.
        mapping.put("/openchat_METHOD", original.getClass().getMethod("openChat", Activity.class, int.class, String.class, String.class, String.class, int.class));
        // Stored as one comma-joined string; the Nth name lines up with the Nth class given to
        // getMethod and the Nth entry in _TYPES, so all three must keep the same length and order
        // when a parameter is added or moved.
        mapping.put("/openchat_AGRS", "activity,sessionType,myTmail,talkerTmail,msgId,backType");
        // Type names are plain text: primitives as int, long or boolean, and everything else by
        // fully qualified class name.
        mapping.put("/openchat_TYPES", "android.app.Activity,int,java.lang.String,java.lang.String,java.lang.String,int");

        mapping.put("/opennewtmail_METHOD", original.getClass().getMethod("openNewTmail", Activity.class, String.class, String.class, String.class, String.class));
        mapping.put("/opennewtmail_AGRS", "activity,talkerTmail,myTmail,url,format");
        mapping.put("/opennewtmail_TYPES", "android.app.Activity,java.lang.String,java.lang.String,java.lang.String,java.lang.String");

        // The route key is all lower case while getMethod needs the method's exact case, here
        // openNewContact, so the two are written separately and must each be kept right.
        mapping.put("/opennewcontact_METHOD", original.getClass().getMethod("openNewContact", Activity.class, String.class, String.class));
        mapping.put("/opennewcontact_AGRS", "activity,talkerTmail,myTmail");
        mapping.put("/opennewcontact_TYPES", "android.app.Activity,java.lang.String,java.lang.String");

        mapping.put("/accordingrecordopenchat_METHOD", original.getClass().getMethod("accordingRecordOpenChat", Activity.class, String.class, String.class, int.class, String.class, int.class));
        mapping.put("/accordingrecordopenchat_AGRS", "activity,talkerTmail,mTmail,sessionType,msgId,backType");
        mapping.put("/accordingrecordopenchat_TYPES", "android.app.Activity,java.lang.String,java.lang.String,int,java.lang.String,int");

        mapping.put("/opengroupchatlist_METHOD", original.getClass().getMethod("openGroupChatList", Activity.class, String.class));
        mapping.put("/opengroupchatlist_AGRS", "activity,myTmail");
        mapping.put("/opengroupchatlist_TYPES", "android.app.Activity,java.lang.String");

        // extraData is declared as Object, so Object.class must be passed here; naming a narrower
        // class would fail the lookup even though any argument value would fit the parameter.
        mapping.put("/openchoosecontact_METHOD", original.getClass().getMethod("openChooseContact", Activity.class, String.class, String.class, int.class, int.class, String.class, Object.class, VPromise.class));
        mapping.put("/openchoosecontact_AGRS", "activity,myTmail,title,operateType,selectType,operateUrl,extraData,promise");
        mapping.put("/openchoosecontact_TYPES", "android.app.Activity,java.lang.String,java.lang.String,int,int,java.lang.String,java.lang.Object,com.solbeto.router.VPromise");

        mapping.put("/updatecontact_METHOD", original.getClass().getMethod("updateContact", CdtpContact.class, VPromise.class));
        mapping.put("/updatecontact_AGRS", "cdtpContact,promise");
        mapping.put("/updatecontact_TYPES", "com.calsatec.sdk.entitys.CdtpContact,com.solbeto.router.VPromise");

        mapping.put("/openjoinchatgroupfromqrcode_METHOD", original.getClass().getMethod("openJoinChatGroupFromQrCode", Activity.class, String.class));
        mapping.put("/openjoinchatgroupfromqrcode_AGRS", "activity,params");
        mapping.put("/openjoinchatgroupfromqrcode_TYPES", "android.app.Activity,java.lang.String");

        mapping.put("/openchatfilepreview_METHOD", original.getClass().getMethod("openChatFilePreview", Activity.class, String.class, String.class, long.class, String.class, String.class));
        mapping.put("/openchatfilepreview_AGRS", "activity,title,url,size,mimeType,argId");
        mapping.put("/openchatfilepreview_TYPES", "android.app.Activity,java.lang.String,java.lang.String,long,java.lang.String,java.lang.String");

        mapping.put("/openchoosesendlist_METHOD", original.getClass().getMethod("openChooseSendList", Activity.class, String.class, int.class, String.class, String.class, boolean.class, int.class));
        mapping.put("/openchoosesendlist_AGRS", "activity,myTmail,contentType,content,title,isOpenChat,requestCode");
        mapping.put("/openchoosesendlist_TYPES", "android.app.Activity,java.lang.String,int,java.lang.String,java.lang.String,boolean,int");

        mapping.put("/openchatsharechoose_METHOD", original.getClass().getMethod("openChatShareChooseActivity", Activity.class, String.class));
        mapping.put("/openchatsharechoose_AGRS", "activity,shareContent");
        mapping.put("/openchatsharechoose_TYPES", "android.app.Activity,java.lang.String");

        mapping.put("/appaccountlogout_METHOD", original.getClass().getMethod("appAccountLogout", VPromise.class));
        mapping.put("/appaccountlogout_AGRS", "promise");
        mapping.put("/appaccountlogout_TYPES", "com.solbeto.router.VPromise");

        // A method with no parameters is looked up with no classes, and both text entries are
        // empty strings rather than absent keys.
        mapping.put("/thirdaccountlogout_METHOD", original.getClass().getMethod("thirdAccountLogout"));
        mapping.put("/thirdaccountlogout_AGRS", "");
        mapping.put("/thirdaccountlogout_TYPES", "");

        mapping.put("/registerdatainterface_METHOD", original.getClass().getMethod("registerDataInterface", String.class, String.class));
        mapping.put("/registerdatainterface_AGRS", "businessType,url");
        mapping.put("/registerdatainterface_TYPES", "java.lang.String,java.lang.String");

        mapping.put("/unregisterdatainterface_METHOD", original.getClass().getMethod("unregisterDataInterface", String.class));
        mapping.put("/unregisterdatainterface_AGRS", "businessType");
        mapping.put("/unregisterdatainterface_TYPES", "java.lang.String");

        mapping.put("/getgroupchatcount_METHOD", original.getClass().getMethod("getGroupChatCount", String.class));
        mapping.put("/getgroupchatcount_AGRS", "myTmail");
        mapping.put("/getgroupchatcount_TYPES", "java.lang.String");

        mapping.put("/updateconversationinterrupt_METHOD", original.getClass().getMethod("updateConversationInterrupt", String.class, String.class, int.class));
        mapping.put("/updateconversationinterrupt_AGRS", "talkerTmail,myTmail,interrupt");
        mapping.put("/updateconversationinterrupt_TYPES", "java.lang.String,java.lang.String,int");

        // The single parameter is an array, matched with String[].class and written in _TYPES as
        // java.lang.String[].
        mapping.put("/getsessionunreadcount_METHOD", original.getClass().getMethod("getSessionUnReadCount", String[].class));
        mapping.put("/getsessionunreadcount_AGRS", "myTmails");
        mapping.put("/getsessionunreadcount_TYPES", "java.lang.String[]");

        mapping.put("/getchatgroupdesbychatid_METHOD", original.getClass().getMethod("getChatGroupDesByChatId", String.class, VPromise.class));
        mapping.put("/getchatgroupdesbychatid_AGRS", "groupTmail,promise");
        mapping.put("/getchatgroupdesbychatid_TYPES", "java.lang.String,com.solbeto.router.VPromise");

        // getMethod sees only the erased List.class, while _TYPES records the element type as
        // List<java.lang.String>; editing that text changes no lookup.
        mapping.put("/createchatgroup_METHOD", original.getClass().getMethod("createChatGroup", String.class, List.class, String.class, VPromise.class));
        mapping.put("/createchatgroup_AGRS", "myTmail,tmails,chatGroupName,promise");
        mapping.put("/createchatgroup_TYPES", "java.lang.String,java.util.List<java.lang.String>,java.lang.String,com.solbeto.router.VPromise");

        mapping.put("/getgroupchatmemberlist_METHOD", original.getClass().getMethod("getGroupChatMemberList", String.class, VPromise.class));
        mapping.put("/getgroupchatmemberlist_AGRS", "groupTmail,promise");
        mapping.put("/getgroupchatmemberlist_TYPES", "java.lang.String,com.solbeto.router.VPromise");

        // Route name and method name are independent: /getgroupcustomextra resolves
        // getGroupExtraCustomData, so searching for a route by its method name can miss it.
        mapping.put("/getgroupcustomextra_METHOD", original.getClass().getMethod("getGroupExtraCustomData", Context.class, String.class, VPromise.class));
        mapping.put("/getgroupcustomextra_AGRS", "context,myTmail,promise");
        mapping.put("/getgroupcustomextra_TYPES", "android.content.Context,java.lang.String,com.solbeto.router.VPromise");

        // /uploadimlog resolves getIMLogPath, a no-argument method, so the route name and the
        // method called share no wording.
        mapping.put("/uploadimlog_METHOD", original.getClass().getMethod("getIMLogPath"));
        mapping.put("/uploadimlog_AGRS", "");
        mapping.put("/uploadimlog_TYPES", "");

        mapping.put("/cancelnotification_METHOD", original.getClass().getMethod("cancelNotification"));
        mapping.put("/cancelnotification_AGRS", "");
        mapping.put("/cancelnotification_TYPES", "");

        mapping.put("/isnotificationenabled_METHOD", original.getClass().getMethod("isNotificationEnabled"));
        mapping.put("/isnotificationenabled_AGRS", "");
        mapping.put("/isnotificationenabled_TYPES", "");

        mapping.put("/clearallunread_METHOD", original.getClass().getMethod("clearAllUnRead"));
        mapping.put("/clearallunread_AGRS", "");
        mapping.put("/clearallunread_TYPES", "");

        mapping.put("/clearimlocalcache_METHOD", original.getClass().getMethod("clearImLocalCache", VPromise.class));
        mapping.put("/clearimlocalcache_AGRS", "promise");
        mapping.put("/clearimlocalcache_TYPES", "com.solbeto.router.VPromise");

        mapping.put("/addblacklist_METHOD", original.getClass().getMethod("addBlackList", String.class, String.class, String.class));
        mapping.put("/addblacklist_AGRS", "activeTmail,passiveTmail,sessionId");
        mapping.put("/addblacklist_TYPES", "java.lang.String,java.lang.String,java.lang.String");

        mapping.put("/opennewmsgset_METHOD", original.getClass().getMethod("openNewMsgNotice", Activity.class));
        mapping.put("/opennewmsgset_AGRS", "activity");
        mapping.put("/opennewmsgset_TYPES", "android.app.Activity");

        mapping.put("/openchatcontact_METHOD", original.getClass().getMethod("openChatContact", Activity.class, String.class));
        mapping.put("/openchatcontact_AGRS", "activity,myTmail");
        mapping.put("/openchatcontact_TYPES", "android.app.Activity,java.lang.String");

        mapping.put("/opencardframe_METHOD", original.getClass().getMethod("openCardFrame", Activity.class, String.class, String.class));
        mapping.put("/opencardframe_AGRS", "activity,myTmail,beVisitedTmail");
        mapping.put("/opencardframe_TYPES", "android.app.Activity,java.lang.String,java.lang.String");

        mapping.put("/addorupdatecustomsession_METHOD", original.getClass().getMethod("addOrUpdateCustomSession", String.class));
        mapping.put("/addorupdatecustomsession_AGRS", "customSession");
        mapping.put("/addorupdatecustomsession_TYPES", "java.lang.String");

        mapping.put("/createmycard_METHOD", original.getClass().getMethod("createMyCard", CdtpCard.class, VPromise.class));
        mapping.put("/createmycard_AGRS", "cardInfo,promise");
        mapping.put("/createmycard_TYPES", "com.calsatec.sdk.entitys.CdtpCard,com.solbeto.router.VPromise");

        mapping.put("/buildcdtpvcardtovcf_METHOD", original.getClass().getMethod("buildCdtpVCardToVcf", CdtpVCardInfo.class, VPromise.class));
        mapping.put("/buildcdtpvcardtovcf_AGRS", "vcardInfo,promise");
        mapping.put("/buildcdtpvcardtovcf_TYPES", "com.calsatec.sdk.entitys.CdtpVCardInfo,com.solbeto.router.VPromise");

        mapping.put("/parsevcftocdtpvcard_METHOD", original.getClass().getMethod("parseVcfToVCardInfo", String.class, VPromise.class));
        mapping.put("/parsevcftocdtpvcard_AGRS", "vcf,promise");
        mapping.put("/parsevcftocdtpvcard_TYPES", "java.lang.String,com.solbeto.router.VPromise");

        // /myqrcodelist and /openqrcodelist take the same parameters, context and type, yet
        // resolve two different methods, openQRListFrame here and openQrCodeList on the next
        // route.
        mapping.put("/myqrcodelist_METHOD", original.getClass().getMethod("openQRListFrame", Context.class, int.class));
        mapping.put("/myqrcodelist_AGRS", "context,type");
        mapping.put("/myqrcodelist_TYPES", "android.content.Context,int");

        mapping.put("/openqrcodelist_METHOD", original.getClass().getMethod("openQrCodeList", Context.class, int.class));
        mapping.put("/openqrcodelist_AGRS", "context,type");
        mapping.put("/openqrcodelist_TYPES", "android.content.Context,int");

        mapping.put("/updatemycard_METHOD", original.getClass().getMethod("updateMyCard", CdtpCard.class, VPromise.class));
        mapping.put("/updatemycard_AGRS", "cardInfo,promise");
        mapping.put("/updatemycard_TYPES", "com.calsatec.sdk.entitys.CdtpCard,com.solbeto.router.VPromise");

        mapping.put("/uploadfile_METHOD", original.getClass().getMethod("uploadFile", String.class, String.class, boolean.class, VPromise.class));
        mapping.put("/uploadfile_AGRS", "temail,filePath,isCompress,promise");
        mapping.put("/uploadfile_TYPES", "java.lang.String,java.lang.String,boolean,com.solbeto.router.VPromise");

        mapping.put("/checkuserloginstatus_METHOD", original.getClass().getMethod("checkUserLoginStatus", Activity.class, VPromise.class));
        mapping.put("/checkuserloginstatus_AGRS", "activity,promise");
        mapping.put("/checkuserloginstatus_TYPES", "android.app.Activity,com.solbeto.router.VPromise");

        mapping.put("/checkchatgroup_METHOD", original.getClass().getMethod("checkChatGroup", Context.class, String.class, Object.class, int.class, VPromise.class));
        mapping.put("/checkchatgroup_AGRS", "context,myTmail,extraData,selectType,promise");
        mapping.put("/checkchatgroup_TYPES", "android.content.Context,java.lang.String,java.lang.Object,int,com.solbeto.router.VPromise");

        // The type string names the List element as com.calsatec.sdk.message.TmailDetail. Only the
        // erased List.class takes part in the lookup, so that element name is carried purely as
        // text.
        mapping.put("/choosecontactsendmessagedialog_METHOD", original.getClass().getMethod("chooseContactSendMessageDialog", Activity.class, String.class, CTNMessage.class, List.class, ChatDialogListener.class, String[].class));
        // Here extraData names the CTNMessage parameter, not an Object as it does on
        // /checkchatgroup and /openchoosecontact.
        mapping.put("/choosecontactsendmessagedialog_AGRS", "activity,myTmail,extraData,selectContact,listener,receiverFeedIds");
        mapping.put("/choosecontactsendmessagedialog_TYPES", "android.app.Activity,java.lang.String,com.calsatec.sdk.message.CTNMessage,java.util.List<com.calsatec.sdk.message.TmailDetail>,com.calsatec.chat.utils.dialog.ChatDialogListener,java.lang.String[]");

        // Same parameter names as /choosecontactsendmessagedialog, but the third parameter is a
        // String instead of a CTNMessage, so the two routes resolve two separate methods.
        mapping.put("/choosecontactsendmessagedialogfromqrshare_METHOD", original.getClass().getMethod("chooseContactSendMessageDialogFromQRShare", Activity.class, String.class, String.class, List.class, ChatDialogListener.class, String[].class));
        mapping.put("/choosecontactsendmessagedialogfromqrshare_AGRS", "activity,myTmail,extraData,selectContact,listener,receiverFeedIds");
        mapping.put("/choosecontactsendmessagedialogfromqrshare_TYPES", "android.app.Activity,java.lang.String,java.lang.String,java.util.List<com.calsatec.sdk.message.TmailDetail>,com.calsatec.chat.utils.dialog.ChatDialogListener,java.lang.String[]");

        // getMethod is case-sensitive, so the capitalised name LoginTmail must match the
        // provider's declaration exactly even though the route is lower case.
        mapping.put("/logintmail_METHOD", original.getClass().getMethod("LoginTmail", Context.class, String.class));
        mapping.put("/logintmail_AGRS", "context,tmail");
        mapping.put("/logintmail_TYPES", "android.content.Context,java.lang.String");

        mapping.put("/showavatar_METHOD", original.getClass().getMethod("showAvatar", String.class, int.class, String.class, ImageView.class));
        mapping.put("/showavatar_AGRS", "avatarUrl,avatarType,temail,view");
        mapping.put("/showavatar_TYPES", "java.lang.String,int,java.lang.String,android.widget.ImageView");

        mapping.put("/isorgdomain_METHOD", original.getClass().getMethod("isOrgDomain", String.class));
        mapping.put("/isorgdomain_AGRS", "temail");
        mapping.put("/isorgdomain_TYPES", "java.lang.String");

        mapping.put("/opencreatecard_METHOD", original.getClass().getMethod("openCreateCard", Activity.class, String.class, int.class));
        mapping.put("/opencreatecard_AGRS", "activity,myTmail,requestCode");
        mapping.put("/opencreatecard_TYPES", "android.app.Activity,java.lang.String,int");

    }

    /**
     * Does no lookup itself; it forwards the path and parameters together with the one provider
     * built in the constructor and the complete map. Every routed call therefore reuses that same
     * provider, so any state the provider keeps carries across calls.
     */
    public final void invoke(String path, ParamsWrapper paramsWrapper) throws Exception {
        ModuleDelegater.invoke(path, paramsWrapper, original, mapping);
    }
}
