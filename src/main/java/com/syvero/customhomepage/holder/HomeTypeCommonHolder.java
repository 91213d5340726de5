/*
 * Builds home sections in code inside one LinearLayout that is looked up from the shared common
 * layout. Subclasses pick a builder in bindContentView. Builders read the inherited group bean,
 * or, for cards, the object stored by bindDdata. Grids, rolling text and cards clear the container
 * first. addPicture, addText and showBanner only append, so subclasses can combine them. Taps go
 * to the inherited OnItemClickAPP listener; a missing listener makes taps do nothing.
 */
package com.syvero.customhomepage.holder;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.customhomepage.R;
import com.syvero.customhomepage.adapter.Type1001Adapter;
import com.syvero.customhomepage.base.BaseHeaderViewHolder;
import com.syvero.customhomepage.bean.FirstPageInfo;
import com.syvero.customhomepage.commonlib.imageloader.ImageLoaderFactory;
import com.syvero.customhomepage.listener.OnItemClickAPP;
import com.syvero.customhomepage.widget.HomepageCusPtrClassicFrameLayout;
import com.syvero.customhomepage.widget.NoScrollGridView;

import java.util.List;

/**
 * Base of the home sections drawn in code into a plain container: a grid of the group's
 * services, a picture, or a text.
 */
abstract class HomeTypeCommonHolder extends BaseHeaderViewHolder {
    /**
     * Set by inflateContentView. It must be set before any builder runs, because each builder
     * writes into it without a null check.
     */
    protected LinearLayout container;

    HomeTypeCommonHolder(View itemView, OnItemClickAPP apponclick, HomepageCusPtrClassicFrameLayout ptrFrame) {
        super(itemView, apponclick, ptrFrame);
    }

    @Override
    protected int getContentResId() {
        // Layout that must contain a LinearLayout with id hp_common_container, which
        // inflateContentView casts to that type.
        return R.layout.hp_adapter_item_view_type_common;
    }

    @Override
    protected void inflateContentView() {
        container = (LinearLayout) findViewById(R.id.hp_common_container);
    }

    /**
     * Returns null both when no group is bound and when the group has no list. Callers that
     * iterate check for null.
     */
    protected List<FirstPageInfo> apps() {
        return mAppGroupsBean == null ? null : mAppGroupsBean.getAppInfoList();
    }

    /** The group's services in a grid of {@code columns}. */
    protected void showGrid(int columns) {
        // Clearing first means a rebind never stacks grids, but it also drops anything added
        // before the call.
        container.removeAllViews();
        NoScrollGridView grid = new NoScrollGridView(mContext);
        grid.setNumColumns(columns);
        Type1001Adapter adapter = new Type1001Adapter(mContext);
        // With no group bound, 0 is passed as the isOrg flag.
        adapter.setOnItemClickApp(mApponclick, mAppGroupsBean == null ? 0 : mAppGroupsBean.getIsOrg());
        adapter.setList(apps());
        grid.setAdapter(adapter);
        container.addView(grid);
    }

