/*
 * Collects the chat module's calls into other modules behind one singleton that is built when the
 * class loads. Most methods put their arguments into a string-keyed map and hand it to
 * AndroidRouter under the toon scheme, a provider host and a path. Each then either fires it with
 * call, attaches Resolve and Reject callbacks, reads a result with getValue, or returns the
 * promise to the caller. Chat and contact screens take another route: a family of
 * openSingleFragment overloads writes a title into a Bundle and asks SingleFragmentActivity to
 * host a given fragment class. Avatar loading shares two static caches between showAvatar2 and
 * showImage: one records whether a tmail is an organisation, the other holds masked bitmaps.
 */
package com.calsatec.module;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.email.t.message.R;
import com.google.gson.Gson;
import com.garlatro.base.utils.ProcessUtils;
import com.garlatro.bean.ExtraCustomViewBean;
import com.garlatro.bean.TCardInfo;
import com.garlatro.bean.chat.ChatReaderBean;
import com.garlatro.bean.chat.TNPGroupChat;
import com.garlatro.bean.chat.TNPGroupChatMember;
import com.garlatro.card.bean.TmailEditVcardParams;
import com.garlatro.chat.group.ChatGroupMemberFragment;
import com.garlatro.chat.group.ChatGroupMemberModel;
import com.garlatro.contact.base.utils.SelectContactHelper;
import com.garlatro.contact.chatcontact.ChatContactFragment;
import com.garlatro.global.TemailTabPlugin;
import com.garlatro.inputapp.InputAppProvider;
import com.garlatro.inputapp.InputBoardChatFragment;
import com.garlatro.user.tmailsetting.MyTmailFragment;
import com.syvero.panel.bean.EmojiItem;
import com.syvero.panel.bean.EmojiPack;
import com.syvero.panel.bean.OpenAppInfo;
import com.syvero.tebackup.interfaces.ICPListener;
import com.syvero.toon.imageloader.ToonDisplayImageConfig;
import com.syvero.toon.imageloader.ToonImageLoader;
import com.syvero.toon.imageloader.ToonImageLoaderListener;
import com.syvero.toon.view.bean.DialogWheelDateBean;
import com.syvero.toon.view.bean.DialogWheelTimeBean;
import com.syvero.toon.view.bean.TCommonDialogBean;
import com.syvero.toon.view.bean.TOperateDialogBean;
import com.syvero.toongine.adapter.toonprotocol.RouterToongine;
import com.syvero.tutils.JsonConversionUtil;
import com.syvero.tutils.TAppManager;
import com.syvero.tutils.ui.ToastUtil;
import com.welreren.tuser.common.utils.UserCommonConfigs;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.solbeto.router.VPromise;
import com.solbeto.router.operators.CPromise;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.chat.view.ChatAtMsgFragment;
import com.calsatec.chat.view.ChatGroupFragment;
import com.calsatec.chat.view.ChatGroupNoticeFragment;
import com.calsatec.chat.view.ChatReplyFragment;
import com.calsatec.chat.view.ChatSingleFragment;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.common.SingleFragmentActivity;
import com.calsatec.common.base.callback.SimpleDownloadCallback;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.customView.CommonDialogView;
import com.calsatec.emoji.bean.TNPFaceShopOutputForm;
import com.calsatec.module.bean.TNPRedPacketParam;
import com.calsatec.module.bean.TmailBackUpTcard;
import com.calsatec.module.utils.BitmapUtils;
import com.calsatec.module.utils.ResourceUtils;
import com.calsatec.sdk.body.BizBody;
import com.calsatec.sdk.message.CTNMessage;

import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;

/**
 * The constructor is private, so every caller goes through getInstance. The image builder and the
 * two static caches below are shared by every method that loads avatars.
 */
public class MessageModel {

    /**
     * Log tag for the IMLog calls in this class. It comes from the class's simple name, so
     * renaming the class changes the tag seen in logs.
     */
    private final static String TAG = MessageModel.class.getSimpleName();

    /**
     * Scheme used by every AndroidRouter.open(SCHEME, host, path) call here. The host constants
     * below pick the provider that answers each path.
     */
    private static final String SCHEME = "toon";
    private static final String VIEW_HOST = "tviewProvider";
    private static final String SEARCH_HOST = "tsearchProvider";
    private static final String TCONTACT_HOST = "tcontactProvider";
    private static final String TCARD = "tcardProvider";
    private static final String TCLOUD = "tcloud";
    private static final String UPDATE_VERSION = "tupdateversion";
    private static final String BACKUP_HOST = "teBackup";
    private static final String MWAP_HOST = "mwapProvider";
    private static final String COMMON_HOST = "commonProvider";
    private static final String USER_HOST = "userProvider";
    /**
     * Used by both main-screen routes: the fallback branch of openMainActivity and
     * openMainActivityForBundle.
     */
    private static final String MAIN_HOST = "MainFunctionProvider";
    private static final String PAY_HOST = "toonPayProvider";
    private static final String SCAN_HOST = "scanProvider";
    private static final String FRAME_HOST = "frameProvider";
    private static final String MAP_HOST = "mapProvider";
    private static final String COLLECTION_ROUTER_HOST = "collectionProvider";
    private static final String RECOMMEND_HOST = "chatRecommendProvider";
    private static final String EMOJI_HOST = "faceShopProvider";
    private static final String CONFIG_HOST = "configCenterProvider";

    /**
     * Used only by openVcardReader, for the vCard detail route.
     */
    private static final String TCREADER_HOST = "TcreaderProvider";
    /**
     * Holds the same value as BACKUP_HOST, so both constants reach one provider. openBackupManager
     * uses this name; recoverTmail, openPhoneVerify and the three CP methods use BACKUP_HOST.
     */
    private static final String BACK_UP_HOST = "teBackup";

    private static final String TNWEBAPPUI_HOST = "tnwebappui";
    private static final String SKIN_HOST = "skinProvider";
    private static final String ASSISTANT_HOST = "assistant";
    private static final String SETTING_HOST = "tsettingProvider";
    private static final String SAFE_PASSWORD = "safePwd";
    private static final String ACCOUNT_SERVICE = "accountService";
    /**
     * Holds the same value as TCARD. Only the two getTCardByCardId methods use this name; every
     * other card route uses TCARD.
     */
    private static final String CARD_HOST = "tcardProvider";

