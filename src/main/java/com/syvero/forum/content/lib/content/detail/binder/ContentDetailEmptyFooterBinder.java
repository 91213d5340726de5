/*
 * Sizes a blank footer so it fills the screen height left over after the space an
 * UnavailableSpaceSupplier reports. For a ContentDetailFooterEmptyBean, it also registers a global
 * layout listener on the footer's parent that resizes the footer when the computed height changes.
 * Only one listener is held at a time. It is removed before each rebind and again when the holder
 * is recycled.
 */
package com.syvero.forum.content.lib.content.detail.binder;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.syvero.forum.R;
import com.syvero.forum.content.lib.content.detail.IContentDetailItemBean;
import com.syvero.forum.content.lib.content.detail.bean.ContentDetailFooterEmptyBean;
import com.syvero.forum.content.lib.content.detail.impl.AContentDetailBinder;
import com.welreren.content.business.holder.ContentViewHolder;
import com.welreren.content.business.util.ScreenUtils;

public class ContentDetailEmptyFooterBinder extends AContentDetailBinder {

    private ContentDetailFooterEmptyBean emptyBean;
    private View listenedView;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * The default supplier reports zero for both values, so the plain onBindViewHolder sizes the
     * footer to the full screen height.
     */
    protected UnavailableSpaceSupplier unavailableSpaceSupplier = new UnavailableSpaceSupplier() {
        @Override
        public int getUnavailableSpace() {
            return 0;
        }

        @Override
        public int getUGCViewHeight() {
            return 0;
        }
    };

    public ContentDetailEmptyFooterBinder(IContentDetailItemBean bean) {
        super(bean);
        if (bean instanceof ContentDetailFooterEmptyBean){
            emptyBean = (ContentDetailFooterEmptyBean) bean;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.content_detail_binder_empty_footer;
    }

    @Override
    public void onBindViewHolder(ContentViewHolder holder, int pos, int partial) {
        onBindViewHolder(holder, pos, partial, unavailableSpaceSupplier);
    }

    /**
     * This overload lets a caller pass its own supplier. The listener captures that supplier, so
     * later layout passes keep using it.
     */
    public void onBindViewHolder(ContentViewHolder holder, int pos, int partial, final UnavailableSpaceSupplier unavailableSpaceSupplier) {
        if (holder == null)
            return;
        final View emptyView = holder.findViewById(R.id.content_detail_empty_footer_block);
        // Dropping the previous listener first keeps rebinding from stacking listeners on an old
        // parent.
        removeLayoutListener();
        if (emptyBean != null){
            listenedView = (View)emptyView.getParent();
            layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

                // Holds the last height the listener applied. It starts at the screen height, so a
                // first computed height equal to the full screen is not applied again.
                int originMarginScreenTop = ScreenUtils.heightPixels;

                @Override
                public void onGlobalLayout() {
                    int currentHeight = getEmptyFooterBinderHeight(unavailableSpaceSupplier);
                    // Only positive, changed heights are applied. Setting layout params triggers
                    // another layout pass, and the comparison keeps that pass from resizing the
                    // footer again.
                    if (currentHeight > 0 && originMarginScreenTop != currentHeight){

                        emptyView.setLayoutParams(new FrameLayout.LayoutParams(ScreenUtils.widthPixels,currentHeight));
                        originMarginScreenTop = currentHeight;
                    }
                }
            };
            listenedView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }

        // The footer is sized right away on every bind, whether or not a listener was registered.
        int currentHeight = getEmptyFooterBinderHeight(unavailableSpaceSupplier);
        emptyView.setLayoutParams(new FrameLayout.LayoutParams(ScreenUtils.widthPixels,currentHeight));
    }
    protected int getEmptyFooterBinderHeight(UnavailableSpaceSupplier unavailableSpaceSupplier){
        // For example, a screen height of 1920 minus 300 unavailable and 200 for the UGC view
        // gives 1420. If the two values reach or exceed the screen height, the result is clamped
        // to 1.
        int height = ScreenUtils.heightPixels - unavailableSpaceSupplier.getUnavailableSpace() - unavailableSpaceSupplier.getUGCViewHeight();
        if (height <= 0){
            height = 1;
        }
        return height;
    }

    @Override
    public void onRecycleViewHolder(ContentViewHolder holder) {
        removeLayoutListener();
    }

    /**
     * Both fields are cleared even when only one was set, so the next bind starts with no
     * listener.
     */
    private void removeLayoutListener() {
        if (layoutListener != null && listenedView != null) {
            listenedView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        layoutListener = null;
        listenedView = null;
    }

    public interface UnavailableSpaceSupplier{
        int getUnavailableSpace();
        int getUGCViewHeight();
    }
}
