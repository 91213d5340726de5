/*
 * Presenter for a chat screen that turns user input into outgoing chat messages or staged input
 * items: typed and burn-after-reading text, pasted file paths, gallery picks, camera shots and
 * videos, voice recordings, panel functions and results from other screens. Messages are built by
 * one MessageSender and handed to an InnerChatPresenter through sendChatMsgToFragment, while
 * staged items go to the view through addInputView; for media, the view's isSend flag picks
 * between the two. The inner presenter is set via setInnerPresenter and shares the same
 * MessageSender; it also receives back presses, clicks, activity results and fragment results, so
 * many methods here are null-guarded forwards. Permission checks go through the view's current
 * fragment, and the grant callbacks resume the camera, video and call flows by request code.
 * onDestroyPresenter unsubscribes and then nulls the view, sender and inner presenter fields.
 */
package com.calsatec.chat.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.Toast;

import com.email.t.message.R;
import com.garlatro.bean.chat.TNPGroupChat;
import com.garlatro.card.singlechatselectvcard.TmailSingleChatSelectMyVcardFragment;
import com.garlatro.chat.group.ChatGroupMemberModel;
import com.garlatro.email.sender.TmailSenderHelper;
import com.garlatro.search.localsearch.TmailSearchFragment;
import com.syvero.panel.bean.EmojiItem;
import com.syvero.panel.bean.ItemApp;
import com.syvero.panel.bean.TNPInputEntity;
import com.syvero.panel.bean.TNPNoticeMenu;
import com.syvero.panel.utils.AppPanelHelper;
import com.syvero.tmstore.bean.PluginMapLocationBean;
import com.syvero.toon.photo.gallery.GalleryActivity;
import com.syvero.toon.photo.gallery.GalleryConfig;
import com.syvero.toon.photo.gallery.entity.MediaInfo;
import com.syvero.toon.scan.utils.NetWorkUtils;
import com.syvero.tutils.FileUtils;
import com.syvero.tutils.JsonConversionUtil;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Resolve;
import com.calsatec.chat.contract.ChatContract;
import com.calsatec.chat.interfaces.InnerChatPresenter;
import com.calsatec.chat.utils.CameraUtils;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.chat.utils.MessageSender;
import com.calsatec.chat.view.ChatChooseFileFragment;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.common.base.CommonConfig;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.module.MessageModel;
import com.calsatec.module.utils.MsgUtils;
import com.calsatec.sdk.body.BizBody;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.body.MessageBody;
import com.calsatec.sdk.chat.DataProvider;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.TmailDetail;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.subscriptions.CompositeSubscription;

/**
 * Serves both chat types: an mChatType of 1 selects the group path in onSendAppRequest and the
 * group search type in onHelperAction, and any other value is treated as a single chat.
 */
public class ChatPresenter implements ChatContract.Presenter {
    private final static String TAG = ChatPresenter.class.getSimpleName();

    private int mChatType;
    private ChatContract.View mView;
    /**
     * Supplied later through setInnerPresenter and null until then; the one-line forwarding
     * methods check for null before calling it.
     */
    private InnerChatPresenter mChatPresenter;
    /**
     * Created once in the constructor and passed to the inner presenter in setInnerPresenter, so
     * both build messages through the same instance.
     */
    private MessageSender mMessageSender;
    /**
     * Holds the path of the latest successful recording, set in onVoiceRecordSuccess.
     */
    private String mVoiceName = "";
    /**
     * Camera output location chosen by takePic; only mCameraPath is written to and read from saved
     * instance state.
     */
    private String mCameraPath, mCameraDir, mCameraName;
    /**
     * Unsubscribed and released in onDestroyPresenter through unRegisterEmojiReceiver.
     */
    private CompositeSubscription mSubscriptions;
    /**
     * Request codes for screens opened from the function panel and for dialogs; they are separate
     * from the literal codes 1 (gallery) and 2 (camera and recorder) that onActivityResult checks.
     */
    private static final int RECOMMEND_REQUEST = 1000;
    private static final int LOCATION_REQUEST = 1001;
    private static final int COLLECTION_REQUEST = 1002;
    private static final int INFO_REQUEST = 1003;
    private static final int ADDRESS_REQUEST = 1004;
    /**
     * Used both as the dialog code passed to showTipImgDialog and as the sendChatMsg case that
     * stages the pasted image.
     */
    private static final int COPY_PICTURE = 999;
    /**
     * Travels with the mobile-network warning dialog in onFragmentResult, and is handled again in
     * sendChatMsg, which stages the file list.
     */
    private static final int CHAT_FILE_REQUEST = 1007;
    /**
     * Passed when the red-packet screen opens, and also the sendChatMsg case that sends a
     * rich-text body immediately.
     */
    private static final int CHAT_RED_PACKAGE_REQUEST = 1008;
    private static final int CHAT_VIDEO_REQUEST = 1009;

