/*
 * Builds a row of six single-digit numeric EditText boxes that act as one code field. The
 * TextWatcher on each box moves the focus forward when a digit lands and then checks whether the
 * code is complete. The key listener on each box handles delete in an empty box by clearing the
 * previous box and focusing it. checkComplete passes getCode's joined text to the listener only
 * when it is six characters long.
 */
package com.garlatro.user.activationidentify;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Six boxes for an activation code, one digit each: typing moves to the next box, delete goes
 * back, and a full code is reported to the listener.
 */
public class IdentifyCodeView extends LinearLayout {

    public interface InputCompleteListener {
        void inputComplete(String inputIdentifyCode);
    }

    private static final int COUNT = 6;

    private final EditText[] mBoxes = new EditText[COUNT];
    private InputCompleteListener mListener;

    public IdentifyCodeView(Context context) {
        this(context, null);
    }

    public IdentifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // 4dp margins converted to pixels; at density 2.0 this gives 8 pixels on each side.
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < COUNT; i++) {
            final int index = i;
            EditText box = new EditText(context);
            box.setGravity(Gravity.CENTER);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            // With one character per box, a joined length of six means every box is filled.
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only a box that has just received a digit moves the focus forward; clearing
                    // a box (length 0) does nothing here. The last box has no next box, so it only
                    // checks completion.
                    if (s.length() == 1) {
                        if (index < COUNT - 1) {
                            mBoxes[index + 1].requestFocus();
                        }
                        checkComplete();
                    }
                }
            });
            box.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Delete in an empty box acts on the previous box, because the empty box has
                    // nothing to remove, and returning true consumes the key. In the first box, or
                    // in a box that still holds a digit, the default delete runs.
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                            && mBoxes[index].getText().length() == 0 && index > 0) {
                        mBoxes[index - 1].setText("");
                        mBoxes[index - 1].requestFocus();
                        return true;
                    }
                    return false;
                }
            });
            // Width 0 with weight 1 splits the row evenly among the six boxes.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            params.setMargins(margin, 0, margin, 0);
            addView(box, params);
            mBoxes[i] = box;
        }
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        mListener = listener;
    }

    /**
     * The code typed so far.
     */
    public String getCode() {
        StringBuilder code = new StringBuilder();
        for (EditText box : mBoxes) {
            code.append(box.getText());
        }
        return code.toString();
    }

    private void checkComplete() {
        String code = getCode();
        if (code.length() == COUNT && mListener != null) {
            mListener.inputComplete(code);
        }
    }

    /**
     * Empties every box and puts the focus back on the first.
     */
    public void resetAllFocus() {
        // Setting empty text fires afterTextChanged with length 0, which neither moves the focus
        // nor reports completion.
        for (int i = COUNT - 1; i >= 0; i--) {
            mBoxes[i].setText("");
        }
        mBoxes[0].requestFocus();
    }
}
