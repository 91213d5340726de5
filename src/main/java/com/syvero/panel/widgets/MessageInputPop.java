/*
 * Shows a full-screen dialog for composing text with an optional emoji panel, and sends the result
 * to an OnInputPanelListener. Callers must set the listener, edit type and initial content before
 * show, because initView reads mContent and mEditType while building the view, and initWindow
 * reads mEditType. Common mode opens the soft keyboard with adjust-resize; emoji mode opens
 * PanelContainer panel 13, and the GIF button switches to it. Emoji items are inserted as
 * ImageSpans over their text token. Confirm, the panel's send action and cancel all clear the text
 * and dismiss the dialog.
 */
package com.syvero.panel.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.panel.MessageControlBar;
import com.syvero.panel.PanelContainer;
import com.syvero.panel.R;
import com.syvero.panel.adapter.ChatEmojiGridViewAdapter;
import com.syvero.panel.bean.EmojiItem;
import com.syvero.panel.interfaces.OnPanelItemClickListener;
import com.syvero.panel.model.PanelModel;
import com.syvero.panel.utils.PanelHelper;
import com.syvero.tutils.ChangeCursorUtils;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ScreenUtil;

public class MessageInputPop extends BaseDialog implements View.OnClickListener, OnPanelItemClickListener {

    /**
     * Edit modes chosen by setEditType; EDIT_COMMON is the default when no type is set.
     */
    public static int EDIT_COMMON = 0;
    public static int EDIT_EMOJI = 1;

    private FrameLayout mControlContainer;
    private PanelContainer mPanelContainer;
    private ChatEditText mEditText;
    private TextView mCancelView;
    private TextView mConfirmView;
    private MessageControlBar.OnInputPanelListener mOnInputPanelListener;
    private AutoComputerInputMethodHeightView mInputContainer;
    private String mContent;
    private ImageView mSwitchGif;
    private ImageView mSwitchNewLine;
    private FrameLayout mEditContainer;
    private int mEditType = EDIT_COMMON;

    @Override
    public View onCreateDialogView() {
        return initView(getActivity());
    }

