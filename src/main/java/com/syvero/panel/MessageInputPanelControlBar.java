/*
 * Builds a chat input bar: a row with an avatar, a text field, action icons, a send button and a
 * horizontally scrolling strip for attachment views, stacked above a PanelContainer that shows the
 * voice, emoji, app and function pages. Icon clicks go through onClick, which hides the keyboard,
 * opens or closes a numbered panel page and forwards requests to the registered
 * OnInputPanelListener. Item clicks inside a page return through onPanelItemClick. The fields
 * mKeyBoardShown, mPerViewId and mSendCache are shared state, and the visibility of the scroll
 * strip decides whether the bar is in text mode or attachment mode. Set the listener before the
 * user interacts, because most actions are dropped when it is null.
 */
package com.syvero.panel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvero.panel.adapter.ChatEmojiGridViewAdapter;
import com.syvero.panel.bean.EmojiItem;
import com.syvero.panel.bean.ItemApp;
import com.syvero.panel.bean.TNPNoticeMenu;
import com.syvero.panel.interfaces.IPanelFactory;
import com.syvero.panel.interfaces.OnPanelItemClickListener;
import com.syvero.panel.model.PanelModel;
import com.syvero.panel.utils.MessageInputExtensibleUtils;
import com.syvero.panel.utils.NoticeFastClickUtils;
import com.syvero.panel.utils.VoiceRecordHelper;
import com.syvero.panel.widgets.AutoComputerInputMethodHeightView;
import com.syvero.panel.widgets.ChatEditText;
import com.syvero.panel.widgets.TextProgressBar;
import com.syvero.toon.view.ShapeImageView;
import com.syvero.tutils.ChangeCursorUtils;
import com.syvero.tutils.ThemeConfigUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the click listener for every bar button and as the item-click listener handed to
 * PanelContainer, so both the bar's clicks and the panel's clicks are routed back into this class.
 */
public class MessageInputPanelControlBar extends AutoComputerInputMethodHeightView implements View.OnClickListener, OnPanelItemClickListener {

    private ShapeImageView mAvatar;                  //头像
    private ChatEditText mEditText;                  //输入框
    /**
     * Its children are deselected as a group in clearSelectStatus, and its background takes the
     * theme color under the key "backgroundColor".
     */
    private LinearLayout mActionContainer;
    private ImageView mVoiceBtn;                     //语音
    private ImageView mVideoBtn;                     //视频
    private ImageView mPhotoBtn;                     //图片
    private ImageView mEmojiBtn;                     //表情
    private ImageView mAppBtn;                       //应用
    private ImageView mFunctionBtn;                  //功能
    private ImageView mSendBtn;                      //发送
    private HorizontalScrollView mSroEditContainer;  //富媒体输入框容器
    /**
     * Holds the attachment views added by addInputView and addInputViewGroup; selectedInput(true)
     * empties it when the bar returns to text mode.
     */
    private LinearLayout mLlEditContainer;
    //录音相关状态
    private PanelVoicePopWindow mVoicePopWindow;

    private PanelContainer mPanelContainer;           //面板区域
    private OnInputPanelListener mOnInputPanelListener; //交互回调事件

    /**
     * Tracked by this class rather than read from the system. It is set true when the edit text is
     * touched or a member is inserted, and set false after any panel button click, hidePanel or
     * hideKeyBoard.
     */
    private boolean mKeyBoardShown;                     //显示键盘标记
    /**
     * Id of the last clicked button other than picture or video; a second click on the same button
     * closes the open panel instead of reopening it.
     */
    private int mPerViewId;

    /**
     * When false, onClick ignores every click and the edit text's touch listener consumes touches,
     * so the user can neither type nor switch panels.
     */
    private boolean isSwitchAllow = true;               //是否允许切换聊天tab
    /**
     * Set by panel item code 8 and passed to openFaceDetail, so the detail view knows which
     * sticker category was active.
     */
    private String mCurTag = "0";                       //当前gif表情的分类标识
    /**
     * Maps attachment keys to their data. It is sent along with the text on send and on
     * long-press, and it is cleared whenever selectedInput(true) runs.
     */
    private Map<String, Object> mSendCache = new HashMap<>();                       //发送的缓存数据

    //是否密聊发送
    private boolean isSecretSend;
    /**
     * Selects both the input hint and the function-panel type passed to showPanel(6, ...).
     */
    private boolean isGroup;//是否是群
    /**
     * These alternate voice and more buttons are wired to the same onClick branches as iv_voice
     * and iv_function, and clearSelectStatus deselects them explicitly.
     */
    private ImageView mVoiceBtnNew;
    private ImageView mFunctionBtnNew;

