/*
 * Builds and drives a bottom tab bar. Tab inflates one cell with icon, text and drag bubble, and
 * addView places it in the bar and registers it by position. setSelect moves the selection, pages
 * the ViewPager and notifies listeners. The tab map, selected position, pager and every listener
 * are static, so all TabBarManager instances and tabs share one selection and one listener of each
 * kind. A single tap on a cell selects it through a GestureDetector. setTabBarLayout must be
 * called before addView.
 */
package com.ui.template.bottom.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.view.DragBubbleView;

import java.util.HashMap;

public class TabBarManager {
    private static OnClickBubbleViewListener mClickBubbleViewListener;
    private static OnDragBubbleViewListener mDragBubbleViewListener;
    private static OnTabSelectedListener mOnTabSelectedListener;
    private static OnTabClickListener mOnTabClickListener;
    private static OnDoubleClickListener mOnDoubleClickListener;
    /**
     * Keyed by position: adding a second tab at the same position replaces the map entry while the
     * earlier view stays in the layout.
     */
    public static HashMap<Integer, Tab> tabs = new HashMap<>();
    /**
     * -1 means no selection, so the first setSelect finds no current tab unless one was added at
     * -1.
     */
    public static int select = -1;
    public LinearLayout tabBarLayout;
    public static ViewPager mViewPager;

    public LinearLayout getTabBarLayout() {
        return tabBarLayout;
    }

    public void setTabBarLayout(LinearLayout tabBarLayout) {
        this.tabBarLayout = tabBarLayout;
    }

    public void addView(Tab tab) {
        // Zero width with weight 1 splits the bar evenly, so four tabs each get a quarter.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.weight = 1f;
        lp.gravity = Gravity.CENTER;
        tabBarLayout.addView(tab.mView, lp);
        tabs.put(tab.mPosition, tab);
    }

    public Tab getTabAt(int position) {
        return tabs.get(position);
    }

    public int getSelect() {
        return select;
    }

    /**
     * The selection is stored before any listener runs, so callbacks see the new position. When
     * neither the old nor the new position has a tab, nothing is notified and the pager is not
     * moved. Without setupWithViewPager (no pages) only the tab bar changes.
     */
    public static void setSelect(final int position) {
        Tab tab = tabs.get(position);
        Tab currentTab = tabs.get(select);
        select = position;
        // Also true when neither position has a tab, in which case nothing is notified.
        if (currentTab == tab) {
            if (currentTab != null && mOnTabSelectedListener != null) {
                mOnTabSelectedListener.onTabReselected(tab);
            }
        } else {
            if (mViewPager != null) {
                mViewPager.setCurrentItem(position);
            }
            // The new tab gets onTabSelected before the old one gets onTabUnselected, and the
            // pager has already been moved.
            if (tab != null) {
                tab.select(true);
                if (mOnTabSelectedListener != null) {
                    mOnTabSelectedListener.onTabSelected(tab);
                }
            }
            if (currentTab != null) {
                currentTab.select(false);
                if (mOnTabSelectedListener != null) {
                    mOnTabSelectedListener.onTabUnselected(currentTab);
                }
            }
        }
    }

