/*
 * Supplies a ViewPager with prebuilt Views as pages, one per tab. Titles come from a parallel
 * TabInfo list. The page count follows the view list only.
 */
package com.ui.template.bottom.tab;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages that are plain Views, one per tab.
 */
public class TabViewPagerAdapter extends PagerAdapter {
    private final ArrayList<UITemplateModel.TabInfo> mTabInfos;
    private final ArrayList<View> mViews;

    public TabViewPagerAdapter(ArrayList<UITemplateModel.TabInfo> tabInfos, ArrayList<View> views) {
        mTabInfos = tabInfos;
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is its own View, so identity decides the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // A view that already has a parent is not added again; adding it would throw
        // IllegalStateException.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Empty title when tab info is null or shorter than the view list.
        return mTabInfos != null && position < mTabInfos.size() ? mTabInfos.get(position).tabName : "";
    }
}