    /** A picture (URL) filling the width; a tap opens the group's link or first service. */
    protected ImageView addPicture(String url, int heightDp) {
        // The height is converted from dp to pixels with the screen density. For example, 100 dp
        // at density 3 gives 300 px, while the width matches the parent.
        ImageView iv = new ImageView(mContext);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoaderFactory.getInstance().loadNet(iv, url, mOptions);
        container.addView(iv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (heightDp * mContext.getResources().getDisplayMetrics().density)));
        return iv;
    }

    /**
     * Appends without clearing. setTextSize(float) takes sp. The view is returned so callers can
     * add padding or click listeners.
     */
    protected TextView addText(String text, float sizeSp) {
        TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setTextSize(sizeSp);
        tv.setTextColor(Color.parseColor("#FF222222"));
        tv.setGravity(Gravity.CENTER_VERTICAL);
        container.addView(tv);
        return tv;
    }

    protected void open(FirstPageInfo info) {
        // A tap does nothing when there is no listener or no item.
        if (mApponclick != null && info != null) {
            mApponclick.onitemClick(info);
        }
    }

    /** Height in dp for the group's ratio (remark "w:h", default 2:1) over the screen width. */
    protected int ratioHeight() {
        // Starts from the default 2:1. Only a remark of two plain non-negative numbers joined by a
        // colon replaces it, so any other remark keeps the default.
        float w = 2, h = 1;
        String remark = mAppGroupsBean == null ? null : mAppGroupsBean.getRemark();
        if (remark != null && remark.matches("\\d+(\\.\\d+)?:\\d+(\\.\\d+)?")) {
            String[] parts = remark.split(":");
            w = Float.parseFloat(parts[0]);
            h = Float.parseFloat(parts[1]);
        }
        // The result is in dp, not pixels. Example: a screen 1080 px wide at density 3 is 360 dp.
        // A remark of "16:9" gives 360 × 9 / 16 = 202, and the default gives 180.
        float widthDp = mContext.getResources().getDisplayMetrics().widthPixels / mContext.getResources().getDisplayMetrics().density;
        // Math.max makes any width below 1 act as 1. So "0:1" does not divide by zero, and it
        // yields the full screen width in dp.
        return (int) (widthDp * h / Math.max(w, 1f));
    }

    /** The services' pictures as pages; a tap opens the service. */
    protected void showBanner(boolean indicator, int heightDp) {
        // Does not clear the container, so text added earlier (as in style 1014) stays above the
        // pager. With no services it adds nothing at all.
        final List<FirstPageInfo> list = apps();
        if (list == null || list.isEmpty()) {
            return;
        }
        final android.support.v4.view.ViewPager pager = new android.support.v4.view.ViewPager(mContext);
        // Created even when no indicator is shown. The page listener updates it either way.
        final TextView index = new TextView(mContext);
        pager.setAdapter(new android.support.v4.view.PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(android.view.ViewGroup parent, int position) {
                final FirstPageInfo info = list.get(position);
                ImageView iv = new ImageView(mContext);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Uses the service's picture when present, otherwise its icon.
                ImageLoaderFactory.getInstance().loadNet(iv, info.getAppPic() != null ? info.getAppPic() : info.getAppIcon(), mOptions);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        open(info);
                    }
                });
                parent.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(android.view.ViewGroup parent, int position, Object object) {
                parent.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new android.support.v4.view.ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Shown one-based: selecting position 2 of 5 reads "3/5".
                index.setText((position + 1) + "/" + list.size());
            }
        });
        container.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (heightDp * mContext.getResources().getDisplayMetrics().density)));
        if (indicator) {
            index.setGravity(Gravity.CENTER);
            // Set by hand because onPageSelected does not fire for the initial page.
            index.setText("1/" + list.size());
            container.addView(index);
        }
    }

    /** The services' titles one after another (every 3 s); a tap opens the one shown. */
    protected void showRolling() {
        container.removeAllViews();
        final List<FirstPageInfo> list = apps();
        if (list == null || list.isEmpty()) {
            return;
        }
        final TextView text = addText(list.get(0).getAppTitle(), 14);
        // A one-element array so the anonymous listener and runnable can share and change the
        // shown index.
        final int[] current = {0};
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(list.get(current[0]));
            }
        });
        final Runnable roll = new Runnable() {
            @Override
            public void run() {
                if (text.isAttachedToWindow()) {
                    // Wraps with modulo: with 3 titles the index goes 0, 1, 2, 0. It advances only
                    // while attached, but the runnable always reposts itself until a detach
                    // removes it.
                    current[0] = (current[0] + 1) % list.size();
                    text.setText(list.get(current[0]).getAppTitle());
                }
                text.postDelayed(this, 3000);
            }
        };
        text.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Removing before posting keeps repeated attaches from starting a second chain
                // that would double the speed.
                v.removeCallbacks(roll);
                v.postDelayed(roll, 3000);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.removeCallbacks(roll);
            }
        });
        // When the text is already attached at bind time, the attach callback registered above has
        // missed that event, so the chain is started here instead.
        if (text.isAttachedToWindow()) {
            text.postDelayed(roll, 3000);
        }
    }

    /** The e-cards handed to the section (list of UserEcardBean); a tap opens the card. */
    protected void showCards() {
        container.removeAllViews();
        // Holds whatever bindDdata last stored. Anything that is not a List leaves the section
        // empty.
        Object data = itemData;
        if (!(data instanceof List)) {
            return;
        }
        for (Object o : (List<?>) data) {
            // Elements of other types are skipped rather than failing the cast.
            if (!(o instanceof com.syvero.customhomepage.bean.UserEcardBean)) {
                continue;
            }
            final com.syvero.customhomepage.bean.UserEcardBean card = (com.syvero.customhomepage.bean.UserEcardBean) o;
            TextView tv = addText(card.getCardName(), 15);
            // 10 dp of padding on each side, converted to pixels. For example, 30 px at density 3.
            int pad = (int) (10 * mContext.getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad, pad, pad);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mApponclick != null) {
                        mApponclick.OnClickMyCard(card);
                    }
                }
            });
        }
    }

    /**
     * The third argument of the last bindDdata call, or null.
     */
    protected Object itemData;

    @Override
    protected void bindDdata(int position, Object... data) {
        // Only the third argument is kept, and only when there are at least three. Otherwise null
        // is stored, which showCards treats as no cards.
        itemData = data != null && data.length > 2 ? data[2] : null;
    }
}