    /**
     * The inner presenter is not known yet; until setInnerPresenter runs, sendChatMsgToFragment
     * discards every built message.
     */
    public ChatPresenter(ChatContract.View view, int chatType) {
        mView = view;
        mChatType = chatType;
        mMessageSender = new MessageSender();
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void onDestroyPresenter() {
        unRegisterEmojiReceiver();
        mView = null;
        mMessageSender = null;
        mChatPresenter = null;
    }

    @Override
    public boolean onBackPress(int backType) {
        if (mView.getContext() != null) {
            if (mChatPresenter != null && mChatPresenter.onBackPress()) {
                return true;
            } else if (backType == 0) {
                MessageModel.getInstance().openMainActivity(mView.getContext());
                return false;
            }
        }
        return false;
    }

    @Override
    public void onVideoRequest() {
        try {
            // The SD card is checked first. Camera and audio are then checked with short-circuit
            // evaluation, so when the camera is missing only that permission is requested in this
            // call. The video view opens only when both are already granted.
            if (!FileUtils.checkSDCard()) {
                mView.showTextViewPrompt("SD 不存在！");
            } else if (hasPermission(Manifest.permission.CAMERA) && hasPermission(Manifest.permission.RECORD_AUDIO)) {
                mView.showVideoView();
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, "recordVideo is failed:" + e);
        }
    }

    @Override
    public boolean hasPermission(String... permissions) {
        // With no fragment there is nothing to request permissions from, so the call fails with
        // IllegalArgumentException.
        if (mView.getCurFragment() == null) {
            throw new IllegalArgumentException("is not allow request permission");
        }
        BaseTitleFragment fragment = mView.getCurFragment();
        boolean hasPermission = fragment.hasPermission(permissions);
        if (!hasPermission) {
            fragment.requestPermissions(permissions);
        }
        return hasPermission;
    }

    @Override
    public void onHelperAction(int code, int type, String myTmail, String talkerTmail) {
        if (mView != null) {
            switch (code) {
                case 6:
                    onNormalIconClick();
                    break;
                case 5:
                    mView.hideInputControl();
                    break;
                case 4:
                    Bundle data = new Bundle();
                    data.putString("a_my_temail", myTmail);
                    data.putString("a_talker_temail", talkerTmail);
                    // The session id is derived from the type and the two Tmail values, which
                    // limits the search to this conversation.
                    data.putString("a_session_id", ChatUtils.getSession(type, myTmail, talkerTmail));
                    // Search type 1002 is used when mChatType is 1, and 1001 for every other chat
                    // type.
                    data.putInt("a_search_type", mChatType == 1 ? 1002 : 1001);
                    MessageModel.getInstance().openSingleFragment(mView.getContext(), "", data,
                            TmailSearchFragment.class);
                    break;

            }
        }
    }

    @Override
    public void onPermissionGranted(int requestCode, List<String> permissions) {
        if (permissions != null && permissions.size() > 0) {
            int size = permissions.size();
            for (int i = 0; i < size; i++) {
                String permission = permissions.get(i);
                switch (permission) {
                    case Manifest.permission.CAMERA:
                        if (requestCode == 3) {
                            takePic();
                        } else if (requestCode == 2) {
                            if (hasPermission(Manifest.permission.RECORD_AUDIO)) {
                                mView.showVideoView();
                            }
                        } else if (requestCode == 11) {
                            // Code 11 needs both permissions and an inner presenter before the
                            // call opens with true.
                            if (hasPermission(Manifest.permission.RECORD_AUDIO) && mChatPresenter != null) {
                                mChatPresenter.openVideoCall(true);
                            }
                        }
                        break;
                    case Manifest.permission.RECORD_AUDIO:
                        if (requestCode == 2) {
                            if (hasPermission(Manifest.permission.CAMERA)) {
                                mView.showVideoView();
                            }
                        } else if (requestCode == 10) {
                            // Code 10 depends only on audio, so the call opens with false as soon
                            // as RECORD_AUDIO is granted.
                            if (mChatPresenter != null) {
                                mChatPresenter.openVideoCall(false);
                            }
                        } else if (requestCode == 11) {
                            if (hasPermission(Manifest.permission.CAMERA) && mChatPresenter != null) {
                                mChatPresenter.openVideoCall(true);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> permissions) {
        if (permissions != null && permissions.size() > 0) {
            int size = permissions.size();
            for (int i = 0; i < size; i++) {
                String permission = permissions.get(i);
                switch (permission) {
                    case Manifest.permission.CAMERA:
                        if (requestCode == 3) {
                            mView.showTextViewPrompt(mView.getContext().getString(R.string.camera_fail_check_permission));
                        } else if (requestCode == 2) {
                            mView.showTextViewPrompt(mView.getContext().getString(R.string.camera_record_fail_check_permission));
                        }
                        break;
                    case Manifest.permission.RECORD_AUDIO:
                        if (requestCode == 1) {
                            mView.showTextViewPrompt(mView.getContext().getString(R.string.record_fail_check_permission));
                        } else if (requestCode == 2) {
                            mView.showTextViewPrompt(mView.getContext().getString(R.string.camera_record_fail_check_permission));
                        }
                        break;
                    // Both storage permissions share one prompt, and it is not filtered by request
                    // code.
                    case Manifest.permission.READ_EXTERNAL_STORAGE:
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        mView.showTextViewPrompt(mView.getContext().getString(R.string.chat_phone_storage_permission));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void saveInstanceState(Bundle outState) {
        // Only the camera path is saved, and only when it is set, so the path chosen in takePic
        // can outlive recreation of the hosting component.
        if (outState != null && !TextUtils.isEmpty(mCameraPath)) {
            outState.putString("camera_path", mCameraPath);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // The camera path is restored only when a non-empty value was saved; otherwise the current
        // value is kept.
        if (savedInstanceState != null) {
            String imagePath = savedInstanceState.getString("camera_path");
            if (!TextUtils.isEmpty(imagePath)) {
                mCameraPath = imagePath;
            }
        }
    }

    @Override
    public void downLoadEmoji() {
        // Refreshes the default emoji set through MessageModel before starting the emoji download.
        MessageModel.getInstance().upDefaultEmoji();
        MessageModel.getInstance().downloadEmoji();
    }

    @Override
    public void addCommonDefaultEmoji() {
        MessageModel.getInstance().addCommonDefaultEmojis();
    }

    @Override
    public void onQuickSendPic(String requestCode) {
    }

    @Override
    public void onChoosePic(boolean isAlbum) {
        if (isAlbum) {
            if (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                //选图
                int maxSize = 30 * 1024 * 1024;
                // The gallery allows up to nine items, an original-image choice, videos with
                // setMaxVideoTime of 300, only the three listed video types, and an image size cap
                // of 30 * 1024 * 1024 = 31,457,280.
                GalleryConfig config = new GalleryConfig.Build()
                        .setAnimation(R.anim.push_left_in, R.anim.out_left_out)
                        .setLimitPickPhoto(9)
                        .setSinglePhoto(false)
                        .setHasOriginalPic(true)
                        .setHasVideo(true)
                        .setMaxVideoTime(300)
                        .setFilterMimeTypes(new String[]{"video/mp4", "video/quicktime", "video/3gpp"})
                        .setMaxImageSize(maxSize)
                        .build();
                config.setTypeInclude(false);
                // The context is cast to Activity, and request code 1 matches the gallery case in
                // onActivityResult.
                GalleryActivity.openActivity(((Activity) mView.getContext()), config, 1);
            }
        } else {
            if (hasPermission(Manifest.permission.CAMERA)) {
                takePic();
            }
        }
    }

    /**
     * Builds a new name, a directory under the camera cache and a full path of that directory,
     * "/", the name and ".jpg". It then launches the camera with request code 2, the code
     * onActivityResult also uses for recorder results.
     */
    private void takePic() {
        if (!TextUtils.isEmpty(mCameraName)) {
            mCameraName = null;
        }
        if (!TextUtils.isEmpty(mCameraDir)) {
            mCameraDir = null;
        }
        if (!TextUtils.isEmpty(mCameraPath)) {
            mCameraPath = null;
        }
        // A new name is fetched from CameraUtils for every shot, so each call replaces the
        // previous path.
        mCameraName = CameraUtils.getIntance().getCameraName();
        mCameraDir = CommonConfig.Tmail_File_Path.DIR_APP_CACHE_CAMERA + "/";
        mCameraPath = CommonConfig.Tmail_File_Path.DIR_APP_CACHE_CAMERA + "/" + mCameraName + ".jpg";
        CameraUtils.getIntance().takePhoto(mCameraDir, mCameraPath, (Activity) mView.getContext(), 2);
    }

    @Override
    public void onFunctionRequest(String talkerTmail, String myFeedId, TNPNoticeMenu bean) {
        if (bean == null) {
            IMLog.log_i(TAG, "onFunctionRequest bean is null, return...");
            return;
        }

        if (mView.getContext() instanceof Activity) {
            Activity activity = (Activity) mView.getContext();
            if (!TextUtils.isEmpty(bean.getUrl())) {
                String url = bean.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    HashMap<String, Object> map = new HashMap<>();
                    // Router URLs receive the activity, both Tmail values and, for input entities,
                    // extInfo serialised to JSON; the trimmed URL is then opened with a callback
                    // for any returned content.
                    if (url.startsWith("toon")) {
                        map.put("activity", activity);
                        map.put("myTmail", mChatPresenter.getMyTmail());
                        map.put("talkerTmail", mChatPresenter.getTalkerTmail());
                        if (bean instanceof TNPInputEntity) {
                            map.put("extInfo", JsonConversionUtil.toJson(((TNPInputEntity) bean).getExtInfo()));
                        }
                        AndroidRouter.open(url.trim(), map).call(new Resolve<Object>() {
                            @Override
                            public void call(Object object) {
                                if (object != null) {
                                    try {
                                        List<Object> relist = (List) object;
                                        if (!relist.isEmpty()) {
                                            List<MessageBody> messageBodies = new ArrayList<>();
                                            for (Object curObj : relist) {
                                                JSONObject curObject = (JSONObject) curObj;
                                                int type = -1;
                                                if (curObject.has("type")) {
                                                    type = curObject.getInt("type");
                                                }
                                                if (type == 0) {
                                                    CommonBody.FileBody fileBody = new CommonBody.FileBody();
                                                    // Absent keys fall back to empty strings and a size
                                                    // of 0, so a type-0 item that carries only localPath
                                                    // still produces a file body.
                                                    fileBody.setLocalPath(curObject.has("localPath") ? curObject.getString("localPath") : "");
                                                    fileBody.setSize(curObject.has("size") ? curObject.getLong("size") : 0);
                                                    fileBody.setFormat(curObject.has("format") ? curObject.getString("format") : "");
                                                    fileBody.setDesc(curObject.has("desc") ? curObject.getString("desc") : "");
                                                    messageBodies.add(fileBody);
                                                } else if (type == 1) {
                                                    CommonBody.TextBody textBody = new CommonBody.TextBody();
                                                    textBody.setText(curObject.has("text") ? curObject.getString("text") : "");
                                                    messageBodies.add(textBody);
                                                }
                                            }
                                            // All collected bodies go out in one
                                            // sendMessagesByBody call. For example, one file item
                                            // plus one text item gives a two-body send, while a
                                            // list of only unknown types sends nothing.
                                            if (!messageBodies.isEmpty()) {
                                                sendChatMsgToFragment(mMessageSender.sendMessagesByBody(messageBodies));
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    } else if (url.startsWith("http")) {
                        // Web URLs go to the web-app route. Here extInfo is placed into userInfo
                        // as an object and the whole userInfo map is serialised once, unlike the
                        // router branch, which serialises extInfo on its own.
                        map.put("activity", activity);
                        map.put("appUrl", url);
                        HashMap<String, Object> userInfoMap = new HashMap<>();
                        userInfoMap.put("myTmail", mChatPresenter.getMyTmail());
                        userInfoMap.put("talkerTmail", mChatPresenter.getTalkerTmail());
                        if (bean instanceof TNPInputEntity) {
                            userInfoMap.put("extInfo", ((TNPInputEntity) bean).getExtInfo());
                        }
                        map.put("userInfo", JsonConversionUtil.toJson(userInfoMap));
                        AndroidRouter.open("toon", "tnwebappui", "/openapp", map).call();
                    }
                }
            } else {
                // Without a URL, the title decides the action. The resource-string comparisons and
                // the literal switch below both run, so every title is checked against both sets.
                String title = bean.getTitle();
                if (TextUtils.equals(title, activity.getString(R.string.input_func_video_call))) {
                    if (mChatPresenter != null) {
                        mChatPresenter.handleVideoCall();
                    }
                } else if (TextUtils.equals(title, activity.getString(R.string.input_func_local))) {
                    // The location picker replies with LOCATION_REQUEST, and onActivityResult
                    // stages the place when the result code is 1500.
                    MessageModel.getInstance().openLocationMapForAnim(activity, 4, R.anim.push_left_in, 0, 0, R.anim.out_left_out, LOCATION_REQUEST);
                } else if (TextUtils.equals(title, activity.getString(R.string.input_func_file))) {
                    // The file chooser reports back through onFragmentResult under the action
                    // CHOOSE_FILE_ACTION.
                    MessageModel.getInstance().openSingleFragment(activity, null, "CHOOSE_FILE_ACTION",
                            null, ChatChooseFileFragment.class);
                } else if (TextUtils.equals(title, activity.getString(R.string.input_func_card))) {
                    // The card picker is keyed by myFeedId and reports back through
                    // onFragmentResult as select_my_vcard.
                    Bundle mBundle = new Bundle();
                    mBundle.putString("tmail", myFeedId);
                    MessageModel.getInstance().openSingleFragment(activity, "", "select_my_vcard",
                            mBundle, TmailSingleChatSelectMyVcardFragment.class);
                } else if (TextUtils.equals(title, activity.getString(R.string.input_func_email))) {
                    Bundle data = new Bundle();
                    data.putString("topic_myTmail", myFeedId);
                    data.putString("topic_receiveTmail", talkerTmail);
                    data.putString("topic_title", activity.getString(R.string.input_func_email));
                    // Opens a new topic from myFeedId to the talker, titled with the same string
                    // used to match this entry.
                    TmailSenderHelper.newTopic(activity, data, 1);
                }

                if (!TextUtils.isEmpty(title)) {
                    // The literal titles open the recommend, collection, common-information,
                    // common-address and red-packet screens, each with its own request code for
                    // routing the reply in onActivityResult. The red-packet code has no case
                    // there, so that reply reaches only the inner presenter's forward.
                    switch (title) {
                        case "推荐":
                            MessageModel.getInstance().openSendCard(activity, mChatType, mChatPresenter.getMyTmail(), talkerTmail, RECOMMEND_REQUEST);
                            break;
                        case "收藏":
                            // The collection screen is opened with this comma-separated list of
                            // type numbers, passed as it stands.
                            String types = "1,2,3,4,5,6,8,9,10,11,13";
                            MessageModel.getInstance().openMyCollection(activity, types, mChatPresenter.getMyTmail(), talkerTmail, mChatType, COLLECTION_REQUEST, R.anim.push_left_in, R.anim.out_left_out);
                            break;
                        case "常用信息":
                            MessageModel.getInstance().openCommonInformationActivity(activity, 1, INFO_REQUEST, R.anim.push_left_in, R.anim.out_left_out);
                            break;
                        case "常用地址":
                            MessageModel.getInstance().openCommonPositionActivity(activity, 1, ADDRESS_REQUEST, R.anim.push_left_in, R.anim.out_left_out);
                            break;
                        case "红包":
                            MessageModel.getInstance().openLuckyMoneySendRedPacketActivity(activity, mChatType, CHAT_RED_PACKAGE_REQUEST, mChatPresenter.getMyTmail(), mChatPresenter.getTalkerTmail());
                            break;
                    }
                }
            }


        }

    }

    @Override
    public void onSendGifFaceRequest(EmojiItem item) {
        // Gif faces are sent immediately rather than staged in the input view.
        sendChatMsgToFragment(mMessageSender.sendGif(item));
    }

    @Override
    public void onSendAppRequest(ItemApp app) {
        // Only continue when the group name or the talker's nickname is known
        switch (mChatType) {
            case 1:
                // For group chats, the group record is read from the local database using both
                // Tmail values.
                TNPGroupChat chat = new ChatGroupMemberModel().getGroupChatInfoFromDB(mChatPresenter.getMyTmail(), mChatPresenter.getTalkerTmail());
                if (chat == null || TextUtils.isEmpty(chat.getGroupName())) {
                    return;
                }
                break;
            default:
                // For every other chat type, the talker's detail is looked up instead.
                TmailDetail chatFeed = DataProvider.getTmailDetail(mChatPresenter.getTalkerTmail());
                if (chatFeed == null || TextUtils.isEmpty(chatFeed.getNickname())) {
                    return;
                }
                break;
        }
        // Entities with action type 1000 are not opened here; any other type opens through
        // AppPanelHelper with both Tmail values.
        if (app.getEntity().getActionType() != 1000) {
            AppPanelHelper.getInstance().openInputPanelApp((Activity) mView.getContext(), app.getEntity(), mChatPresenter.getMyTmail(), mChatPresenter.getTalkerTmail());
        }
    }

    @Override
    public boolean onSendTextRequest(String text, Map<String, Object> cache) {
        if (!TextUtils.isEmpty(text)) {
            if (text.length() > 2048) {
                Toast.makeText(mView.getContext(), mView.getContext().getString(R.string.string_length_too_long), Toast.LENGTH_LONG).show();
                return false;
            }
            // With an inner presenter, the current @-members are attached and then cleared, so
            // they apply to this one message only.
            if (mChatPresenter != null) {
                sendChatMsgToFragment(mMessageSender.sendText(text, mChatPresenter.getChatAtMembers()));
                mChatPresenter.clearChatAtMembers();
            } else {
                sendChatMsgToFragment(mMessageSender.sendText(text));
            }
            return true;
        } else {
            return sendInputCache(cache, false);
        }
    }

    @Override
    public boolean onSendBurnRequest(String text, Map<String, Object> cache) {
        if (!TextUtils.isEmpty(text)) {
            if (text.length() > 2048) {
                Toast.makeText(mView.getContext(), mView.getContext().getString(R.string.string_length_too_long), Toast.LENGTH_LONG).show();
                return false;
            }
            if (mChatPresenter != null) {
                sendChatMsgToFragment(mMessageSender.sendText(text, mChatPresenter.getChatAtMembers(), true));
                mChatPresenter.clearChatAtMembers();
            } else {
                sendChatMsgToFragment(mMessageSender.sendText(text, true));
            }
            mView.clearControlBarText();
            return true;
        } else {
            return sendInputCache(cache, true);
        }
    }

    @Override
    public void onTextRequest(String text) {
        if (!TextUtils.isEmpty(text)) {
            mView.addInputView(mMessageSender.buildInputText(text));
        }
    }

    @Override
    public void onTagChanged(int tag) {
        if (mChatPresenter != null) {
            mChatPresenter.onTagChanged(tag);
        }
    }

    @Override
    public void onAfterTextChanged(Editable s) {
        // Every edit passes the whole content to handleEdit, in case that content is the path of
        // an existing file.
        String content = s.toString();
        handleEdit(content);
    }

    private void handleEdit(String localPath) {
        // A pasted local file path is removed from the input and offered as an image
        if (!TextUtils.isEmpty(localPath) && !TextUtils.isEmpty(localPath.trim())) {
            // Content that is only whitespace is skipped before this point, and only a regular
            // file counts, so a directory path stays in the text.
            boolean isFile = new File(localPath).isFile();
            if (isFile) {
                String allStr = mView.getControlBarText();
                // Clearing before setting replaces the text rather than appending to it; when the
                // control bar holds exactly the path, it ends up empty.
                if (!TextUtils.isEmpty(allStr) && allStr.contains(localPath)) {
                    mView.clearControlBarText();
                    mView.setControlBarText(allStr.replace(localPath, ""));
                }
                String bigImagePath = null;
                // A file inside the compressed-image cache directory is passed as the big image
                // with localPath set to null, so onChatEditCopy checks only that path.
                if (localPath.contains(CommonConfig.Tmail_File_Path.DIR_APP_CACHE_IMAGE_COMPRESS)) {
                    bigImagePath = localPath;
                    localPath = null;
                }
                onChatEditCopy(localPath, bigImagePath);
            }
        }
    }

    @Override
    public void onChatEditCopy(String localPath, String bigImagePath) {
        CommonBody.ImageBody imgBean = new CommonBody.ImageBody();
        boolean isAccess = false;
        if (!TextUtils.isEmpty(localPath)) {
            File imageFile = new File(localPath);
            if (imageFile.exists()) {
                imgBean.setImagePath(localPath);
                isAccess = true;
            } else {
                if (!TextUtils.isEmpty(bigImagePath)) {
                    imageFile = new File(bigImagePath);
                    if (imageFile.exists()) {
                        imgBean.setBigImagePath(bigImagePath);
                        isAccess = true;
                    }
                }
            }
        } else {
            if (!TextUtils.isEmpty(bigImagePath)) {
                File imageFile = new File(bigImagePath);
                if (imageFile.exists()) {
                    imgBean.setBigImagePath(bigImagePath);
                    isAccess = true;
                }
            }
        }
        if (!isAccess) {
            mView.showTextViewPrompt(mView.getContext().getString(R.string.message_img_not_exist));
        } else {
            // The size is read from bigImagePath whenever it is non-empty, otherwise from
            // localPath. For example, a missing localPath with an existing bigImagePath sets only
            // the big path and measures that file; sizes[0] is the width and sizes[1] the height.
            int[] sizes = ChatUtils.getInstance().getImageSize(TextUtils.isEmpty(bigImagePath) ? localPath : bigImagePath);
            imgBean.setW(sizes[0]);
            imgBean.setH(sizes[1]);
            mView.showTipImgDialog(COPY_PICTURE, imgBean);
        }
    }

    @Override
    public void onChatAtMember() {
        if (mChatPresenter != null) {
            mChatPresenter.onChatAtMember();
        }
    }

    @Override
    public void sendChatMsg(int request, Object object) {
        switch (request) {
            case COPY_PICTURE:
                if (object instanceof CommonBody.ImageBody) {
                    CommonBody.ImageBody imgBean = (CommonBody.ImageBody) object;
                    mView.addInputView(mMessageSender.buildInputImg(imgBean.getImagePath(),
                            imgBean.getBigImagePath(), imgBean.getW(),
                            imgBean.getH(), imgBean.isOriginal()));
                }
                break;
            case CHAT_FILE_REQUEST:
                List<CommonBody.FileBody> filePathList = (List<CommonBody.FileBody>) object;
                mView.addInputView(mMessageSender.buildInputFiles(filePathList));
                break;
            case CHAT_RED_PACKAGE_REQUEST:
                if (object instanceof BizBody.RichTextBody) {
                    BizBody.RichTextBody richText = (BizBody.RichTextBody) object;
                    sendChatMsgToFragment(mMessageSender.sendRichText(richText));
                }
                break;
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // After onDestroyPresenter the view is null, so the result is dropped, including the
        // forward at the end.
        if (mView == null) {
            return;
        }
        try {
            // Code 2 is shared by the recorder and takePic. A record_type of 1 carries a video
            // path with duration, width and height; a record_type of 2 carries a photo path.
            if (requestCode == 2) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    boolean isSend = mView.isSend();
                    int type = data.getIntExtra("record_type", -1);
                    if (type == 1) {
                        String videoPath = data.getStringExtra("video_path");
                        // A video path that is empty, does not exist or points to a zero-length
                        // file is reported as a recording failure. Returning here also skips the
                        // forward at the end of the method.
                        if (TextUtils.isEmpty(videoPath) || !new File(videoPath).exists() || new File(videoPath).length() <= 0) {
                            mView.showTextViewPrompt(mView.getContext().getString(R.string.camera_record_fail_check_permission));
                            return;
                        }
                        int duration = data.getIntExtra("duration", 0);
                        int width = data.getIntExtra("width", 0);
                        int heigth = data.getIntExtra("height", 0);
                        if (isSend) {
                            sendChatMsgToFragment(mMessageSender.sendVideo(videoPath, duration, width, heigth));
                        } else {
                            mView.addInputView(mMessageSender.buildInputVideo(videoPath, duration, width, heigth));
                        }
                    } else if (type == 2) {
                        String cameraPath = data.getStringExtra("camera_path");
                        // An empty camera path reports a capture failure and, as in the video
                        // case, skips the final forward.
                        if (TextUtils.isEmpty(cameraPath)) {
                            mView.showTextViewPrompt(mView.getContext().getString(R.string.chat_camera_take_fail));
                            return;
                        }
                        File file = new File(cameraPath);
                        // The media scanner broadcast adds the new photo to the media store. The
                        // photo is then sent or staged with zero width and height and the original
                        // flag off.
                        mView.getContext().sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));
                        if (isSend) {
                            sendChatMsgToFragment(mMessageSender.sendImg(cameraPath, null, 0, 0, false));
                        } else {
                            mView.addInputView(mMessageSender.buildInputImg(cameraPath, null, 0, 0, false));
                        }
                    }
                }
            } else {
                // Every other code needs result data; a null Intent goes straight to the forward.
                if (data != null) {
                    switch (requestCode) {
                        case 1://图库
                            if (resultCode == Activity.RESULT_OK) {
                                List<String> imgPaths = null;
                                //是否选择原图
                                boolean isOriginalPic = data.getBooleanExtra("IS_ORIGINAL", false);
                                List<MediaInfo> selectList = data.getParcelableArrayListExtra("MEDIA_INFO");
                                boolean isSend = mView.isSend();
                                // Only entries that exist on disk and have an image MIME type
                                // become images, and configAndSendVideos handles the videos. So a
                                // pick of two photos and one video produces one image send and one
                                // file send, or two staged groups.
                                if (selectList != null && selectList.size() > 0) {
                                    imgPaths = new ArrayList<>();
                                    for (MediaInfo info : selectList) {
                                        if (!TextUtils.isEmpty(info.getPath()) && new File(info.getPath()).exists() &&
                                                (!TextUtils.isEmpty(info.getMimeType()) && info.getMimeType().startsWith("image"))) {
                                            imgPaths.add(info.getPath());
                                        }
                                    }
                                    if (imgPaths.size() > 0) {
                                        if (isSend) {
                                            sendChatMsgToFragment(mMessageSender.sendImgs(imgPaths, isOriginalPic));
                                        } else {
                                            mView.addInputView(mMessageSender.buildInputImgs(imgPaths, isOriginalPic));
                                        }
                                    }

                                    configAndSendVideos(selectList, isSend);
                                }


                            }
                            break;
                        case RECOMMEND_REQUEST://推荐
                            if (resultCode == Activity.RESULT_OK) {
                                String body = data.getStringExtra("msgBody");
                                // The recommendation body is rebuilt as a message with content
                                // type 21; when MsgUtils returns null, nothing is sent.
                                int contentType = 21;
                                CTNMessage recommendMessage = MsgUtils.buildCTNMessageByBody(contentType, body);
                                if (recommendMessage != null) {
                                    sendChatMsgToFragment(mMessageSender.sendMessage(recommendMessage));
                                }
                            }

                            break;
                        case LOCATION_REQUEST://位置消息
                            // Location results use result code 1500 instead of RESULT_OK, and the
                            // chosen place is staged rather than sent.
                            if (resultCode == 1500) {
                                Serializable object = data.getSerializableExtra("mapLocationBean");
                                if (object instanceof PluginMapLocationBean) {
                                    mView.addInputView(mMessageSender.builInputLocation((PluginMapLocationBean) object));
                                }
                            }
                            break;
                        case INFO_REQUEST://常用信息
                            if (resultCode == Activity.RESULT_OK) {
                                data.getSerializableExtra("commonInformationBean");
                            }
                            break;
                        case ADDRESS_REQUEST://常用地址
                            if (resultCode == Activity.RESULT_OK) {
                                data.getSerializableExtra("tnpUserCommonLocations");
                            }
                            break;
                        case COLLECTION_REQUEST://收藏消息
                            if (resultCode == Activity.RESULT_OK) {
                                // The collection bean is converted with toString and parsed as
                                // JSON: objectType becomes the content type and content becomes
                                // the body, so an objectType of "1" yields a message of type 1.
                                // Parse errors are logged and nothing is sent.
                                String jsonCollectionString = data.getSerializableExtra("collectionBean").toString();
                                try {
                                    JSONObject jsonObject = new JSONObject(jsonCollectionString);

                                    int contentType = Integer.parseInt(jsonObject.get("objectType").toString());

                                    String content = jsonObject.get("content").toString();

                                    CTNMessage recommendMessage = MsgUtils.buildCTNMessageByBody(contentType, content);
                                    if (recommendMessage != null) {
                                        sendChatMsgToFragment(mMessageSender.sendMessage(recommendMessage));
                                    }

                                } catch (Exception e) {
                                    IMLog.log_e(TAG, "collection exception:" + e.toString());
                                }
                            }
                            break;

                    }
                }
            }
        } catch (Exception e) {
            // Other failures are only logged, and execution still reaches the forward below.
            IMLog.log_e(TAG, e, "chat activity result is failed");
        }
        // The inner presenter sees every result that gets this far, including codes already
        // handled above.
        if (mChatPresenter != null) {
            mChatPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Turns every video entry of a gallery pick into a file body and sends or stages them together
     * as one batch. The list is created lazily, so a pick without videos does nothing.
     */
    private void configAndSendVideos(List<MediaInfo> selectList, boolean isSend) {
        List<CommonBody.FileBody> fileBeanList = null;
        for (MediaInfo info : selectList) {
            if (info.getMimeType() != null && info.getMimeType().startsWith("video")) {
                if (fileBeanList == null) {
                    fileBeanList = new ArrayList<>();
                }
                CommonBody.FileBody fileBean = new CommonBody.FileBody();
                fileBean.setLocalPath(info.getPath());
                // A rotation of 90 or 270 swaps the reported sides: a 1920x1080 clip with rotation
                // 90 is stored as 1080 wide and 1920 high.
                boolean isRotate = info.getRotation() == 90 || info.getRotation() == 270;
                fileBean.setVideoPicWidth(isRotate ? info.getHeight() : info.getWidth());
                fileBean.setVideoPicHeight(isRotate ? info.getWidth() : info.getHeight());
                fileBean.setSize(info.getSize());
                fileBean.setFormat(info.getMimeType());
                fileBean.setDesc(info.getTitle());
                fileBeanList.add(fileBean);
            }
        }
        if (fileBeanList != null && fileBeanList.size() > 0) {
            if (isSend) {
                sendChatMsgToFragment(mMessageSender.sendFiles(fileBeanList));
            } else {
                mView.addInputView(mMessageSender.buildInputFiles(fileBeanList));
            }
        }
    }

    @Override
    public void onNormalIconClick() {
        if (mChatPresenter != null) {
            mChatPresenter.onNormalIconClick();
        }
    }

    @Override
    public void onNavigationRightClick() {
        if (mChatPresenter != null) {
            mChatPresenter.onNavigationRightClick();
        }
    }

    @Override
    public void onNavigationTitleClick() {
        if (mChatPresenter != null) {
            mChatPresenter.onNavigationTitleClick();
        }
    }

    /**
     * Single exit for built messages: without an inner presenter the list is discarded, so every
     * send path here depends on setInnerPresenter having run.
     */
    private void sendChatMsgToFragment(List<CTNMessage> messages) {
        if (mChatPresenter != null) {
            mChatPresenter.sendChatMsgs(messages);
        }
    }

    /**
     * Sends the staged input items held in the cache. Only CTNMessage values contribute bodies,
     * and in burn mode only text, voice, image and video bodies qualify.
     */
    private boolean sendInputCache(Map<String, Object> cache, boolean isBurn) {
        //直接发送cache中内容
        if (cache != null && !cache.isEmpty()) {
            List<MessageBody> bodies = new ArrayList<>();
            // count includes every entry, even values that are not messages, so the burn check
            // below compares the qualifying bodies against all entries.
            int count = cache.size();
            for (Map.Entry<String, Object> entry : cache.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof CTNMessage) {
                    CTNMessage message = (CTNMessage) value;
                    MessageBody body = message.getMsgBody();
                    if (!isBurn) {
                        bodies.add(body);
                    } else {
                        if (body instanceof CommonBody.TextBody || body instanceof CommonBody.VoiceBody
                                || body instanceof CommonBody.ImageBody || body instanceof CommonBody.VideoBody) {
                            bodies.add(body);
                        }
                    }

                }
            }

            // Burn mode is all-or-nothing. A cache holding a text, an image and a file yields two
            // bodies against a count of three, so a tip is shown and nothing is sent.
            if (isBurn && bodies.size() < count) {
                //给出提示，该场景不支持阅后即焚
                ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.secret_msg_send_tips));
                return false;
            }

            // A send also hides the input control. An empty body list, such as one from a null or
            // empty cache, returns false.
            if (bodies.size() > 0) {
                sendChatMsgToFragment(isBurn ? mMessageSender.sendBurnMessagesByBody(bodies) :
                        mMessageSender.sendMessagesByBody(bodies));
                mView.hideInputControl();
                return true;
            }
        }

        return false;
    }

    @Override
    public void startVoiceRecord() {
        // Any playing audio is stopped before recording starts; without an inner presenter neither
        // step happens.
        if (mChatPresenter != null) {
            mChatPresenter.stopAudio();
            mChatPresenter.startSoundRecording();
        }
    }

    @Override
    public void stopVoiceRecord() {
        if (mChatPresenter != null) {
            mChatPresenter.stopSoundRecording();
        }
    }

    @Override
    public void onVoiceRecordSuccess(String recordPath, long recordTime) {
        mVoiceName = recordPath;
        // The view may already be null here, in which case the recording is neither sent nor
        // staged. recordTime is narrowed to int for the sender.
        boolean isSend = mView != null && mView.isSend();

        if (isSend) {
            sendChatMsgToFragment(mMessageSender.sendVoice(mVoiceName, (int) recordTime));
        } else {
            if (mView != null) {
                mView.addInputView(mMessageSender.builiInputVoice(mVoiceName, (int) recordTime));
            }
        }
    }

    @Override
    public void onVoiceRecordFail(int code) {
        // Code -1 maps to the no-SD-card prompt and -2 to a generic recording failure; other
        // codes, or a released view, show nothing.
        switch (code) {
            case -1:
                if (mView != null) {
                    mView.showTextViewPrompt(mView.getContext().getString(R.string.no_sd_card));
                }
                break;
            case -2:
                if (mView != null) {
                    mView.showTextViewPrompt(mView.getContext().getString(R.string.record_failed));
                }
                break;
        }
    }

    @Override
    public void onFragmentResult(String action, Object result) {
        if (!TextUtils.isEmpty(action)) {
            switch (action) {
                case "CHOOSE_FILE_ACTION":
                    if (result != null) {
                        List<CommonBody.FileBody> filePathList = (List<CommonBody.FileBody>) result;
                        boolean isMobile = NetWorkUtils.isMOBILE(mView.getContext());
                        if (isMobile) {
                            mView.showTitleDialog(mView.getContext().getString(R.string.chat_flow_tips),
                                    mView.getContext().getString(R.string.chat_no_wifi_tips),
                                    mView.getContext().getString(R.string.cancel),
                                    mView.getContext().getString(R.string.chat_continue),
                                    CHAT_FILE_REQUEST, filePathList
                            );
                        } else {
                            mView.addInputView(mMessageSender.buildInputFiles(filePathList));
                        }
                    } else {
                        return;
                    }
                    break;
                case "select_my_vcard":
                    if (result instanceof CdtpCard) {
                        CdtpCard card = (CdtpCard) result;
                        mView.addInputView(mMessageSender.buildInputCard(card));
                    }
                    break;
            }
            if (mChatPresenter != null) {
                mChatPresenter.onFragmentResult(action, result);
            }
        }
    }

    @Override
    public void setOnPause() {
        if (mChatPresenter != null) {
            mChatPresenter.setOnPause();
        }
    }

    @Override
    public void setOnShow() {
        if (mChatPresenter != null) {
            mChatPresenter.setOnShow();
        }
    }

    @Override
    public void sendMsg(MessageBody body) {
        // Once onDestroyPresenter has released the sender, nothing is built or sent.
        if (mMessageSender != null) {
            List<MessageBody> bodies = new ArrayList<>();
            bodies.add(body);
            // The built messages are handed to the inner presenter, like the other send paths.
            sendChatMsgToFragment(mMessageSender.sendMessagesByBody(bodies));
        }
    }

    @Override
    public void setInnerPresenter(InnerChatPresenter presenter) {
        mChatPresenter = presenter;
        if (mChatPresenter != null) {
            mChatPresenter.setChatMessageSender(mMessageSender);
        }
    }

    private void unRegisterEmojiReceiver() {
        // The null check makes repeated calls harmless after the first, since the container is
        // dropped once it has been unsubscribed.
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
            mSubscriptions = null;
        }
    }
}
