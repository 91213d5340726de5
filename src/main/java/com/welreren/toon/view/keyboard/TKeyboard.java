package com.welreren.toon.view.keyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.widget.EditText;

import com.welreren.toon.view.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Secure number keyboard bound to one input box: digits (optionally in random order), delete and
 * done; every change is reported to the content listener.
 */
public class TKeyboard implements KeyboardView.OnKeyboardActionListener {

    /** Receives the input box's text after every key. */
    public interface InputContentListener {
        void inputContent(String content);
    }

    private final Keyboard keyboard;
    private final ToonKeyboardView keyboardView;
    private EditText editText;
    private InputContentListener contentListener;

    public TKeyboard(Context context, ToonKeyboardView keyboardView) {
        this.keyboardView = keyboardView;
        keyboard = new Keyboard(context, R.xml.toon_keyboard_number);
        keyboardView.setKeyboard(keyboard);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(this);
    }

    public void attachTo(EditText editText, boolean random) {
        this.editText = editText;
        List<Integer> digits = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            digits.add(i);
        }
        if (random) {
            Collections.shuffle(digits);
        } else {
            digits.remove(Integer.valueOf(0));
            digits.add(0);
        }
        int next = 0;
        for (Keyboard.Key key : keyboard.getKeys()) {
            if (key.codes[0] >= '0' && key.codes[0] <= '9') {
                int digit = digits.get(next++);
                key.codes = new int[]{'0' + digit};
                key.label = String.valueOf(digit);
            }
        }
        keyboardView.invalidateAllKeys();
    }

    public void setContentListener(InputContentListener listener) {
        contentListener = listener;
    }

    public void clearContent() {
        if (editText != null) {
            editText.setText("");
            notifyContent();
        }
    }

    private void notifyContent() {
        if (contentListener != null && editText != null) {
            contentListener.inputContent(editText.getText().toString());
        }
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        int start = editText.getSelectionStart();
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            if (text.length() > 0 && start > 0) {
                text.delete(start - 1, start);
            }
        } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
            keyboardView.setVisibility(android.view.View.GONE);
            return;
        } else {
            text.insert(Math.max(start, 0), String.valueOf((char) primaryCode));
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
