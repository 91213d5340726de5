/*
 * Registers itself as a global layout listener while attached. On each layout it measures the gap
 * between the visible window frame's bottom and the root view's height. If that gap is over a
 * fifth of the root height, it stores the gap as the keyboard height under the current default
 * input method id. showKeyBoard focuses an EditText, asks the input method to show the keyboard,
 * and hides the given panel. dismissKeyBoard hides the keyboard for this view's window.
 */
package com.syvero.panel.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.calsatec.common.util.SharedPreferencesUtil;

/**
 * Base of the input bars: watches the window to learn the soft keyboard's height (stored per
 * input method, read by PanelHelper) and shows or hides the keyboard for the focused field.
 */
public class AutoComputerInputMethodHeightView extends LinearLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    public AutoComputerInputMethodHeightView(Context context) {
        super(context);
    }

    public AutoComputerInputMethodHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoComputerInputMethodHeightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is added on attach and removed on detach, so the observer stops calling
        // back once the view is gone.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        getWindowVisibleDisplayFrame(visible);
        int screen = getRootView().getHeight();
        // Example: root height 2000 and visible bottom 1300 give 700, which is above the 400
        // threshold, so 700 is stored. A 120 gap from system bars stays under the threshold and is
        // ignored.
        int keyboard = screen - visible.bottom;
        if (screen > 0 && keyboard > screen / 5) {
            // Heights are stored by input method id so that each keyboard keeps its own height.
            String ime = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
            SharedPreferencesUtil.getInstance().putKeyboardHeight(ime, keyboard);
        }
    }

    private View focusTarget() {
        View focused = findFocus();
        if (focused instanceof EditText) {
            return focused;
        }
        // With no focused EditText, the first one in depth-first child order is used; the result
        // is null when there is none.
        return findEditText(this);
    }

    private static View findEditText(View v) {
        if (v instanceof EditText) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findEditText(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Shows the soft keyboard for the input field; the panel below gives way to it. */
    public void showKeyBoard(View panelContainer) {
        View target = focusTarget();
        if (target != null) {
            target.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT);
            }
        }
        if (panelContainer != null) {
            panelContainer.setVisibility(GONE);
        }
    }

    public void dismissKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }
}
