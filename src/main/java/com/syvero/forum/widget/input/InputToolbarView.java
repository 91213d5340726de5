/*
 * Builds a comment input bar that combines a text field, an emoji panel, an optional attached
 * picture and a send button, and reports user actions to the host through IClickBack and
 * IEmoticonPlateChangeBack. Every constructor calls init, which inflates the layout into this
 * view, looks up the child views, applies skin colors and wires the listeners in setListener. The
 * emoji button and taps on the text field switch between the system keyboard and a lazily created
 * EmotionView, tracked by isShowKeyBoardIcon and mShowSoftInputOnFocus. The send button is enabled
 * only while the field holds text or mImgLocalPath is set, and is re-checked after each text
 * change, picture set and picture delete.
 */
package com.syvero.forum.widget.input;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.forum.R;
import com.syvero.forum.configs.SkinColorConfig;
import com.syvero.forum.content.lib.content.util.DebugLog;
import com.syvero.forum.widget.ContentEmojiEditText;
import com.syvero.forum.widget.ContentEmojiEditTextLengthFilter;
import com.syvero.toon.imageloader.ToonDisplayImageConfig;
import com.syvero.toon.imageloader.ToonImageLoader;
import com.welreren.content.business.bean.AuthorBean;
import com.welreren.content.business.listener.OnClickListenerThrottle;
import com.welreren.content.business.util.ContentLog;
import com.welreren.content.business.util.ContentSkinUtil;
import com.welreren.content.business.util.ScreenUtils;
import com.welreren.content.business.widget.emoji.EmotionView;
import com.welreren.content.business.widget.emoji.bean.Emojicon;
import com.welreren.content.business.widget.input.utils.ExDependAssists;

import java.lang.reflect.Method;
import java.util.Collections;

class InputToolbarView extends LinearLayout {
    /**
     * Height of the emoji panel in dp; initEmotionView converts it to pixels with
     * ScreenUtils.dp2px before sizing the panel.
     */
    private static final int EMOTION_KEYBOARD_HEIGHT = 180;

    private Context mContext;
    private IClickBack mClickBack;
    private IEmoticonPlateChangeBack mEmoticonPlateChange;
    /**
     * Mirrors the last value passed to isShowSoftInput, so the touch listener only swaps the panel
     * back to the keyboard while soft input is suppressed.
     */
    boolean mShowSoftInputOnFocus;

    private LinearLayout mToolbarParent;
    private ImageView mEmoticonBtn, mImgHeader, mImgPictureBtn, mImgDel, mImgPicture;
    private ContentEmojiEditText mEditText;
    private TextView mSendBtn;
    private RelativeLayout mPictureParentView;
    private LinearLayout mExtendRoot;
    private View view_group_line;
    /**
     * Maximum length handed to the length filter in setListener; the field initializer runs before
     * the constructor body, so init already sees it.
     */
    private int mTxtLength = 1000;
    private String mToastLengthMsg = "";
    private EmotionView mEmotionView;
    /**
     * True while the emoji panel is open and the emoji button shows the keyboard icon; flipped at
     * the end of every clickEmojiBtn call.
     */
    private boolean isShowKeyBoardIcon;
    /**
     * Set once the panel has been built, so later toggles only change its visibility instead of
     * adding another EmotionView.
     */
    private boolean initEmotionView;

    /**
     * Local file path of the attached picture, or null when none; its presence alone is enough to
     * enable sending.
     */
    private String mImgLocalPath;
    private AuthorBean mCurrentFeed;

    public InputToolbarView(Context context) {
        super(context);
        // Set before init so the bar starts in keyboard mode; the same assignment is repeated in
        // each constructor.
        mShowSoftInputOnFocus = true;
        init(context);
    }

