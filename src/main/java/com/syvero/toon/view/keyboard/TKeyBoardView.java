/*
 * Compound view that inflates a tip line, an input field and a keyboard view, and wires a
 * TKeyboard to them. The keyboard starts attached to the built-in field. Any content it reports is
 * relayed to the listener set through setContentListener, and callers can re-attach it to another
 * field, clear it or hide the keyboard view.
 */
package com.syvero.toon.view.keyboard;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.view.R;
import com.syvero.tutils.ThemeConfigUtil;

public class TKeyBoardView extends RelativeLayout {
    private Context mContext;
    private EditText editText;
    private ToonKeyboardView keyboardView;
    private TKeyboard keyboard;
    private KeyBoardInputListener listener;

    public TKeyBoardView(Context context) {
        this(context, null);
    }

    public TKeyBoardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Every constructor ends here, so initView runs once per instance, right after the base view
     * is set up.
     */
    public TKeyBoardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.activity_keyboard_view, this, true);
        TextView tvTip = (TextView) findViewById(R.id.tv_keyboard_tip);
        tvTip.setTextColor(ThemeConfigUtil.getColor("text_subtitle_color"));
        editText = (EditText) findViewById(R.id.et_keyboard);
        keyboardView = (ToonKeyboardView) findViewById(R.id.keyboard_view);
        keyboard = new TKeyboard(mContext, keyboardView);
        keyboard.attachTo(editText, false);
        // The listener is read when content arrives, not when this relay is created, so
        // setContentListener can be called later; with no listener the content is dropped.
        keyboard.setContentListener(new TKeyboard.InputContentListener() {
            @Override
            public void inputContent(String content) {
                if (listener != null) {
                    listener.inputContent(content);
                }
            }
        });
    }

    /**
     * 清除输入框中的内容
     */
    public void clearContent() {
        if (keyboard != null) {
            keyboard.clearContent();
        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyBoard() {
        if (keyboardView != null) {
            // Only the keyboard view is hidden; the input field and the tip stay visible.
            keyboardView.setVisibility(GONE);
        }
    }

    public void showKeyBoard(EditText editText, boolean isRandom) {
        if (keyboard != null) {
            // A null field falls back to the built-in one, and isRandom is handed to attachTo,
            // whereas initView attached with false.
            EditText text = editText == null ? (EditText) findViewById(R.id.et_keyboard) : editText;
            keyboard.attachTo(text, isRandom);
        }
    }

    public void setContentListener(KeyBoardInputListener listener) {
        this.listener = listener;
    }
}
