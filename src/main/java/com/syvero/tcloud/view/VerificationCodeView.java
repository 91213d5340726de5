/*
 * Draws a row of cells, one per character of TCloudConfigs.VERIFY_CODE_LENGTH, and lays a
 * full-size EditText over them with transparent text, background and cursor. Taps and typing
 * therefore go to that field while the cells show its text. After every change a text watcher
 * copies each character into its cell, blanks the rest and passes the whole text to the listener.
 * clear and setFailBorderBg swap the cell backgrounds, and setFocusSelect opens the keyboard on
 * the hidden field.
 */
package com.syvero.tcloud.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.tcloud.config.TCloudConfigs;

/**
 * Six-cell verification code input: one transparent EditText over a row of cells, each cell
 * showing one typed character.
 */
public class VerificationCodeView extends FrameLayout {

    /**
     * Called with the full current text after every change, including when it is emptied, not only
     * when the code is complete.
     */
    public interface EditLengthListener {
        void editContent(String content);
    }

    /**
     * The cell count also fixes the input's maximum length through the LengthFilter set below.
     */
    private final TextView[] mCells = new TextView[TCloudConfigs.VERIFY_CODE_LENGTH];
    private final EditText mEditText;
    private EditLengthListener mListener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // 4 dp in pixels, used as each cell's left and right margin, so neighbouring cells sit 8
        // dp apart.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        for (int i = 0; i < mCells.length; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
            cell.setBackgroundDrawable(cellBorder(Color.GRAY));
            // Width 0 with weight 1 shares the row width equally among the cells.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            lp.setMargins(margin, 0, margin, 0);
            row.addView(cell, lp);
            mCells[i] = cell;
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mEditText = new EditText(context);
        mEditText.setBackgroundColor(Color.TRANSPARENT);
        mEditText.setTextColor(Color.TRANSPARENT);
        mEditText.setCursorVisible(false);
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The filter cuts typed or pasted text at the cell count, so the text never has more
        // characters than there are cells.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mCells.length)});
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < mCells.length; i++) {
                    // Cell i shows character i or nothing; with text "42" and six cells, cells 0
                    // and 1 show 4 and 2, and cells 2 to 5 are blank.
                    mCells[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
                if (mListener != null) {
                    mListener.editContent(s.toString());
                }
            }
        });
        // Added after the row so it lies on top and gets the touches.
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private GradientDrawable cellBorder(int color) {
        GradientDrawable border = new GradientDrawable();
        // 1 dp stroke in the given colour with no fill, so the cell's inside stays transparent.
        border.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()), color);
        return border;
    }

    public void setListener(EditLengthListener listener) {
        mListener = listener;
    }

    public String getContent() {
        return mEditText.getText().toString();
    }

    /** Empties the input and restores the normal cell borders. */
    public void clear() {
        // Setting empty text fires the watcher, which blanks every cell and calls the listener
        // with an empty string.
        mEditText.setText("");
        for (TextView cell : mCells) {
            // Each cell gets its own new drawable rather than one shared instance.
            cell.setBackgroundDrawable(cellBorder(Color.GRAY));
        }
    }

    /** Focuses the input and shows the keyboard. */
    public void setFocusSelect() {
        // The field is made focusable before focus is requested, since requestFocus does nothing
        // on a view that can't take focus.
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(mEditText, 0);
        }
    }

    /** Marks every cell with the given failure border. */
    public void setFailBorderBg(Drawable drawable) {
        for (TextView cell : mCells) {
            // A mutated copy from the constant state gives each cell its own drawable; without a
            // constant state the same drawable goes on every cell.
            Drawable.ConstantState state = drawable.getConstantState();
            cell.setBackgroundDrawable(state != null ? state.newDrawable().mutate() : drawable);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Dropping focus when not visible keeps the hidden field from holding focus and key input.
        if (visibility != View.VISIBLE) {
            mEditText.clearFocus();
        }
    }
}