    /**
     * Shared image-option builder. RGB_565 stores two bytes per pixel instead of four and drops
     * alpha, so any transparency in a loaded image is lost. showImage and, when no option is
     * given, showImageWithOption set both cache flags on this same builder before each build, so a
     * setting changed on it carries into every later build.
     */
    private ToonDisplayImageConfig.Builder mBuilder = new ToonDisplayImageConfig.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565);
    /**
     * Created eagerly when the class is initialised, so getInstance needs no null check or
     * locking.
     */
    private static MessageModel mInstance = new MessageModel(); //饿汉模式实现单例
    /**
     * Maps a tmail to whether ChatUtils judged it to be on an organisation domain. showAvatar2
     * fills it lazily and nothing in this class removes entries, so each distinct tmail is checked
     * only once for the life of the class.
     */
    private static Map<String, Boolean> isOrgTmailCache = new HashMap<>();
    /**
     * Masked avatar bitmaps keyed by image URI. The LruCache keeps the default size of one per
     * entry, so it holds up to 40 URIs. The SoftReference lets the collector free a bitmap under
     * memory pressure, which is why each lookup checks both the entry and its referent before
     * using it.
     */
    private static LruCache<String, SoftReference<Bitmap>> lruAvatar = new LruCache<>(40);

    /**
     * Returns the one instance built when the class was initialised.
     */
    public static MessageModel getInstance() {
        return mInstance;
    }

    private MessageModel() {}

    //备份恢复中，恢复到当前帐号
    public void recoverTmail(Activity activity, String tmail, int requestCode) {
        // Routes to the backup provider's import selection. The activity and requestCode are
        // passed together, and the tmail goes under the key uid.
        Map<String, Object> param = new HashMap<>();
        param.put("requestCode", requestCode);
        param.put("activity", activity);
        param.put("uid", tmail);

        AndroidRouter.open(SCHEME, BACKUP_HOST, "/selectImport", param).call();
    }

    //打开备份与恢复
    public void openBackupManager(Activity activity, int requestCode) {
        // Reaches the same provider as recoverTmail but through BACK_UP_HOST. Only the activity
        // and requestCode are passed; no account is named.
        Map<String, Object> param = new HashMap<>();
        param.put("requestCode", requestCode);
        param.put("activity", activity);
        AndroidRouter.open(SCHEME, BACK_UP_HOST, "/openBackupManager", param).call();
    }

    //openRouter
    public void openExtraView(String url, Resolve resolve, Reject reject) {
        // An empty or null url is only logged. Neither resolve nor reject is called in that case,
        // so a caller waiting on them gets no answer.
        if (TextUtils.isEmpty(url)) {
            IMLog.log_i(TAG, "open extra url is empty");
        } else {
            AndroidRouter.open(url).call(resolve, reject);
        }
    }

    //带参数的openRouter
    public void openExtraView(String url, Map<String, Object> params, Resolve resolve, Reject reject) {
        // Follows the same empty-url rule as the overload without params. The map is handed to the
        // router unchanged, together with the url as given.
        if (TextUtils.isEmpty(url)) {
            IMLog.log_i(TAG, "open extra url is empty");
        } else {
            AndroidRouter.open(url, params).call(resolve, reject);
        }
    }

    //联系人列表
    public void openContactFragment(Context activity, String title, Bundle bundle) {
        // Delegates to the four-argument openSingleFragment. That overload writes the title into
        // the bundle, creates a bundle when this one passes null, and uses flag 1001 with sweep
        // removal.
        getInstance().openSingleFragment(activity, title, bundle, ChatContactFragment.class);
    }

    /**
     * Opens a chat screen in SingleFragmentActivity. chatType 0 picks InputBoardChatFragment when
     * InputAppProvider recognises the pair, otherwise ChatSingleFragment. chatType 1 picks
     * ChatGroupFragment, chatType 50 (group dynamics) ChatGroupNoticeFragment, and any other value
     * opens nothing.
     */
    public void openChatFragment(Context context, String title, String myTmail, String talkerTmail, int chatType, int backType, String msgId) {
        //chatType 0表示单聊 1表示群聊
        Bundle bundle = new Bundle();
        // The bundle keys below are the ones the chosen fragment receives. chatType is written
        // twice and the second put replaces the first, so the caller's chatType is what arrives.
        bundle.putString("myTmail", myTmail);
        bundle.putString("talkerTmail", talkerTmail);
        bundle.putInt("chatType", 0);
        bundle.putString("chatMsgId", msgId);
        bundle.putInt("chatBackType", backType);
        bundle.putInt("chatType", chatType);
        bundle.putString("tmail_title", title);

        // Stays null for any chatType other than 0, 1 and 50. The null check further down then
        // opens nothing and reports nothing.
        Class<? extends BaseTitleFragment> fragmentCls = null;
        switch (chatType) {
            case 0:
                // InputAppProvider decides, from the pair of tmails as given, whether a single
                // chat opens the input-board fragment instead of the plain one.
                if (InputAppProvider.isInputApp(myTmail, talkerTmail)){
                   fragmentCls = InputBoardChatFragment.class;
                }else{
                   fragmentCls = ChatSingleFragment.class;
                }
                break;
            case 1:
                fragmentCls = ChatGroupFragment.class;
                break;
            case 50:
                fragmentCls = ChatGroupNoticeFragment.class;
                break;
        }

        // backType picks the flag for SingleFragmentActivity: 1 gives 1000, 3 gives 1001, and any
        // other value, including the 0 used by the short overloads, gives 1002. isSweepRemove is
        // always true, and openSingleFragment writes the title into tmail_title again.
        if (null != fragmentCls) {
            if (backType == 1) {
                openSingleFragment(context, title, "", bundle, fragmentCls, 1000, true);
            } else if (backType == 3) {
                openSingleFragment(context, title, "", bundle, fragmentCls, 1001, true);
            } else {
                openSingleFragment(context, title, "", bundle, fragmentCls, 1002, true);
            }
        }
    }

    /**
     * Short form with backType 0 and no message id, so it always takes the 1002 flag path.
     */
    public void openChatFragment(Context context, String title, String myTmail, String talkerTmail, int chatType) {
        //chatType 0表示单聊 1表示群聊
        openChatFragment(context, title, myTmail, talkerTmail, chatType, 0, null);
    }

    /**
     * Form without a message id, so chatMsgId is stored as null in the bundle and the fragment
     * gets no message to start from.
     */
    public void openChatFragment(Context context, String title, String myTmail, String talkerTmail, int chatType, int backType) {
        openChatFragment(context, title, myTmail, talkerTmail, chatType, backType, null);
    }

    public void openChatReplyFragment(Context context, String myTmail, String talkerTmail, int chatType, String sessionId, String parentMsgId, int backType) {
        // Opens ChatReplyFragment with an empty title. isReply is set true, and the parent message
        // goes under msgId rather than chatMsgId as in openChatFragment. backType 3 selects flag
        // 1001 and every other value selects 1002, so backType 1 does not get 1000 on this path.
        Bundle bundle = new Bundle();
        bundle.putString("myTmail", myTmail);
        bundle.putString("talkerTmail", talkerTmail);
        bundle.putInt("chatType", chatType);
        bundle.putString("session_id", sessionId);
        bundle.putString("msgId", parentMsgId);
        bundle.putInt("chatBackType", backType);
        bundle.putBoolean("isReply", true);
        if (backType == 3) {
            openSingleFragment(context, "", "", bundle, ChatReplyFragment.class, 1001, true);
        } else {
            openSingleFragment(context, "", "", bundle, ChatReplyFragment.class, 1002, true);
        }
    }

    //@我的消息fragment
    public void openChatAtMsgFragment(Context context, String myTmail, String talkerTmail, int chatType, int backType) {
        //chatType 0表示单聊 1表示群聊
        Bundle bundle = new Bundle();
        // chatType is put as 1 and then overwritten by the argument, so the caller's value wins.
        // Opening goes through the three-argument overload, which gives an empty title, an empty
        // request action and flag 1001.
        bundle.putString("myTmail", myTmail);
        bundle.putString("talkerTmail", talkerTmail);
        bundle.putInt("chatType", 1);
        bundle.putInt("chatBackType", backType);
        bundle.putInt("chatType", chatType);
        openSingleFragment(context, bundle, ChatAtMsgFragment.class);
    }

    //统一SingleFragmentActivity设置入口
    public void openSingleFragment(Context activity, Bundle bundle, Class<? extends BaseTitleFragment> fragmentCls) {
        // Empty-title shortcut into the four-argument overload, so the bundle still gets a
        // tmail_title key, holding the empty string.
        openSingleFragment(activity, "", bundle, fragmentCls);
    }

    //统一SingleFragmentActivity设置入口
    public void openSingleFragmentClear(Context activity, Bundle bundle, Class<? extends BaseTitleFragment> fragmentCls) {
        // Unlike the other openers, this one passes the bundle straight through. It neither adds
        // tmail_title nor replaces a null bundle, and it uses an empty request action with flag
        // 1002.
        SingleFragmentActivity. addFragment(activity, "", bundle, fragmentCls, 1002, true);
    }

    //统一SingleFragmentActivity设置入口 提供带标题
    public  void openSingleFragment(Context activity, String title, Bundle bundle, Class<? extends BaseTitleFragment> fragmentCls) {
        // Adds an empty request action and continues into the five-argument overload, which fixes
        // flag 1001.
        openSingleFragment(activity, title, "", bundle, fragmentCls);
    }

    //统一SingleFragmentActivity设置入口 提供带标题,外传操作
    public void openSingleFragment(Context activity, String title, String requestAction, Bundle bundle, Class<? extends BaseTitleFragment> fragmentCls) {
        // A null bundle is replaced so the title can always be stored. A caller's own bundle is
        // modified in place, so reusing it later carries the tmail_title written here.
        if (null == bundle) {
            bundle = new Bundle();
        }
        bundle.putString("tmail_title", title);
        // This path always uses flag 1001 and sweep removal; use the seven-argument overload to
        // choose either one.
        SingleFragmentActivity.addFragment(activity, requestAction, bundle, fragmentCls, 1001, true);
    }

    //统一SingleFragmentActivity设置入口 提供带标题,外传操作
    public void openSingleFragment(Context context, String title, String requestAction, Bundle bundle, Class<? extends BaseTitleFragment> fragmentCls, int flag, boolean isSweepRemove) {
        // Same null handling and title writing as the five-argument form, but the flag and
        // isSweepRemove come from the caller. openChatFragment and openChatReplyFragment use it to
        // choose 1000, 1001 or 1002.
        if (null == bundle) {
            bundle = new Bundle();
        }
        bundle.putString("tmail_title", title);
        SingleFragmentActivity.addFragment(context, requestAction, bundle, fragmentCls, flag, isSweepRemove);
    }

    /**
     * Restarts at the welcome screen and finishes the calling activity on both paths. A null
     * activity does nothing at all.
     */
    public void openWelcomeActivity(Activity activity) {
        if (null != activity) {
            String pkName = activity.getPackageName();
            // In the main process an implicit intent with a fixed action is limited to this
            // package by setPackage, so only a component of this app can receive it.
            if (ProcessUtils.isMainProcess(activity)) {
                Intent intent = new Intent();
                intent.setAction("com.syvero.tmail.welcome");
                intent.setPackage(pkName);
                activity.startActivity(intent);
                activity.finish();
            } else {
                Intent intent = new Intent();
                // Outside the main process the target class name is read from the manifest
                // meta-data start_activity_name. NEW_TASK together with CLEAR_TASK clears the
                // existing task, so the started activity becomes its only entry.
                intent.setClassName(activity.getPackageName(), TAppManager.getStringMetaData("start_activity_name"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }

    public void openMainActivity(Context context) {
        String packageName = context.getPackageName();
        // The package name decides the path. com.syvero.garlatro starts its session screen by
        // action. Any other host app goes through MAIN_HOST with TemailTabPlugin as the class to
        // open.
        if (TextUtils.equals("com.syvero.garlatro", packageName)) {
            Intent intent = new Intent();
            intent.setAction("com.syvero.tmail.session");
            intent.setPackage(packageName);
            context.startActivity(intent);
            // A plain Context has no finish, so the caller is closed only when it is an Activity.
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        } else {
            // This branch passes the context as given, which may not be an Activity, under the key
            // activity, together with the fully qualified class name of the tab plugin.
            Map<String, Object> param = new ArrayMap<>();
            param.put("activity", context);
            param.put("className", TemailTabPlugin.class.getName());
            AndroidRouter.open(SCHEME, MAIN_HOST, "/openInMainActivity", param).call();
        }
    }

    public void openMainActivityForBundle(Context context, Bundle bundle) {
        // Forwards the context and bundle unchanged to the main provider's open-and-clean path;
        // nothing in this class reads or adds to the bundle.
        Map<String, Object> param = new ArrayMap<>();
        param.put("context", context);
        param.put("bundle", bundle);
        AndroidRouter.open(SCHEME, MAIN_HOST, "/openMainActivityAndClean", param).call();
    }

    /**
     * 更新系统桌面未读消息未读数量
     */
    public void updateAppBadgeNum() {
        // Fire-and-forget. No callbacks are attached, so a failure in the common provider is not
        // reported here.
        AndroidRouter.open(SCHEME, COMMON_HOST, "/updateAppBadgeNum").call();
    }

    /**
     * 打开url对应页面
     *
     * @param url
     */
    public void openUri(Activity activity, String url) {
        // The url goes to the web provider exactly as given. Unlike openToonProtocal, there is no
        // empty check and no scheme handling.
        Map<String, Object> params = new ArrayMap<>();
        params.put("activity", activity);
        params.put("url", url);
        AndroidRouter.open(SCHEME, MWAP_HOST, "/openUri", params).call();
    }

    /**
     * 打开web界面 （分享消息进入）
     */
    public void openCommonWebActivity(Activity activity, String myFeedId, CTNMessage chatMessageBean, int requestCode) {
        // Nothing opens when the message has no body. A non-null body is cast to ShareBody, so
        // this entry must only be used for share messages; any other body type makes the cast
        // throw ClassCastException. The escaped literal is passed as the back label, and the share
        // title becomes the page title.
        if (chatMessageBean.getMsgBody() != null) {
            BizBody.ShareBody message = (BizBody.ShareBody) chatMessageBean.getMsgBody();
            openCommonWebActivity(activity, message.getShareUrl(), myFeedId, message.getTitle(), "\u804a\u5929", requestCode);
        }
    }

    public void openCommonWebActivity(Activity activity, String url, String cardFeedId, String title, String backLeft, int requestCode) {
        // Builds an OpenAppInfo for the generic web screen with registerType fixed at 4. The same
        // url, title, feed id, back label and request code are also copied into the custom
        // mapping, beside fixed flags that leave the close and share buttons visible.
        OpenAppInfo appInfo = new OpenAppInfo();
        appInfo.feedId = cardFeedId;
        appInfo.url = url;
        appInfo.title = title;
        appInfo.backTitle = backLeft;
        appInfo.registerType = 4;
        appInfo.requestCode = requestCode;
        // Guards against an absent mapping before the puts below. If one already exists, its other
        // entries stay and only the keys written here are overwritten.
        if (appInfo.getCustomMapping() == null) {
            appInfo.setCustomMapping(new HashMap<>());
        }
        Map<String, Object> params = appInfo.getCustomMapping();
        params.put("openCommonWebAtMwap", true);
        params.put("cardFeedId", cardFeedId);
        params.put("title", title);
        params.put("url", url);
        params.put("backLeft", backLeft);
        params.put("is_hide_close", false);
        params.put("is_hide_share", false);
        params.put("requestCode", requestCode);

        // Every map entry must be in place before this call, because openAppActivity turns appInfo
        // into a JSON string with Gson. Anything changed afterwards would not reach the router.
        openAppActivity(activity, appInfo);
    }

    /**
     * 加载头像 group也是此种 设置成不用的shape即可实现需求
     */
    public void showAvatar(String imgUrl, int type, String tmail, ImageView targetView) {
        // Thin wrapper into showAvatar2. Passing the tmail lets the organisation check and the
        // letter avatars apply.
        showAvatar2(imgUrl, type, tmail, targetView);
    }

    /**
     * Without a tmail, showAvatar2 skips the organisation check and cannot build a letter avatar.
     * An empty url then leaves the view unchanged for types 4, 5 and 6, while the default type
     * shows default_head_person133.
     */
    @TargetApi(18)
    public void showAvatar(String imgUrl, int type, ImageView targetView) {
        showAvatar2(imgUrl, type, null, targetView);
    }

    /**
     * 圆角版本
     */
    public void showAvatar2(String imgUrl, int type, String tmail, ImageView targetView) {
        // Starts as the person placeholder. The group-style cases replace it, while types 4, 5 and
        // 6 keep it as the image shown when loading fails.
        int failLoadingImageID = R.drawable.default_head_person133;
        Drawable mask = null;
        //组织域名下的tmail按组织头像（type 6）显示
        if (!TextUtils.isEmpty(tmail)) {
            // A cached true forces type 6 whatever the caller passed, and a cached false keeps the
            // caller's type. For example, a tmail judged to be an organisation but shown with type
            // 1 ends in the square branch with the org letter avatar, not in the group branch.
            if (isOrgTmailCache.containsKey(tmail)) {
                boolean isOrgTmail = isOrgTmailCache.get(tmail);
                if (isOrgTmail) {
                    type = 6;
                }
            } else {
                // First time this tmail is seen: the result is computed once and stored either
                // way, so later calls skip ChatUtils entirely.
                if (ChatUtils.getInstance().isOrgDomain(tmail)) {
                    type = 6;
                    isOrgTmailCache.put(tmail, true);
                } else {
                    isOrgTmailCache.put(tmail, false);
                }
            }
        }
        // Types 1, 12, 13, 14 and 15 share one loading flow with different placeholders. Types 3,
        // 7, 8, 9 and 11 always show a fixed icon and ignore imgUrl. Type 4 is masked round, types
        // 5 and 6 square. Any other type shows a letter avatar or the person placeholder and also
        // ignores imgUrl.
        switch (type) {
            case 1:
                failLoadingImageID = R.drawable.default_head_chatgroup;
                // An empty url shows the group placeholder at once. With a url but no context or
                // resources, nothing is set and the view keeps its previous image.
                if (TextUtils.isEmpty(imgUrl)) {
                    targetView.setImageResource(failLoadingImageID);
                } else if(targetView.getContext()!=null && targetView.getContext().getResources() != null) {
                    mask = targetView.getContext().getResources().getDrawable(R.drawable.mask_head_chatgroup);
                    // An absolute path becomes a file URI, and that converted string is the key
                    // looked up in lruAvatar. showImage then sees no leading slash, so the prefix
                    // is not added twice.
                    if (imgUrl.startsWith("/")) {
                        imgUrl = "file://" + imgUrl;
                    }
                    // A hit needs both the cache entry and its soft referent. The cached bitmap
                    // already carries the mask and is set directly; on a miss, showImage loads the
                    // image and applies the mask in its callback.
                    if (lruAvatar.get(imgUrl) != null && lruAvatar.get(imgUrl).get() != null) {
                        targetView.setImageBitmap(lruAvatar.get(imgUrl).get());
                    } else {
                        showImage(imgUrl, targetView, mask, failLoadingImageID);
                    }
                }
                break;
            case 12:
                // Cases 12 to 15 repeat the type 1 flow line for line, including the chat-group
                // mask, and differ only in the placeholder drawable. A change to that flow has to
                // be made in all five cases to keep them alike.
                failLoadingImageID = R.drawable.ic_group_friend;
                if (TextUtils.isEmpty(imgUrl)) {
                    targetView.setImageResource(failLoadingImageID);
                } else if(targetView.getContext()!=null && targetView.getContext().getResources() != null) {
                    mask = targetView.getContext().getResources().getDrawable(R.drawable.mask_head_chatgroup);
                    if (imgUrl.startsWith("/")) {
                        imgUrl = "file://" + imgUrl;
                    }
                    if (lruAvatar.get(imgUrl) != null && lruAvatar.get(imgUrl).get() != null) {
                        targetView.setImageBitmap(lruAvatar.get(imgUrl).get());
                    } else {
                        showImage(imgUrl, targetView, mask, failLoadingImageID);
                    }
                }
                break;
            case 13:
                failLoadingImageID = R.drawable.ic_group_open;
                if (TextUtils.isEmpty(imgUrl)) {
                    targetView.setImageResource(failLoadingImageID);
                } else if(targetView.getContext()!=null && targetView.getContext().getResources() != null) {
                    mask = targetView.getContext().getResources().getDrawable(R.drawable.mask_head_chatgroup);
                    if (imgUrl.startsWith("/")) {
                        imgUrl = "file://" + imgUrl;
                    }
                    if (lruAvatar.get(imgUrl) != null && lruAvatar.get(imgUrl).get() != null) {
                        targetView.setImageBitmap(lruAvatar.get(imgUrl).get());
                    } else {
                        showImage(imgUrl, targetView, mask, failLoadingImageID);
                    }
                }
                break;
            case 14:
                failLoadingImageID = R.drawable.ic_group_cooperate;
                if (TextUtils.isEmpty(imgUrl)) {
                    targetView.setImageResource(failLoadingImageID);
                } else if(targetView.getContext()!=null && targetView.getContext().getResources() != null) {
                    mask = targetView.getContext().getResources().getDrawable(R.drawable.mask_head_chatgroup);
                    if (imgUrl.startsWith("/")) {
                        imgUrl = "file://" + imgUrl;
                    }
                    if (lruAvatar.get(imgUrl) != null && lruAvatar.get(imgUrl).get() != null) {
                        targetView.setImageBitmap(lruAvatar.get(imgUrl).get());
                    } else {
                        showImage(imgUrl, targetView, mask, failLoadingImageID);
                    }
                }
                break;
            case 15:
                failLoadingImageID = R.drawable.ic_company_open_group;
                if (TextUtils.isEmpty(imgUrl)) {
                    targetView.setImageResource(failLoadingImageID);
                } else if(targetView.getContext()!=null && targetView.getContext().getResources() != null) {
                    mask = targetView.getContext().getResources().getDrawable(R.drawable.mask_head_chatgroup);
                    if (imgUrl.startsWith("/")) {
                        imgUrl = "file://" + imgUrl;
                    }
                    if (lruAvatar.get(imgUrl) != null && lruAvatar.get(imgUrl).get() != null) {
                        targetView.setImageBitmap(lruAvatar.get(imgUrl).get());
                    } else {
                        showImage(imgUrl, targetView, mask, failLoadingImageID);
                    }
                }
                break;
            // Fixed-icon cases: the placeholder is set directly, imgUrl is never loaded, and the
            // lruAvatar cache is not touched.
            case 8:
                failLoadingImageID = R.drawable.notice_follow_icon;
                targetView.setImageResource(failLoadingImageID);
                break;
            case 7:
                failLoadingImageID = R.drawable.notice_at_icon;
                targetView.setImageResource(failLoadingImageID);
                break;
            case 3:
                failLoadingImageID = R.drawable.notice_app_default_icon;
                targetView.setImageResource(failLoadingImageID);
                break;
            case 11:
                failLoadingImageID = R.drawable.default_session_topic_icon;
                targetView.setImageResource(failLoadingImageID);
                break;
            case 9:
                failLoadingImageID = R.drawable.default_head_org;
                targetView.setImageResource(failLoadingImageID);
                break;
            case 4:
                // Type 4 with no url falls back to a letter avatar. With no tmail either, the view
                // keeps whatever it showed before.
                if (TextUtils.isEmpty(imgUrl)) {
                    if (!TextUtils.isEmpty(tmail)) {
                        // Letter avatar: the tmail's first character is lower-cased into a
                        // drawable name, so a tmail starting with B looks up ic_alpha_avatar_b.
                        // ResourceUtils returns -1 when no drawable of that name exists, and the
                        // person placeholder is used instead.
                        String firstCharacter = String.valueOf(tmail.charAt(0));
                        if (!TextUtils.isEmpty(firstCharacter)) {
                            String resourceName = "ic_alpha_avatar_" + firstCharacter.toLowerCase();
                            int resId = ResourceUtils.getResId(resourceName, R.drawable.class);
                            if (resId != -1) {
                                targetView.setImageResource(resId);
                            } else {
                                targetView.setImageResource(R.drawable.default_head_person133);
                            }
                        }
                    }
                } else {
                    if (imgUrl.startsWith("/")) {
                        imgUrl = "file://" + imgUrl;
                    }
                    // Here the mask is fetched only on a cache miss. The circle mask gives the
                    // cached bitmap its round shape, and a failed load falls back to the person
                    // placeholder set at the top.
                    if (lruAvatar.get(imgUrl) != null && lruAvatar.get(imgUrl).get() != null) {
                        targetView.setImageBitmap(lruAvatar.get(imgUrl).get());
                    } else {
                        mask = targetView.getContext().getResources().getDrawable(R.drawable.circle_mask_img);
                        showImage(imgUrl, targetView, mask, failLoadingImageID);
                    }
                }
                break;
            // Type 5 and the organisation-forced type 6 share the square path: the letter fallback
            // uses the ic_alpha_avatar_org_ prefix, and a loaded image gets the rect mask.
            case 5:
            case 6:
                if (TextUtils.isEmpty(imgUrl)) {
                    if (!TextUtils.isEmpty(tmail)) {
                        String firstCharacter = String.valueOf(tmail.charAt(0));
                        if (!TextUtils.isEmpty(firstCharacter)) {
                            String resourceName = "ic_alpha_avatar_org_" + firstCharacter.toLowerCase();
                            int resId = ResourceUtils.getResId(resourceName, R.drawable.class);
                            if (resId != -1) {
                                targetView.setImageResource(resId);
                            } else {
                                targetView.setImageResource(R.drawable.default_head_person133);
                            }
                        }
                    }
                } else {
                    if (imgUrl.startsWith("/")) {
                        imgUrl = "file://" + imgUrl;
                    }
                    if (lruAvatar.get(imgUrl) != null && lruAvatar.get(imgUrl).get() != null) {
                        targetView.setImageBitmap(lruAvatar.get(imgUrl).get());
                    } else {
                        mask = targetView.getContext().getResources().getDrawable(R.drawable.rect_mask_img);
                        showImage(imgUrl, targetView, mask, failLoadingImageID);
                    }
                }
                break;
            default:
                // The default case never loads imgUrl, even when one is given. It shows the
                // tmail's letter avatar or, when there is no tmail, the person placeholder.
                if (!TextUtils.isEmpty(tmail)) {
                    String firstCharacter = String.valueOf(tmail.charAt(0));
                    if (!TextUtils.isEmpty(firstCharacter)) {
                        String resourceName = "ic_alpha_avatar_" + firstCharacter.toLowerCase();
                        int resId = ResourceUtils.getResId(resourceName, R.drawable.class);
                        if (resId != -1) {
                            targetView.setImageResource(resId);
                        } else {
                            targetView.setImageResource(R.drawable.default_head_person133);
                        }
                    }
                } else {
                    failLoadingImageID = R.drawable.default_head_person133;
                    targetView.setImageResource(failLoadingImageID);
                }
                break;
        }
    }

    /**
     * 加载头像
     * 头像使用方圆角，传入对应的builder
     */
    public void showAvatar(String imgUrl, ImageView targetView, ToonDisplayImageConfig builderOption) {
        // Passes the caller's config straight to the loader. It applies no caching defaults, no
        // empty-url check and no conversion of absolute paths to file URIs; only a null view is
        // rejected.
        if (null == targetView) {
            IMLog.log_e(TAG, "target view must be extend ShapeImageView and is not null");
            return;
        }
        ToonImageLoader.getInstance().
                displayImage(imgUrl, targetView, builderOption);
    }

    //提供外部传入option参数【如果外部没有设置，那么使用MessageModel自身设置的参数】，加载图片
    public void showImageWithOption(String imgUrl, ImageView targetView, ToonDisplayImageConfig option) {
        // A null view is logged and an empty url is ignored; in both cases the view keeps its
        // current image.
        if (null == targetView) {
            IMLog.log_e(TAG, "target view must be not null");
            return;
        }
        if (TextUtils.isEmpty(imgUrl)) return;
        // A null option falls back to the shared builder with both caches on; a given option is
        // used unchanged.
        if (option == null) {
            option = mBuilder.cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }
        if (imgUrl.startsWith("/")) {
            imgUrl = "file://" + imgUrl;
        }
        ToonImageLoader.getInstance().
                displayImage(imgUrl, targetView, option);
    }

    //内部使用
    public void showImage(String imgUrl, final ImageView targetView, final Drawable mask, final int failLoadingImageID) {
        // showAvatar2 calls this on a cache miss. It loads the image with the shared builder and,
        // when a mask is given, replaces the loaded image with a masked copy that is also cached.
        if (null == targetView) {
            IMLog.log_e(TAG, "target view must be not null");
            return;
        }
        // An empty url returns before any loader call, so neither the fallback image nor the mask
        // is applied.
        if (TextUtils.isEmpty(imgUrl)) return;
        ToonDisplayImageConfig option = mBuilder.cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        //本地文件绝对地址统一转为file://地址
        if (imgUrl.startsWith("/")) {
            imgUrl = "file://" + imgUrl;
        }
        ToonImageLoader.getInstance().
                displayImage(imgUrl, targetView, option, new ToonImageLoaderListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {}

                    @Override
                    public void onLoadingFailed(String imageUri, View view) {
                        // On failure, the view passed back by the loader gets the placeholder the
                        // caller chose, for example default_head_chatgroup for type 1.
                        if (view instanceof ImageView) {
                            ((ImageView) view).setImageResource(failLoadingImageID);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View loadedView, Bitmap loadedImage) {
                        //加遮罩后的头像放入缓存
                        if (mask != null) {
                            // BitmapUtils combines the loaded bitmap with the mask, using the
                            // fixed arguments 100 and 100. The result is stored under the URI the
                            // loader reports before it is set on the view, so a later showAvatar2
                            // lookup with the same URI can find it. With no mask, the loader's own
                            // display of the image stands.
                            Bitmap converAvatarBitmap = BitmapUtils.converAvatarAndMask(loadedImage, mask, 100, 100);
                            lruAvatar.put(imageUri, new SoftReference<>(converAvatarBitmap));
                            targetView.setImageBitmap(converAvatarBitmap);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {}
                });
    }

    /**
     * 创建名片
     */
    public void openCreateCard(Activity activity, String mTmail, int requestCode) {
        // The caller's tmail travels under the key mTmail and the request code under requestCode.
        Map<String, Object> params = new ArrayMap<>();
        params.put("activity", activity);
        params.put("mTmail", mTmail);
        params.put("requestCode", requestCode);
        AndroidRouter.open(SCHEME, TCARD, "/openCreateVCard", params).call();
    }

    public void openQRTmail(Activity activity, String name, String qrMessage, int type) {
        // Sends the QR payload, a display name and the caller's type to the card provider's QR
        // route. No request code is passed.
        Map<String, Object> params = new ArrayMap<>();
        params.put("activity", activity);
        params.put("qrMessage", qrMessage);
        params.put("type", type);
        params.put("name", name);
        AndroidRouter.open(SCHEME, TCARD, "/openQRTmail", params).call();
    }

    public void openQRGroup(Activity activity, int requestCode) {
        // Only the activity and requestCode are passed; no group identifier goes with this route.
        Map<String, Object> params = new ArrayMap<>();
        params.put("activity", activity);
        params.put("requestCode", requestCode);
        AndroidRouter.open(SCHEME, TCARD, "/openQRGroup", params).call();
    }

    /**
     * 编辑名片
     */
    public void openEditCard(Activity activity, TmailEditVcardParams editVcardparsms) {
        // The request code is fixed at 101 rather than taken from the caller. The edit parameters
        // travel as one object under params.
        Map<String, Object> params = new ArrayMap<>();
        params.put("activity", activity);
        params.put("params", editVcardparsms);
        params.put("requestCode", 101);
        AndroidRouter.open(SCHEME, TCARD, "/openEditVCard", params).call();
    }

    //跳转vcard界面
    public void openVcardReader(final Activity activity,
                                ChatReaderBean chatReaderBean, Resolve<Long> resolve) {
        // A null bean shows a no-card toast using the activity's string resource and returns, so
        // the activity must be non-null even on that path.
        if (chatReaderBean == null) {
            ToastUtil.showTextViewPrompt(activity.getString(R.string.chat_contact_no_card));
            return;
        }
        // When the bean carries no vCard text but names a target tmail, ChatUtils builds one from
        // that tmail. This is how the empty vcardInfo set by openTmailDetailActivity gets filled.
        if (TextUtils.isEmpty(chatReaderBean.getVcardInfo()) && !TextUtils.isEmpty(chatReaderBean.getTargetTmail())) {
            chatReaderBean.setVcardInfo(ChatUtils.getInstance().buildVcf(chatReaderBean.getTargetTmail()));
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("activity", activity);
        params.put("openReaderParams", chatReaderBean);//reader
        // Failures are only logged. resolve is handed over as given and may be null, as
        // openTmailDetailActivity passes it.
        AndroidRouter.open(SCHEME, TCREADER_HOST, "/openVcardDetails", params)
                .call(resolve, new Reject() {
                    @Override
                    public void call(Exception e) {
                        IMLog.log_e(TAG, e, "open card reader exception");
                    }
                });
    }

    /**
     * 打开tOrg名片详情页
     *
     * @param activity     上下文
     * @param cardId       名片ID，通过接口 searchTOrgUser 获得
     * @param tmail        当前Tmail
     * @param contactTitle 通讯录标题
     */
    public void openTOrgUserInfoActivity(Context activity, String cardId, String tmail, String contactTitle) {
        HashMap<String, Object> params = new HashMap<>();
        // All four values go through unchanged, with contactTitle under the key title.
        params.put("activity", activity);
        params.put("cardId", cardId);
        params.put("tmail", tmail);
        params.put("title", contactTitle);
        AndroidRouter.open(SCHEME, TCONTACT_HOST, "/openTOrgUserInfoActivity", params).call();
    }

    /**
     * 通过tOrg 搜索用户
     *
     * @param keywords 搜索关键字
     * @param resolve  返回的数据 map中对应的key为列表项
     * @param reject   异常
     */
    public void searchTOrgUser(String keywords, Resolve<List<Map<String, String>>> resolve, Reject reject) {
        // Only the keywords are sent. Each entry of the answer is a string-to-string map, as the
        // Resolve type declares.
        HashMap<String, Object> params = new HashMap<>();
        params.put("keywords", keywords);
        AndroidRouter.open(SCHEME, TCONTACT_HOST, "/searchTOrgUser", params).call(resolve, reject);
    }

    /**
     * 获取新朋友的个数
     */
    public void getNewFriendNum(Resolve<Integer> resolve, Reject reject) {
        // No parameters are sent; the count arrives through resolve and errors through reject.
        AndroidRouter.open(SCHEME, TCONTACT_HOST, "/getNewFriendNum").call(resolve, reject);
    }

    /**
     * 打开新朋友
     */
    public void openNewFriendsActivity(Context context) {
        AndroidRouter.open(SCHEME, TCONTACT_HOST, "/openNewFriendsActivity").call();
    }

    //选择联系人
    public void openChooseContact(Activity activity, String myTmail, String title, int operateType, int selectType, String operateUrl, Object extraData, SelectContactHelper.SelectContactActionListener listener) {
        // The selection settings are stored in SelectContactHelper, and ChatContactFragment is
        // opened with a null bundle that gets only a title. The settings therefore reach the
        // fragment only through the helper, so initDataAndListener has to run before the fragment
        // opens.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("my_tmail", myTmail);//谁的联系人
        paramMap.put("title", title);//title
        paramMap.put("operateType", operateType);
        paramMap.put("item_select_type", selectType);
        paramMap.put("operateUrl", operateUrl);
        paramMap.put("extraData", extraData);
        // Every selection starts from a fresh empty list, so earlier picks are not carried over.
        paramMap.put("selected_list", new ArrayList<>());//已选择的列表
        SelectContactHelper.getInstance().initDataAndListener(paramMap, listener);
        getInstance().openContactFragment(activity, title, null);
    }

    //群成员查看
    public void openGroupMember(Activity activity, String myTmail, String groupTmail, List<TNPGroupChatMember> members) {
        Bundle bundle = new Bundle();
        bundle.putString("myTmail", myTmail);
        bundle.putString("groupTmail", groupTmail);
        // The member list is cast to Serializable for the bundle. A list type that does not
        // implement Serializable makes this cast throw ClassCastException; an ArrayList passes.
        bundle.putSerializable("groupMember", (Serializable) members);
        getInstance().openSingleFragment(activity, bundle, ChatGroupMemberFragment.class);
    }

    //==================提供暴露与card模块交互操作=========================
    public void loadListVCardConfig() {
        // Fire-and-forget request to the card provider; no result or error comes back here.
        AndroidRouter.open(SCHEME, TCARD, "/loadListVCardConfig").call();
    }

    /**
     * returnOnMainThread asks for resolve to be delivered on the main thread. No Reject is
     * supplied to this call.
     */
    public void getCardListByTmail(String tmail, Resolve<List<TCardInfo>> resolve) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("tmail", tmail);
        AndroidRouter.open(SCHEME, TCARD, "/getCardListByTmail", params).returnOnMainThread().call(resolve);
    }

    /**
     * Sends both the email and the vCard text to the contact provider's delete route. resolve
     * receives the provider's Boolean, and no Reject is supplied.
     */
    public void deleteMobileContact(String email, String vcardInfo, Resolve<Boolean> resolve) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("email", email);
        params.put("vcardInfo", vcardInfo);
        AndroidRouter.open(SCHEME, TCONTACT_HOST, "/deleteTMobileContact", params).call(resolve);
    }

    /**
     * 加载个人名片
     */
    public void loadAccountCards(Resolve<Boolean> resolve) {
        //初始化卡片信息
        AndroidRouter.open(SCHEME, TCARD, "/loadAccountCards").call(resolve,
                new Reject() {
                    @Override
                    public void call(Exception e) {
                        // A failure while loading account cards is only logged; the caller's
                        // resolve gets no error value.
                        IMLog.log_e(TAG, e, "init account card exception");
                    }
                });
    }

    /**
     * Two overloads share this route. This one logs failures itself, while the next one lets the
     * caller handle them through its own reject.
     */
    public void getCardIdAndKey(Resolve<TmailBackUpTcard> resolve) {
        AndroidRouter.open(SCHEME, TCARD, "/getUuidPrikey").call(resolve,
                new Reject() {
                    @Override
                    public void call(Exception e) {
                        IMLog.log_e(TAG, e, "get card and key exception");
                    }
                });
    }

    public void getCardIdAndKey(Resolve<TmailBackUpTcard> resolve, Reject reject) {
        AndroidRouter.open(SCHEME, TCARD, "/getUuidPrikey").call(resolve, reject);
    }

    /**
     * 获取某个账号下的 tOrg 名片
     */
    public void getOrgCardOfTmail(String tmail, Resolve<List<TCardInfo>> resolve) {
        // Like getCardListByTmail, but for organisation cards. Results come back on the main
        // thread and failures are only logged.
        Map<String, Object> params = new ArrayMap<>();
        params.put("tmail", tmail);
        AndroidRouter.open(SCHEME, TCARD, "/getOrgCardOfTmail", params).returnOnMainThread()
                .call(resolve, new Reject() {
                    @Override
                    public void call(Exception e) {
                        IMLog.log_e(TAG, e, "get org card exception");
                    }
                });
    }

    /**
     * 获取使用卡片的 String 格式
     *
     * @param resolve 返回 string
     */
    public void builderDataToVCardStr(Map<String, Object> vcardMap, Resolve<String> resolve) {
        Map<String, Object> params = new ArrayMap<>();
        // The whole vcardMap travels as one nested value. The card provider builds the string,
        // which arrives through resolve with no Reject supplied.
        params.put("vcardMap", vcardMap);

        AndroidRouter.open(SCHEME, TCARD, "/BuilderDataToVCardStr", params)
                .call(resolve);
    }

    //========================打开超级名片===========================

    public void openSendCard(Activity activity, int chatType, String myFeedId, String talker, int requestCode) {
        Map<String, Object> params = new ArrayMap<>();
        // Passes the chat type, own feed id, talker and request code to the recommend provider's
        // chat route.
        params.put("activity", activity);
        params.put("chatType", chatType);
        params.put("myFeedId", myFeedId);
        params.put("talker", talker);
        params.put("requestCode", requestCode);
        AndroidRouter.open(SCHEME, RECOMMEND_HOST, "/openChatRecommendActivity", params).call();
    }

    /**
     * 登录
     * @param context   activity or context
     * @param prompt    提示语(若为空，则显示默认提示)
     */
    public void openLoginActivity(Context context, String prompt){
        Map<String, Object> params = new ArrayMap<>();
        // A non-Activity context is swapped for TAppManager's current activity, so callers may
        // pass any Context here.
        params.put("activity", context instanceof Activity ? context : TAppManager.getCurrentActivity());
        // /openlogin takes no prompt: the login page shows the pending common prompt on opening.
        UserCommonConfigs.COMMON_PROMPT = prompt;
        // The phone value is always sent empty.
        params.put("phone", "");
        AndroidRouter.open(SCHEME, "TUserProvider", "/openlogin", params).call();
    }

    /**
     * 进入修改个人信息
     */
    public void openCommonInformationActivity(Activity activity, int enterType, int requestCode, int enterAnim, int exitAnim) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("activity", activity);
        params.put("enterType", enterType);
        params.put("requestCode", requestCode);
        // Animations go as a four-slot array with the enter animation first and the exit animation
        // last; the two middle slots are always 0.
        int[] anim = new int[]{enterAnim, 0, 0, exitAnim};
        params.put("animation", anim);
        AndroidRouter.open(SCHEME, USER_HOST, "/openCommonInformationWithAnim", params).call();
    }

    /**
     * tcInfo  选择学校/单位
     */
    public void openCommonPositionActivity(Activity activity, int enterType, int requestCode, int enterAnim, int exitAnim) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("activity", activity);
        params.put("enterType", enterType);
        params.put("requestCode", requestCode);
        // Same four-slot animation layout as openCommonInformationActivity, sent to a different
        // user-provider path.
        int[] anim = new int[]{enterAnim, 0, 0, exitAnim};
        params.put("animation", anim);
        AndroidRouter.open(SCHEME, USER_HOST, "/openCommonPositionWithAnim", params).call();
    }

    /**
     * 注销App
     */
    public void quitApp(){
        // Uses the literal host TUserProvider, which is not among the constants above, as
        // openLoginActivity does. No callbacks are attached.
        AndroidRouter.open(SCHEME, "TUserProvider", "/userquit_1").call();
    }

    public void getExtraCustomViewBean(String url, Resolve<List<ExtraCustomViewBean>> resolve, Reject reject){
        // An empty url answers at once with resolve.call(null) when resolve is non-null, so
        // callers must accept a null list. reject is never called in that case.
        if (TextUtils.isEmpty(url)) {
            IMLog.log_i(TAG, "get custom bean url is empty");
            if (resolve != null) {
                resolve.call(null);
            }
            return;
        } else {
            AndroidRouter.open(url).call(resolve, reject);
        }
    }

    public void getTCardByCardId(long cardId, Resolve<TCardInfo> resolve){
        // Card ids of zero or below are ignored silently: no route is opened and neither callback
        // runs.
        if (cardId > 0) {
            Map<String, Object> params = new ArrayMap<>();
            params.put("cardId", cardId);
            AndroidRouter.open(SCHEME, CARD_HOST, "/getCardInfoById", params)
                    .returnOnMainThread()
                    .call(resolve, new Reject() {
                        @Override
                        public void call(Exception e) {
                            IMLog.log_e(TAG, e, "getTCardByCardId is failed");
                        }
                    });
        }
    }

    public void getTCardByCardIdThrowException(long cardId, Resolve<TCardInfo> resolve, Reject reject){
        // Same card-id guard as getTCardByCardId, but errors go to the caller's reject and no
        // main-thread delivery is requested.
        if (cardId > 0) {
            Map<String, Object> params = new ArrayMap<>();
            params.put("cardId", cardId);
            AndroidRouter.open(SCHEME, CARD_HOST, "/getCardInfoById", params)
                    .call(resolve, reject);
        }
    }

    public void openScanActivity(Activity activity, String backTitle, String message, int handleResult, int requestCode) {
        // handleResult and the message text are passed to the scan provider as given, together
        // with the request code.
        Map<String, Object> params = new ArrayMap<>();
        params.put("activity", activity);
        params.put("backTitle", backTitle);
        params.put("message", message);
        params.put("handleResult", handleResult);
        params.put("requestCode", requestCode);
        AndroidRouter.open(SCHEME, SCAN_HOST, "/openScan", params).call();
    }

    public String decodeBitmap(Bitmap bitmap) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("bitmap", bitmap);
        // getValue hands back the provider's result directly. A null result gives null; anything
        // else is cast to String, and a non-String answer would throw ClassCastException.
        Object obj = AndroidRouter.open(SCHEME, SCAN_HOST, "/decodeBitmap", params)
                .getValue(new Reject() {
                    @Override
                    public void call(Exception e) {
                        IMLog.log_e(TAG, e, "decodeBitmap is failed");
                    }
                });
        return obj == null ? null : (String) obj;
    }

    public void generateQRCodeDrawable(String url, Resolve<Drawable> resolve) {
        Map<String, Object> params = new ArrayMap<>();
        // The QR drawable for url arrives through resolve; no Reject is supplied.
        params.put("url", url);
        AndroidRouter.open(SCHEME, SCAN_HOST, "/generateQRCodeDrawable", params).call(resolve);
    }

    public void generateQRCodeDrawableWithMargin(String url, int margin, Bitmap bitmap, Resolve<Drawable> resolve) {
        // Adds a margin and a logo bitmap to the QR request; the bitmap goes under the key logo.
        Map<String, Object> params = new ArrayMap<>();
        params.put("url", url);
        params.put("margin", margin);
        params.put("logo", bitmap);

        AndroidRouter.open(SCHEME, SCAN_HOST, "/generateQRCodeDrawableWithMargin", params).call(resolve);
    }

    public void dealDecodeUrl(Activity activity, String result, String messageId) {
        // Hands a scanned result to the scan provider, with messageId under the key message and
        // notClose always true. The value getValue returns is discarded.
        Map<String, Object> params = new ArrayMap<>();
        params.put("activity", activity);
        params.put("scanMessage", result);
        params.put("message", messageId);
        params.put("notClose", true);
        AndroidRouter.open(SCHEME, SCAN_HOST, "/dealDecodeUrl", params)
                .getValue(new Reject() {
                    @Override
                    public void call(Exception e) {
                        IMLog.log_e(TAG, e, "dealDecodeUrl is failed");
                    }
                });
    }

    //初始化表情
    public void initEmoji(String pack, String preUrl) {
        // pack goes under clientId and preUrl under path.
        Map<String, Object> param = new ArrayMap<>();
        param.put("clientId", pack);
        param.put("path", preUrl);
        AndroidRouter.open(SCHEME, EMOJI_HOST, "/initEmoji", param).call();
    }

    public void openEmojiShopActivity(Context context, String backLabel, int enterAnim, int exitAnim) {
        Map<String, Object> param = new ArrayMap<>();
        // The context goes under the key activity even though it is typed Context. isIconLeft is
        // always false, and the animations use the same four-slot array as the user-info openers.
        param.put("activity", context);
        param.put("backLabel", backLabel);
        param.put("isIconLeft", false);
        int[] anim = new int[]{enterAnim, 0, 0, exitAnim};
        param.put("animation", anim);
        AndroidRouter.open(SCHEME, EMOJI_HOST, "/openFaceShopActivityWithAnim", param).call();
    }

    public void openEmojiDetailActivity(Context context, String groupId, String backLabel) {
        // groupId is sent under the key packId.
        Map<String, Object> param = new ArrayMap<>();
        param.put("activity", context);
        param.put("packId", groupId);
        param.put("backLabel", backLabel);
        AndroidRouter.open(SCHEME, EMOJI_HOST, "/openFaceDetailActivity", param).call();
    }

    public void showPicImage(ImageView imageView, String displayType, String emojiIcon, String emojiIconUrl) {
        // displayType is sent under packId, together with the target view and both the local icon
        // name and its url.
        Map<String, Object> param = new ArrayMap<>();
        param.put("targetView", imageView);
        param.put("packId", displayType);
        param.put("emojiIcon", emojiIcon);
        param.put("emojiIconUrl", emojiIconUrl);
        AndroidRouter.open(SCHEME, EMOJI_HOST, "/showPicImage", param).call();
    }

    public void showGifImage(ImageView imageView, String displayType, String emojiGif, String emojiGifUrl) {
        // Same key layout as showPicImage, with the gif name and gif url in place of the icon
        // fields.
        Map<String, Object> param = new ArrayMap<>();
        param.put("targetView", imageView);
        param.put("packId", displayType);
        param.put("emojiGif", emojiGif);
        param.put("emojiGifUrl", emojiGifUrl);
        AndroidRouter.open(SCHEME, EMOJI_HOST, "/showGifImage", param).call();
    }

    public void getRecommendFaceBagList(Resolve<List<TNPFaceShopOutputForm>> resolve, Reject reject) {
        // callOnSubThread is requested before the call; the recommended face bags arrive through
        // resolve and errors through reject.
        AndroidRouter.open(SCHEME, EMOJI_HOST, "/getRecommendFaceBagList").callOnSubThread().call(resolve, reject);
    }

    public void addCommonDefaultEmojis() {
    }


    public void downLoadFaceBagWithZipCancelAllowed(String groupId, String zipUrl, SimpleDownloadCallback callBack) {
        // Nothing is returned here; the callback object is handed to the emoji provider inside the
        // map under the key callback.
        Map<String, Object> param = new ArrayMap<>();
        param.put("faceId", groupId);
        param.put("zipUrl", zipUrl);
        param.put("callback", callBack);
        AndroidRouter.open(SCHEME, EMOJI_HOST, "/downLoadFaceBagWithZipCancelAllowed", param).call();
    }

    public void cancelDownLoad(String groupId, String zipUrl) {
        // Uses the same faceId and zipUrl keys as downLoadFaceBagWithZipCancelAllowed.
        Map<String, Object> param = new ArrayMap<>();
        param.put("faceId", groupId);
        param.put("zipUrl", zipUrl);
        AndroidRouter.open(SCHEME, EMOJI_HOST, "/cancelDownLoad", param).call();
    }

    public int getEmojiRes(String text) {
        // Returns the provider's resource id for the text, or 0 when nothing comes back. A
        // non-Integer result would fail the unboxing cast.
        Map<String, Object> param = new ArrayMap<>();
        param.put("key", text);
        Object obj = AndroidRouter.open(SCHEME, EMOJI_HOST, "/getEmojiRes", param)
                .getValue(new Reject() {
                    @Override
                    public void call(Exception e) {
                        IMLog.log_e(TAG, e, "getEmojiRes.Exception");
                    }
                });
        return obj == null ? 0 : (int)obj;
    }

    public SpannableString getExpressionString(String text, String spantext, List<Drawable> drawables, Drawable.Callback callBack) {
        // text goes under str and spantext under regularExpression. A null result returns null;
        // otherwise the value is cast to SpannableString.
        Map<String, Object> param = new ArrayMap<>();
        param.put("str", text);
        param.put("regularExpression", spantext);
        param.put("drawables", drawables);
        param.put("callback", callBack);
        Object obj = AndroidRouter.open(SCHEME, EMOJI_HOST, "/getExpressionStringByString", param)
                .getValue(new Reject() {
                    @Override
                    public void call(Exception e) {
                        IMLog.log_e(TAG, e, "getExpressionStringByString.Exception");
                    }
                });
        return obj == null ? null : (SpannableString) obj;
    }

    public void getEmojisByPackId(String emojiPackId, Resolve<List<EmojiItem>> resolve) {
        // Failures are only logged, so resolve is the only callback the caller sees.
        Map<String, Object> param = new ArrayMap<>();
        param.put("emojiPackId", emojiPackId);
        AndroidRouter.open(SCHEME, EMOJI_HOST, "/getEmojisByPackId", param).call(resolve, new Reject() {
            @Override
            public void call(Exception e) {
                IMLog.log_e(TAG, e, "getEmojisByPackId.Exception");
            }
        });
    }

    public void getMyEmojiGroups(Resolve<List<EmojiPack>> resolve) {
        // No parameters; failures are only logged, as in getEmojisByPackId.
        AndroidRouter.open(SCHEME, EMOJI_HOST, "/getMyEmojiGroups").call(resolve, new Reject() {
            @Override
            public void call(Exception e) {
                IMLog.log_e(TAG, e, "getMdyEmojiGroups.Exception");
            }
        });
    }

    public void upDefaultEmoji() {
        // upDefaultEmoji and downloadEmoji both request callOnSubThread and attach no callbacks.
        AndroidRouter.open(SCHEME, EMOJI_HOST, "/upDefaultEmoji").callOnSubThread().call();
    }

    public void downloadEmoji() {
        AndroidRouter.open(SCHEME, EMOJI_HOST, "/downloadEmoji").callOnSubThread().call();
    }

    public Drawable smallTargetResource(int resId) {
        Map<String, Object> param = new ArrayMap<>();
        param.put("resId", resId);
        Object obj =  AndroidRouter.open(SCHEME, EMOJI_HOST, "/smallTargetResource", param)
                .getValue(new Reject() {
            @Override
            public void call(Exception e) {
                IMLog.log_e(TAG, e, "smallTargetResource.Exception");
            }
        });
        // Unlike getEmojiRes and getExpressionString, the result's type is checked with
        // instanceof, so a result of another type gives null instead of throwing.
        return obj != null && obj instanceof Drawable ? (Drawable) obj : null;
    }

    /**
     * 增加自定义EmojiItem
     * @param emojiItem
     */
    public void addCommonEmojiItem(EmojiItem emojiItem) {
        // Passes the item unchanged to the emoji provider's common list; nothing is returned.
        Map<String, Object> params = new ArrayMap<>();
        params.put("emojiItem", emojiItem);
        AndroidRouter.open(SCHEME, EMOJI_HOST, "/addCommonEmojiItem", params).call();
    }

    /**
     * 传送 tmail 打开名片详情
     *
     * @param activity
     * @param selfTmail
     * @param targetTmail
     * @param backTitle
     */
    @Deprecated
    public void openTmailDetailActivity(Activity activity, String selfTmail, String targetTmail, String backTitle) {
        // Fixed reader settings: card id 2, not editable, not self, result code 101. The empty
        // vcardInfo makes openVcardReader build a vCard from targetTmail, and resolve is passed as
        // null.
        ChatReaderBean chatReaderBean = new ChatReaderBean();
        chatReaderBean.setCardid(2);
        chatReaderBean.setTargetTmail(targetTmail);
        chatReaderBean.setMyTemail(selfTmail);
        chatReaderBean.setVcardInfo("");
        chatReaderBean.setEdit(false);
        chatReaderBean.setIsmSelf(false);
        chatReaderBean.setResultCode(101);
        openVcardReader(activity, chatReaderBean, null);
    }

    /**
     * @param activity
     * @param targetTmail
     */
    public void openMyTmailFragment(Activity activity, String targetTmail){
        // Opens MyTmailFragment with an empty title, the RESET_NICK_NAME_ACTION request action and
        // the five-argument path's flag 1001.
        Bundle intent = new Bundle();
        intent.putString("targetTmail", targetTmail);
        openSingleFragment(activity, "", "RESET_NICK_NAME_ACTION", intent, MyTmailFragment.class);
    }

    public void openReportActivity(Activity activity, String myFeedId, String reportFeedId, String type, Object reportObject) {
        // reportObject is forwarded as a plain Object; failures are only logged.
        Map<String, Object> params = new ArrayMap<>();
        params.put("activity", activity);
        params.put("myFeedId", myFeedId);
        params.put("reportFeedId", reportFeedId);
        params.put("type", type);
        params.put("reportObject", reportObject);
        AndroidRouter.open(SCHEME, FRAME_HOST, "/openReportActivity", params).call(new Reject() {
            @Override
            public void call(Exception e) {
                IMLog.log_e(TAG, e, "openReportActivity is failed");
            }
        });
    }

    //注册Temail 独特的群组提醒自定义接口
    public void registerGroupCustomExtra(String self){
        if(!TextUtils.isEmpty(self)) {
            Map<String, Object> map = new ArrayMap<>();
            map.put("myTmail", self);
            new MessageProvider().registerDataInterface("4", "tmail://message/getGroupCustomExtra?params=" + JsonConversionUtil.toJson(map));
        }else{
            new MessageProvider().unregisterDataInterface("4");
        }
    }

    /**
     * 显示地图 地点的纬度和经度
     * @param activity
     * @param address
     * @param lat
     * @param lon
     */
    public void openMapShowActivity(Activity activity, String address, double lat, double lon) {
        // The address is sent as the title, and lat and lon are boxed as Double values in the map.
        Map<String, Object> param = new ArrayMap<>();
        param.put("activity", activity);
        param.put("title", address);
        param.put("lat", lat);
        param.put("lon", lon);
        AndroidRouter.open(SCHEME, MAP_HOST, "/openMapShow", param).call(new Reject() {
            @Override
            public void call(Exception e) {
                IMLog.log_e(TAG, e, "openMapShow is failed");
            }
        });
    }

    /**
     * 打开定位
     *
     * @param activity    上下文对象
     * @param enterType
     * @param enterAnim
     * @param exitAnim
     * @param enterAnim1
     * @param exitAnim1
     * @param requestCode //跳转标识
     */
    public void openLocationMapForAnim(Activity activity, int enterType, int enterAnim, int exitAnim, int enterAnim1, int exitAnim1, int requestCode) {
        // The two enter and exit animation pairs go as four separate keys, not as the four-slot
        // array used by the other openers.
        Map<String, Object> param = new ArrayMap<>();
        param.put("activity", activity);
        param.put("enterType", enterType);
        param.put("enterAnim", enterAnim);
        param.put("exitAnim", exitAnim);
        param.put("enterAnim1", enterAnim1);
        param.put("exitAnim1", exitAnim1);
        param.put("requestCode", requestCode);
        AndroidRouter.open(SCHEME, MAP_HOST, "/openLocationMapForAnim", param).call(new Reject() {
            @Override
            public void call(Exception e) {
                IMLog.log_e(TAG, e, "openLocationMapForAnim is failed");
            }
        });
    }

    /**
     * 打开红包发送界面 type 0 单聊 1 群聊
     *
     * @param activity
     * @param type        单聊还是群聊
     * @param requestCode
     * @param self        自己的标识
     * @param stperson    发送对象的标识
     */
    public void openLuckyMoneySendRedPacketActivity(Activity activity, int type, int requestCode, String self, String stperson) {
        TNPRedPacketParam packetParams = new TNPRedPacketParam();
        // type 0 fills a one-to-one packet: packet type 1, a member count of 1, self as sender and
        // stperson as receiver.
        if (type == 0) {
            packetParams.setPacketType("1");
            packetParams.setMemberNum("1");
            packetParams.setFromId(self);
            packetParams.setToId(stperson);
        }
        // type 1 fills a group packet. Any other type leaves packetParams with only its defaults,
        // and it is still sent.
        if (type == 1) {
            packetParams.setPacketType("2");
            //群红包设置最大领取数量和当前群聊人员数保持一致
            List<TNPGroupChatMember> memberList = new ChatGroupMemberModel().getChatGroupMembersFromDB(self, stperson);
            // The member count falls back in order: members stored in the database, then the
            // group's current count from its stored info, then 0. For example, five stored members
            // give 5, and no stored members with a group currNum of 8 give 8.
            if (null == memberList || memberList.size() == 0) {
                // The group lookup passes an empty string as its first argument, where the member
                // lookup above passes self.
                TNPGroupChat groupChat = new ChatGroupMemberModel().getGroupChatInfoFromDB("", stperson);
                if (null != groupChat) {
                    packetParams.setMemberNum(groupChat.getCurrNum() + "");//能够领取的群红包个数
                } else {
                    packetParams.setMemberNum("0");
                }
            } else {
                packetParams.setMemberNum(memberList.size() + "");//能够领取的群红包个数
            }
            packetParams.setFromId(self);
            packetParams.setToId(stperson);
        }
        Map<String, Object> params = new ArrayMap<>();
        params.put("activity", activity);
        params.put("params", packetParams);
        params.put("requestCode", requestCode);
        AndroidRouter.open(SCHEME, PAY_HOST, "/openLuckyMoneySendRedPacketActivity", params).call(new Reject() {
            @Override
            public void call(Exception e) {
                IMLog.log_e(TAG, e, "openLuckyMoneySendRedPacketActivity is failed");
            }
        });
    }

    /**
     * 打开转账界面
     *
     * @param activity
     * @param buyParams
     * @param myFeedId
     * @param requestCode
     */
    public void openWalletCashiersActivity(Activity activity, String buyParams, String myFeedId, int requestCode) {
        Map<String, Object> params = new ArrayMap<>();
        // buyParams is a ready-made string passed through unchanged, together with the feed id and
        // request code.
        params.put("activity", activity);
        params.put("buyParams", buyParams);
        params.put("myFeedId", myFeedId);
        params.put("requestCode", requestCode);
        AndroidRouter.open(SCHEME, PAY_HOST, "/openWalletCashiersActivity", params).call(new Reject() {
            @Override
            public void call(Exception e) {
                IMLog.log_e(TAG, e, "openWalletCashiersActivity is failed");
            }
        });
    }

    /**
     * 打开发起群收款界面
     *
     * @param activity
     * @param myFeedId
     * @param groupId
     * @param memberNum
     * @param requestCode
     */
    public void openGatheringLaunchActivity(Activity activity, String groupId, String myFeedId, long memberNum, int requestCode) {
        Map<String, Object> params = new ArrayMap<>();
        // memberNum goes into the map as a boxed Long.
        params.put("activity", activity);
        params.put("groupId", groupId);
        params.put("myFeedId", myFeedId);
        params.put("memberNum", memberNum);
        params.put("requestCode", requestCode);
        AndroidRouter.open(SCHEME, PAY_HOST, "/openGatheringLaunchActivity", params).call(new Reject() {
            @Override
            public void call(Exception e) {
                IMLog.log_e(TAG, e, "openGatheringLaunchActivity is failed");
            }
        });
    }

    public boolean isToonProtocal(Activity activity, String url) {
        // Returns true whenever the activity is non-null and the url is non-empty, after asking
        // RouterToongine to open it. The returned value therefore does not depend on what the
        // router did with the url.
        if (activity != null && !TextUtils.isEmpty(url)) {
            RouterToongine.getInstance().openRouter(url, activity);
            return true;
        }
        return false;
    }


    /**
     * 打开应用抽象
     *
     * @param activity
     * @param appInfo  参数包裹类
     */
    public void openAppActivity(Activity activity, OpenAppInfo appInfo) {
        // appInfo is turned into a JSON string with Gson, and its url also travels on its own as
        // appUrl. Failures are logged, and the result of getValue is discarded.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("activity", activity);
        hashMap.put("appUrl", appInfo.url);
        hashMap.put("appInfo", new Gson().toJson(appInfo));
        AndroidRouter.open(SCHEME, TNWEBAPPUI_HOST, "/openapp", hashMap).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                IMLog.log_e(TAG, e, "tnwebappui   getAppLibrary  not found");
            }
        });
    }

    //跳转toon协议界面
    public boolean openToonProtocal(Activity activity, String feedId, String url, String pToId) {
        // An empty or null url opens nothing and returns false.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("toon://")) {
            //在url中的JSON参数末尾追加operatorFeedId
            if (!TextUtils.isEmpty(feedId)) {
                String regLeft = "\\{";
                String regRight = "\\}";
                // The pattern is greedy, so it matches from the first "{" to the last "}" in the
                // URL. The extra field goes into the outermost object of that span.
                String regStr = regLeft + "(.*)" + regRight;
                Pattern p = Pattern.compile(regStr);
                Matcher m = p.matcher(url);
                // Example: with feedId f1, the span {"a":1} becomes {"a":1,"operatorFeedId":"f1"}.
                // quoteReplacement stops any $ or backslash in the new text from being read as
                // group references.
                if (m.find()) {
                    String totalStr = m.group();
                    if (null != totalStr && totalStr.length() > 1) {
                        String compareStr = totalStr.substring(0, totalStr.length() - 1);
                        compareStr += ",\"operatorFeedId\":\"" + feedId + "\"}";
                        url = m.replaceFirst(Matcher.quoteReplacement(compareStr));
                    }
                }
            }
            // When isToonProtocal returns true, openAppActivity also runs with visitType 1 and the
            // rewritten url. That same boolean is what this method returns.
            boolean isOk =isToonProtocal(activity,url);
            //自己处理的自定义url
            if (isOk) {
                OpenAppInfo appInfo = new OpenAppInfo();
                appInfo.url = url;
                appInfo.visitType = 1;//自定义打开需要强制告诉
                openAppActivity(activity, appInfo);
            }
            return isOk;
        } else if (url.startsWith("tmail://")) {
            if (!TextUtils.isEmpty(feedId)) {
                Map<String, Object> params = new ArrayMap<>();
                params.put("curTmail",feedId);
                if (!TextUtils.isEmpty(pToId)) {
                    params.put("otherTmail", pToId);
                }
                AndroidRouter.open(url, params).call();
            }else{
                AndroidRouter.open(url).call();
            }
            return true;
        } else {
            if (!url.toUpperCase().startsWith("HTTP")) {
                url = "http://" + url;
            }
            openCommonWebActivity(activity, url, feedId, null, null,-1);
            return true;
        }
    }

    /**
     * 打开语音识别搜索栏
     *
     * @param activity
     * @param scene
     * @param tmail
     */
    public void openVoiceSearchActivity(Activity activity, String scene, String tmail, int requestCode) {
        // tmail is sent under argId and scene as given; failures are logged.
        Map<String, Object> params = new ArrayMap<>();
        params.put("activity", activity);
        params.put("scene", scene);
        params.put("argId", tmail);
        params.put("requestCode", requestCode);
        AndroidRouter.open(SCHEME, SEARCH_HOST, "/showXunFeiWindow", params).call(new Reject() {
            @Override
            public void call(Exception e) {
                IMLog.log_e(TAG, e, "showXunFeiWindow is failed");
            }
        });
    }

    /**
     * 添加收藏 语音、视频、链接、卡片、位置、图文分享、文件、文字、图片、活动、转发、名片
     */
    public void addCollection(String userId, String messageId, String messageType, String content, String from, String name, String feedId, Resolve<Observable<String>> resolve, Reject reject) {
        // Keys are renamed for the collection provider: messageId becomes objectId, messageType
        // objectType, name searchContent and feedId feedid. target is always null and
        // sourceChannel always im.
        Map<String, Object> params = new ArrayMap<>();
        params.put("userId", userId);
        params.put("objectId", messageId);
        params.put("objectType", messageType);
        params.put("content",content);
        params.put("searchContent", name);
        params.put("target", null);
        params.put("sourceChannel", "im");
        params.put("from", from);
        params.put("feedid", feedId);
        AndroidRouter.open(SCHEME, COLLECTION_ROUTER_HOST, "/addCollectionsByStr", params).call(resolve, reject);
    }

    /**
     * 打开收藏夹
     *
     * @param activity
     * @param requestCode 打开模式 requestCode
     */
    public void openMyCollection(Activity activity, String allowedContent, String myFeedId, String talker, int chatType, int requestCode, int enterAnim, int exitAnim) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("activity", activity);
        params.put("allowedContent", allowedContent);
        params.put("sourceChannel", "im");
        params.put("myFeedId",myFeedId);
        params.put("talker",talker);
        params.put("chatType",chatType);
        params.put("requestCode", requestCode);
        params.put("enterAnim",enterAnim);
        params.put("exitAnim", exitAnim);

        // The Reject passed here has an empty body, so a failure to open the collection screen is
        // dropped without a log.
        AndroidRouter.open(SCHEME, COLLECTION_ROUTER_HOST, "/openMyCollectionActivityFromIm", params).call(new Reject() {
            @Override
            public void call(Exception e) {
            }
        });
    }

    /**
     * The parameters run reject then resolve, the reverse of the router's call(resolve, reject).
     * collectionId goes under collectIds.
     */
    public void deleteCollection(String userId, String collectionId, Reject reject, Resolve<Observable<String>> resolve) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("collectIds", collectionId);
        AndroidRouter.open(SCHEME, COLLECTION_ROUTER_HOST, "/removeCollectionsByStr", map).call(resolve, reject);
    }

    //确认返回1，取消返回2，消失返回-1
    public void showDialogWithTitle(Context context, String title, String contentMsg, String cancelStr, String subString, Resolve<Integer> promise) {
        // Result codes are 1 for confirm, 2 for cancel and -1 for dismiss. promise is called
        // without a null check, so it must not be null.
        CommonDialogView mDialog = new CommonDialogView(context, true, title, contentMsg, 0, 0, new CommonDialogView.DialogViews_ask() {
            @Override
            public void doOk() {
                promise.call(1);
            }

            @Override
            public void doCancel() {
                promise.call(2);
            }

            @Override
            public void doDismiss() {
                promise.call(-1);
            }
        });
        // The button labels are set after construction and replace whatever the constructor put on
        // confirm and cancel.
        mDialog.confirm.setText(subString);
        mDialog.cancel.setText(cancelStr);
        mDialog.show();
    }

    public void showOperateDialog(Context context, List<String> typeList, List<Integer> hintList, int cancelColor, boolean cannotCancel, Resolve<Integer> resolve) {
        // The chosen item comes back as text and is parsed with Integer.parseInt, so the text
        // passed to doOk must be a decimal integer, or a NumberFormatException is thrown inside
        // the click. resolve must not be null.
        CommonDialogView usefulDialog = new CommonDialogView(context, typeList, hintList, null, cancelColor, null, new CommonDialogView.DialogViews_ask.DialogViews_askImpl() {
            @Override
            public void doOk(String text) {
                resolve.call(Integer.parseInt(text));
            }
        });
        // With cannotCancel set, neither the back key nor a touch outside closes the dialog.
        if (cannotCancel) { //出现二次弹框
            usefulDialog.setCanceledOnTouchOutside(false);
            usefulDialog.setCancelable(false);
        }
        usefulDialog.show();
    }

    /**
     * 边到边的底部操作弹框
     * */
    public void showBottomOperationDialog(Context context, List<String> typeList, List<Integer> hintList, int cancelColor, boolean cannotCancel, Resolve<Integer> resolve) {
        // Same numeric-text rule as showOperateDialog, through a different CommonDialogView
        // constructor that takes the extra arguments 17 and 10.
        CommonDialogView usefulDialog = new CommonDialogView(context, typeList, hintList, null, true, null, new CommonDialogView.DialogViews_ask.DialogViews_askImpl() {
            @Override
            public void doOk(String text) {
                resolve.call(Integer.parseInt(text));
            }
        },17, 10);


        if (cannotCancel) { //出现二次弹框
            usefulDialog.setCanceledOnTouchOutside(false);
            usefulDialog.setCancelable(false);
        }
        // 部分样式处理
        Window windowDialog = usefulDialog.getWindow();
        // The window is pinned to the bottom at full width and content height. show is called only
        // inside this block, so with no window the dialog is not displayed.
        if (windowDialog != null) {
            windowDialog.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = windowDialog.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            windowDialog.setAttributes(lp);
            usefulDialog.show();
        }
    }

    public void showDialogWithTitleAndButtons(Context context, String title, String contentMsg, String okStr, int okColor, String cancelStr, int cancelColor, Resolve<Integer> promise) {
        // Same 1, 2 and -1 codes as showDialogWithTitle, with the labels and colours for both
        // buttons given to the constructor.
        CommonDialogView dialog = new CommonDialogView(context, title, contentMsg, okStr, okColor, cancelStr, cancelColor, new CommonDialogView.DialogViews_ask() {
            @Override
            public void doOk() {
                promise.call(1);
            }
            @Override
            public void doCancel() {
                promise.call(2);
            }
            @Override
            public void doDismiss() {
                promise.call(-1);
            }
        });
        dialog.show();
    }

    public void showDialogWithNoTitle(Context context, String content, String leftStr, String rightStr, int leftColor, int rightColor, Resolve<Integer> promise) {
        // The constructor takes rightColor before leftColor. The right button is confirm and gives
        // 1, the left is cancel and gives 2, and dismissal gives -1.
        CommonDialogView dialog = new CommonDialogView(context, true, content, rightColor, leftColor, new CommonDialogView.DialogViews_ask() {
            @Override
            public void doOk() {
                promise.call(1);
            }
            @Override
            public void doCancel() {
                promise.call(2);
            }
            @Override
            public void doDismiss() {
                promise.call(-1);
            }});
        dialog.confirm.setText(rightStr);
        dialog.cancel.setText(leftStr);
        dialog.show();
    }

    public void showDialogWithNoTitle(Context context, String content, String leftStr, String rightStr, Resolve<Integer> promise) {
        // Passes 0 for both button colours and otherwise behaves like the full overload.
        showDialogWithNoTitle(context, content, leftStr, rightStr, 0, 0, promise);
    }

    public void showDialogWithNoBtn(Activity activity, String title, String content) {
        // Fires the view provider's common dialog with OK and cancel labels taken from string
        // resources and no callback, so the user's choice is not reported back.
        HashMap<String, Object> map = new HashMap<>();
        TCommonDialogBean commonBean = new TCommonDialogBean();
        commonBean.setTitle(title);
        commonBean.setContent(content);
        commonBean.setRightButText(activity.getString(R.string.ok));
        commonBean.setLeftButText(activity.getString(R.string.cancel));
        map.put("context", activity);
        map.put("commonBean", commonBean);
        AndroidRouter.open(SCHEME, VIEW_HOST, "/commonDialogs", map).call();
    }

    /**
     * Unlike most methods here, this one and the three below return the router promise without
     * invoking call; the caller invokes call with its own callbacks.
     */
    public CPromise NoTitleDialog(Context activity, TCommonDialogBean commonBean) {
        Map<String, Object> map = new HashMap<>();
        map.put("context", activity);
        map.put("commonBean", commonBean);
        return AndroidRouter.open(SCHEME, VIEW_HOST, "/commonDialogs", map);
    }

    public CPromise operateDialogs(Context context, TOperateDialogBean operateBean) {
        // Same pattern as NoTitleDialog, with the bean under operateBean.
        Map<String, Object> map = new HashMap<>();
        map.put("operateBean", operateBean);
        map.put("context", context);
        return AndroidRouter.open(SCHEME, VIEW_HOST, "/operateDialogs", map);
    }

    public CPromise dialogWheelDate(Context context, DialogWheelDateBean wheelDateBean) {
        // Same pattern, with the date bean under wheelDateBean.
        Map<String, Object> map = new HashMap<>();
        map.put("wheelDateBean", wheelDateBean);
        map.put("context", context);
        return AndroidRouter.open(SCHEME, VIEW_HOST, "/dialogWheelDate", map);
    }

    public CPromise dialogWheelTime(Context context, DialogWheelTimeBean wheelTimeBean) {
        // Same pattern, with the time bean under wheelTimeBean.
        Map<String, Object> map = new HashMap<>();
        map.put("wheelTimeBean", wheelTimeBean);
        map.put("context", context);
        return AndroidRouter.open(SCHEME, VIEW_HOST, "/dialogWheelTime", map);
    }


    /**
     * 获得主页上的TabBar配置信息
     *
     * @param resolve 返回 List<String> configJsonObject
     */
    public void getTabBarTextImageConfigValue(Resolve<List<String>> resolve) {
        // The tab configuration arrives on the main thread as a list of JSON strings; failures are
        // only logged.
        AndroidRouter.open(SCHEME, CONFIG_HOST, "/getTabConfigData")
                .returnOnMainThread()
                .call(resolve, new Reject() {
                    @Override
                    public void call(Exception e) {
                        IMLog.log_e(TAG, e, "get tab bar exception");
                    }
                });
    }

    /**
     * 设置字体大小
     *
     * @param activity
     */
    public void openSetFontSize(Activity activity) {
        // The settings openers below share one shape: only the activity goes into a HashMap,
        // getValue runs the route, its result is ignored, and failures are logged with the route's
        // name.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("activity", activity);
        AndroidRouter.open(SCHEME, SETTING_HOST, "/openSetFontSize", hashMap).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                IMLog.log_e(TAG, e, "openSetFontSize is failed");
            }
        });
    }

    /**
     * 设置语言
     *
     * @param activity
     */
    public void openSetLanguage(Activity activity) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("activity", activity);
        AndroidRouter.open(SCHEME, SETTING_HOST, "/openSetLanguage", hashMap).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                IMLog.log_e(TAG, e, "openSetLanguage is failed");
            }
        });
    }

    /**
     * 用户协议
     *
     * @param activity
     */
    public void openTemailUserAgreement(Activity activity) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("activity", activity);
        AndroidRouter.open(SCHEME, SETTING_HOST, "/openTemailUserAgreement", hashMap).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                IMLog.log_e(TAG, e, "openTemailUserAgreement is failed");
            }
        });
    }

    /**
     * 群协议
     *
     * @param activity
     */
    public void openGroupAgreement(Activity activity) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("activity", activity);
        AndroidRouter.open(SCHEME, SETTING_HOST, "/openGroupAgreement", hashMap).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                IMLog.log_e(TAG, e, "openGroupAgreement is failed");
            }
        });
    }

    /**
     * 隐私政策
     *
     * @param activity
     */
    public void openPrivacy(Activity activity) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("activity", activity);
        AndroidRouter.open(SCHEME, SETTING_HOST, "/openPrivacyAgreement", hashMap).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                IMLog.log_e(TAG, e, "openPrivacyAgreement is failed");
            }
        });
    }

    /**
     * 新功能活动
     *
     * @param activity
     */
    public void openNewFeatures(Activity activity) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("activity", activity);
        AndroidRouter.open(SCHEME, SETTING_HOST, "/openNewFeatures", hashMap).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                IMLog.log_e(TAG, e, "openNewFeatures is failed");
            }
        });
    }

    /**
     * 换肤
     *
     * @param activity
     */
    public void openSkinActivity(Activity activity) {
        // Same shape as the settings openers, sent to the skin host.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("activity", activity);
        AndroidRouter.open(SCHEME, SKIN_HOST, "/openSkinActivity", hashMap).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                IMLog.log_e(TAG, e, "openSkinActivity is failed");
            }
        });
    }

    /**
     * 点击小助手
     *
     * @param activity
     */
    public void clickAssistant(Activity activity) {
        // Same shape, sent to the assistant host's open path.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("activity", activity);
        AndroidRouter.open(SCHEME, ASSISTANT_HOST, "/open", hashMap).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                IMLog.log_e(TAG, e, "clickAssistant is failed");
            }
        });
    }

    /**
     * 更新小助手
     */
    public void updateAssistant() {
        HashMap<String, Object> hashMap = new HashMap<>();
        // The only opener in this group that sends an empty map.
        AndroidRouter.open(SCHEME, ASSISTANT_HOST, "/updateAssistant", hashMap).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                IMLog.log_e(TAG, e, "updateAssistant is failed");
            }
        });
    }

    /**
     * 点击小应用跳转小应用首页
     *
     * @param activity
     */
    public void openAppHome(Activity activity) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("activity", activity);
        AndroidRouter.open(SCHEME, TNWEBAPPUI_HOST, "/apphome", hashMap).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                IMLog.log_e(TAG, e, "openAppHome is failed");
            }
        });
    }

    /**
     * 设置安全密码
     *
     * @param activity
     */
    public void setSafePwd(Activity activity) {
        // The set, check and open-setting calls for the safe password each pass only the activity;
        // none of them returns a result to the caller.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("activity", activity);
        AndroidRouter.open(SCHEME, SAFE_PASSWORD, "/setSafePwd", hashMap).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                IMLog.log_e(TAG, e, "setSafePwd is failed");
            }
        });
    }

    /**
     * check安全密码
     *
     * @param activity
     */
    public void checkSafePwd(Activity activity) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("activity", activity);
        AndroidRouter.open(SCHEME, SAFE_PASSWORD, "/checkSafePwd", hashMap).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                IMLog.log_e(TAG, e, "checkSafePwd is failed");
            }
        });
    }

    /**
     * 打开安全密码设置
     *
     * @param activity
     */
    public void openSafePwdSetting(Activity activity) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("activity", activity);
        AndroidRouter.open(SCHEME, SAFE_PASSWORD, "/openSafePwdSetting", hashMap).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                IMLog.log_e(TAG, e, "openSafePwdSetting is failed");
            }
        });
    }


    /**
     * 关于temail
     *
     * @param activity
     */
    public void openAboutTemail(Activity activity) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("activity", activity);
        // Another settings-host opener with the same shape as openSetFontSize.
        AndroidRouter.open(SCHEME, SETTING_HOST, "/openAboutTemail", hashMap).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                IMLog.log_e(TAG, e, "openAboutTemail is failed");
            }
        });
    }

    /**
     * 跳转到帐号管理界面
     *
     * @param activity
     */
    public void openAccountManager(Context activity, VPromise vPromise) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // The context goes under the key context rather than activity.
        hashMap.put("context", activity);
        AndroidRouter.open(SCHEME, ACCOUNT_SERVICE, "/openAccountManagerPage", hashMap).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                IMLog.log_e(TAG, e, "openAccountManagerPage is failed");
            }
        });
    }

    /**
     * 检查更新
     */
    public void checkVersion(Activity activity) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("activity", activity);
        // Uses call with a logging Reject rather than getValue.
        AndroidRouter.open(SCHEME, UPDATE_VERSION, "/checkVersion", hashMap).call(new Reject() {
            @Override
            public void call(Exception e) {
                IMLog.log_e(TAG, e, "checkVersion is failed");
            }
        });
    }

    /**
     * 退出登录
     */
    public void quitTCloudLogin() {
        HashMap<String, Object> hashMap = new HashMap<>();
        // Sends an empty map; errors are only logged.
        AndroidRouter.open(SCHEME, TCLOUD, "/quitTCloudLogin", hashMap).call(new Reject() {
            @Override
            public void call(Exception e) {
                IMLog.log_e(TAG, e, "quitTCloudLogin is failed");
            }
        });
    }

    /**
     * 跳转注册备份
     *
     * @param activity
     * @param uuid
     */
    public void openPhoneVerify(Activity activity, String uuid) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // The uuid argument is sent under the key tmail to the backup registration path.
        hashMap.put("activity", activity);
        hashMap.put("tmail", uuid);
        AndroidRouter.open(SCHEME, BACKUP_HOST, "/registerBackup", hashMap).call(new Reject() {
            @Override
            public void call(Exception e) {
                IMLog.log_e(TAG, e, "registerBackup");
            }
        });
    }

    public void addCP(String uid) {
        // uid is also sent as the description, and type is always 1.
        Map<String, Object> param = new HashMap<>();
        param.put("uid", uid);
        param.put("type", "1");
        param.put("des", uid);
        AndroidRouter.open(SCHEME, BACKUP_HOST, "/addCP", param).call();
    }

    public void removeCP(String uid) {
        // Removal names the entry by uid alone.
        Map<String, Object> param = new HashMap<>();
        param.put("uid", uid);
        AndroidRouter.open(SCHEME, BACKUP_HOST, "/removeCP", param).call();
    }

    public void addCPListener(ICPListener listener) {
        // The listener object is passed through the router with type 1, the same type addCP sends.
        Map<String, Object> param = new HashMap<>();
        param.put("type", "1");
        param.put("listener", listener);
        AndroidRouter.open(SCHEME, BACKUP_HOST, "/addCPListener", param).call();
    }

}