    public InputToolbarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mShowSoftInputOnFocus = true;
        init(context);
    }

    public InputToolbarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mShowSoftInputOnFocus = true;
        init(context);
    }

    @SuppressLint("NewApi")
    public InputToolbarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mShowSoftInputOnFocus = true;
        init(context);
    }

    LinearLayout getToolbarLayout() {
        return mToolbarParent;
    }

    ContentEmojiEditText getEditText() {
        return mEditText;
    }

    void setClickBack(IClickBack clickBack) {
        mClickBack = clickBack;
    }

    void setEmoticonPlateChange(IEmoticonPlateChangeBack emoticonPlateChange) {
        mEmoticonPlateChange = emoticonPlateChange;
    }

    /**
     * A null feed is ignored, so the previous author and avatar stay in place.
     */
    void setFeedInfo(AuthorBean feed) {
        if (feed != null) {
            mCurrentFeed = feed;
            ToonImageLoader.getInstance().displayImage(mCurrentFeed.getAvatar(), mImgHeader);
        }
    }

    private void init(Context context) {
        mContext = context;
        // Inflating with this as the root attaches the layout's children to this view.
        View mRootView = View.inflate(context, R.layout.content_comment_input_toolbar, this);
        if (mRootView == null) {
            DebugLog.log(" init err mRootView is null ");
            return;
        }

        mToolbarParent = (LinearLayout) mRootView.findViewById(R.id.toolbarParent);
        mToolbarParent.setBackgroundColor(SkinColorConfig.getSkinColor("inputComment_outBgColor"));
        mImgHeader = (ImageView) mRootView.findViewById(R.id.img_header);
        mEditText = (ContentEmojiEditText) mRootView.findViewById(R.id.et_content);
        mImgPictureBtn = (ImageView) mRootView.findViewById(R.id.img_btn);
        mEmoticonBtn = (ImageView) mRootView.findViewById(R.id.emoji_btn);
        mSendBtn = (TextView) mRootView.findViewById(R.id.btn_send);
        mPictureParentView = (RelativeLayout) mRootView.findViewById(R.id.rl_img);
        mImgPicture = (ImageView) mRootView.findViewById(R.id.img_comment);
        mImgDel = (ImageView) mRootView.findViewById(R.id.img_del);
        mExtendRoot = (LinearLayout) mRootView.findViewById(R.id.extendRoot);
        view_group_line = mRootView.findViewById(R.id.view_group_line);
        setSkin();
        Resources resources = getResources();
        if (resources != null) {
            // Loaded before setListener because the length filter captures this message when it is
            // built.
            mToastLengthMsg = resources.getString(R.string.content_comment_limit_500);
        }
        // Disabled here because the field starts empty and no picture is attached yet.
        setSendBtnClickAble(false);
        setListener();

    }

    private void setSkin() {
        if (view_group_line != null) {
            view_group_line.setBackgroundColor(SkinColorConfig.getSkinColor("separator_color"));
        }
        mEmoticonBtn.setImageDrawable(ContentSkinUtil.getDrawableWithColor("content_comment_input_emoji", "text_main_color"));
        mImgPictureBtn.setImageDrawable(ContentSkinUtil.getDrawableWithColor("content_comment_input_add_img", "text_main_color"));
    }

    private void setListener() {
        // The filter replaces any filters declared in the layout, and it also applies to text set
        // through setText.
        InputFilter[] filters = {new ContentEmojiEditTextLengthFilter(mContext, mTxtLength, mToastLengthMsg)};
        if (mEditText != null) {
            mEditText.setFilters(filters);
            mEditText.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Tapping the field while the emoji panel is open runs clickEmojiBtn, which
                    // hides the panel and re-enables the keyboard; returning false lets the field
                    // still take focus and place the cursor.
                    if (event.getAction() == MotionEvent.ACTION_DOWN && isShowKeyBoardIcon && mShowSoftInputOnFocus) {
                        clickEmojiBtn();
                    }
                    return false;
                }
            });
            mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs after every edit, including programmatic setText, so typing and
                    // clearing keep the send button in step.
                    setSendClickAbleByData();
                }
            });
        }
        if (mSendBtn != null) {
            mSendBtn.setOnClickListener(new OnClickListenerThrottle() {
                @Override
                public void onClickBack(View v) {
                    clickSend();
                }
            });
        }
        if (mEmoticonBtn != null) {
            mEmoticonBtn.setOnClickListener(new OnClickListenerThrottle() {
                @Override
                public void onClickBack(View v) {
                    clickEmojiBtn();
                }
            });
        }
        if (mImgPictureBtn != null) {
            mImgPictureBtn.setOnClickListener(new OnClickListenerThrottle() {
                @Override
                public void onClickBack(View v) {
                    // Picking a photo is left to the host; it is expected to call
                    // setCommentPicture with the result.
                    if (mClickBack != null) {
                        mClickBack.clickPhoto(v);
                    }
                }
            });
        }
        if (mImgDel != null) {
            mImgDel.setOnClickListener(new OnClickListenerThrottle() {
                @Override
                public void onClickBack(View v) {
                    delImage();
                }
            });
        }
        if (mImgPicture != null) {
            mImgPicture.setOnClickListener(new OnClickListenerThrottle() {
                @Override
                public void onClickBack(View v) {
                    previewPicture();
                }
            });
        }
    }

    /**
     * Toggles whether focusing the field opens the keyboard: API 25 and later call the method
     * directly, older builds look it up by reflection, and if that lookup or call throws, the flag
     * falls back to true so the touch listener does not act on a state that was never applied.
     */
    private void isShowSoftInput(EditText edt, boolean isUseful) {
        if (edt != null) {
            mShowSoftInputOnFocus = isUseful;
            if (Build.VERSION.SDK_INT >= 25) {
                mEditText.setShowSoftInputOnFocus(isUseful);
            } else {
                Class<EditText> cls = EditText.class;
                Method method;
                try {
                    method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                    method.setAccessible(true);
                    method.invoke(edt, isUseful);
                } catch (Exception e) {
                    mShowSoftInputOnFocus = true;
                }
            }
        }
    }

    /**
     * Toggles between panel and keyboard. From the initial state (flag false) one call builds the
     * panel if needed, shows it, switches the icon to the keyboard, suppresses soft input, sets
     * the flag to true and reports true; the next call reverses each step and reports false.
     */
    private void clickEmojiBtn() {
        if (isShowKeyBoardIcon) {
            if (mExtendRoot != null) {
                mExtendRoot.setVisibility(GONE);
            }
            if (mEmoticonBtn != null) {
                mEmoticonBtn.setImageDrawable(ContentSkinUtil.getDrawableWithColor("content_comment_input_emoji", "text_main_color"));
            }
            isShowSoftInput(mEditText, true);
        } else {
            if (!initEmotionView) {
                initEmotionView();
            }
            if (mExtendRoot != null) {
                mExtendRoot.setVisibility(VISIBLE);
            }
            if (mEmoticonBtn != null) {
                mEmoticonBtn.setImageDrawable(ContentSkinUtil.getDrawableWithColor("content_comment_input_keyboard", "text_main_color"));
            }
            isShowSoftInput(mEditText, false);
        }
        isShowKeyBoardIcon = !isShowKeyBoardIcon;
        if (mEmoticonPlateChange != null) {
            mEmoticonPlateChange.emoticonPlateChange(isShowKeyBoardIcon);
        }
    }

    /**
     * Passes the field's Editable as returned by getText, the picture path (null when none) and
     * the current feed (null until setFeedInfo is given one).
     */
    private void clickSend() {
        if (mClickBack != null) {
            mClickBack.clickSend(mEditText.getText(), mImgLocalPath, mCurrentFeed);
        }
    }

    /**
     * Reports the outcome through clickCommentImg: false when no picture is attached, when the
     * context is not an Activity, or when opening the browser throws; true only after the browser
     * was opened.
     */
    private void previewPicture() {
        if (TextUtils.isEmpty(mImgLocalPath)) {
            if (mClickBack != null) {
                mClickBack.clickCommentImg(false);
            }
        } else {
            Activity activity = mContext instanceof Activity ? (Activity) mContext : null;
            if (activity != null) {
                try {
                    // Opens the picture browser on a one-item list starting at index 0, the
                    // attached picture.
                    ExDependAssists.openPicBrowser(activity, Collections.singletonList(mImgLocalPath), 0);
                    if (mClickBack != null) {
                        mClickBack.clickCommentImg(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mClickBack != null) {
                        mClickBack.clickCommentImg(false);
                    }
                }
            } else {
                if (mClickBack != null) {
                    mClickBack.clickCommentImg(false);
                }
                log("previewPicture err ，context is not activity");
            }
        }
    }

    /**
     * After the path is cleared, send stays enabled only if the field still holds text.
     */
    private void delImage() {
        mImgLocalPath = null;
        if (mPictureParentView != null) {
            mPictureParentView.setVisibility(GONE);
        }
        setSendClickAbleByData();
        if (mClickBack != null) {
            mClickBack.clickDelImg();
        }
    }

    private void setSendClickAbleByData() {
        // Enabled when either source of content exists; for example an empty field with a picture
        // path gives true, and an empty field with no path gives false.
        setSendBtnClickAble((mEditText != null && !TextUtils.isEmpty(mEditText.getText())) || !TextUtils.isEmpty(mImgLocalPath));
    }

    private void setSendBtnClickAble(boolean clickable) {
        if (mSendBtn != null) {
            // Clickable and enabled are set together so both touch handling and the enabled state
            // match the chosen color.
            mSendBtn.setClickable(clickable);
            mSendBtn.setEnabled(clickable);
            Resources resources = getResources();
            if (resources != null) {

                if (clickable) {
                    mSendBtn.setTextColor(SkinColorConfig.getSkinColor("text_main_color"));
                } else {
                    mSendBtn.setTextColor(SkinColorConfig.getSkinColor("button_text_DisableColor"));

                }
            }
        }
    }

    /**
     * 初始化表情键盘
     */
    private void initEmotionView() {
        if (mExtendRoot != null) {
            if (mEmotionView == null) {
                mEmotionView = new EmotionView(mContext);
                // The panel gets a fixed pixel height and full width inside mExtendRoot.
                int height = ScreenUtils.dp2px(EMOTION_KEYBOARD_HEIGHT);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                mExtendRoot.addView(mEmotionView, lp);
                //监听表情的点击事件
                mEmotionView.setOnEmojiClickListener(new EmotionView.OnEmojiClickListener() {
                    @Override
                    public void click(Emojicon item) {
                        // A null item or a missing field leaves the text unchanged.
                        if (item == null || mEditText == null) {
                            //没有选择表情，就什么都不做
                            return;
                        }
                        log(item.getEmojiDesc() + " " + item.getEmojiIconId());
                        // Inserts the emoji description at the cursor in place; both arguments of
                        // matchEmoticon are read before it runs, so the cursor index is taken
                        // right after the inserted text, before setText moves it.
                        String temp = mEditText.getText().insert(mEditText.getSelectionStart(), item.getEmojiDesc()).toString();
                        matchEmoticon(temp, mEditText.getSelectionStart());
                    }

                    @Override
                    public void clickDel() {
                        if (mEditText != null) {
                            // Sends a down and up pair of the delete key so the field removes the
                            // character before the cursor as a real backspace would.
                            int keyCode = KeyEvent.KEYCODE_DEL;
                            KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
                            KeyEvent keyEventUp = new KeyEvent(KeyEvent.ACTION_UP, keyCode);
                            mEditText.onKeyDown(keyCode, keyEventDown);
                            mEditText.onKeyUp(keyCode, keyEventUp);
                        }
                    }
                });
            }
            initEmotionView = true;
        }
    }

    /**
     * Replaces the field's content with text and then moves the cursor to index; an index outside
     * the new text makes setSelection throw, which is caught and printed instead of crashing the
     * bar.
     */
    private void matchEmoticon(String text, int index) {
        if (mEditText != null) {
            CharSequence matched = null;
            if (matched == null) {
                mEditText.setText(text);
            } else {
                mEditText.setText(matched);
            }
            try {
                mEditText.setSelection(index);
            } catch (Exception e) {
                e.printStackTrace();
            }
            log("表情匹配后的字符串：" + matched);
        }
    }

    /**
     * Empty or null messages are skipped.
     */
    private void log(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ContentLog.log_d("InputToolbarView", msg);
        }
    }

    interface IEmoticonPlateChangeBack {
        /**
         * isShow is true when the emoji panel has just been shown and false when the keyboard mode
         * is restored.
         */
        void emoticonPlateChange(boolean isShow);
    }

    interface IClickBack {
        void clickSend(Editable sendTxt, String imgPath, AuthorBean mCurrentFeed);

        void clickPhoto(View v);

        void clickCommentImg(boolean success);

        void clickDelImg();
    }

    /**
     * A null url leaves the current picture untouched; otherwise the url is only used for display
     * while path is what is stored and later sent.
     */
    void setCommentPicture(String url, ToonDisplayImageConfig options, String path) {
        if (url != null) {
            if (mPictureParentView != null) {
                mImgLocalPath = path;
                ToonImageLoader.getInstance().displayImage(url, mImgPicture, options);
                mPictureParentView.setVisibility(VISIBLE);
                // Re-checked here so a picture alone enables sending.
                setSendClickAbleByData();
            }
        }
    }

    void setCommentTxt(String txt) {
        if (mEditText != null) {
            // Null or empty text is set directly; other text goes through matchEmoticon with the
            // cursor at its end, so "hi" leaves the cursor at index 2.
            if (TextUtils.isEmpty(txt)) {
                mEditText.setText(txt);
            } else {
                matchEmoticon(txt, txt.length());
            }
        }
    }

    void setHint(String hint) {
        if (mEditText != null) {
            mEditText.setHint(hint);
        }
    }
}
