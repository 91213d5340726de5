/*
 * Runs a chat screen as a fragment: it reads the two parties and the chat type from its arguments,
 * inflates the chat layout with a MessageControlBar input bar, and builds a ChatPresenter that
 * receives nearly every input-bar, voice-recorder, permission and result event. The presenter is
 * created in onCreateContentView and released in onDestroy, so methods that use mControlBar or
 * mChatPresenter without a null check must run between those two points. requestType and mIsSend
 * record the last media request, so permission callbacks and the presenter know which request is
 * pending. buildInputView turns a list of messages into removable preview views inside the control
 * bar.
 */
package com.calsatec.chat.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.syvero.panel.MessageControlBar;
import com.syvero.panel.PanelVoicePopWindow;
import com.syvero.panel.adapter.ChatEmojiGridViewAdapter;
import com.syvero.panel.bean.EmojiItem;
import com.syvero.panel.bean.ItemApp;
import com.syvero.panel.bean.TNPNoticeMenu;
import com.syvero.panel.widgets.TextProgressBar;
import com.syvero.toon.imageloader.ToonDisplayImageConfig;
import com.syvero.toon.imageloader.ToonImageScaleType;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.SPUtils;
import com.syvero.tutils.TAppManager;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ScreenUtil;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.Resolve;
import com.calsatec.chat.contract.ChatContract;
import com.calsatec.chat.customviews.AutoLinkTextView;
import com.calsatec.chat.customviews.ChatPicImageView;
import com.calsatec.chat.interfaces.InnerChatPresenter;
import com.calsatec.chat.presenter.ChatPresenter;
import com.calsatec.chat.utils.ChatDialogViewsTypeAsk;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.chat.utils.video.PhotoRecorderActivity;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.common.util.NoticeFastClickUtils;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.body.BizBody;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.body.MessageBody;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpVCardInfo;
import com.calsatec.sdk.message.CTNMessage;
import com.toon.gif.MultiCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatFragment extends BaseTitleFragment implements ChatContract.View, MessageControlBar.OnInputPanelListener, PanelVoicePopWindow.OnVoiceRecordListener {

    /**
     * Found in onCreateContentView from the inflated layout and set to null in onDestroy; most
     * input events pass through this bar.
     */
    protected MessageControlBar mControlBar;
    /**
     * Built in onCreateContentView with mChatType; setPresenter ignores the presenter it is given,
     * so this is the only instance used.
     */
    private ChatContract.Presenter mChatPresenter;
    /**
     * 中间内容的view
     * @param view
     */
    void initView(View view) {
    }
    /**
     * Bottom container that holds the control bar; disableControlBar and enableControlBar toggle
     * this whole container, not only the bar.
     */
    private RelativeLayout mPanelLayout;

        /**
         * Filled from the arguments in initDataFromFront or by initIds; both are passed on to the
         * presenter and used to build the session id and the stored talker key.
         */
        String mMyTmail,mTalkerTmail;
    /**
     * Passed to the ChatPresenter constructor, so it must be set before onCreateContentView runs;
     * defaults to 0 when the argument is missing.
     */
    int mChatType;
    private String mChatTitle;
    /**
     * Default back type given to the presenter's onBackPress; chatFragmentBack uses it when called
     * with -1.
     */
    private int mChatBackType;
    String mSessionId;
    String mLocationMsgId;
    /**
     * Last media request: -1 none, 1 voice, 2 video, 3 photo, or any value the presenter sets
     * through setRequestType. Permission callbacks pass it on so the right request is resumed or
     * dropped.
     */
    private int requestType = -1;
    /**
     * Whether the pending voice, video or photo request came with the send flag; the presenter
     * reads it back through isSend.
     */
    private boolean mIsSend = false;
    /*----navigationbar-----------------------begin*/
    NavigationBuilder mNavigationBuilder;

    /**
     * Does nothing: the presenter is created by this fragment and is not taken from outside.
     */
    @Override
    public void setPresenter(ChatContract.Presenter presenter) {

    }

    @Override
    public BaseTitleFragment getCurFragment() {
        return this;
    }

    @Override
    public void onDestroy() {
        if(mChatPresenter!=null){
            mChatPresenter.saveInstanceState(getSavedInstanceState());
            mChatPresenter.onDestroyPresenter();
            mChatPresenter = null;
        }

        mControlBar = null;
        mPanelLayout = null;
        super.onDestroy();
    }

    @Override
    public void initDataFromFront() {
        if(getArguments() != null) {
            Bundle bundle  = getArguments();
            mMyTmail = bundle.getString("myTmail");
            mTalkerTmail = bundle.getString("talkerTmail");
            mChatType = bundle.getInt("chatType",0);
            mChatTitle = bundle.getString("tmail_title");
            mChatBackType = bundle.getInt("chatBackType",0);
            mLocationMsgId = bundle.getString("chatMsgId");
        }
    }

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
      if(builder == null){
          builder = new NavigationBuilder();
      }
        builder.setTitle(mChatTitle);
        builder.setTitleEs(2);
        builder.setLeftToRightShow(false);
        builder.setNavigationBarListener(new INavigationBarRightListener() {
            @Override
            public void onRightClick() {
                // isFastClick is keyed on the navigation bar's id, so rapid repeat taps are
                // dropped; the input panel closes before the presenter handles the tap.
                if(!NoticeFastClickUtils.isFastClick(mNavigationBar.getId())){
                    hideInputControl();
                    mChatPresenter.onNavigationRightClick();
                }
            }

            @Override
            public void onBackClick() {
               if(getActivity() != null){
                   getActivity().onBackPressed();
               }
            }

            @Override
            public void onTitleClick(String title) {
                if (mChatPresenter != null) {
                    mChatPresenter.onNavigationTitleClick();
                }
            }
        });
        builder.setType(8);

        mNavigationBuilder = builder;

        mNavigationBuilder.setRightShow(false);
        return builder;
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Wraps the view from super.onCreateView in a FrameLayout and hands that frame to the
        // control bar as its helper container. mControlBar must already be set by
        // onCreateContentView, because it is used without a null check.
        View mView = super.onCreateView(inflater, container, savedInstanceState);

        if(getActivity() != null){
            FrameLayout mContentLayout = new FrameLayout(getActivity());
            mContentLayout.addView(mView);
            mControlBar.setHelperViewGroup(mContentLayout);
            mView = mContentLayout;
        }

        return mView;
    }

    @Override
    public View onCreateContentView() {
        View mView = null;
        if (getActivity() != null) {
            mView = View.inflate(getActivity(), R.layout.activity_chat, null);

            mPanelLayout = (RelativeLayout) mView.findViewById(R.id.chat_rl_bottom);
            mControlBar = (MessageControlBar) mView.findViewById(R.id.chat_control_bar_view);
            mChatPresenter = new ChatPresenter(ChatFragment.this, mChatType);

            mChatPresenter.onRestoreInstanceState(getSavedInstanceState());
            // Clears any pending request type left over from a previous view, so stale permission
            // results are not matched to a request.
            requestType = -1;

            // 初始化控件
            initView(mView);

            // 设置高斯模糊背景
            mControlBar.setBlurredView(mView.findViewById(R.id.chat_view_group));
        }

        return mView;
    }


    /*----navigationbar-----------------------end*/

    @Override
    public void onShow() {
        // Visibility changes are forwarded to the presenter; it is null-checked because these
        // callbacks can arrive before the content view exists or after onDestroy.
        super.onShow();
        if (mChatPresenter != null) {
            mChatPresenter.setOnShow();
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        if (mChatPresenter != null) {
            mChatPresenter.setOnPause();
        }
    }

    @Override
    public void onStop() {
        // The control bar gets its own stop notice so it can react to the activity stopping.
        super.onStop();
        if (mControlBar != null) {
            mControlBar.onActivityStop();
        }
    }

    @Override
    public void hideInputControl() {
        if (mControlBar != null) {
            mControlBar.hideAllControlView();
        }
    }


    @Override
    public void showTipImgDialog(final int requestCode, final CommonBody.ImageBody imgInfo) {
        if (getActivity() != null) {

            ChatDialogViewsTypeAsk views = new ChatDialogViewsTypeAsk(
                    getActivity(), imgInfo.getBigImagePath(),imgInfo.getImagePath(),imgInfo.getW(),imgInfo.getH(),new ChatDialogViewsTypeAsk.DialogViews_ask() {
                @Override
                public void doOk() {
                    mChatPresenter.sendChatMsg(requestCode, imgInfo);
                }

                @Override
                public void doCancel() {

                }
            });
            views.show();
        }

    }

    @Override
    public void showTitleDialog(String title, String content, String leftButton, String rightButton, final int requestCode, final Object object) {
        if (getActivity() != null) {
            MessageModel.getInstance().showDialogWithTitle(getActivity(), title, content, leftButton, rightButton,
                    new Resolve<Integer>() {
                        @Override
                        public void call(Integer data) {
                            if (data == 1) {
                                mChatPresenter.sendChatMsg(requestCode, object);
                            }
                        }
                    });
        }
    }

    @Override
    public void showTextViewPrompt(String content) {
        ToastUtil.showTextViewPrompt(content);
    }


    @Override
    public void showVideoView() {
        Intent intent = new Intent(getContext(), PhotoRecorderActivity.class);
        startActivityForResult(intent, 2);
    }

    @Override
    public void setControlBarText(String text) {
        if (!TextUtils.isEmpty(text)) {
            mControlBar.appendString(text);
        }
    }

    @Override
    public void setControlBarMark(String mark) {
        if (!TextUtils.isEmpty(mark)) {
            mControlBar.setHelperMark(mark);
        }
    }

    @Override
    public void insertAtFeed(String text) {
        if (!TextUtils.isEmpty(text)) {
            mControlBar.insertInAtFeed(text);
        }
    }

    @Override
    public String getControlBarText() {
        return mControlBar.getChatEditText();
    }

    @Override
    public void clearControlBarText() {
        mControlBar.clearString();
    }

    /**
     * false uses GONE, so the bar's space is freed rather than kept blank.
     */
    public void setInputBarVisible(boolean isVisible) {
        int visible = isVisible ? View.VISIBLE : View.GONE;
        mControlBar.setVisibility(visible);
    }

    public boolean isPanelShow() {

        // false before the control bar exists and after onDestroy.
        return mControlBar != null && mControlBar.isPanelShow();
    }

    public void hideKeyBoard() {
        mControlBar.hideKeyBoard();
    }

    public void disableControlBar() {
        mPanelLayout.setVisibility(View.GONE);
    }

    public void enableControlBar() {
        mPanelLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMessageInput() {
    }

    @Override
    public void onVoiceRequest(int voiceRank, long currentTime, boolean isSend) {
        requestType = 1;
        mIsSend = isSend;
        if (mControlBar != null) {
            mControlBar.onVoiceRequest(voiceRank,currentTime,this);
        }
    }

    @Override
    public void onVideoRequest(boolean isSend) {
        requestType = 2;
        mIsSend = isSend;
        mChatPresenter.onVideoRequest();
    }


    @Override
    public void startVoiceRecord() {
        mChatPresenter.startVoiceRecord();
    }

    @Override
    public void stopVoiceRecord() {
        mControlBar.setSwitchAllow(true);
        mChatPresenter.stopVoiceRecord();
    }

    @Override
    public void onVoiceRecordSuccess(String path, long duration) {
        mControlBar.setSwitchAllow(true);
        mChatPresenter.onVoiceRecordSuccess(path, duration);
    }

    @Override
    public void onVoiceRecordFail(int code) {
        mControlBar.setSwitchAllow(true);
        mChatPresenter.onVoiceRecordFail(code);
    }


    @Override
    public void onPhotoRequest(boolean isSend) {
        requestType = 3;
        mIsSend = isSend;
        mChatPresenter.onChoosePic(true);
    }
     @Override
    public void onFunctionRequest(TNPNoticeMenu info){
         mChatPresenter.onFunctionRequest(mTalkerTmail, mMyTmail, info);
     }

    @Override
    public void onSendGifFaceRequest(EmojiItem item) {
        mChatPresenter.onSendGifFaceRequest(item);
    }

    @Override
    public void onDownloadEmoji(final TextProgressBar progressBar, final ChatEmojiGridViewAdapter adapter) {
    }

    @Override
    public void onGotoFaceShop() {
        MessageModel.getInstance().openEmojiShopActivity(getContext(),getString(R.string.message_go_to_face_shop_text), R.anim.push_left_in, R.anim.out_left_out);
    }

    @Override
    public void onSendAppRequest(ItemApp clickItemApp) {
        mChatPresenter.onSendAppRequest(clickItemApp);
    }

    @Override
    public boolean onSendTextRequest(String text, Map<String, Object> testData, boolean isSecret) {
        return isSecret ? mChatPresenter.onSendBurnRequest(text, testData) : mChatPresenter.onSendTextRequest(text, testData);
    }

    @Override
    public boolean onSendInputRequest(Map<String, Object> testData,boolean isSecret) {
        return isSecret ? mChatPresenter.onSendBurnRequest("",testData):mChatPresenter.onSendTextRequest("", testData);
    }

    @Override
    public void onTextRequest(String text) {
        if (mChatPresenter != null) {
            mChatPresenter.onTextRequest(text);
        }
    }

    @Override
    public void onTagChanged(int type) {
        mChatPresenter.onTagChanged(type);
    }


    @Override
    public void onAfterTextChanged(Editable s) {
        mChatPresenter.onAfterTextChanged(s);
    }

    @Override
    public void onChatEditCopy(String none, String netImgUrl) {
        mChatPresenter.onChatEditCopy(none, netImgUrl);
    }

    @Override
    public void onChatAtMember() {
        if (mChatPresenter != null) {
            mChatPresenter.onChatAtMember();
        }
    }

    @Override
    public void openFaceDetail(String packageId, String packageVersion) {
        if (!TextUtils.isEmpty(packageId)) {
            MessageModel.getInstance().openEmojiDetailActivity(getActivity()==null? TAppManager.getContext():getActivity(), packageId, "");
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mChatPresenter != null) {
            mChatPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public Context getContext() {
        return getActivity();
    }

    /**
     * Sets the ids directly without reading the arguments. getSessionId caches its result, so
     * calls made after it has been computed do not change the session id.
     */
    public void initIds(String myTmail, String talkerTmail, int chatType) {
        this.mMyTmail = myTmail;
        this.mTalkerTmail = talkerTmail;
        this.mChatType = chatType;
    }

    public String getSessionId() {
        // Computed once from the chat type and both ids, then cached; an empty value is recomputed
        // on the next call.
        if(TextUtils.isEmpty(mSessionId)){
            mSessionId = ChatUtils.getSession(mChatType,mMyTmail,mTalkerTmail);
        }

        return mSessionId;
    }

    public void setInnerPresenter(InnerChatPresenter presenter) {
        // Ignored if the presenter does not exist yet or has already been destroyed.
        if (mChatPresenter != null) {
            mChatPresenter.setInnerPresenter(presenter);
        }
    }

    @Override
    public boolean hasPanelPermission(String... permissions) {
        // false when the presenter is missing, so the panel treats the permission as not granted.
        return mChatPresenter != null && mChatPresenter.hasPermission(permissions);
    }

    @Override
    public void onHelperAction(int actionType) {
        if (mChatPresenter != null) {
            mChatPresenter.onHelperAction(actionType,mChatType,mMyTmail,mTalkerTmail);
        }
    }

    @Override
    public void onPermissionDenied(List<String> deniedPermissions) {
        super.onPermissionDenied(deniedPermissions);
        // 输入栏权限回调
        if (mControlBar != null) {
            mControlBar.onPermissionDenied(requestType, deniedPermissions);
        }
        // fragment的权限回调
        if (mChatPresenter != null) {
            mChatPresenter.onPermissionDenied(requestType, deniedPermissions);
        }
    }

    @Override
    public void onPermissionGranted(List<String> grantedPermissions) {
        super.onPermissionGranted(grantedPermissions);
        // 输入栏权限回调
        if (mControlBar != null) {
            mControlBar.onPermissionGranted(requestType, grantedPermissions);
        }
        // fragment的权限回调
        if (mChatPresenter != null) {
            mChatPresenter.onPermissionGranted(requestType, grantedPermissions);
        }
    }

    @Override
    public boolean onBackPress() {
        return handleBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    @Override
    public boolean isSend() {
        return mIsSend;
    }

    @Override
    public void onFragmentResult(String requestType, Object data) {
        super.onFragmentResult(requestType, data);
        if (mChatPresenter != null) {
            mChatPresenter.onFragmentResult(requestType, data);
        }
    }

    @Override
    public void addInputView(List<CTNMessage> msgList) {
        hideInputControl();
        buildInputView(msgList);
    }

    /**
     * Builds a horizontal row with one preview per message, choosing the view by content type: 1
     * text, 2 voice, 3 image, 4 card, 5 location, 10 video, 12 gif, 14 file. Unknown types and
     * bodies that build no view are skipped. Each message kept is stored in extra by message id,
     * so a repeated id keeps only the last message.
     */
    private void buildInputView(List<CTNMessage> msgList) {
        if(msgList == null || msgList.isEmpty()){
            return;
        }

        final LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.HORIZONTAL);

        final Map<String, Object> extra = new HashMap<>();
        for (final CTNMessage message : msgList) {
            View view = null;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each case wraps its view in its own WRAP_CONTENT params. Text changes to full width
            // with 12dp side margins, voice uses 12dp top and bottom and 8dp left, and the other
            // types use 8dp on every side except the right.
            switch (message.getContentType()) {
                // 文本
                case 1:
                    // A body that is not a TextBody becomes null, so buildTextView returns no view
                    // and the message is skipped.
                    view = buildTextView(message.getMsgBody() instanceof CommonBody.TextBody? (CommonBody.TextBody)message.getMsgBody():null);
                    params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    params.rightMargin = ScreenUtil.dp2px(12);
                    params.leftMargin = ScreenUtil.dp2px(12);
                    break;
                // 语音
                case 2:
                    view = View.inflate(getActivity(), R.layout.input_voice, null);

                    RelativeLayout rlVoice = (RelativeLayout) view.findViewById(R.id.rl_input_voice);
                    TextView time = (TextView) view.findViewById(R.id.tv_input_voice_time);
                    // Seconds with two apostrophes appended, e.g. time 5 gives "5''"; a body that
                    // is not a VoiceBody leaves the label empty.
                    String voiceTime = message.getMsgBody() instanceof CommonBody.VoiceBody? ((CommonBody.VoiceBody)message.getMsgBody()).getTime()+"''" : "";

                    // A failed theme lookup is only logged, so the layout's own background color
                    // stays.
                    try {
                        if (rlVoice.getBackground() instanceof GradientDrawable) {
                            GradientDrawable bgShapeDrawable = (GradientDrawable) rlVoice.getBackground();
                            bgShapeDrawable.setColor(ThemeConfigUtil.getColor("msg_bg_owner_color"));
                        }
                    } catch (Exception e) {
                        IMLog.log_w("buildVoiceView", "initSkin is failed");
                    }

                    time.setText(voiceTime);

                    params.topMargin = ScreenUtil.dp2px(12);
                    params.bottomMargin = ScreenUtil.dp2px(12);
                    params.leftMargin = ScreenUtil.dp2px(8);

                    break;
                // 图片
                case 3:
                    view = buildInputImageView(message.getMsgBody() instanceof CommonBody.ImageBody ? (CommonBody.ImageBody) message.getMsgBody() : null);
                    params.setMargins(ScreenUtil.dp2px(8), ScreenUtil.dp2px(8), 0, ScreenUtil.dp2px(8));
                    break;
                // 名片
                case 4:
                    view = buildInputCardView(message.getMsgBody() instanceof BizBody.CardBody ? (BizBody.CardBody) message.getMsgBody() : null);
                    params.setMargins(ScreenUtil.dp2px(8), ScreenUtil.dp2px(8), 0, ScreenUtil.dp2px(8));
                    break;
                // 位置
                case 5:
                    // This body is cast without a type check, so type 5 messages must carry a
                    // LocationBody.
                    CommonBody.LocationBody locationBody = (CommonBody.LocationBody)message.getMsgBody();

                    view = View.inflate(getActivity(), R.layout.input_common, null);
                    RelativeLayout layoutLocation = (RelativeLayout) view.findViewById(R.id.input_common_container);
                    TextView tvTitle = (TextView) view.findViewById(R.id.tv_input_title);
                    TextView tvSubTitle = (TextView) view.findViewById(R.id.tv_input_desc);

                    // Null or empty title and description are shown as empty text.
                    tvTitle.setText(TextUtils.isEmpty(locationBody.getTitle()) ? "" : locationBody.getTitle());
                    tvSubTitle.setText(TextUtils.isEmpty(locationBody.getDesc()) ? "" : locationBody.getDesc());

                    try {
                        if (layoutLocation.getBackground() instanceof GradientDrawable) {
                            GradientDrawable backgroundDrawable = (GradientDrawable) layoutLocation.getBackground();
                            backgroundDrawable.setColor(ThemeConfigUtil.getColor("card_background_color"));
                        }
                        IMSkinUtils.setTextColor(tvTitle, "msg_text_main_color");
                        IMSkinUtils.setTextColor(tvSubTitle, "msg_text_subtitle_color");
                    } catch (Exception e) {
                        IMLog.log_w("buildLocationView", "initSkin is failed");
                    }

                    ImageView ivIcon = (ImageView)view.findViewById(R.id.iv_input_common);
                    ivIcon.setImageResource(R.drawable.input_location_icon);

                    params.setMargins(ScreenUtil.dp2px(8), ScreenUtil.dp2px(8), 0, ScreenUtil.dp2px(8));
                    break;
                // 视频
                case 10:
                    view = buildInputVideoView(message.getMsgBody() instanceof CommonBody.VideoBody ? (CommonBody.VideoBody) message.getMsgBody() : null);
                    params.setMargins(ScreenUtil.dp2px(8), ScreenUtil.dp2px(8), 0, ScreenUtil.dp2px(8));
                    break;
                // 文件
                case 14:
                    // This body is cast without a type check, so type 14 messages must carry a
                    // FileBody.
                    CommonBody.FileBody fileBody = (CommonBody.FileBody) message.getMsgBody();

                    view = View.inflate(getActivity(), R.layout.input_common, null);
                    RelativeLayout layoutFile = (RelativeLayout) view.findViewById(R.id.input_common_container);
                    TextView tvFileTitle = (TextView) view.findViewById(R.id.tv_input_title);
                    TextView tvFileSubTitle = (TextView) view.findViewById(R.id.tv_input_desc);

                    try {
                        if (layoutFile.getBackground() instanceof GradientDrawable) {
                            GradientDrawable backgroundDrawable = (GradientDrawable) layoutFile.getBackground();
                            backgroundDrawable.setColor(ThemeConfigUtil.getColor("card_background_color"));
                        }
                        IMSkinUtils.setTextColor(tvFileTitle, "msg_text_main_color");
                        IMSkinUtils.setTextColor(tvFileSubTitle, "msg_text_subtitle_color");
                    } catch (Exception e2) {
                        IMLog.log_w("buildFileView", "initSkin is failed");
                    }

                    tvFileTitle.setText(TextUtils.isEmpty(fileBody.getDesc()) ? "" : fileBody.getDesc());
                    // The subtitle shows the formatted size, or empty text if formatting gives
                    // nothing.
                    String fileSize = ChatUtils.formatFileSize(fileBody.getSize());
                    tvFileSubTitle.setText(TextUtils.isEmpty(fileSize)? "" : fileSize);

                    ImageView ivFileIcon = (ImageView)view.findViewById(R.id.iv_input_common);

                    // The suffix is whatever follows the last dot: "report.pdf" gives "pdf". A
                    // name with no dot has lastIndexOf -1, so +1 is 0 and the whole name is used.
                    String suffix = TextUtils.isEmpty(fileBody.getDesc()) ? "" :fileBody.getDesc().substring(fileBody.getDesc().lastIndexOf(".") + 1);
                    // A declared format takes priority; the suffix is mapped to a MIME type only
                    // when the format is empty, and that type picks the icon.
                    String mime = TextUtils.isEmpty(fileBody.getFormat()) ? ChatUtils.getInstance().getMimeTypeBySuffix(suffix) : fileBody.getFormat();
                    int iconResId = ChatUtils.getInstance().getIconResFromMime(mime);
                    ivFileIcon.setImageResource(iconResId);

                    params.setMargins(ScreenUtil.dp2px(8), ScreenUtil.dp2px(8), 0, ScreenUtil.dp2px(8));
                    break;
                // 动图
                case 12:
                    view = buildInputGifView(message.getMsgBody() instanceof CommonBody.GifBody ? (CommonBody.GifBody) message.getMsgBody() : null);
                    params.setMargins(ScreenUtil.dp2px(8), ScreenUtil.dp2px(8), 0, ScreenUtil.dp2px(8));
                    break;
                default:
                    break;
            }

            // Every preview layout must contain a view with id del_input_voice, because it is used
            // without a null check. Tapping it removes this preview from the row and tells the
            // control bar which message id was removed.
            if(view != null){
                final View finalView = view;
                View del = view.findViewById(R.id.del_input_voice);
                del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        layout.removeView(finalView);
                        mControlBar.deleteInputView(v,message.getMsgId());
                    }
                });

                extra.put(message.getMsgId(),message);

                layout.addView(view, params);
            }
        }

        // Example: one image gives a single child, added with full width and an 8dp right margin.
        // An image plus a text give two children, so the row goes inside a HorizontalScrollView
        // with overscroll turned off and null params. An empty row adds nothing.
        if(layout.getChildCount() > 0){
            if(layout.getChildCount() == 1){
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.rightMargin = ScreenUtil.dp2px(8);
                mControlBar.addInputViewGroup(layout, extra, params);
            }else{
                HorizontalScrollView sv = new HorizontalScrollView(getActivity());
                sv.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
                sv.addView(layout);

                mControlBar.addInputViewGroup(sv, extra, null);
            }
        }
    }

    /**
     * Returns null for a missing body or empty text. Tapping the preview copies its text back into
     * the edit field.
     */
    private View buildTextView(final CommonBody.TextBody body){
        View view = null;
        if(body != null && !TextUtils.isEmpty(body.getText())){
            view = View.inflate(getActivity(), R.layout.input_text, null);

            final AutoLinkTextView tv= (AutoLinkTextView) view.findViewById(R.id.txt_input);
            tv.setMovementMethod(ScrollingMovementMethod.getInstance());
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mControlBar != null) {
                        mControlBar.addInputEdit(body.getText());
                    }
                }
            });
            tv.setGravity(Gravity.START);

            try {
                IMSkinUtils.setTextColor(tv, "msg_text_owner_color");
                tv.setLinkTextColor(ThemeConfigUtil.getColor("msg_text_ownerUrl_color"));
            } catch (Exception e) {
                IMLog.log_w("buildTextView", "initSkin is failed");
            }

            // Matches one to three non-bracket characters between square brackets, such as "[ok]",
            // which getExpressionString swaps for emoji spans.
            String zhengze = "\\[[^\\[\\]]{1,3}\\]";
            // Emoji replacement runs first, then URLs are linked. If any step throws, the raw text
            // is shown with URL links only, and the error is logged.
            try {
                MultiCallback multiCallback = new MultiCallback(true);

                SpannableString content = MessageModel.getInstance().getExpressionString(
                        body.getText(),
                        zhengze,
                        new ArrayList<>(),
                        multiCallback);//将平台文档中的表情和@信息替换出来变成表情和包含@信息的span

                SpannableString spannableString = tv.matchUrl(content);
                tv.setText(spannableString);
            } catch (Exception e) {
                SpannableString spannableString = tv.matchUrl(new SpannableString(body.getText()));
                tv.setText(spannableString);
                IMLog.log_e("MessageTextLeftHolder", e, "emoji match error");
            }
        }

        return view;
    }

    /**
     * Returns null for a missing body; otherwise a rounded, centred preview of the local image
     * file.
     */
    private View buildInputImageView(final CommonBody.ImageBody imgBody){
        View view = null;
        if(imgBody == null){
            return view;
        }

        view = View.inflate(getActivity(), R.layout.input_pic, null);

        ChatPicImageView imageView = (ChatPicImageView)view.findViewById(R.id.iv_input_pic);
        imageView.setPosition(ChatPicImageView.Position.CENTER);
        imageView.setRoundRectRadius(ScreenUtil.dp2px(4));

        // Width limits for buildViewSize: at most 110dp and at least 35% of that; the result's two
        // values become the image's width and height.
        double maxWidth = ScreenUtil.dp2px(110);
        double minWidth = maxWidth * 0.35;

        int[] size = ChatUtils.getInstance().buildViewSize(imgBody.getW(),imgBody.getH(),maxWidth,minWidth);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size[0],size[1]);
        imageView.setLayoutParams(params);

        ToonDisplayImageConfig.Builder configBuilder = new ToonDisplayImageConfig.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.chat_img_default)
                .showImageForEmptyUri(R.color.c4)
                .showImageOnFail(R.color.c4)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ToonImageScaleType.EXACTLY)
                .considerExifParams(true);

        // The local image path is given a file URI prefix before loading.
        String path = "file://" + imgBody.getImagePath();

        ChatUtils.getInstance().showPic(path, imageView, configBuilder, null);
        return view;
    }

    private View buildInputGifView(final CommonBody.GifBody gifBean){
        View view = null;
        if(gifBean == null){
            return view;
        }

        view = View.inflate(getActivity(), R.layout.input_pic, null);

        ChatPicImageView imageView = (ChatPicImageView)view.findViewById(R.id.iv_input_pic);
        imageView.setPosition(ChatPicImageView.Position.CENTER);
        imageView.setRoundRectRadius(ScreenUtil.dp2px(4));

        double maxWidth = ScreenUtil.dp2px(110);
        double minWidth = maxWidth * 0.35;

        // Passes 0 for both dimensions, because no size is read from the GifBody here; the preview
        // size comes entirely from buildViewSize.
        int[] size = ChatUtils.getInstance().buildViewSize(0,0,maxWidth,minWidth);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size[0],size[1]);
        imageView.setLayoutParams(params);

        ToonDisplayImageConfig.Builder configBuilder = new ToonDisplayImageConfig.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.chat_img_default)
                .showImageForEmptyUri(R.color.c4)
                .showImageOnFail(R.color.c4)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ToonImageScaleType.EXACTLY)
                .considerExifParams(true);

        // The gif's local path is given a file URI prefix before loading.
        String path = "file://" + gifBean.getLocalPath();

        ChatUtils.getInstance().showPic(path, imageView, configBuilder, null);

        return view;
    }

    private View buildInputVideoView(final CommonBody.VideoBody videoBody){
        View view = null;
        if(videoBody == null){
            return view;
        }

        view = View.inflate(getActivity(), R.layout.input_video, null);

        ChatPicImageView imageView = (ChatPicImageView)view.findViewById(R.id.iv_input_video);
        imageView.setPosition(ChatPicImageView.Position.CENTER);
        imageView.setRoundRectRadius(ScreenUtil.dp2px(4));

        double maxWidth = ScreenUtil.dp2px(110);
        double minWidth = maxWidth * 0.35;

        // Sized from the video's preview width and height, using the same 110dp and 35% limits as
        // images.
        int[] size = ChatUtils.getInstance().buildViewSize(videoBody.getVideoPicWidth(),videoBody.getVideoPicHeight(),maxWidth,minWidth);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size[0],size[1]);
        imageView.setLayoutParams(params);
        ToonDisplayImageConfig.Builder configBuilder = new ToonDisplayImageConfig.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.chat_img_default)
                .showImageForEmptyUri(R.color.c4)
                .showImageOnFail(R.color.c4)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ToonImageScaleType.EXACTLY)
                .considerExifParams(true);

        // The video's local path is given a file URI prefix before loading.
        String path = "file://" + videoBody.getVideoLocalPath();

        ChatUtils.getInstance().showPic(path, imageView, configBuilder, null);

        return view;
    }

    /**
     * Returns null for a missing body. The card starts from the body's nick, description and
     * avatar url, then, if a feed id is present, fills them from the parsed vCard.
     */
    private View buildInputCardView(final BizBody.CardBody bizCardLogicBean){
        View view = null;
        if(bizCardLogicBean != null){
            view = View.inflate(getActivity(), R.layout.input_card, null);

            RelativeLayout layoutCard = (RelativeLayout) view.findViewById(R.id.input_card_container);
            ImageView avatar = (ImageView) view.findViewById(R.id.avatar_input_card);
            TextView nick = (TextView) view.findViewById(R.id.tv_card_title);
            TextView subtitle = (TextView) view.findViewById(R.id.tv_card_subtitle);

            try {
                if (layoutCard.getBackground() instanceof GradientDrawable) {
                    GradientDrawable backgroundDrawable = (GradientDrawable) layoutCard.getBackground();
                    backgroundDrawable.setColor(ThemeConfigUtil.getColor("card_background_color"));
                }
            } catch (Exception e2) {
                IMLog.log_w("buildCardView", "initSkin is failed");
            }

            String nickText = bizCardLogicBean.getNick();
            String desc = bizCardLogicBean.getDesc();
            String headUrl = bizCardLogicBean.getUrl();

            if(!TextUtils.isEmpty(bizCardLogicBean.getFeedId())){
                // Each vCard field replaces the body value only when it has content: name replaces
                // nick, photo replaces the avatar url, and the first email replaces the
                // description.
                CdtpVCardInfo vCardInfo = ContactManager.getInstance().parseVcard(bizCardLogicBean.getFeedId());
                if(vCardInfo.N != null && !TextUtils.isEmpty(vCardInfo.N.m_value)){
                    nickText = vCardInfo.N.m_value;
                }
                if(vCardInfo.PHOTO != null && !TextUtils.isEmpty(vCardInfo.PHOTO.m_value)){
                    headUrl = vCardInfo.PHOTO.m_value;
                }
                if(vCardInfo.EMAIL != null && vCardInfo.EMAIL.size()>0){
                    desc = vCardInfo.EMAIL.get(0).m_value;
                }
            }

            nick.setText(TextUtils.isEmpty(nickText) ? "" : nickText);
            subtitle.setText(TextUtils.isEmpty(desc) ? "" : desc);
            // An empty description hides the subtitle instead of leaving a blank line.
            subtitle.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);

            MessageModel.getInstance().showAvatar(headUrl, 4,desc, avatar);
        }

        return view;
    }

    /**
     * Returns true when the back press was consumed. An open panel is closed and counts as
     * handled. Otherwise the presenter decides from mChatBackType, and a missing presenter gives
     * false so the host takes the back press.
     */
    private boolean handleBackPressed() {
        boolean result = true;

        if (isPanelShow()) {
            hideInputControl();
        } else if (mChatPresenter == null || !mChatPresenter.onBackPress(mChatBackType)) {
            result = false;
        }

        return result;
    }

    public void chatFragmentBack(int backType) {
        if (mChatPresenter != null) {
            // -1 means use the back type from the arguments; the presenter's return value is
            // ignored here.
            mChatPresenter.onBackPress(backType == -1? mChatBackType: backType);
        }
    }



    /**
     * Passes the body straight to the presenter, so the content view must already have been
     * created.
     */
    public void sendMsg(MessageBody body){
        mChatPresenter.sendMsg(body);
    }

    public void updateNavigation(NavigationBuilder builder) {
        // A null builder leaves the navigation bar unchanged.
        if (builder != null) {
            updateNavigationBar(builder);
        }
    }

    /**
     * Stores the current talker key in preferences before registering this fragment as the bar's
     * listener with the given layout, then adds the optional custom view.
     */
    public void initHelperView(int layoutId, View view) {
        // 存储用户值
        SPUtils.getInstance().put("input_current_talker", currentTalker(mMyTmail,mTalkerTmail));
        mControlBar.setOnInputPanelListener(this, layoutId);
        if (view != null) {
            mControlBar.addHelperCustomView(view, null);
        }
    }

    /**当前会话标识，格式为 myTmail:talkerTmail*/
    public String currentTalker(String myTmail,String talkerTmail){
        // Plain string joining, so a null id appears as the text "null", e.g. null and "b" give
        // "null:b".
        return myTmail + ":" + talkerTmail;
    }

    public void setDividerVisibility(int visibility) {
        // mDivideLine may not exist yet, so a missing divider is skipped.
        if (mDivideLine != null) {
            mDivideLine.setVisibility(visibility);
        }
    }
}
