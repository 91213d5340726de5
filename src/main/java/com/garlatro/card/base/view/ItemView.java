package com.garlatro.card.base.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.garlatro.card.base.utils.SysUtils;
import com.garlatro.card.bean.TNPGetVCardInfo;

import java.util.List;

/**
 * One row of the card form. inflate() builds the row from the subclass's layout, looks up its
 * name/value/divider views, fills it from the field and adds it to the form at the given index.
 */
public abstract class ItemView {

    protected View mContentView;
    protected View mNameView;
    protected View mValueView;
    protected View mDividerView;

    protected abstract LinearLayout.LayoutParams getItemViewLayoutParams(Resources resources);

    protected abstract void initListener(Context context, TNPGetVCardInfo itemInfo);

    protected abstract void invalidateView(Context context, TNPGetVCardInfo itemInfo);

    protected abstract int getDividerId();

    abstract int getValueViewId();

    abstract int getNameViewId();

    abstract int getItemViewLayoutRes();

    /**
     * Runs before the layout is chosen; rows whose layout depends on the field read it here.
     */
    protected void initHook(TNPGetVCardInfo info) {
    }

    /**
     * Runs after the views are looked up, for extra views of the row.
     */
    protected void initViewHook() {
    }

    /**
     * Whether the row has content to show.
     */
    protected boolean pillable() {
        return true;
    }

    public void inflate(Context context, LinearLayout parent, TNPGetVCardInfo info, int index) {
        initHook(info);
        mContentView = LayoutInflater.from(context).inflate(getItemViewLayoutRes(), parent, false);
        mNameView = mContentView.findViewById(getNameViewId());
        mValueView = mContentView.findViewById(getValueViewId());
        mDividerView = mContentView.findViewById(getDividerId());
        initViewHook();
        LinearLayout.LayoutParams params = getItemViewLayoutParams(context.getResources());
        if (params != null) {
            mContentView.setLayoutParams(params);
        }
        invalidate(context, info);
        initListener(context, info);
        parent.addView(mContentView, Math.min(index, parent.getChildCount()));
    }

    public void invalidate(Context context, TNPGetVCardInfo info) {
        if (mContentView == null || info == null) {
            return;
        }
        invalidateView(context, info);
    }

    public void editable(boolean value, boolean lastItem) {
        if (mValueView != null) {
            mValueView.setEnabled(value);
        }
        if (mDividerView != null) {
            mDividerView.setVisibility(lastItem ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public <T> void updateValueView(List<T> values) {
    }

    protected void dismissKeyBoard(Context context) {
        SysUtils.dismissKeyBoard(context);
    }

    public View getContentView() {
        return mContentView;
    }
}
