/*
 * Builds its RecyclerView content lazily in each show method, asking the subclass for the adapter
 * and the content description. Subclasses must therefore be able to answer them by the first show,
 * not at construction. Taps reach the listener through the adapter's item click callback, and the
 * subclass's dismissPanel then decides how the panel closes.
 */
package com.calsatec.common.view.panel;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.calsatec.common.adapter.BaseRecyclerAdapter;

import java.util.List;

/**
 * Drop-down panel listing PanelItems. The list is built from getPanelAdapter when the panel is
 * shown; a tapped row is handed to the OnPanelItemClickListener and closes the panel.
 */
public abstract class ListPanel extends PopupWindow {

    public interface OnPanelItemClickListener {
        void onItemClick(PanelItem panelItem);
    }

    protected Activity mActivity;
    protected PanelParam mPanelParam;
    private int mBackgroundResId;
    private OnPanelItemClickListener mListener;
    private BaseRecyclerAdapter mAdapter;

    public ListPanel(Activity context, PanelParam panelParam) {
        this(context, panelParam, 0, 0);
    }

    /**
     * Fills the screen width and wraps the content height. Being focusable and outside-touchable
     * with a non-null background lets taps outside the panel dismiss it. An animationStyle of 0
     * keeps the PopupWindow default.
     */
    public ListPanel(Activity context, PanelParam panelParam, int animationStyle, int backgroundResId) {
        super(context);
        mActivity = context;
        mPanelParam = panelParam;
        mBackgroundResId = backgroundResId;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (animationStyle != 0) {
            setAnimationStyle(animationStyle);
        }
    }

    public abstract BaseRecyclerAdapter getPanelAdapter(PanelParam panelParam);

    public abstract List<PanelItem> initItemData();

    public abstract void dismissPanel();

    public abstract String viewContentDescription();

    public void setOnClickListener(OnPanelItemClickListener listener) {
        mListener = listener;
    }

    private void buildContent() {
        // Returns early once a content view exists, so the adapter is fetched only on the first
        // show and later shows reuse the same list.
        if (getContentView() != null) {
            return;
        }
        RecyclerView recyclerView = new RecyclerView(mActivity);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // A backgroundResId of 0 means no resource was given, so the list falls back to white.
        if (mBackgroundResId != 0) {
            recyclerView.setBackgroundResource(mBackgroundResId);
        } else {
            recyclerView.setBackgroundColor(Color.WHITE);
        }
        recyclerView.setContentDescription(viewContentDescription());
        mAdapter = getPanelAdapter(mPanelParam);
        // With a null adapter the list is still shown, but it is empty and has no click handling.
        if (mAdapter != null) {
            mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // mListener is read at tap time, so a listener set after the panel was shown
                    // is still used. A row whose item is not a PanelItem is reported as null, and
                    // the panel is dismissed whether or not a listener is set.
                    Object item = mAdapter.getItem(position);
                    if (mListener != null) {
                        mListener.onItemClick(item instanceof PanelItem ? (PanelItem) item : null);
                    }
                    dismissPanel();
                }
            });
            recyclerView.setAdapter(mAdapter);
        }
        setContentView(recyclerView);
    }

    @Override
    public void showAsDropDown(View anchor) {
        buildContent();
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        buildContent();
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        buildContent();
        super.showAtLocation(parent, gravity, x, y);
    }
}
