/*
 * Auto-complete field that pins the caret to the end of the text and forwards the IME "next"
 * action and the delete key to an optional KeyDownListener. Without a listener, both fall through
 * to default handling.
 */
package com.calsatec.chat.customviews;

import android.content.Context;
import android.support.v7.appcompat.R;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class NoCursorChangedEdit extends AppCompatAutoCompleteTextView {

    public NoCursorChangedEdit(Context context) {
        this(context, null);
    }

    public NoCursorChangedEdit(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);
    }

    public NoCursorChangedEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setImeOptions(EditorInfo.IME_ACTION_NEXT);
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL is accepted as well, so Enter also calls onKeyNext. The action is
                // consumed whenever a listener is set, whatever onKeyNext returns.
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_NULL) {
                    if (mKeyDownListener != null) {
                        mKeyDownListener.onKeyNext();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private KeyDownListener mKeyDownListener = null;

    public void setKeyDownListener(KeyDownListener listener) {
        mKeyDownListener = listener;
    }

    public interface KeyDownListener {
        boolean onKeyNext();

        boolean onKeyDel();
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // Any selection starting before the end is collapsed to the end. The setSelection call
        // re-enters here with selStart equal to the length, and that call reaches super. Example:
        // tapping at index 1 in "abc" calls setSelection(3), which re-enters with (3, 3) and goes
        // to super.
        if (getText() != null && selStart < getText().length()) {
            setSelection(getText().length());
        } else {
            super.onSelectionChanged(selStart, selEnd);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When onKeyDel returns true, the key is consumed and no character is deleted; when it
        // returns false, default deletion runs.
        if (keyCode == KeyEvent.KEYCODE_DEL && mKeyDownListener != null) {
            if (mKeyDownListener.onKeyDel()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
