/*
 * Feeds a ViewPager from a prepared list of GridView pages, one page per list item, adding and
 * removing the same view objects as pages come and go.
 */
package com.syvero.tshare.third.share.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

/**
 * Pages of share icons, one grid per page.
 */
public class VPAdapter extends PagerAdapter {
    private final List<GridView> pages;

    public VPAdapter(List<GridView> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        // A null list shows no pages instead of throwing.
        return pages == null ? 0 : pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the GridView itself as the page key, so an identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView page = pages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
