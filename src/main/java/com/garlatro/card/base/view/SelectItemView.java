/*
 * Abstract row that shows a value chosen through a picker. Subclasses turn stored values into
 * display text (getValueData), turn picker output back into stored form (resetValueData), and
 * supply the CheckListener that opens the picker. The stored value lives in the value view's tag,
 * while the TextView shows its display text. A tap hides the keyboard and, 200 ms later, opens the
 * picker. The picker's result updates the tag and text, and is sent to mCallback. editable removes
 * and restores the same click listener.
 */
package com.garlatro.card.base.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.card.bean.TNPGetVCardInfo;
import com.garlatro.card.interfaces.CheckListener;
import com.garlatro.card.interfaces.IWheelDataChangeCallback;

public abstract class SelectItemView extends ItemView {

    /**
     * Found in initViewHook; invalidateView relies on it being set there first.
     */
    private View mArrow;

    protected abstract CheckListener createCheckListener(Context context);

    /**
     * Status code given at construction; only the value 19 changes behavior here.
     */
    private int mStatus;
    private IWheelDataChangeCallback mCallback;
    private View dividerView;
    /**
     * Kept so that editable(true) can restore the listener that editable(false) removed.
     */
    private View.OnClickListener mClickListener;

    public SelectItemView(int status, IWheelDataChangeCallback callback) {
        mCallback = callback;
        mStatus = status;
    }

    protected abstract String getValueData(String data);

    protected abstract String resetValueData(String data);

    @Override
    protected LinearLayout.LayoutParams getItemViewLayoutParams(Resources resources) {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.dimen_50));
    }

    @Override
    protected void initListener(final Context context, final TNPGetVCardInfo itemInfo) {
        mContentView.setOnClickListener(mClickListener = new View.OnClickListener() {

            // Pending picker launch; it lives inside the listener so a later tap can cancel it.
            private Runnable mRunnable;

            @Override
            public void onClick(View v) {
                SelectItemView.this.dismissKeyBoard(context);
                // Cancels a launch still waiting, so several taps within 200 ms open only one
                // picker.
                mContentView.removeCallbacks(mRunnable);
                mContentView.postDelayed(mRunnable = new Runnable() {
                    @Override
                    public void run() {
                        CheckListener checkListener = createCheckListener(context);
                        // The stored tag goes through getValueData so the picker receives display
                        // text. The options are the item's view value split on commas, so "a,b"
                        // gives two choices; an empty view value gives null.
                        checkListener.handleCheck(SelectItemView.this.mContentView, (TextView) SelectItemView.this.mValueView, getValueData((String) SelectItemView.this.mValueView.getTag()),
                                new IWheelDataChangeCallback() {

                                    @Override
                                    public void wheelDataChangeCallback(String data) {
                                        // Picker text is turned back into stored form before the
                                        // callback or the tag sees it. In SingleItemView, the
                                        // first sex label becomes "0".
                                        String value = resetValueData(data);
                                        if (mCallback != null) {
                                            mCallback.wheelDataChangeCallback(value);
                                        }

                                        ((TextView)SelectItemView.this.mValueView).setText(getValueData(value));
                                        // Storing the new value in the tag means the next tap
                                        // opens the picker at this value.
                                        SelectItemView.this.mValueView.setTag(value);
                                    }
                                },
                                TextUtils.isEmpty(itemInfo.getViewValue()) ? null :
                                        itemInfo.getViewValue().split(","));
                    }
                }, 200);
            }
        });
    }

    @Override
    protected void initViewHook() {
        // The arrow is looked up once here and toggled later in invalidateView.
        mArrow = mContentView.findViewById(R.id.iv_card_config_text_select_arrow);
    }

    /**
     * Turning editing off removes the row's click listener. Turning it back on restores
     * focusability and reattaches the listener.
     */
    @Override
    public void editable(boolean value, boolean lastItem) {
        super.editable(value, lastItem);
        if (!value) {
            mContentView.setOnClickListener(null);
            ((TextView) mValueView).setFocusable(false);
            ((TextView) mValueView).setFocusableInTouchMode(false);
        } else {
            mContentView.setOnClickListener(mClickListener);
            ((TextView) mValueView).setFocusable(true);
            ((TextView) mValueView).setFocusableInTouchMode(true);
        }
    }

    @Override
    protected int getDividerId() {
        return R.id.divider;
    }

    @Override
    protected void invalidateView(Context context, TNPGetVCardInfo itemInfo) {
        if (!TextUtils.isEmpty(itemInfo.getFieldName())) {
            ((TextView) mNameView).setText(itemInfo.getFieldName());
        }
        // An empty field value leaves the text and tag unchanged, so the tag may still be null
        // when the picker opens.
        if (!TextUtils.isEmpty(itemInfo.getFieldValue())) {
            ((TextView) mValueView).setText(getValueData(itemInfo.getFieldValue()));
            mValueView.setTag(itemInfo.getFieldValue());
        }
        // Hint priority: guide words first, then the required hint when isRequire is "1",
        // otherwise the optional hint.
        if (!TextUtils.isEmpty(itemInfo.getGuideWords())) {
            ((TextView) mValueView).setHint(itemInfo.getGuideWords());
        } else if ("1".equals(itemInfo.getIsRequire())) {
            ((TextView) mValueView).setHint(R.string.card_text_not_empty_hint);
        } else {
            ((TextView) mValueView).setHint(R.string.card_text_empty_hint);
        }

        // status 19 hides the selection arrow
        if (mStatus == 19) {
            mArrow.setVisibility(View.GONE);
        } else {
            mArrow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    int getValueViewId() {
        return R.id.tv_card_config_text_select_value;
    }

    @Override
    int getNameViewId() {
        return R.id.tv_card_config_text_select_title;
    }

    @Override
    int getItemViewLayoutRes() {
        return R.layout.tcard_include_config_text_select;
    }
}
