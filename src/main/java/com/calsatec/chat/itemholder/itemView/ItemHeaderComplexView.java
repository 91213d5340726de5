/*
 * Builds a clickable header row from the item_header_complex layout, with an avatar icon, a badge
 * and an arrow whose rotation is animated between 0 and 180 degrees. Callers go through Builder.
 * Its constructor inflates the view, its setters fill the icon, arrow and badge visibility and
 * store the click listener, and build returns the inflated root. setExpand creates a RotateHelper
 * on first use, and that helper's ValueAnimator reports each frame to onAnimationUpdate, which
 * rotates the arrow. Clicks on the root are forwarded to whichever listener was set last, if any.
 */
package com.calsatec.chat.itemholder.itemView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.email.t.message.R;
import com.syvero.toon.view.ShapeImageView;
import com.calsatec.module.MessageModel;

public class ItemHeaderComplexView implements IBaseItemView, ValueAnimator.AnimatorUpdateListener {

    private OnItemHeaderComplexViewClickListener mListener;
    private View mView;
    private ImageView mIcon;
    private ShapeImageView mBadge;
    private ImageView mArrow;
    /**
     * Created on the first setExpand call and reused after that, so one animator carries the
     * arrow's current angle from one call to the next.
     */
    private RotateHelper mRotateHelper;

    public interface OnItemHeaderComplexViewClickListener {
        void onViewClick(View view);
    }

    @Override
    public View getView() {
        return mView;
    }

    /**
     * true starts the 0-to-180 run, or reverses direction if a run is already playing; false
     * always calls reverse, which plays back toward 0.
     */
    private void setExpand(boolean isExpand) {
        if (mRotateHelper == null) {
            mRotateHelper = new RotateHelper(this);
        }
        mRotateHelper.rotate(isExpand);
    }

    private ItemHeaderComplexView(Context context) {
        mView = createView(context);
    }

    private View createView(Context context) {
        // Inflating with a null parent means the layout root's layout_ attributes become no
        // LayoutParams here; the parent that later adds this view supplies them.
        mView = LayoutInflater.from(context).inflate(R.layout.item_header_complex, null);
        mIcon = (ImageView) mView.findViewById(R.id.item_header_avatar);
        mBadge = (ShapeImageView) mView.findViewById(R.id.item_header_badge);
        mBadge.changeShapeType(1);
        mArrow = (ImageView) mView.findViewById(R.id.item_header_arrow);
        // The listener field is read at click time, so setListener still takes effect after build
        // has returned the view.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onViewClick(view);
                }
            }
        });
        return mView;
    }

    public void setListener(OnItemHeaderComplexViewClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Frames are skipped while the arrow is hidden, so its rotation only follows the animator
        // when it is visible.
        if (mArrow != null && mArrow.getVisibility() == View.VISIBLE) {
            // The animator is built with ofFloat, so the value is a Float angle. With the default
            // easing, halfway through the 100 ms run (50 ms) the arrow is at 90 degrees.
            mArrow.setRotation(((Float) valueAnimator.getAnimatedValue()).floatValue());
        }
    }

    private static class RotateHelper {
        private ValueAnimator animator;

        RotateHelper(ValueAnimator.AnimatorUpdateListener listener) {
            // One run covers 0 to 180 degrees in 100 ms; reverse plays the same range backward.
            animator = ValueAnimator.ofFloat(0, 180);
            animator.setDuration(100);
            animator.addUpdateListener(listener);
        }

        void rotate(boolean isReverse) {
            if (isReverse) {
                if (animator.isRunning()) {
                    animator.reverse();
                } else {
                    animator.start();
                }
            } else {
                animator.reverse();
            }
        }
    }

    public static class Builder {

        Context context;
        ItemHeaderComplexView header;

        public Builder(Context context) {
            this.context = context;
            // The header is created at once so every setter can write directly to its child views.
            header = new ItemHeaderComplexView(context);
        }

        public Builder setResource(Drawable resourceId) {
            header.mIcon.setImageDrawable(resourceId);
            return this;
        }

        public Builder setArrow(Drawable drawable) {
            header.mArrow.setImageDrawable(drawable);
            return this;
        }

        public Builder setImageUrl(String url) {
            // Loading is handed to the MessageModel singleton, with 4 passed through as given.
            MessageModel.getInstance().showAvatar(url, 4, header.mIcon);
            return this;
        }

        public Builder setBadgeVisibility(int visibility) {
            header.mBadge.setVisibility(visibility);
            return this;
        }

        public Builder setViewClick(OnItemHeaderComplexViewClickListener listener) {
            header.setListener(listener);
            return this;
        }

        /**
         * Returns void, so it ends a chain; it can also be called after build to animate the arrow
         * of the view already shown.
         */
        public void setExpand(boolean isExpand) {
            header.setExpand(isExpand);
        }

        /**
         * Returns the same root view on every call; it does not create a new header.
         */
        public View build() {
            return header.getView();
        }
    }


}