    public void addOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        // Replaces any earlier listener rather than adding a second one.
        mOnTabSelectedListener = onTabSelectedListener;
    }

    public void setOnDoubleClickListener(OnDoubleClickListener doubleClickListener) {
        mOnDoubleClickListener = doubleClickListener;
    }

    public void setOnTabClickListener(OnTabClickListener tabClickListener) {
        mOnTabClickListener = tabClickListener;
    }

    public void setDragBubbleViewListener(OnDragBubbleViewListener dragBubbleViewListener) {
        mDragBubbleViewListener = dragBubbleViewListener;
    }

    public void setClickBubbleViewListener(OnClickBubbleViewListener clickBubbleViewListener) {
        mClickBubbleViewListener = clickBubbleViewListener;
    }

    public void setupWithViewPager(ViewPager pager) {
        mViewPager = pager;
    }

    public static class Tab {
        private CharSequence mText;
        private Drawable mIcon;
        private int mPosition;
        UITemplateModel.TabInfo mInfo;
        private DragBubbleView mDragBubbleView;
        private ImageView mImageView;
        private TextView mTextView;
        private RelativeLayout mView;

        Tab(Context context, UITemplateModel.TabInfo info, int position) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated without a parent, so its layout params come from addView.
            mView = (RelativeLayout) inflater.inflate(R.layout.layout_tab_main_pager, null);
            mImageView = (ImageView) mView.findViewById(R.id.main_tab_icon);
            mTextView = (TextView) mView.findViewById(R.id.main_tab_text);
            mDragBubbleView = (DragBubbleView) mView.findViewById(R.id.main_tab_drag);
            mDragBubbleView.setDragBubbleViewListener(new DragBubbleView.DragBubbleViewListener() {
                @Override
                public void dragBubble() {
                    // Dragging reports first and then clears the bubble, while clicking clears
                    // first, so a click listener reading the bubble sees it already empty.
                    if (mDragBubbleViewListener != null) {
                        mDragBubbleViewListener.onDragBubble(Tab.this);
                    }
                    mDragBubbleView.setMsg("");
                }
            });
            mDragBubbleView.setClickBubbleViewListener(new DragBubbleView.ClickBubbleViewListener() {
                @Override
                public void clickBubble() {
                    mDragBubbleView.setMsg("");
                    if (mClickBubbleViewListener != null) {
                        mClickBubbleViewListener.onClickBubble(Tab.this);
                    }
                }
            });
            mInfo = info;
            mPosition = position;
            final GestureDetector mGestureDetector = new GestureDetector(context,
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onDoubleTap(MotionEvent e) {
                            if (mOnDoubleClickListener != null) {
                                // Reports the tab at the shared selection, not necessarily this
                                // one, and null if no tab is registered there.
                                mOnDoubleClickListener.onDoubleClick(tabs.get(select));
                            }
                            return super.onDoubleTap(e);
                        }

                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {
                            setSelect(mPosition);
                            // setSelect has just set select to mPosition, so this check passes on
                            // every single tap, and a tap on the selected tab fires both
                            // onTabReselected and onTabClick.
                            if (mPosition == select && mOnTabClickListener != null) {
                                mOnTabClickListener.onTabClick(tabs.get(mPosition));
                            }
                            return super.onSingleTapUp(e);
                        }
                    });

            mView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return mGestureDetector.onTouchEvent(event);
                }
            });
            // A clickable view consumes ACTION_DOWN in its own onTouchEvent when the listener
            // returns false, so later events of the gesture still reach the detector.
            mView.setClickable(true);
        }

        public void setIcon(Drawable icon) {
            mImageView.setImageDrawable(icon);
            mIcon = icon;
        }

        public void setText(CharSequence text, ColorStateList colorStateList) {
            mTextView.setText(text);
            // select marks the cell view selected, and Android passes that state to its children,
            // so this ColorStateList can change the text colour with selection.
            mTextView.setTextColor(colorStateList);
            mText = text;
        }

        public void select(boolean selected) {
            mView.setSelected(selected);
        }

        public int getPosition() {
            return mPosition;
        }

        public CharSequence getText() {
            return mText;
        }

        public void setDragBubbleView(String msg) {
            // Sets the bubble text; a drag or click on the bubble resets it to "".
            mDragBubbleView.setMsg(msg);
        }
    }

    public interface OnTabSelectedListener {
        public void onTabSelected(Tab tab);

        public void onTabUnselected(Tab tab);

        public void onTabReselected(Tab tab);
    }

    public interface OnTabClickListener {
        public void onTabClick(Tab tab);
    }

    public interface OnDoubleClickListener {
        public void onDoubleClick(Tab tab);
    }

    public interface OnDragBubbleViewListener {
        public void onDragBubble(Tab tab);
    }

    public interface OnClickBubbleViewListener {
        public void onClickBubble(Tab tab);
    }

}