    /**
     * 设置是否是群 从而变换输入框的提示语
     *
     * @param isGroup
     */
    public void setIsGroup(boolean isGroup) {
        this.isGroup = isGroup;
        if (mEditText != null) {
            // Only the hint changes here; the stored flag is read again each time the function
            // button is clicked.
            mEditText.setHint(isGroup ? R.string.please_input_message_text_common_hint : R.string.please_input_message_text_single_hint);
        }
    }

    /**
     * 设置是否是密聊 从而变换发送按钮的图标
     *
     * @param isSecretSend
     */
    public void setIsSecretSend(boolean isSecretSend) {
        this.isSecretSend = isSecretSend;
        if (mSendBtn != null) {
            // The same flag is passed as the third argument of onSendTextRequest.
            mSendBtn.setImageResource(isSecretSend ? R.drawable.selector_bar_secret_send_new : R.drawable.selector_bar_safe_send_new);
        }
    }

    public MessageInputPanelControlBar(Context context) {
        this(context, null);
    }

    public MessageInputPanelControlBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run before setListener, because the listeners attach to views that are only
     * found while the control row is being inflated.
     */
    public MessageInputPanelControlBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        initView();
        setListener();
    }

    /**
     * 初始化view
     */
    private void initView() {
        // The control row is added first and the panel container second, so the vertical
        // orientation places the panel below the bar.
        addView(getControlView());
        mPanelContainer = new PanelContainer(getContext());
        // The panel container uses the same theme color key as the action container, so the two
        // surfaces match.
        int mColor_161B21 = ThemeConfigUtil.getColor("backgroundColor");
        mPanelContainer.setBackgroundColor(mColor_161B21);
        addView(mPanelContainer);
    }

    /**
     * 获取输入导航栏
     *
     * @return
     */
    public View getControlView() {
        // The row is inflated with no parent; initView attaches it. Calling this again inflates a
        // new row and rebinds every view field to that copy.
        View controlView = inflate(getContext(), R.layout.view_message_input_control_bar, null);
        findViewFromNavigationView(controlView);
        return controlView;
    }

    /**
     * 初始View
     *
     * @param controlView
     */
    private void findViewFromNavigationView(View controlView) {
        mAvatar = (ShapeImageView) controlView.findViewById(R.id.iv_my_avatar);
        mEditText = (ChatEditText) controlView.findViewById(R.id.et_content);
        // This must come after mEditText is assigned, because the cursor color is applied to that
        // field.
        setCursorColor();
        mActionContainer = (LinearLayout) controlView.findViewById(R.id.action_container);
        mVoiceBtn = (ImageView) controlView.findViewById(R.id.iv_voice);
        // Each icon gets a themed pressed-state drawable built from an icon name plus the normal
        // and disabled color keys.
        Drawable drawableVoice = ThemeConfigUtil.getDrawablePressed(
                "bar_normal_voice", "text_main_color", "text_disable_color");
        mVoiceBtn.setImageDrawable(drawableVoice);
        mVideoBtn = (ImageView) controlView.findViewById(R.id.iv_video);
        Drawable drawableVideo = ThemeConfigUtil.getDrawablePressed(
                "bar_normal_camera", "text_main_color", "text_disable_color");
        mVideoBtn.setImageDrawable(drawableVideo);
        mPhotoBtn = (ImageView) controlView.findViewById(R.id.iv_picture);
        Drawable drawablePicture = ThemeConfigUtil.getDrawablePressed(
                "bar_normal_pic", "text_main_color", "text_disable_color");
        mPhotoBtn.setImageDrawable(drawablePicture);
        mEmojiBtn = (ImageView) controlView.findViewById(R.id.iv_emoji);
        Drawable drawableEmoji = ThemeConfigUtil.getDrawablePressed(
                "bar_normal_emoji", "text_main_color", "text_disable_color");
        mEmojiBtn.setImageDrawable(drawableEmoji);
        mAppBtn = (ImageView) controlView.findViewById(R.id.iv_app);
        Drawable drawableApp = ThemeConfigUtil.getDrawablePressed(
                "bar_normal_app", "text_main_color", "text_disable_color");
        mAppBtn.setImageDrawable(drawableApp);
        mFunctionBtn = (ImageView) controlView.findViewById(R.id.iv_function);
        Drawable drawableFun = ThemeConfigUtil.getDrawablePressed(
                "bar_normal_more", "text_main_color", "text_disable_color");
        mFunctionBtn.setImageDrawable(drawableFun);
        //获取发送按钮对象
        mSendBtn = (ImageView) controlView.findViewById(R.id.tv_send);
        //设置发送按钮的状态(true:可用)
        mSendBtn.setEnabled(false);


        mSroEditContainer = (HorizontalScrollView) controlView.findViewById(R.id.scl_input_container);
        mLlEditContainer = (LinearLayout) controlView.findViewById(R.id.ll_input_container);

        // These alternate buttons keep the drawables from the layout and receive no themed
        // drawable.
        mVoiceBtnNew = (ImageView) controlView.findViewById(R.id.iv_voice_new);
        mFunctionBtnNew = (ImageView) controlView.findViewById(R.id.iv_more_new);

        //设置底部背景颜色
        int sendContainerColor = ThemeConfigUtil.getColor("input_outbackgroundColor");
        // The row behind the send button uses its own theme key, so it can differ from the action
        // row.
        View mSendContainer = controlView.findViewById(R.id.send_container);
        mSendContainer.setBackgroundColor(sendContainerColor);

        int actionContainerColor = ThemeConfigUtil.getColor("backgroundColor");
        mActionContainer.setBackgroundColor(actionContainerColor);
    }

    /**
     * 设置输入框光标颜色
     */

    private void setCursorColor() {
        ChangeCursorUtils.setCursorDrawableColor(mEditText, ThemeConfigUtil.getColor("com_cursorColor"));
    }

    /**
     * 设置监听
     */
    private void setListener() {
        mVoiceBtn.setOnClickListener(this);
        mVideoBtn.setOnClickListener(this);
        mPhotoBtn.setOnClickListener(this);
        mEmojiBtn.setOnClickListener(this);
        mAppBtn.setOnClickListener(this);
        mFunctionBtn.setOnClickListener(this);

        mAvatar.setOnClickListener(this);
        //发送按钮的点击事件
        mSendBtn.setOnClickListener(this);
        //发送按钮的长按事件
        mSendBtn.setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View v) {
                if (mOnInputPanelListener != null) {
                    return mOnInputPanelListener.onSendLongClickRequest(mEditText.getText().toString(), mSendCache);
                } else {
                    mEditText.clearFocus();
                    return true;
                }
            }
        });

        mVoiceBtnNew.setOnClickListener(this);
        mFunctionBtnNew.setOnClickListener(this);

        mEditText.addTextChangedListener(mTextWatcher);
        // 输入框点击事件
        mEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isSwitchAllow) {
                    requestEditTextFocus();
                    showKeyBoard(mPanelContainer);
                    mKeyBoardShown = true;
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (mOnInputPanelListener != null) {
                            mOnInputPanelListener.onTagChanged(OnInputPanelListener.TAG_EMPTY);
                        }
                    }
                    //清空选择状态
                    clearSelectStatus();
                    return false;
                } else {
                    return true;
                }

            }
        });
        // Losing focus while the field is on screen hides the whole panel. This is why the emoji
        // and function branches clear focus before they call showPanel.
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mEditText.isShown() && !hasFocus) {
                    hidePanel();
                }
            }
        });

        /**
         *  输入框内容复制时的回调
         */
        mEditText.setCopyListener(new ChatEditText.ICopyCallback() {
            @Override
            public void onTip(String localImgUrl, String bigImgUrl) {
                if (mOnInputPanelListener != null) {
                    mOnInputPanelListener.onChatEditCopy(localImgUrl, bigImgUrl);
                }
            }
        });
    }

    /**
     * 文本变化监听
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The send button is enabled only when the trimmed text is not empty, so input made
            // only of spaces keeps it disabled. Every change is also passed on to the panel
            // container.
            mSendBtn.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            if (mPanelContainer != null) {
                mPanelContainer.onTextChanged(s.toString(), MessageInputPanelControlBar.this);
            }
            // The check fires only when exactly one character was inserted and that character is
            // "@", so pasting "@x" (count 2) does not trigger it. Typing "a@" is treated as part
            // of an email address and skipped. " @", or "@" typed at position 0, calls
            // onChatAtMember. The character class also contains a comma, so ",@" is skipped as
            // well.
            if (count == 1 && TextUtils.equals("@", s.subSequence(start, start + 1))) {
                //如果前一个字符是英文或数字，那么为邮箱地址，直接返回
                if (start <= 0 || !s.subSequence(start - 1, start).toString().matches("[a-z,A-Z,0-9]")) {
                    if (mOnInputPanelListener != null) {
                        mOnInputPanelListener.onChatAtMember();
                    }
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The listener receives the final Editable after every change, including changes made
            // by insertInEditText and insertInAtFeed.
            if (mOnInputPanelListener != null) {
                mOnInputPanelListener.onAfterTextChanged(s);
            }
        }
    };

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The listener can claim any touch on the bar or its children before the children see it,
        // for example to block input.
        if (mOnInputPanelListener != null && mOnInputPanelListener.onInterceptTouchPanelView(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        if (isSwitchAllow) {
            int viewId = v.getId();
            // A click that the helper reports as a fast repeat of the same id is dropped entirely,
            // and the helper's last-click record is reset.
            if (NoticeFastClickUtils.isFastDoubleClick(v.getId())) {
                NoticeFastClickUtils.clearLastClickTime();
            } else {
                //发送按钮的点击事件
                if (viewId == R.id.tv_send) {
                    //判断内容发送是否正常
                    if (mOnInputPanelListener != null && mOnInputPanelListener.onSendTextRequest(mEditText.getText().toString(), mSendCache, isSecretSend)) {
                        clearString();
                    }
                } else {
                    //清空选中状态
                    if (viewId != R.id.iv_picture && viewId != R.id.iv_video) {
                        clearSelectStatus();
                    }
                    //关闭输入键盘
                    dismissKeyBoard();

                    //如果点击点和上次一样，直接需要关闭直接返回
                    if (mPerViewId == viewId && mPanelContainer.isShown() && !mKeyBoardShown) {
                        mPanelContainer.hidePanel();
                        return;
                    } else if (viewId == R.id.iv_my_avatar) {
                        /** 个人头像的点击 */
                        if (mOnInputPanelListener != null) {
                            mOnInputPanelListener.onAvatarClick();
                        }

                    } else if (viewId == R.id.iv_voice || viewId == R.id.iv_voice_new) {
                        /** 语音按钮的点击 */
                        mPanelContainer.showPanel(1, this);
                        if (mOnInputPanelListener != null) {
                            mOnInputPanelListener.onTagChanged(OnInputPanelListener.TAG_VOICE);
                        }

                    } else if (viewId == R.id.iv_video) {
                        /** 视频按钮的点击 */
                        if (mOnInputPanelListener != null) {
                            mOnInputPanelListener.onVideoRequest();
                        }
                    } else if (viewId == R.id.iv_picture) {
                        /** 图片按钮的点击 */
                        if (mOnInputPanelListener != null) {
                            mOnInputPanelListener.onPhotoRequest(true);
                        }

                    } else if (viewId == R.id.iv_emoji) {
                        /** 表情的点击 */
                        mEditText.clearFocus();
                        mPanelContainer.requestFocus();
                        mPanelContainer.showPanel(4, this);

                    } else if (viewId == R.id.iv_app) {
                        /** 应用按钮的点击 */
                        mPanelContainer.showPanel(5, this);
                    } else if (viewId == R.id.iv_function || viewId == R.id.iv_more_new) {
                        /** 功能按钮的点击 */
                        mEditText.clearFocus();
                        mPanelContainer.requestFocus();
                        //根据消息类型显示不同的功能
                        mPanelContainer.showPanel(6, this, isGroup ? MessageInputExtensibleUtils.INPUT_GROUP_TYPE : MessageInputExtensibleUtils.INPUT_SINGLE_TYPE);
                        if (mOnInputPanelListener != null) {
                            mOnInputPanelListener.onFunctionIconRequest();
                        }
                    }
                    // dismissKeyBoard was already called above, so the flag is reset for every
                    // branch that did not return early.
                    mKeyBoardShown = false;
                }

                //点击之后改变图标状态
                v.setSelected(true);
                // Picture and video are not recorded, so the toggle check still compares against
                // the last panel-style button.
                if (viewId != R.id.iv_picture && viewId != R.id.iv_video) {
                    mPerViewId = viewId;
                }

                if (viewId != R.id.iv_voice && mOnInputPanelListener != null) {
                    mOnInputPanelListener.onTagChanged(OnInputPanelListener.TAG_EMPTY);
                }
            }
        }

    }

    @Override
    public void onPanelItemClick(int what, int position, Object result, long extra, String contentId) {
        // Without a listener every item is ignored, including the delete key (case 0), which does
        // not itself use the listener.
        if (mOnInputPanelListener == null) {
            return;
        }
        switch (what) {
            case 0:
                // A single ACTION_DOWN DEL event flagged as coming from the soft keyboard is
                // dispatched, so the edit text deletes as if backspace were pressed at the cursor.
                KeyEvent delectKeyEvent = new KeyEvent(
                        0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                        KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                mEditText.dispatchKeyEvent(delectKeyEvent);
                break;
            case 5:
                mOnInputPanelListener.onSendAppRequest((ItemApp) result);
                break;
            case 6:
                mOnInputPanelListener.onFunctionRequest((TNPNoticeMenu) result);
                break;
            case 7:
                onGotoFaceShop();
                break;
            case 8:
                // Remembers the sticker category the user last picked, to be passed later to
                // openFaceDetail.
                mCurTag = contentId;
                break;
            case 9:
                EmojiItem itemEmoji = (EmojiItem) result;
                //判断item表情是否是大表情 如果不是，则走editText逻辑 插入富媒体文本
                if ("0".equals(itemEmoji.getTagPackId()) || "-2".equals(itemEmoji.getTagPackId())) {
                    insertInEditText(itemEmoji);
                } else if ("-1".equals(itemEmoji.getTagPackId())) {
                    //打开表情详情
                    mOnInputPanelListener.openFaceDetail(itemEmoji.getEmojiPackId(), mCurTag);
                } else {
                    //调用面板外部的发送方法
                    mOnInputPanelListener.onSendGifFaceRequest(itemEmoji);
                }
                break;
            case 1:
                // The position and extra values are passed to the listener unchanged as the voice
                // code and time.
                mOnInputPanelListener.onVoiceRequest(position, extra);
                break;
            default:
                break;
        }
    }

    @Override
    public void onEmojiDownloadClick(ChatEmojiGridViewAdapter emojiGridViewAdapter, TextProgressBar textProgressBar) {
        if (mOnInputPanelListener != null) {
            // The progress bar and adapter are passed through so the host can report download
            // progress on the same grid item.
            mOnInputPanelListener.onDownloadEmoji(textProgressBar, emojiGridViewAdapter);
        }
    }

    @Override
    public void onGotoFaceShop() {
        if (mOnInputPanelListener != null) {
            mOnInputPanelListener.onGotoFaceShop();
        }

    }

    @Override
    public boolean hasPanelPermission(String... requestPermissions) {
        if (mOnInputPanelListener != null) {
            return mOnInputPanelListener.hasPanelPermission(requestPermissions);
        }
        return false;
    }

    /*********************
     * 输入框操作相关
     *******************************************************/

    /**
     * 从gridview中拖放表情到editeText中(供内部使用)
     * @param itemEmoji
     */
    private void insertInEditText(EmojiItem itemEmoji) {
        if (itemEmoji != null) {
            //同时存到最近使用的表情包列表
            itemEmoji.setLastUseTime(String.valueOf(System.currentTimeMillis()));
            itemEmoji.setTagPackId("-2");
            PanelModel.getInstance().addCommonEmojiItem(itemEmoji);

            Editable mEditable = mEditText.getText();                   //EditText的Editable
            int index = mEditText.getSelectionStart();
            int id = itemEmoji.getEmojiResId();
            // A non-positive resource id is resolved again from the emoji description through
            // PanelModel.
            if (id <= 0) {
                id = PanelModel.getInstance().getEmojiRes(itemEmoji.getEmojiDesc());
            }
            Drawable d = PanelModel.getInstance().smallTargetResource(id);
            ImageSpan imageSpan_criticism = new ImageSpan(d);

            //用表情图片替换表情描述文本显示
            SpannableString spannableString_criticism = new SpannableString(itemEmoji.getEmojiDesc());
            spannableString_criticism.setSpan(imageSpan_criticism, 0, itemEmoji.getEmojiDesc().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            //把表情插入到光标位置
            mEditable.insert(index, spannableString_criticism);
        }
    }

    /**
     * 从@面板返回，插入成员名称
     * @param memberName
     */
    public void insertInAtFeed(String memberName) {
        if (TextUtils.isEmpty(memberName)) return;
        Editable editable = mEditText.getText();                   //EditText的Editable
        int index = mEditText.getSelectionStart();
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.c12));
        //名称不以@开头时，替换光标前的字符并补上@
        if (memberName.startsWith("@")) {
            SpannableString spannableString_criticism = new SpannableString(memberName);
            spannableString_criticism.setSpan(foregroundColorSpan, 0, spannableString_criticism.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            editable.insert(index, spannableString_criticism);
        } else if (index > 0) {
            SpannableString spannableString_criticism = new SpannableString("@" + memberName);
            spannableString_criticism.setSpan(foregroundColorSpan, 0, spannableString_criticism.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            editable.replace(index - 1, index, spannableString_criticism);
        }
        requestEditTextFocus();
        showKeyBoard(mPanelContainer);
        mKeyBoardShown = true;
        final InputMethodManager inputManager = (InputMethodManager) mEditText.getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // showSoftInput is called right away and again after 200 ms from a new Timer thread,
        // covering the case where the first call comes before the field is ready for input.
        if (inputManager != null) {
            inputManager.showSoftInput(mEditText, 0);
            Timer mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    inputManager.showSoftInput(mEditText, 0);
                }
            }, 200);
        }
        if (mOnInputPanelListener != null) {
            mOnInputPanelListener.onTagChanged(OnInputPanelListener.TAG_EMPTY);
        }
    }

    /*********************
     * 外部方法调用
     *******************************************************/

    public void hidePanel() {
        mEditText.clearFocus();
        mPanelContainer.hidePanel();
        dismissKeyBoard();
        clearSelectStatus();
        mKeyBoardShown = false;
        if (mVoicePopWindow != null && mVoicePopWindow.isShowing()) {
            mVoicePopWindow.dismissPop();
        }
    }

    /**
     * isShown is also false when any ancestor is hidden, not only when the panel itself is gone.
     */
    public boolean isShowPanel() {
        return mPanelContainer.isShown();
    }

    /**
     * Reports the tracked flag, which can differ from the real keyboard state if the user closes
     * the keyboard by other means.
     */
    public boolean isKeyBoardShow() {
        return mKeyBoardShown;
    }

    /**
     * Does nothing unless the flag says the keyboard is up, so repeated calls are harmless.
     */
    public void hideKeyBoard() {
        if (mKeyBoardShown) {
            mEditText.clearFocus();
            dismissKeyBoard();
            mKeyBoardShown = false;
        }
    }

    public void setOnInputPanelListener(OnInputPanelListener onInputPanelListener) {
        this.mOnInputPanelListener = onInputPanelListener;
    }

    /**
     * Has an effect only after onVoiceRequest has created the popup; onVoiceRequest also sets the
     * listener again on every call.
     */
    public void setOnVoiceRecordListener(PanelVoicePopWindow.OnVoiceRecordListener listener) {
        if (mVoicePopWindow != null) {
            mVoicePopWindow.setOnVoiceRecordListener(listener);
        }
    }

    //（供外部使用）更新最近使用表情包的标签
    public void refreshEmojiTags(String packId, String tagId) {
        if (mPanelContainer != null) {
            mPanelContainer.refreshEmojiTags(this, packId, tagId);
        }
    }

    /*********************
     * 供外部语音操作调用 对应的状态
     *******************************************************/

    /**
     * 语音
     * @param what
     * @param time
     */
    public void onVoiceRequest(int what, long time, PanelVoicePopWindow.OnVoiceRecordListener listener) {

        // Code 1 creates the popup on first use and shows it over the panel container, and codes
        // 2, 3 and 4 dismiss it. After that, every code is passed to recordMedia together with the
        // decibel callback. Before the first code 1 arrives, the method does nothing, and an
        // IOException is only printed.
        if (what == 1) {
            // 显示对应的Pop音量和动画
            if (mVoicePopWindow == null) {
                mVoicePopWindow = new PanelVoicePopWindow(getContext());
            }
            mVoicePopWindow.showPop(mPanelContainer);
        }
        if ((what == 3 || what == 2 || what == 4)
                && mVoicePopWindow != null && mVoicePopWindow.isShowing()) {
            mVoicePopWindow.dismissPop();
        }
        try {
            if (mVoicePopWindow != null) {
                mVoicePopWindow.setOnVoiceRecordListener(listener);
                mVoicePopWindow.recordMedia(what, time, getCallBackSoundDecibel());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void onPermissionGranted(int requestCode, List<String> perms) {
        if (mPanelContainer != null) {
            // Permission results are passed to the panel container, which issued the requests
            // through hasPanelPermission.
            mPanelContainer.onPermissionGranted(requestCode, perms);
        }
    }

    public void onPermissionDenied(int requestCode, List<String> perms) {
        if (mPanelContainer != null) {
            mPanelContainer.onPermissionDenied(requestCode, perms);
        }
    }

    /*********************
     * 内部对象用于对键盘和状态的一些操作
     *******************************************************/
    private void requestEditTextFocus() {
        // The field is made focusable first, and focus is requested only when it is missing, which
        // avoids an extra focus change.
        mEditText.setFocusableInTouchMode(true);
        mEditText.setFocusable(true);
        if (!mEditText.hasFocus()) {
            mEditText.requestFocus();
        }
    }

    /**
     * Deselects every child of the action row plus the two alternate buttons, which onClick
     * highlights separately.
     */
    private void clearSelectStatus() {
        for (int i = 0; i < mActionContainer.getChildCount(); i++) {
            mActionContainer.getChildAt(i).setSelected(false);
        }
        mVoiceBtnNew.setSelected(false);
        mFunctionBtnNew.setSelected(false);
    }


    /*********************
     * 提供外部使用 对api的操作
     *******************************************************/

    /**
     * 设置不同类型聊天的自定义应用方法
     */
    public void setCustomFunctionItemByChatType(int chatType, int[] resFun, String[] desFun) {
        // The chat type is passed on, with this bar as the item-click listener for the custom
        // items.
        mPanelContainer.setCustomFunctionItemByChatType(chatType, MessageInputPanelControlBar.this);
    }

    //设置面板的模式 是显示单聊 显示群聊  显示聊吧
    public void setPanelMode(String mode) {
        mPanelContainer.setPanelMode(mode);
    }

    /**
     * 设置 panelContainer 里面的view 的工厂方法，一般需要api调用之后进行赋值
     */
    public void setPanelFactory(IPanelFactory panelFactory) {

        mPanelContainer.setPanelFactory(panelFactory);

    }

    /**
     * 往输入框添加文本
     *
     * @param item 表情的文本
     */
    public void appendString(String item) {
        int index = mEditText.getSelectionStart();
        if (mEditText.getEditableText() != null) {
            // Bracketed codes of one to three characters, such as "[ok]", are converted to emoji
            // spans by PanelModel; a longer code such as "[smile]" stays plain text.
            mEditText.getEditableText().insert(index, PanelModel.getInstance().getExpressionString(item, "\\[[^\\[\\]]{1,3}\\]", null, null));
        }
    }

    /**
     * 清空输入框文本
     */
    public void clearString() {
        // Clearing the text lets the watcher disable send, and selectedInput(true) then restores
        // text mode and drops all attachments.
        mEditText.setText("");
        selectedInput(true);
    }

    /**
     * 判断输入框内容是否为空
     */
    public boolean editIsEmpty() {
        // Whitespace counts as content here, unlike the send-button check, and any cached
        // attachment also makes the input non-empty.
        return TextUtils.isEmpty(mEditText.getText().toString()) && (mSendCache == null || mSendCache.isEmpty());
    }

    /**
     * 获取输入框内容
     */
    public String getChatEditText() {
        return mEditText.getText().toString();
    }

    /**
     * 返回当前用户头像
     */
    public ShapeImageView getAvatar() {
        return mAvatar;
    }

    /**
     * 当前gif所选中的大图标签
     */
    public String getCurTag() {
        return mCurTag;
    }

    /**
     * 设置是否允许切换聊天tab
     */
    public void setSwitchAllow(boolean flag) {
        // Takes effect on the next click or touch; a panel that is already open stays open.
        isSwitchAllow = flag;
    }

    public LinearLayout getActionContainer() {
        return mActionContainer;
    }

    /**
     * 清除选择图片或者视频的高亮状态
     */
    public void clearCurSelectStatus() {
        // Removes the highlight that onClick leaves on the picture and video buttons, since
        // clearSelectStatus is not called for them.
        mPhotoBtn.setSelected(false);
        mVideoBtn.setSelected(false);
    }

    public VoiceRecordHelper.OnCallBackSoundDecibel getCallBackSoundDecibel() {
        // Returns null when there is no panel container; recordMedia then receives a null
        // callback.
        return mPanelContainer != null ? mPanelContainer.getCallBackSoundDecibel() : null;
    }

    /**
     * 切换文本输入框与富媒体输入容器
     */
    private void selectedInput(boolean isOk) {
        // With true the bar is in text mode: the field is visible, send is disabled, and the cache
        // and attachment views are cleared. With false the bar is in attachment mode, the strip is
        // visible and send is enabled.
        mEditText.setVisibility(isOk ? VISIBLE : GONE);
        mSroEditContainer.setVisibility(isOk ? GONE : VISIBLE);
        mSendBtn.setEnabled(!isOk);
        if (isOk) {
            mSendCache.clear();
            mLlEditContainer.removeAllViews();
        }
    }

    public void addInputView(View view, String key, Object data, LinearLayout.LayoutParams params) {
        // Rejected while the strip is already visible, so only one view can be added per
        // attachment session. The edit text keeps its hidden text, and that text is still sent
        // with the attachment.
        if (view == null || data == null || mSroEditContainer.isShown()) {
            return;
        }

        mSendCache.put(key, data);
        selectedInput(false);
        mLlEditContainer.addView(view, params);
    }

    public void addInputViewGroup(ViewGroup view, Map<String, Object> caches, LinearLayout.LayoutParams params) {
        // Unlike addInputView, this clears the typed text first, and all entries of the map are
        // merged into the cache at once.
        if (view == null || caches == null || caches.isEmpty() || mSroEditContainer.isShown()) {
            return;
        }
        mEditText.setText("");
        mSendCache.putAll(caches);
        selectedInput(false);
        mLlEditContainer.addView(view, params);
    }

    public void deleteInputView(View view, String key) {
        if (view == null || TextUtils.isEmpty(key)) {
            return;
        }
        // When the strip is not shown, everything is cleared but the mode is not switched.
        // Otherwise one key and one view are removed, and text mode returns once the cache or the
        // strip is empty. For example, a group view with keys a and b, deleted with key a, leaves
        // no children, so clearString runs.
        if (!mSroEditContainer.isShown()) {
            mSendCache.clear();
            mLlEditContainer.removeAllViews();
        } else {
            mSendCache.remove(key);
            mLlEditContainer.removeView(view);
            //设置发送按钮是否可用
            if (mSendCache.isEmpty() || mLlEditContainer.getChildCount() == 0) {
                clearString();
            }
        }
    }

    /**
     * 与外部进行交互的回调
     */
    public interface OnInputPanelListener {

        /**
         * This bar itself sends only TAG_EMPTY and TAG_VOICE through onTagChanged.
         */
        int TAG_EMPTY = -1;
        int TAG_VIDEO = 0;
        int TAG_VOICE = 3;
        int TAG_SEARCH = 4;
        int TAG_CLOSE = 5;
        int TAG_SETTING = 6;

        //编辑框文字被改变时
        void onAfterTextChanged(Editable s);

        //标签状态变化时回调
        void onTagChanged(int tg);

        //@ 面板状态监测
        void onChatAtMember();

        /**
         * 发送文本
         * @param cs 文本
         * @param sendcache 发送的缓存数据
         * @param flag 是否密聊发送
         * @return
         */
        boolean onSendTextRequest(String cs, Map<String, Object> sendcache, boolean flag);

        /**
         * 附加选择(选择图片/相机/视频)
         * @param isPhoto  选择图片
         */
        void onPhotoRequest(boolean isPhoto);

        /**
         * 发送视频
         */
        void onVideoRequest();

        /**
         * 发送表情
         */
        void onSendGifFaceRequest(EmojiItem emojiItem);

        /**
         * 语音
         * @param what
         * @param time
         */
        void onVoiceRequest(int what, long time);

        /**
         * 发送应用
         * @param app
         */
        void onSendAppRequest(ItemApp app);

        /**
         * 发送通知
         * @param tnpNoticeMenu
         */
        void onFunctionRequest(TNPNoticeMenu tnpNoticeMenu);

        /**
         * 拦截面板触摸事件
         * @param ev
         * @return
         */
        boolean onInterceptTouchPanelView(MotionEvent ev);

        /**
         * 进面表情商店
         */
        void onGotoFaceShop();

        /**
         * 点击功能图标
         */
        void onFunctionIconRequest();

        /**
         * 点击头像
         */
        void onAvatarClick();

        /**
         * 检测发送长按按钮按钮事件,当返回true， 检测focus
         * @return
         */
        boolean onSendLongClickRequest(String inputText, Map<String, Object> sendcache);

        /**
         * 文本复制事件监听,当为空的时候说明是文字的复制
         */
        void onChatEditCopy(String localImgUrl, String bigImgUrl);

        /**
         * 表情下载接口
         */
        void onDownloadEmoji(TextProgressBar textProgressBar, ChatEmojiGridViewAdapter emojiGridViewAdapter);

        /**
         * 权限检测
         */
        boolean hasPanelPermission(String... mRequestPermission);

        /**
         * 打开表情详情
         *
         * @param targetPackId
         * @param curTag
         */
        void openFaceDetail(String targetPackId, String curTag);
    }
}
