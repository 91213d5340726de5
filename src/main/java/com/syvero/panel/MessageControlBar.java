/*
 * A chat input bar that stacks a themed control row above a PanelContainer for emoji panels, and
 * also opens helper and input-send overlays in a host view group. Draft text lives in the
 * ChatEditText while it has focus and in the placeholder TextView while it does not, and focus
 * changes move the text between them. Sends, emoji picks, media requests and tag changes all go
 * out through OnInputPanelListener. setOnInputPanelListener must be called to build the icon row
 * for an input type and to configure both overlays. mKeyBoardShown is a flag set only by this
 * class's own calls, and it drives the keyboard/panel toggle.
 */
package com.syvero.panel;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.panel.adapter.ChatEmojiGridViewAdapter;
import com.syvero.panel.bean.EmojiItem;
import com.syvero.panel.bean.ItemApp;
import com.syvero.panel.bean.TNPNoticeMenu;
import com.syvero.panel.interfaces.OnPanelItemClickListener;
import com.syvero.panel.model.PanelModel;
import com.syvero.panel.utils.NoticeFastClickUtils;
import com.syvero.panel.widgets.AutoComputerInputMethodHeightView;
import com.syvero.panel.widgets.ChatEditText;
import com.syvero.panel.widgets.MessageHelperView;
import com.syvero.panel.widgets.MessageInputPop;
import com.syvero.panel.widgets.MessageInputView;
import com.syvero.panel.widgets.TextProgressBar;
import com.syvero.tutils.ChangeCursorUtils;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ScreenUtil;
import com.syvero.tutils.ui.ToastUtil;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MessageControlBar extends AutoComputerInputMethodHeightView implements View.OnClickListener, OnPanelItemClickListener {
    /**
     * Set only by this class, never read back from the input method; selectPanel reads it to
     * decide whether to swap the keyboard for the emoji panel or the other way round.
     */
    private boolean mKeyBoardShown;
    /**
     * Holds one of MessageHelperView's CONTTROL_* values given to setOnInputPanelListener; it
     * picks the icon row in initControlView and is forwarded to both overlays.
     */
    private int mInputType;
    private ChatEditText mEditText;
    private ImageView mIvHelper;
    private ImageView mEditIcon;
    private TextView mSendBtn;
    private LinearLayout mLlControlIcon;
    private PanelContainer mPanelContainer;
    private OnInputPanelListener mOnInputPanelListener;
    private MessageHelperView mHelperView;
    private MessageInputView mInputSendView;
    /**
     * Shows the draft text while the edit field is unfocused; getChatEditText prefers it over the
     * edit field whenever it is non-empty.
     */
    private TextView mEditPlaceHolder;
    /**
     * Host for the helper and input-send overlays; when null they attach to this view's parent
     * instead.
     */
    private ViewGroup mShowHelerViewGroup;
    private InputMethodManager inputManager;
    private View mBlurredView;

    public MessageControlBar(Context context) {
        this(context, null);
    }

    public MessageControlBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run before setListener, because setListener attaches listeners to the views
     * that initView finds.
     */
    public MessageControlBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        initView();
        setListener();
    }

    private void initView() {
        // The control row is added before the panel container, so in this vertical layout it sits
        // above the emoji panel.
        addView(getControlView());

        mPanelContainer = new PanelContainer(getContext());
        int bgColor = ThemeConfigUtil.getColor("backgroundColor");
        mPanelContainer.setBackgroundColor(bgColor);
        addView(mPanelContainer);

        // Both overlays are created here so setOnInputPanelListener can configure them; the null
        // checks in showHelperView and showInputSendView only rebuild them if they are missing.
        mHelperView = new MessageHelperView(getContext());
        mInputSendView = new MessageInputView(getContext());
    }

    private View getControlView() {
        // Inflated without a root, so the row's own layout params are not applied until initView
        // adds it.
        View controlView = inflate(getContext(), R.layout.view_message_control_bar, null);
        findViewFromNavigationView(controlView);
        return controlView;
    }

    private void findViewFromNavigationView(View controlView) {
        int sendBgColor = ThemeConfigUtil.getColor("input_outbackgroundColor");
        controlView.findViewById(R.id.send_container).setBackgroundColor(sendBgColor);
        mIvHelper = (ImageView) controlView.findViewById(R.id.iv_helper_icon);
        mLlControlIcon = (LinearLayout) controlView.findViewById(R.id.ll_control_icon);
        mEditText = (ChatEditText) controlView.findViewById(R.id.et_content);
        int hintColor = ThemeConfigUtil.getColor("input_placeholderColor");
        mEditText.setHintTextColor(hintColor);
        mEditPlaceHolder = (TextView) controlView.findViewById(R.id.edit_place_holder);
        RelativeLayout editContainer = (RelativeLayout) controlView.findViewById(R.id.fl_edit_container);
        // Only a GradientDrawable background is recoloured; any other background keeps the color
        // from the layout.
        if (editContainer.getBackground() instanceof GradientDrawable) {
            GradientDrawable drawable = (GradientDrawable) editContainer.getBackground();
            drawable.setColor(ThemeConfigUtil.getColor("input_backgroundColor"));
        }
        inputManager = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        mEditIcon = (ImageView) controlView.findViewById(R.id.iv_edit_icon);
        mSendBtn = (TextView) controlView.findViewById(R.id.tv_send);
        // The send button stays hidden until selectEdit(true), and it stays disabled until the
        // text changes to something non-blank.
        mSendBtn.setVisibility(GONE);
        mSendBtn.setEnabled(false);

        setCursorColor();
        initSkin();
    }

    private void initSkin() {
        // ColorStateList takes the first state set that matches, so enabled maps to #F8F9FB and
        // the empty set catches every other case, including disabled; swapping the two entries
        // would make the empty set match always.
        int[] color = new int[2];
        int normalColor = Color.parseColor("#F8F9FB");
        color[0] = normalColor;
        int disableColor = Color.parseColor("#4DFFFFFF");
        color[1] = disableColor;
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_enabled};
        states[1] = new int[0];
        ColorStateList list = new ColorStateList(states, color);
        mSendBtn.setTextColor(list);
    }

    public void setHelperViewGroup(ViewGroup viewGroup) {
        this.mShowHelerViewGroup = viewGroup;
    }

    public void setBlurredView(View blurredView) {
        this.mBlurredView = blurredView;
    }

    private void setListener() {
        mIvHelper.setOnClickListener(this);
        mEditIcon.setOnClickListener(this);
        mSendBtn.setOnClickListener(this);
        // Every touch event, not just the down event, calls selectEdit(true), but only ACTION_DOWN
        // reports TAG_EMPTY; returning false lets the EditText still place the cursor.
        mEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                selectEdit(true);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (null != mOnInputPanelListener) {
                        mOnInputPanelListener.onTagChanged(OnInputPanelListener.TAG_EMPTY);
                    }
                }
                return false;
            }
        });
        // Tapping the placeholder while the field is unfocused starts editing in the same way, and
        // the focus listener then moves the parked text into the field.
        mEditPlaceHolder.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                selectEdit(true);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (null != mOnInputPanelListener) {
                        mOnInputPanelListener.onTagChanged(OnInputPanelListener.TAG_EMPTY);
                    }
                }
                return false;
            }
        });
        // On focus loss the typed text moves to the placeholder and the field is cleared; on gain
        // it comes back through appendString, which appends because the field is focused by then.
        // For example, "hi" typed and then focus lost shows "hi" in the placeholder, and tapping
        // restores "hi" to the field.
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hidePanel();
                    mEditPlaceHolder.setVisibility(VISIBLE);
                    mEditPlaceHolder.setText(mEditText.getText().toString());
                    mEditText.setText("");
                } else{
                    mEditPlaceHolder.setVisibility(GONE);
                    appendString(mEditPlaceHolder.getText().toString());
                    mEditPlaceHolder.setText("");
                }
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The trimmed text decides the state, so input of only spaces such as "   " leaves
                // the send button disabled.
                mSendBtn.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
                if (mPanelContainer != null)
                    mPanelContainer.onTextChanged(s.toString(), MessageControlBar.this);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The hint is suppressed while the placeholder holds parked text, so the two never
                // show together.
                if (TextUtils.isEmpty(mEditPlaceHolder.getText())) {
                    mEditText.setHint(getResources().getString(R.string.please_input_message_text_quick_hint));
                } else {
                    mEditText.setHint("");
                }
                if (null != mOnInputPanelListener) {
                    mOnInputPanelListener.onAfterTextChanged(s);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // A click that the utility reports as a fast repeat for this view id is dropped, and the
        // utility's stored click time is cleared.
        if (NoticeFastClickUtils.isFastDoubleClick(v.getId())) {
            NoticeFastClickUtils.clearLastClickTime();
            return;
        }
        int curId = v.getId();
        if (curId == R.id.iv_helper_icon) {
            // Editing and the emoji panel are closed before the helper overlay opens over the host
            // group.
            hidePanel();
            showHelperView();

        } else if (curId == R.id.iv_edit_icon) {
            selectPanel();

        } else if (curId == R.id.tv_send) {
            // clearString runs on both branches, so the draft is cleared even after the
            // empty-content toast; the boolean that onSendTextRequest returns is not used.
            String text = mEditText.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                if (null != mOnInputPanelListener) {
                    mOnInputPanelListener.onSendTextRequest(text, null, false);
                }
            } else {
                ToastUtil.showTextViewPrompt(R.string.send_content_not_empty);
            }
            clearString();
        }
    }

    @Deprecated
    public void onPermissionGranted(int permissionCode, List<String> perms) {
    }

    @Deprecated
    public void onPermissionDenied(int permissionCode, List<String> perms) {
    }

    public void insertInAtFeed(String value) {
        // Focusing first makes appendString append to the editable instead of overwriting the
        // placeholder.
        selectEdit(true);
        appendString(value);
    }

    /**
     * After the focus is cleared, the field is also made non-focusable, so touch cannot refocus it
     * until requestEditTextFocus enables focus again.
     */
    private void hidePanel() {
        mEditText.clearFocus();
        mEditText.setFocusableInTouchMode(false);
        mEditText.setFocusable(false);
        mPanelContainer.hidePanel();
        dismissKeyBoard();
        selectEdit(false);
        mKeyBoardShown = false;
    }

    public void hideAllControlView() {
        hidePanel();
        if (null != mHelperView) {
            mHelperView.hideControlView();
            mHelperView.closeHelperView();
        }
        if (null != mInputSendView) {
            mInputSendView.closeInputSendView();
        }
    }

    /**
     * True when either overlay reports itself shown or the panel container is shown; View.isShown
     * also requires every ancestor to be visible.
     */
    public boolean isPanelShow() {
        boolean helperShow = false;
        if (null != mHelperView && mHelperView.isShowHelperView()) {
            helperShow = true;
        }
        boolean inputSendShow = false;
        if (null != mInputSendView && mInputSendView.isShowInputSendView()) {
            inputSendShow = true;
        }
        return helperShow || inputSendShow || mPanelContainer.isShown();
    }

    @Override
    public boolean hasPanelPermission(String... perms) {
        return false;
    }

    /**
     * Undoes the non-focusable state left by hidePanel and hideKeyBoard, and requests focus only
     * when it is missing, so the focus listener is not fired again needlessly.
     */
    public void requestEditTextFocus() {
        mEditText.setFocusableInTouchMode(true);
        mEditText.setFocusable(true);
        if (!mEditText.hasFocus()) {
            mEditText.requestFocus();
        }
    }

    public ChatEditText getEditText() {
        return mEditText;
    }

    /**
     * The flag is set before the keyboard call; editing swaps the icon row for the edit icon and
     * the send button, and leaving editing swaps them back.
     */
    public void selectEdit(boolean isEdit) {
        mKeyBoardShown = isEdit;
        if (isEdit) {
            requestEditTextFocus();
            showKeyBoard(mPanelContainer);
            mLlControlIcon.setVisibility(GONE);
            mEditIcon.setVisibility(VISIBLE);
            mSendBtn.setVisibility(VISIBLE);
            mEditIcon.setImageResource(R.drawable.icon_input_edit_gif);
        } else {
            dismissKeyBoard();
            mLlControlIcon.setVisibility(VISIBLE);
            mEditIcon.setVisibility(GONE);
            mSendBtn.setVisibility(GONE);
        }
    }

    /**
     * Acts as a toggle between keyboard and emoji panel. With the flag true, the keyboard is
     * dismissed and the panel container is shown with 13; with it false, the input method is asked
     * to show the keyboard and the flag becomes true. Focus is requested first so the keyboard has
     * a target.
     */
    private void selectPanel() {
        requestEditTextFocus();
        if (null != mOnInputPanelListener) {
            mOnInputPanelListener.onTagChanged(OnInputPanelListener.TAG_EMPTY);
        }
        if (mKeyBoardShown) {
            mEditIcon.setImageResource(R.drawable.icon_input_edit_keyboard);
            dismissKeyBoard();
            mKeyBoardShown = false;
            mPanelContainer.showPanel(13, this);
        } else {
            mEditIcon.setImageResource(R.drawable.icon_input_edit_gif);
            if (inputManager != null) {
                inputManager.showSoftInput(mEditText,0);
                // show again after a short delay in case the first request is ignored
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // This retry runs on the Timer's own thread 200 ms after the first
                        // request.
                        inputManager.showSoftInput(mEditText,0);
                    }
                }, 200);
            }
            mKeyBoardShown = true;
        }
    }

    public boolean isKeyBoardShow() {
        return mKeyBoardShown;
    }

    /**
     * Does nothing unless the flag is set; unlike hidePanel it leaves the panel container and the
     * icon row as they are.
     */
    public void hideKeyBoard() {
        if (mKeyBoardShown) {
            mEditText.clearFocus();
            mEditText.setFocusableInTouchMode(false);
            mEditText.setFocusable(false);
            dismissKeyBoard();
            mKeyBoardShown = false;
        }
    }

    /**
     * A rebuilt helper is configured with the current listener and type before it is shown; the
     * fallback host is getParent() cast to ViewGroup.
     */
    private void showHelperView() {
        if (null == mHelperView) {
            mHelperView = new MessageHelperView(getContext());
            mHelperView.showPanelView(mOnInputPanelListener, mInputType);
        }

        mHelperView.showHelperView(null == mShowHelerViewGroup ? (ViewGroup) getParent() : mShowHelerViewGroup, mBlurredView);

    }

    /**
     * Mirrors showHelperView for the input-send overlay and uses the same host fallback.
     */
    private void showInputSendView() {
        if (null == mInputSendView) {
            mInputSendView = new MessageInputView(getContext());
            mInputSendView.setOnInputPanelListener(mOnInputPanelListener, mInputType);
        }

        mInputSendView.showInputSendView(null == mShowHelerViewGroup ? (ViewGroup) getParent() : mShowHelerViewGroup, mBlurredView);

    }

    /**
     * Unfocused, the text replaces the placeholder's content rather than adding to it; focused, it
     * is appended at the end of the editable, not at the cursor.
     */
    public void appendString(String text) {
        if (!mEditText.hasFocus()) {
            mEditPlaceHolder.setText(text);
            mEditText.setText("");
        } else {
            if (null != mEditText && null != mEditText.getEditableText()) {
                mEditText.getEditableText().append(text);
            }
        }
    }

    /**
     * Clears both places the draft can live, so no parked text comes back on the next focus.
     */
    public void clearString() {
        mEditPlaceHolder.setText("");
        mEditText.setText("");
    }

    public ViewGroup getActionContainer() {
        return this;
    }

    /**
     * The placeholder wins when it is non-empty; otherwise the edit text is returned, and "" when
     * neither has text.
     */
    public String getChatEditText() {
        String chatEdit = "";
        if (null != mEditPlaceHolder && !TextUtils.isEmpty(mEditPlaceHolder.getText())) {
            chatEdit = mEditPlaceHolder.getText().toString();
        } else if (null != mEditText && null != mEditText.getText()) {
            chatEdit = mEditText.getText().toString();
        }
        return chatEdit;
    }

    @Deprecated
    public void setSwitchAllow(boolean isSwitchAllow) {
    }

    @Override
    public void onPanelItemClick(int typeId, int position, Object bean, long extra, String packId) {
        // Emoji items (typeId 9) are inserted when their pack id is "0" or "-2"; a sticker of any
        // other pack is sent. typeId 7 is the emoji panel's shop tag.
        if (typeId == 9) {
            if (bean instanceof EmojiItem) {
                EmojiItem itemEmoji = (EmojiItem) bean;
                if ("0".equals(itemEmoji.getTagPackId()) || "-2".equals(itemEmoji.getTagPackId())) {
                    insertInEditText(itemEmoji);
                } else if (null != mOnInputPanelListener) {
                    mOnInputPanelListener.onSendGifFaceRequest(itemEmoji);
                }
            }
        } else if (typeId == 7) {
            onGotoFaceShop();
        } else if (typeId == 14) {
            String text = mEditText.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                if (null != mOnInputPanelListener) {
                    mOnInputPanelListener.onSendTextRequest(text, null, false);
                }
            } else {
                ToastUtil.showTextViewPrompt(R.string.send_content_not_empty);
            }
            clearString();
        } else if (typeId == 0) {
            KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                    KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
            mEditText.dispatchKeyEvent(event);
        }

    }

    /**
     * Records the use time, retags the item with "-2" and adds it to PanelModel's common emoji
     * list before inserting it at the selection start.
     */
    private void insertInEditText(EmojiItem item) {
        if (null != item) {
            item.setLastUseTime(String.valueOf(System.currentTimeMillis()));
            item.setTagPackId("-2");
            PanelModel.getInstance().addCommonEmojiItem(item);
            Editable editable = mEditText.getText();
            int cursorIndex = mEditText.getSelectionStart();
            int resId = item.getEmojiResId();
            // A resource id of zero or below falls back to looking the drawable up by the emoji
            // description.
            if (resId <= 0) {
                resId = PanelModel.getInstance().getEmojiRes(item.getEmojiDesc());
            }
            Drawable drawable = PanelModel.getInstance().smallTargetResource(resId);
            ImageSpan imageSpan = new ImageSpan(drawable);
            SpannableString spannableString = new SpannableString(item.getEmojiDesc());
            // The span covers the whole description, so the field's text content is still the
            // description; for example, a four-character description becomes four characters drawn
            // as one image.
            spannableString.setSpan(imageSpan, 0, item.getEmojiDesc().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            editable.insert(cursorIndex, spannableString);
        }
    }

    @Override
    public void onEmojiDownloadClick(ChatEmojiGridViewAdapter chatEmojiGridViewAdapter, TextProgressBar textProgressBar) {
    }

    @Override
    public void onGotoFaceShop() {
        if (null != mOnInputPanelListener) {
            mOnInputPanelListener.onGotoFaceShop();
        }
    }

    /**
     * The icon row is built from the new type first, and then both overlays get the listener and
     * type; this relies on initView having created them.
     */
    public void setOnInputPanelListener(OnInputPanelListener onInputPanelListener, int type) {
        mOnInputPanelListener = onInputPanelListener;
        mInputType = type;
        initControlView();
        mHelperView.showPanelView(mOnInputPanelListener, mInputType);
        mInputSendView.setOnInputPanelListener(mOnInputPanelListener, mInputType);
    }


    /**
     * Rebuilds the icon row. Single, group and reply types get gif, picture, camera and voice
     * icons; the EML type gets email plus keyboard icons; the common type gets the keyboard icon
     * only; any other type leaves the row empty. The last icon in each row has no right padding.
     */
    private void initControlView() {
        if (null == mLlControlIcon) {
            return;
        }
        mLlControlIcon.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        if (mInputType == MessageHelperView.CONTTROL_SINGLE_TYPE || mInputType == MessageHelperView.CONTTROL_GROUP_TYPE
                || mInputType == MessageHelperView.CONTTROL_REPLY_TYPE) {
            ImageView gif = new ImageView(getContext());
            gif.setImageResource(R.drawable.icon_input_edit_gif);
            gif.setPadding(ScreenUtil.dp2px(10), 0, ScreenUtil.dp2px(10), 0);
            gif.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // selectEdit(true) sets the flag, so the following selectPanel takes its first
                    // branch and opens the emoji panel instead of only the keyboard.
                    selectEdit(true);
                    selectPanel();
                }
            });
            mLlControlIcon.addView(gif, params);

            ImageView picture = new ImageView(getContext());
            picture.setImageResource(R.drawable.icon_input_edit_picture);
            picture.setPadding(ScreenUtil.dp2px(10), 0, ScreenUtil.dp2px(10), 0);
            picture.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Photo and camera taps only notify the listener with true; the picking itself
                    // happens outside this view.
                    if (null != mOnInputPanelListener) {
                        mOnInputPanelListener.onPhotoRequest(true);
                    }
                }
            });
            mLlControlIcon.addView(picture, params);

            ImageView camera = new ImageView(getContext());
            camera.setImageResource(R.drawable.icon_input_edit_camera);
            camera.setPadding(ScreenUtil.dp2px(10), 0, ScreenUtil.dp2px(10), 0);
            camera.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mOnInputPanelListener) {
                        mOnInputPanelListener.onVideoRequest(true);
                    }
                }
            });
            mLlControlIcon.addView(camera, params);

            ImageView voice = new ImageView(getContext());
            voice.setImageResource(R.drawable.icon_input_edit_voice);
            voice.setPadding(ScreenUtil.dp2px(10), 0, 0, 0);
            voice.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Voice opens in the helper overlay, blurring the same view used by the other
                    // overlays.
                    if (null != mHelperView) {
                        mHelperView.showVoiceView(true, mBlurredView);
                    }
                }
            });
            mLlControlIcon.addView(voice, params);
        } else if (mInputType == MessageHelperView.CONTTROL_EML_TYPE || mInputType == MessageHelperView.CONTTROL_COMMON_TYPE) {
            if (mInputType == MessageHelperView.CONTTROL_EML_TYPE) {
                ImageView email = new ImageView(getContext());
                email.setImageResource(R.drawable.icon_input_edit_email);
                email.setPadding(ScreenUtil.dp2px(10), 0, ScreenUtil.dp2px(10), 0);
                email.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mOnInputPanelListener) {
                            // Builds a menu entry whose title and type name are both the email
                            // string and passes it to onFunctionRequest.
                            TNPNoticeMenu bean = new TNPNoticeMenu();
                            bean.setTitle(getContext().getString(R.string.input_func_email));
                            bean.setTypeName(getContext().getString(R.string.input_func_email));
                            bean.setSelectDrawable(getContext().getResources().getDrawable(R.drawable.panel_email_selector));
                            mOnInputPanelListener.onFunctionRequest(bean);
                        }
                    }
                });
                mLlControlIcon.addView(email, params);
            }

            ImageView edit = new ImageView(getContext());
            edit.setImageResource(R.drawable.icon_input_edit_keyboard);
            edit.setPadding(ScreenUtil.dp2px(10), 0, 0, 0);
            edit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mHelperView) {
                        // Opens the helper's input view in EDIT_COMMON mode with an empty mark;
                        // addInputEdit does the same with a given mark.
                        mHelperView.showInputView(MessageInputPop.EDIT_COMMON, "");
                    }
                }
            });
            mLlControlIcon.addView(edit, params);
        }

    }

    /**
     * Follows the same focus split as appendString, but a focused field has its content replaced
     * through setContent instead of appended.
     */
    public void setText(String text) {
        if (!mEditText.hasFocus()) {
            mEditPlaceHolder.setText(text);
            mEditText.setText("");
        } else {
            mEditText.setContent(text);
        }
    }

    public void setHelperMark(String helperMark) {
        if (null != mHelperView) {
            mHelperView.setHelperMark(helperMark);
        }
    }

    public void addInputEdit(String mark) {
        if (null != mHelperView) {
            mHelperView.showInputView(MessageInputPop.EDIT_COMMON, mark);
        }
    }

    private void setCursorColor() {
        // The cursor takes its color from the theme key com_cursorColor, matching the other theme
        // lookups in findViewFromNavigationView.
        ChangeCursorUtils.setCursorDrawableColor(mEditText, ThemeConfigUtil.getColor("com_cursorColor"));
    }

    public void addHelperCustomView(View view, FrameLayout.LayoutParams layoutParams) {
        if (null != mHelperView) {
            mHelperView.addCustomView(view, layoutParams);
        }
    }

    public void addInputSendCustomView(View view, FrameLayout.LayoutParams layoutParams) {
        if (null != mInputSendView) {
            mInputSendView.addCustomView(view, layoutParams);
        }
    }

    /**
     * 语音观察者
     */
    public void onVoiceRequest(int action, long time, PanelVoicePopWindow.OnVoiceRecordListener voiceListener) {
        if (null != mHelperView) {
            // Passes the voice action, duration and record listener straight to the helper
            // overlay.
            mHelperView.onVoiceRequest(action, time, voiceListener);
        }
    }

    public void addInputSendView(View view, String mark, Object object, LinearLayout.LayoutParams params) {
        // The helper overlay is closed first so that only the input-send overlay is open.
        if (null != mHelperView) {
            mHelperView.closeHelperView();
        }
        showInputSendView();
        if (null != mInputSendView) {
            mInputSendView.addInputView(view, mark, object, params);
        }

    }

    public void addInputViewGroup(ViewGroup viewGroup, Map<String, Object> map, LinearLayout.LayoutParams params) {
        // Same sequence as addInputSendView, but it adds a whole view group with its data map.
        if (null != mHelperView) {
            mHelperView.closeHelperView();
        }
        showInputSendView();
        if (null != mInputSendView) {
            mInputSendView.addInputViewGroup(viewGroup, map, params);
        }
    }

    public void deleteInputView(View view, String tag) {
        if (null != mInputSendView) {
            mInputSendView.deleteInputView(view, tag);
        }
    }
    public void onActivityStop(){
        // Forwards the activity stop to the helper overlay, which is the only overlay told about
        // it.
        if (null != mHelperView) {
            mHelperView.onActivityStop();
        }
    }

    /**
     * The TAG_* values are passed to onTagChanged; among this class's calls, only TAG_EMPTY is
     * sent, on touch and on the panel toggle.
     */
    public interface OnInputPanelListener {
        int TAG_EMPTY = -1;
        int TAG_VIDEO = 0;
        int TAG_VOICE = 3;
        int TAG_SEARCH = 4;
        int TAG_CLOSE = 5;
        int TAG_SETTING = 6;

        /**
         * 是否有此权限
         */
        boolean hasPanelPermission(String... permissions);

        void onTextRequest(String content);

        void onSendGifFaceRequest(EmojiItem emojiItem);

        /**
         * 要求发送普通文本
         */
        boolean onSendTextRequest(String text, Map<String, Object> cache, boolean isAt);

        /**
         * 要求发送图片
         */
        void onPhotoRequest(boolean isSend);

        /**
         * 要求发送视频
         */
        void onVideoRequest(boolean isSend);

        /**
         * 语音观察者
         */
        void onVoiceRequest(int action, long time, boolean isSend);

        void onFunctionRequest(TNPNoticeMenu noticeMenu);

        /**
         * at 联系人
         */
        void onChatAtMember();

        void onGotoFaceShop();

        /**
         * 添加表情包
         */
        void onDownloadEmoji(TextProgressBar textProgressBar, ChatEmojiGridViewAdapter chatEmojiGridViewAdapter);

        void openFaceDetail(String plazaSchema, String packageId);

        /**
         * 改变父面板的值
         */
        void onTagChanged(int tag);

        void onHelperAction(int bundle);

        boolean onSendInputRequest(Map<String, Object> cache, boolean isAt);

        void onSendAppRequest(ItemApp itemApp);

        void onMessageInput();

        void onChatEditCopy(String packId, String pattern);

        /**
         * Called after the hint is updated, with the editable, for every text change in the field.
         */
        void onAfterTextChanged(Editable text);
    }

}
