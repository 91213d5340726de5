/*
 * Builds one editable text row of a vCard form from a TNPGetVCardInfo. initHook reads the field's
 * maximum length: a non-zero limit of 40 or less selects a single-line row and a larger one a
 * multi-line row. The layout, view-id, divider and layout-params methods all switch on that flag,
 * so until initHook has set it they describe the multi-line variant. invalidateView fills in the
 * label, hint, value, numeric keyboard and length filter. editable toggles focusability and the
 * keyboard action.
 */
package com.garlatro.card.base.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.base.ui.utils.EditTextLengthFilter;
import com.garlatro.card.bean.TNPGetVCardInfo;
import com.syvero.tutils.ui.ScreenUtil;

/**
 * 文本输入item
 */
public class TextItemView extends ItemView {

    /**
     * Stays false when the max length is 0, so a field without a limit uses the multi-line layout.
     */
    private boolean mSingleLine;
    /**
     * Character limit taken from the bean; 0 means no length filter is installed.
     */
    private int mLimit;
    private TextWatcher mTextWatcher;

    /**
     * 设置内容改变监听
     *
     * @param watcher 监听
     */
    public TextItemView(TextWatcher watcher) {
        // May be null, in which case initListener attaches no change listener.
        mTextWatcher = watcher;
    }

    @Override
    protected void initHook(TNPGetVCardInfo info) {

        // The limit is reset on each call so a bean without a max length does not keep an earlier
        // limit.
        mLimit = 0;
        if (info.getMaxLength() != 0) {
            mLimit = (int) info.getMaxLength();
            // For example, a max length of 30 gives a single-line row 50dp high, while 100 gives a
            // multi-line row that wraps its content.
            if (mLimit > 40) {
                mSingleLine = false;
            } else {
                mSingleLine = true;
            }
        }
    }

    @Override
    protected LinearLayout.LayoutParams getItemViewLayoutParams(Resources resources) {

        if (mSingleLine) {
            return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(50.0F));
        } else {
            return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void initListener(Context context, TNPGetVCardInfo vCardInfo) {

        TextView textView = (TextView) mValueView;
        if (mTextWatcher != null) {
            textView.addTextChangedListener(mTextWatcher);
        }

        textView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {

                // Returning true only for an Enter key event consumes it; IME action buttons
                // arrive with a null event, return false and keep their default Next/Done
                // handling.
                return keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });


    }

    @Override
    protected void invalidateView(Context context, TNPGetVCardInfo info) {

        if (!android.text.TextUtils.isEmpty(info.getFieldName())) {
            ((TextView) mNameView).setText(info.getFieldName());
            ((TextView) mNameView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }

        EditText textView = (EditText) mValueView;
        textView.setHint(info.getGuideWords());
        textView.setHintTextColor(context.getResources().getColor(R.color.tc5c5c5));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        // Empty values are cleared explicitly so a view that is filled again does not keep older
        // text.
        if (!TextUtils.isEmpty(info.getFieldValue())) {
            textView.setText(info.getFieldValue());
        } else {
            textView.setText("");
        }

        // Only use type "10" switches to a numeric keyboard; other types keep the input type
        // defined in the layout.
        if ("10".equals(info.getUseType())) {
            textView.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        //限制EditText的输入数量
        if (info.getMaxLength() != 0) {
            // The filter uses mLimit from initHook and replaces any filters already on the
            // EditText.
            EditTextLengthFilter filter = new EditTextLengthFilter(context, mLimit);
            InputFilter[] filters = {filter};
            textView.setFilters(filters);
        }

    }

    @Override
    public void editable(boolean enable, boolean last) {

        EditText editView = (EditText) mValueView;
        // Clearing both focus flags keeps the field from being focused, which makes it read-only.
        editView.setFocusable(enable);
        editView.setFocusableInTouchMode(enable);
        editView.requestLayout();

        if (enable) {
            // The last editable field shows Done; every other one shows Next, so the keyboard
            // moves to the following field.
            if (last) {
                editView.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                editView.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }
        }
    }

    @Override
    int getValueViewId() {
        return mSingleLine ? R.id.et_card_config_text_edit_value :
                R.id.et_card_config_text_edit_multi_value;
    }

    @Override
    int getNameViewId() {
        return mSingleLine ? R.id.tv_card_config_text_edit_title :
                R.id.tv_card_config_text_edit_multi_title;
    }

    @Override
    int getItemViewLayoutRes() {
        return mSingleLine ? R.layout.tcard_include_config_text_edit :
                R.layout.tcard_include_config_text_edit_multi_line;
    }

    @Override
    protected int getDividerId() {
        return mSingleLine ? R.id.v_card_config_text_edit_line :
                R.id.v_card_config_text_edit_multi_line;
    }
}
