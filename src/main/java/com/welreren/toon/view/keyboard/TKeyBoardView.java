/*
 * Compound view that inflates a tip label, a default input field and a keyboard view, then drives
 * them through a TKeyboard. The TKeyboard is bound to the default field at construction, and
 * showKeyBoard can bind it to another field later. Its content callbacks are forwarded to
 * whichever KeyBoardInputListener is set at that moment.
 */
package com.welreren.toon.view.keyboard;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.tutils.ThemeConfigUtil;
import com.welreren.toon.view.R;

public class TKeyBoardView extends RelativeLayout {
    private Context mContext;
    private TKeyboard keyboard;
    private ToonKeyboardView keyboardView;
    private EditText editText;
    private KeyBoardInputListener listener;

    public TKeyBoardView(Context context) {
        this(context, null);
    }

    public TKeyBoardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TKeyBoardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set before initView, which inflates the layout with this context.
        mContext = context;
        initView();
    }

    private void initView() {
        // Attaching to this (third argument true) puts the layout's children directly under this
        // view, so the findViewById calls below can find them.
        LayoutInflater.from(mContext).inflate(R.layout.toon_activity_keyboard_view, this, true);
        TextView tvTip = (TextView) findViewById(R.id.tv_keyboard_tip);
        tvTip.setTextColor(ThemeConfigUtil.getColor("text_subtitle_color"));
        editText = (EditText) findViewById(R.id.et_keyboard);
        keyboardView = (ToonKeyboardView) findViewById(R.id.keyboard_view);
        keyboard = new TKeyboard(mContext, keyboardView);
        // The first binding uses the layout's own field, with random key order off.
        keyboard.attachTo(editText, false);
        keyboard.setContentListener(new TKeyboard.InputContentListener() {
            @Override
            public void inputContent(String content) {
                // The field is read when the callback fires, so a listener set after construction
                // still receives input; while none is set, input is not passed on.
                if (listener != null) {
                    listener.inputContent(content);
                }
            }
        });
    }

    /**
     * 清空输入内容
     */
    public void clearContent() {
        if (keyboard != null) {
            keyboard.clearContent();
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyBoard() {
        // Only the keyboard part is hidden; the tip label and the input field keep their
        // visibility.
        if (keyboardView != null) {
            keyboardView.setVisibility(GONE);
        }
    }

    /**
     * 显示键盘，并跟输入框进行绑定
     * @param editText 要绑定的输入框，为空时使用默认输入框
     * @param isRandom 数字键盘可随机化排序(数字密码键盘建议打开该功能)
     */
    public void showKeyBoard(EditText editText, boolean isRandom) {
        if (keyboard != null) {
            // A null argument falls back to the layout's own input field.
            EditText e = editText == null ? (EditText) findViewById(R.id.et_keyboard) : editText;
            keyboard.attachTo(e, isRandom);
        }
    }

    public void setContentListener(KeyBoardInputListener listener) {
        this.listener = listener;
    }
}
