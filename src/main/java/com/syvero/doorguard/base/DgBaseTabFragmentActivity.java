/*
 * Hosts a row of tabs above a ViewPager of fragments. In onCreateContentView the subclass fills
 * mTabs through onPrepareTabSpecs; then one view per TabSpec is added to the tab row, and the same
 * list backs the pager adapter. Tab clicks move the pager through TabSpec.onClick, and page
 * changes update selection state through onPageSelected, which tracks currentTabIndex. Each
 * TabSpec lazily builds its fragment by reflection and its view from getCustomTabView or a default
 * layout, and caches both.
 */
package com.syvero.doorguard.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.doorguard.R;
import com.syvero.doorguard.added.DgBaseTitleActivity;
import com.welreren.doorguard.common.CustomEmptyViewHolder;
import com.syvero.doorguard.interfaces.DgOnTabClickListener;
import com.syvero.toon.view.navigationBar.INavigationBarBackListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ThemeUtil;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public abstract class DgBaseTabFragmentActivity extends DgBaseTitleActivity implements ViewPager.OnPageChangeListener, DgOnTabClickListener {
    protected List<TabSpec> mTabs = new ArrayList<>();
    private LinearLayout mTabContainer = null;
    private ViewPager mViewPager = null;
    private CustomEmptyViewHolder emptyViewHolder = null;
    private FragmentPagerAdapter mPagerAdapter = null;

    /**
     * Index into mTabs of the selected page. onPageSelected keeps it up to date, and
     * getCurrentFragment reads it.
     */
    private int currentTabIndex = 0; //当前Tab

    @Override
    public void onCreateHeader(NavigationBar navigationBar) {
        NavigationBuilder builder = new NavigationBuilder();
        builder.setType(1);
        builder.setNavigationBarListener(new INavigationBarBackListener() {
            @Override
            public void onBackClick() {
                DgBaseTabFragmentActivity.this.onBackClick();
            }
        });
        setHeaderTitle(builder);
        navigationBar.init(builder);
    }

    public int getCurrentTabIndex() {
        return currentTabIndex;
    }

    public void setCurrentTabIndex(int currentTabIndex) {
        this.currentTabIndex = currentTabIndex;
    }

    @Override
    public View onCreateContentView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_dg_common_tab_layout, null);

        mTabContainer = (LinearLayout) view.findViewById(R.id.tab_container);
        mViewPager = (ViewPager) view.findViewById(R.id.vp_fragment_container);
        emptyViewHolder = new CustomEmptyViewHolder(view);

        // Tabs must be prepared before setTabsView and setViewPager, which each read mTabs once
        // here; a tab added to mTabs afterwards gets no tab view from this call.
        onPrepareTabSpecs(mTabs);
        initEmptyView(emptyViewHolder);

        setTabsView();
        setViewPager();

        return view;
    }

    protected void initEmptyView(CustomEmptyViewHolder emptyViewHolder) {

    }

    private void setViewPager() {
        // The limit equals the tab count, so every page is kept alive once created instead of
        // being destroyed while switching.
        mViewPager.setOffscreenPageLimit(mTabs.size());
        mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), mTabs);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(this);
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * The constructor replaces this list with the activity's own mTabs, so both share one
         * list.
         */
        private List<TabSpec> mTabs = new ArrayList<>();

        public MyPagerAdapter(FragmentManager fm, List<TabSpec> mTabs) {
            super(fm);
            this.mTabs = mTabs;
        }

        @Override
        public Fragment getItem(int position) {
            TabSpec tabInfo = mTabs.get(position);
            return tabInfo.getFragment();
        }

        @Override
        public int getCount() {
            return mTabs == null ? 0 : mTabs.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter may reuse a fragment already held by the FragmentManager, for
            // example after recreation, instead of calling getItem. The instance actually shown is
            // therefore written back into its TabSpec so that getFragment points at it.
            Object item = super.instantiateItem(container, position);
            if (item instanceof com.syvero.doorguard.added.DgBaseFragment) {
                mTabs.get(position).mFragment = (com.syvero.doorguard.added.DgBaseFragment) item;
            }
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }

    /**
     * 给子类重写, 填充要显示的Tab列表，之后由{@link #setTabsView()}加载
     *
     * @param tabs
     */
    protected abstract void onPrepareTabSpecs(List<TabSpec> tabs);

    //---------------------Tab设置Start-----------------------

    private void setTabsView() {
        // Each tab gets width 0 and weight 1, so the tabs share the row width equally; with 4
        // tabs, each takes a quarter.
        mTabContainer.removeAllViews();
        for (int i = 0; i < mTabs.size(); i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( //Tab容器的参数
                    0, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            lp.gravity = Gravity.CENTER;
            mTabContainer.addView(mTabs.get(i).getTabView(), lp);
        }
    }

    protected abstract View getCustomTabView(int index);

    protected void showEmptyView() {
        mTabContainer.setVisibility(View.GONE);
        mViewPager.setVisibility(View.GONE);
        emptyViewHolder.show();
    }

    protected void hideEmptyView() {
        mTabContainer.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.VISIBLE);
        emptyViewHolder.hide();
    }

    protected com.syvero.doorguard.added.DgBaseFragment getCurrentFragment() {
        // Needs currentTabIndex to be a valid index; with an empty tab list, get(0) throws.
        return mTabs == null ? null : mTabs.get(currentTabIndex).getFragment();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The old tab is deselected only when it differs, then the new one is selected. Example:
        // going from page 0 to 2 deselects tab 0, stores 2 and selects tab 2, while reselecting
        // page 2 only selects it again.
        if (currentTabIndex != position) {
            mTabs.get(currentTabIndex).setSelected(false);
        }
        setCurrentTabIndex(position);
        mTabs.get(position).setSelected(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 设置导航标题
     *
     * @param builder
     */
    public abstract void setHeaderTitle(NavigationBuilder builder);

    /**
     * 点击返回
     */
    public abstract void onBackClick();

    public final class TabSpec implements View.OnClickListener {
        private int mTextResId = 0;
        private String text;

        private int mIndex;
        private View mView;

        private Class<? extends com.syvero.doorguard.added.DgBaseFragment> mFragmentClass;
        private com.syvero.doorguard.added.DgBaseFragment mFragment = null;
        private Bundle mBundle = null;

        private TextView iconTextView;

        private DgOnTabClickListener listener = null;


        /**
         * The text resource is set here; a non-empty text set through setText before the view is
         * built overrides it in the default tab view.
         */
        public TabSpec(int textId, int index, Class<? extends com.syvero.doorguard.added.DgBaseFragment> fragmentClass, Bundle bundle) {
            this.mTextResId = textId;
            this.mFragmentClass = fragmentClass;
            this.mIndex = index;
            this.mBundle = bundle;
        }

        /**
         * Leaves mTextResId at 0, so the default tab view shows text only if setText is called
         * before the view is built.
         */
        public TabSpec(int index, Class<? extends com.syvero.doorguard.added.DgBaseFragment> fragmentClass, Bundle bundle) {
            this.mFragmentClass = fragmentClass;
            this.mIndex = index;
            this.mBundle = bundle;
        }

        public com.syvero.doorguard.added.DgBaseFragment getFragment() {
            // The fragment is created once through the class's public no-argument constructor and
            // receives mBundle as its arguments. If that fails, the exception is printed, null is
            // returned and the next call tries again.
            if (mFragment == null) {
                try {
                    Constructor<?> constructor = mFragmentClass.getConstructor();
                    mFragment = (com.syvero.doorguard.added.DgBaseFragment) constructor.newInstance();
                    mFragment.setArguments(mBundle);
                } catch (Exception e) {
                    // 找不到指定的构造函数或实例化失败
                    e.printStackTrace();
                }
            }

            return mFragment;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getmTextResId() {
            return mTextResId;
        }

        public void setmTextResId(int mTextResId) {
            this.mTextResId = mTextResId;
        }

        public int getIndex() {
            return mIndex;
        }

        public View getTabView() {
            if (mView == null) {
                // A non-null custom view from the subclass wins. Otherwise the default layout is
                // inflated with the application context and given its text, and a non-empty text
                // overrides mTextResId. Either view is cached and gets this TabSpec as its click
                // listener.
                View tabView = getCustomTabView(getIndex());

                if (tabView == null) {
                    mView = View.inflate(getApplicationContext(), R.layout.dg_home_tab_layout, null);

                    iconTextView = (TextView) mView.findViewById(R.id.main_tab_text);
                    if (mTextResId != 0) {
                        iconTextView.setText(mTextResId);
                    }
                    if (!TextUtils.isEmpty(text)) {
                        iconTextView.setText(text);
                    }
                    iconTextView.setTextColor(ThemeUtil.getTabTextSelector());
                } else {
                    mView = tabView;
                }

                mView.setOnClickListener(this);
            }

            return mView;
        }

        public TextView getIconTextView() {
            return iconTextView;
        }

        public void setIconTextView(TextView iconTextView) {
            this.iconTextView = iconTextView;
        }

        public void setSelected(boolean selected) {
            if (mView != null) {
                // Only tabs whose view has been built are updated, and the listener, if one is
                // set, is told of the change.
                mView.setSelected(selected);
                if (getListener() != null) {
                    getListener().onTabSelect(mView, selected);
                }
            }
        }

        /**
         * 设置Tab上指定条
         *
         * @param hasIndicator
         */
        @SuppressWarnings("ResourceType")
        public void setIndicator(final boolean hasIndicator) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Builds the view if needed. The view must contain main_tab_indicator, since
                    // only the corner badge is null-checked, and any corner badge is hidden
                    // whenever the indicator is set.
                    getTabView();
                    View indicator = mView.findViewById(R.id.main_tab_indicator);
                    TextView cornerTv = (TextView) mView.findViewById(R.id.main_tab_corner);
                    if (cornerTv != null) {
                        cornerTv.setVisibility(View.GONE);
                    }
                    indicator.setVisibility(hasIndicator ? View.VISIBLE : View.GONE);
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (mViewPager != null) {
                // Switches pages without animation. If the page changes, the pager's callback runs
                // onPageSelected, which updates selection. The tab's fragment then gets
                // onTabClick, even when it was already the current page.
                mViewPager.setCurrentItem(getIndex(), false);

                com.syvero.doorguard.added.DgBaseFragment mCurrentFragment = getFragment();
                if (mCurrentFragment != null) {
                    mCurrentFragment.onTabClick();
                }
            }

            if (getListener() != null) {
                // The per-tab listener is told after the pager has moved. It is set only through
                // setListener; this class does not set it itself.
                getListener().onTabClick(getIndex());
            }
        }

        public DgOnTabClickListener getListener() {
            return listener;
        }

        public void setListener(DgOnTabClickListener listener) {
            this.listener = listener;
        }

    }

    //---------------------Tab设置End-----------------------
}
