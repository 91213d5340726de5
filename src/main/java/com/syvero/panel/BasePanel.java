/*
 * Base for panels that show pages of grids. obtainView adds a ViewPager once, placed by the
 * subclass's layout params. On every call it asks buildGridViews for a fresh list of pages and
 * installs a new adapter over that list. The adapter attaches a page to the pager when it is
 * needed and detaches it when the pager drops it. The item click listener is only stored here, for
 * subclasses to fetch.
 */
package com.syvero.panel;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.syvero.panel.interfaces.IPanel;
import com.syvero.panel.interfaces.OnPanelItemClickListener;

import java.util.List;

/** Panel made of pages of grids in a ViewPager; subclasses build the pages. */
public abstract class BasePanel extends RelativeLayout implements IPanel {

    private OnPanelItemClickListener mOnPanelItemClickListener;
    private ViewPager mViewPager;

    public BasePanel(Context context) {
        super(context);
    }

    public abstract List<View> buildGridViews();

    protected abstract RelativeLayout.LayoutParams getViewPageLayoutParams();

    /** Number of pages needed for {@code total} items, {@code perPage} on a page. */
    protected int getPageSize(int total, int perPage) {
        // Rounds up; e.g. 21 items at 8 a page need (21 + 7) / 8 = 3 pages. A perPage of zero or
        // less gives 0 pages instead of dividing by zero.
        return perPage <= 0 ? 0 : (total + perPage - 1) / perPage;
    }

    public void setOnPanelItemClickListener(OnPanelItemClickListener listener) {
        mOnPanelItemClickListener = listener;
    }

    public OnPanelItemClickListener getOnPanelItemClickListener() {
        return mOnPanelItemClickListener;
    }

    @Override
    public View obtainView() {
        // The pager is made and added only on the first call, so repeated calls reuse it instead
        // of stacking pagers.
        if (mViewPager == null) {
            mViewPager = new ViewPager(getContext());
            addView(mViewPager, getViewPageLayoutParams());
        }
        final List<View> pages = buildGridViews();
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The page view itself is returned as the key, which isViewFromObject matches by
                // identity.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        return this;
    }

    @Override
    public void onPermissionGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> perms) {
    }
}