    /**
     * The editing area's height is fixed here so that it, the 90 dp of other controls, the status
     * bar and the panel fill the screen together.
     */
    private View initView(Context context) {
        View view = View.inflate(context, R.layout.pop_message_input, null);
        mInputContainer = (AutoComputerInputMethodHeightView) view.findViewById(R.id.pop_input_container);
        mControlContainer = (FrameLayout) view.findViewById(R.id.panel_container);
        mPanelContainer = new PanelContainer(context);
        mControlContainer.addView(mPanelContainer);
        mEditContainer = (FrameLayout) view.findViewById(R.id.fl_pop_input_content_edit);
        ViewGroup.LayoutParams lp = mEditContainer.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Example: a 1920 px screen at density 3 gives 90 dp = 270 px; with a 72 px status bar and
        // a 700 px panel, the height is 1920 - 270 - 72 - 700 = 878 px. A negative result falls
        // back to 300 dp.
        int editHeight = ScreenUtil.heightPixels - ScreenUtil.dp2px(90) - ScreenUtil.getStatusBarHeight()
                - PanelHelper.getPanelContainerHeight(context.getApplicationContext());
        if (editHeight < 0) {
            editHeight = ScreenUtil.dp2px(300);
        }
        lp.height = editHeight;
        mEditContainer.setLayoutParams(lp);
        mEditText = (ChatEditText) view.findViewById(R.id.pop_input_content_edit);
        // Also tints the edit container background, so it must run after mEditContainer has been
        // looked up.
        setCursorColor();
        // Inserts the initial content before the TextWatcher below is added, so confirm's enabled
        // state is computed explicitly from the text already present.
        initEdit();
        mCancelView = (TextView) view.findViewById(R.id.pop_input_cancel);
        mCancelView.setOnClickListener(this);
        mConfirmView = (TextView) view.findViewById(R.id.pop_input_confirm);
        mConfirmView.setOnClickListener(this);
        String s = "";
        if (mEditText.getEditableText() != null) {
            s = mEditText.getEditableText().toString();
        }
        mConfirmView.setEnabled(!TextUtils.isEmpty(s.trim()));
        mSwitchGif = (ImageView) view.findViewById(R.id.iv_input_pop_gif);
        mSwitchGif.setOnClickListener(this);
        mSwitchNewLine = (ImageView) view.findViewById(R.id.iv_input_pop_new_line);
        mSwitchNewLine.setOnClickListener(this);
        // Any touch refocuses the field and switches from the emoji panel to the keyboard;
        // returning false lets the EditText still handle the touch itself.
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                requestEditTextFocus();
                mInputContainer.showKeyBoard(mPanelContainer);
                return false;
            }
        });
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mEditText.isShown() && !hasFocus) {
                    mEditText.clearFocus();
                }
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Confirm is enabled only for text that is not blank; for example, "  " disables
                // it, while " a" enables it.
                mConfirmView.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        initSkin();
        return view;
    }

    /**
     * A ColorStateList uses the first state set that matches. Enabled confirm text gets
     * text_main_color, and the empty set at index 1 matches every other state, giving disabled
     * text text_disable_color.
     */
    private void initSkin(){
        mCancelView.setTextColor(ThemeConfigUtil.getColor("text_main_color"));
        int normColor = ThemeConfigUtil.getColor("text_main_color");
        int enableColor = ThemeConfigUtil.getColor("text_disable_color");
        int[] colors = new int[]{normColor, enableColor};
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_enabled};
        states[1] = new int[]{};

        ColorStateList colorStateList = new ColorStateList(states, colors);
        mConfirmView.setTextColor(colorStateList);
        int hintColor = ThemeConfigUtil.getColor("input_placeholderColor");
        mEditText.setHintTextColor(hintColor);
    }

    private void initEditSkin(){
        if(mEditContainer.getBackground() instanceof GradientDrawable){
            GradientDrawable background = (GradientDrawable) mEditContainer.getBackground();
            background.setColor(ThemeConfigUtil.getColor("input_backgroundColor"));
        }
    }

    /**
     * Focuses the field and inserts mContent at the cursor. Bracketed tokens of one to three
     * non-bracket characters, such as "[ab]", are passed through getExpressionString. Then either
     * the keyboard or panel 13 opens, depending on mEditType.
     */
    private void initEdit() {
        requestEditTextFocus();
        int index = mEditText.getSelectionStart();
        if (!TextUtils.isEmpty(mContent) && mEditText.getEditableText() != null) {
            mEditText.getEditableText().insert(index, PanelModel.getInstance().getExpressionString(mContent, "\\[[^\\[\\]]{1,3}\\]", null, null));
        }
        if (mEditType == EDIT_COMMON) {
            mInputContainer.showKeyBoard(mPanelContainer);
        } else {
            mPanelContainer.showPanel(13, this);
        }
    }

    @Override
    protected void initWindow(Window window) {
        if (window != null) {
            int color = ThemeConfigUtil.getColor("backgroundColor_dark");
            window.setBackgroundDrawable(new ColorDrawable(color));
            if(window.getDecorView() != null){
                window.getDecorView().setPadding(0,0,0,0);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                if (mEditType == EDIT_COMMON) {
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    public void setOnInputPanelListener(MessageControlBar.OnInputPanelListener onInputPanelListener) {
        this.mOnInputPanelListener = onInputPanelListener;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setEditType(int editType) {
        this.mEditType = editType;
    }

    /**
     * Makes the field focusable first, because requestFocus fails on a view that cannot take
     * focus; it only requests focus when the field does not already have it.
     */
    private void requestEditTextFocus() {
        mEditText.setFocusableInTouchMode(true);
        mEditText.setFocusable(true);
        if (!mEditText.hasFocus()) {
            mEditText.requestFocus();
        }
    }

    private void setCursorColor(){
        ChangeCursorUtils.setCursorDrawableColor(mEditText, ThemeConfigUtil.getColor("com_cursorColor"));
        initEditSkin();
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            int vId = v.getId();
            if (vId == R.id.pop_input_cancel) {
                clearString();
            } else if (vId == R.id.pop_input_confirm) {
                if (mOnInputPanelListener != null) {
                    mOnInputPanelListener.onTextRequest(mEditText.getText().toString());
                }
                clearString();
            } else if (vId == R.id.iv_input_pop_gif) {
                mInputContainer.dismissKeyBoard();
                if (mPanelContainer.getChildCount() > 0) {
                    mPanelContainer.showPanel();
                } else {
                    mPanelContainer.showPanel(13, this);
                }
            } else if (vId == R.id.iv_input_pop_new_line) {
                if (mEditText.getEditableText() != null) {
                    mEditText.getEditableText().append("\n");
                }
            }
        }
    }

    /**
     * Clearing the text already disables confirm through the TextWatcher; it is also set
     * explicitly before dismiss.
     */
    private void clearString() {
        mEditText.setText("");
        mConfirmView.setEnabled(false);
        dismiss();
    }

    @Override
    public void onPanelItemClick(final int actionId, final int position, final Object object, long fileDuration, String filePath) {
        if (actionId == 9 && object instanceof EmojiItem) {
            EmojiItem emojiConfig = (EmojiItem) object;
            if ("0".equals(emojiConfig.getTagPackId()) || "-2".equals(emojiConfig.getTagPackId())) {
                insertInEditText(emojiConfig);
            }
        } else if (actionId == 14) {
            String temp = mEditText.getText().toString().trim();
            if (!TextUtils.isEmpty(temp)) {
                if (mOnInputPanelListener != null) {
                    mOnInputPanelListener.onTextRequest(temp);
                }
                clearString();
            }
        } else if (actionId == 0) {
            // The arguments are downTime 0, eventTime 0, ACTION_DOWN, KEYCODE_DEL, then repeat,
            // meta state, device id and scan code all 0. The flags mark it as coming from the soft
            // keyboard and keep touch mode.
            KeyEvent keyEventDown = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                    KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
            mEditText.dispatchKeyEvent(keyEventDown);
        }
    }

    @Override
    public void onEmojiDownloadClick(ChatEmojiGridViewAdapter mExpressionAdapter, TextProgressBar textProgressBar) {

    }

    @Override
    public void onGotoFaceShop() {

    }

    /**
     * Always false; this panel never reports permissions as granted.
     */
    @Override
    public boolean hasPanelPermission(String... permission) {
        return false;
    }

    /**
     * Requires a non-empty description. It stamps the current time on the item, retags it to "-2",
     * one of the two pack ids onPanelItemClick accepts, and adds it to the common emoji list. A
     * resource id of 0 or less is resolved from the description. The ImageSpan covers the whole
     * description, so the text keeps the token while the image is drawn over it.
     */
    private void insertInEditText(EmojiItem emojiBean) {
        if (emojiBean != null && !TextUtils.isEmpty(emojiBean.getEmojiDesc())) {
            emojiBean.setLastUseTime(String.valueOf(System.currentTimeMillis()));
            emojiBean.setTagPackId("-2");
            PanelModel.getInstance().addCommonEmojiItem(emojiBean);
            Editable editable = mEditText.getText();
            int index = mEditText.getSelectionStart();
            int emojiRes = emojiBean.getEmojiResId();
            if (emojiRes <= 0) {
                emojiRes = PanelModel.getInstance().getEmojiRes(emojiBean.getEmojiDesc());
            }
            Drawable mDrawable = PanelModel.getInstance().smallTargetResource(emojiRes);
            ImageSpan span = new ImageSpan(mDrawable);
            SpannableString spannableString = new SpannableString(emojiBean.getEmojiDesc());
            spannableString.setSpan(span, 0, emojiBean.getEmojiDesc().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            editable.insert(index, spannableString);
        }
    }
}
