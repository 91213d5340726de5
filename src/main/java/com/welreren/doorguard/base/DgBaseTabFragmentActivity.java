/*
 * Shows a row of tabs above a ViewPager, with each tab tied to a fragment. onCreateContentView
 * inflates the layout and lets the subclass fill mTabs in onPrepareTabSpecs. It then adds each tab
 * view to the container and builds the pager over the same list. TabSpec.getFragment creates
 * fragments lazily by reflection, and the pager's instantiateItem writes back the fragment it
 * actually holds. A tab click moves the pager, and each page change updates which tab is marked
 * selected, with currentTabIndex tracking the page shown.
 */
package com.welreren.doorguard.base;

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

import com.syvero.tutils.ThemeUtil;
import com.welreren.doorguard.R;
import com.welreren.doorguard.added.DgBaseFragment;
import com.welreren.doorguard.added.DgBaseTitleActivity;
import com.welreren.doorguard.common.CustomEmptyViewHolder;
import com.welreren.doorguard.interfaces.DgOnTabClickListener;
import com.welreren.toon.view.navigationBar.INavigationBarBackListener;
import com.welreren.toon.view.navigationBar.NavigationBar;
import com.welreren.toon.view.navigationBar.NavigationBuilder;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public abstract class DgBaseTabFragmentActivity extends DgBaseTitleActivity
        implements ViewPager.OnPageChangeListener, DgOnTabClickListener {
    /**
     * List order is both the tab order and the pager position, and onClick moves the pager to each
     * TabSpec's own index, so that index should match the position in this list.
     */
    protected List<TabSpec> mTabs = new ArrayList<>();    //tab集合
    private LinearLayout mTabContainer = null;        //Tab布局
    private ViewPager mViewPager = null;              //子View布局
    private CustomEmptyViewHolder emptyViewHolder = null;

    private FragmentPagerAdapter mPagerAdapter = null;  //适配器声明
    /**
     * Updated by onPageSelected and read by getCurrentFragment.
     */
    private int currentTabIndex = 0;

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

        // setHeaderTitle fills the builder before init, so its settings are applied.
        navigationBar.init(builder);
    }

    public abstract void setHeaderTitle(NavigationBuilder builder);

    public int getCurrentTabIndex() {
        return currentTabIndex;
    }

    public void setCurrentTabIndex(int currentTabIndex) {
        this.currentTabIndex = currentTabIndex;
    }

    @Override
    public View onCreateContentView() {
        View v = LayoutInflater.from(this).inflate(R.layout.activity_dg_common_tab_layout, null);
        mTabContainer = (LinearLayout) v.findViewById(R.id.tab_container);
        mViewPager = (ViewPager) v.findViewById(R.id.vp_fragment_container);
        emptyViewHolder = new CustomEmptyViewHolder(v);
        // mTabs must be filled here, before setTabsView and setViewPager read it.
        onPrepareTabSpecs(mTabs);
        initEmptyView(emptyViewHolder);
        setTabsView();  //创建tab
        setViewPager(); //创建ViewPager

        return v;
    }

    protected void initEmptyView(CustomEmptyViewHolder emptyViewHolder) {

    }

    /**
     * 初始化ViewPage和其适配器
     */
    private void setViewPager() {
        // Keeping as many offscreen pages as there are tabs means no tab fragment is torn down by
        // the pager once created; for example, three tabs keep all three.
        int mOffscreenPageLimit = mTabs.size();     //预加载的个数=mTabs.size()
        mViewPager.setOffscreenPageLimit(mOffscreenPageLimit);
        mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), mTabs);
        mViewPager.setAdapter(mPagerAdapter);
        // This activity listens for page changes to keep tab selection in step with the pager.
        mViewPager.addOnPageChangeListener(this);
    }

    /**
     * 调用DgBaseTabFragmentActivity的初始化TabSpec时,调用这个方法通过参数集合动态往其中的LinearLayout加View
     */
    private void setTabsView() {
        // The container is cleared first, so each tab view is added only once per call.
        mTabContainer.removeAllViews();
        for (int i = 0; i < mTabs.size(); i++) {
            // Zero width with weight 1 gives every tab an equal share of the row.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            lp.weight = 1.0F;
            lp.gravity = Gravity.CENTER;
            mTabContainer.addView(mTabs.get(i).getTabView(), lp);
        }
    }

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

    public class MyPagerAdapter extends FragmentPagerAdapter {
        private List<TabSpec> mTabs = new ArrayList<>();

        public MyPagerAdapter(FragmentManager fm, List<TabSpec> tabs) {
            super(fm);
            // Holds the very list the activity passes in, not a copy, so both see the same
            // TabSpecs.
            this.mTabs = tabs;
        }

        @Override
        public Fragment getItem(int position) {
            TabSpec tabInfo = mTabs.get(position);
            // Returns the TabSpec's cached fragment, building it on first use.
            return tabInfo.getFragment();
        }

        @Override
        public int getCount() {
            return mTabs == null ? 0 : mTabs.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The fragment manager may hand back a fragment it restored rather than the one in the
            // TabSpec; storing it keeps getFragment and onClick pointed at the fragment on screen.
            Object item = super.instantiateItem(container, position);
            if (item instanceof DgBaseFragment) {
                mTabs.get(position).mFragment = (DgBaseFragment) item;
            }
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }

    protected abstract void onPrepareTabSpecs(List<TabSpec> mTabs);

    /**
     * 供子类实现，去自定义tab
     *
     * @param index
     * @return
     */
    protected abstract View getCustomTabView(int index);

    protected DgBaseFragment getCurrentFragment() {
        // Returns the fragment for currentTabIndex, creating it if it does not exist yet.
        return mTabs == null ? null : mTabs.get(currentTabIndex).getFragment();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Example: moving from page 0 to 2 deselects tab 0 and selects tab 2; selecting the page
        // already current only marks it selected again.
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
     * tab点击事件中没有调用到这个back键
     */
    public abstract void onBackClick();

    public final class TabSpec implements View.OnClickListener {

        private int mTextResId = 0;

        private View mView;     //原TabView
        private TextView iconTextView;//tab上显示的名字,对应上面的text
        private String text;
        private DgBaseFragment mFragment = null;

        /**
         * Needs a public no-argument constructor, because getFragment builds it by reflection.
         */
        private Class<? extends DgBaseFragment> mFragmentClass;
        private Bundle mBundle = null;      //传给Fragment的Bundle数据
        private int mIndex;     //Tab当前index
        private DgOnTabClickListener listener = null;

        /**
         * TabSpec
         *
         * @param textId        Tab的名字id
         * @param index         Tab的Index
         * @param fragmentClass FragmentClass
         * @param bundle        bundle
         */
        public TabSpec(int textId, int index, Class<? extends DgBaseFragment> fragmentClass, Bundle bundle) {
            this.mTextResId = textId;
            this.mFragmentClass = fragmentClass;
            this.mIndex = index;
            this.mBundle = bundle;
        }

        /**
         * @param index
         * @param fragmentClass
         * @param bundle
         */
        public TabSpec(int index, Class<? extends DgBaseFragment> fragmentClass, Bundle bundle) {
            // Leaves mTextResId at 0, so the default layout shows only the text given by setText.
            this.mFragmentClass = fragmentClass;
            this.mIndex = index;
            this.mBundle = bundle;
        }

        public DgBaseFragment getFragment(){
            if (mFragment == null) {
                try {
                    // getConstructor finds only a public no-argument constructor; on any failure
                    // the stack trace is printed, null is returned and the next call tries again.
                    Constructor<?> constructor = mFragmentClass.getConstructor();
                    mFragment = (DgBaseFragment)constructor.newInstance();
                    // The bundle becomes the fragment's arguments right after it is built.
                    mFragment.setArguments(mBundle);
                } catch (Exception e) {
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
                // The activity's getCustomTabView is asked first; a null return falls back to the
                // default tab layout.
                View tabView = getCustomTabView(getIndex());
                if (tabView == null) {
                    mView = View.inflate(getApplicationContext(), R.layout.dg_home_tab_layout,
                            null);
                    iconTextView = (TextView) mView.findViewById(R.id.main_tab_text);
                    // The text resource is set first, and non-empty text from setText then
                    // replaces it.
                    if (mTextResId != 0) {
                        iconTextView.setText(mTextResId);
                    }
                    if (!TextUtils.isEmpty(text)) {
                        iconTextView.setText(text);
                    }
                    iconTextView.setTextColor(ThemeUtil.getTabTextSelector());

                } else {
                    //表示引用自定义tab
                    mView = tabView;
                }
                // Every tab view, custom or default, gets this TabSpec as its click listener.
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
            // Until getTabView has built the view, selection changes are dropped and the listener
            // is not told.
            if (mView != null) {
                mView.setSelected(selected);
                if (getListener() != null) {
                    getListener().onTabSelect(mView, selected);
                }
            }
        }

        /**
         * tab 的红点
         *
         * @param isNeedShow
         */
        public void setIndicator(final boolean isNeedShow) {
            // Posted to the UI thread, so it may be called from a background thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Builds mView if it does not exist yet, so the lookups below have a view to
                    // search.
                    getTabView();
                    View indicator = mView.findViewById(R.id.main_tab_indicator);
                    TextView cornerTv = (TextView) mView.findViewById(R.id.main_tab_corner);

                    // The corner text is hidden on every call; the indicator view itself is looked
                    // up in the tab view, custom views included.
                    if (cornerTv != null) {
                        cornerTv.setVisibility(View.GONE);
                    }
                    indicator.setVisibility(isNeedShow ? View.VISIBLE : View.GONE);
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (mViewPager != null) {
                // The false argument switches pages without a smooth scroll; the pager then calls
                // onPageSelected, which updates tab selection.
                mViewPager.setCurrentItem(getIndex(), false);
                DgBaseFragment mCurrentFragment = getFragment();
                if (mCurrentFragment != null) {
                    // The fragment is told on every click, including clicks on the tab already
                    // shown.
                    mCurrentFragment.onTabClick();
                }
            }
            if (getListener() != null) {
                // The listener gets this tab's index after the pager has been moved.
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

}
