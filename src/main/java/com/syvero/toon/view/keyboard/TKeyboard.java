/*
 * Loads a number keyboard from an XML resource into a KeyboardView and edits one EditText at its
 * cursor. attachTo must run before the keys act: it stores the target, stops the system soft
 * keyboard on focus, rewrites the digit keys' codes and labels, and shows the view. onKey inserts
 * a character, deletes the one before the cursor, or hides the view, and after an edit it reports
 * the whole text.
 */
package com.syvero.toon.view.keyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.syvero.toon.view.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Number keyboard drawn in a KeyboardView and typing into one EditText. With isRandom the digit
 * keys are shuffled each time the keyboard is attached. Every change of the text is told to the
 * InputContentListener; OK hides the keyboard.
 */
public class TKeyboard implements KeyboardView.OnKeyboardActionListener {

    public interface InputContentListener {
        void inputContent(String content);
    }

    private final KeyboardView mKeyboardView;
    private final Keyboard mKeyboard;
    /**
     * Null until attachTo; onKey and clearContent do nothing before then.
     */
    private EditText mEditText;
    private InputContentListener mContentListener;

    public TKeyboard(Context context, KeyboardView keyboardView) {
        mKeyboardView = keyboardView;
        mKeyboard = new Keyboard(context, R.xml.toon_keyboard_number);
        mKeyboardView.setKeyboard(mKeyboard);
        mKeyboardView.setPreviewEnabled(false);
        mKeyboardView.setOnKeyboardActionListener(this);
    }

    public void attachTo(EditText editText, boolean isRandom) {
        mEditText = editText;
        mEditText.setShowSoftInputOnFocus(false);
        List<Keyboard.Key> digits = new ArrayList<>();
        for (Keyboard.Key key : mKeyboard.getKeys()) {
            // Digit keys are found by their first code, in the keyboard's key order, so a later
            // attach finds them again after relabelling.
            if (key.codes[0] >= '0' && key.codes[0] <= '9') {
                digits.add(key);
            }
        }
        List<Integer> codes = new ArrayList<>();
        for (int i = 0; i < digits.size(); i++) {
            // Codes run 1 to 9, then 0, in key order: i = 0 gives '1', and i = 9 gives (9 + 1) %
            // 10, that is '0'.
            codes.add('0' + (i + 1) % 10);
        }
        if (isRandom) {
            // Shuffled anew on every attach that asks for random order.
            Collections.shuffle(codes);
        }
        for (int i = 0; i < digits.size(); i++) {
            int code = codes.get(i);
            digits.get(i).codes = new int[]{code};
            digits.get(i).label = String.valueOf((char) code);
        }
        // Redraws so the new labels show.
        mKeyboardView.invalidateAllKeys();
        mKeyboardView.setVisibility(View.VISIBLE);
    }

    public void clearContent() {
        if (mEditText != null) {
            mEditText.setText("");
            notifyContent();
        }
    }

    public void setContentListener(InputContentListener listener) {
        mContentListener = listener;
    }

    private void notifyContent() {
        if (mContentListener != null && mEditText != null) {
            mContentListener.inputContent(mEditText.getText().toString());
        }
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        if (mEditText == null) {
            return;
        }
        Editable editable = mEditText.getText();
        // This is -1 when there is no selection; insertion then falls back to the start, and
        // deletion does nothing.
        int start = mEditText.getSelectionStart();
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            if (editable.length() > 0 && start > 0) {
                editable.delete(start - 1, start);
            }
        } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
            // Returns before notifying, since cancel changes no text.
            mKeyboardView.setVisibility(View.GONE);
            return;
        } else {
            // The code is the character itself, so the '7' key inserts "7".
            editable.insert(Math.max(start, 0), Character.toString((char) primaryCode));
        }
        notifyContent();
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
