/*
 * Feeds a ViewPager from two parallel lists, fragments by position for pages and tab infos for
 * titles. The page count comes from the tab infos alone, so the fragment list needs at least as
 * many entries.
 */
package com.ui.template.bottom.tab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BottomTabPagerAdapter extends FragmentPagerAdapter {
    List<Fragment> fragments = new ArrayList<>();
    ArrayList<UITemplateModel.TabInfo> mTabInfos = new ArrayList<>();
    public BottomTabPagerAdapter(FragmentManager fm, ArrayList<UITemplateModel.TabInfo> tabInfos, List<Fragment> fragments) {
        super(fm);
        this.mTabInfos = tabInfos;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragments.get(position);
        // A null slot yields a new EmptyViewFragment on every call for that position.
        return fragment == null ? new EmptyViewFragment() : fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        UITemplateModel.TabInfo tabInfo = mTabInfos.get(position);
        if (tabInfo == null) {
            return "";
        }

        return tabInfo.tabName;
    }

    @Override
    public int getCount() {
        // A null tab list counts as zero pages.
        return mTabInfos != null ? mTabInfos.size(): 0;
    }

}
