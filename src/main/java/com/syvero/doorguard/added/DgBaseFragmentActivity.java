/*
 * An abstract activity that hosts a bottom tab bar above a ViewPager of fragments, with both
 * driven by one shared list of TabSpec objects. The subclass fills that list in onPrepareTabSpecs
 * during onCreate. Each TabSpec builds and caches its own tab view and creates its fragment lazily
 * by reflection, and MainPagerAdapter reads the same list by position. The selected tab is kept in
 * step from three sources: the launch or new intent, pager swipes through onPageSelected, and tab
 * clicks through TabSpec.onClick. The activity also requests storage and phone-state permissions
 * once on resume, and it manages a reusable loading dialog.
 */
package com.syvero.doorguard.added;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.doorguard.R;
import com.syvero.tutils.ThemeUtil;
import com.syvero.tutils.permissions.PermissionsMgr;
import com.syvero.tutils.ui.ScreenUtil;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.welreren.doorguard.added.DgIssLoadingDialog;

/**
 * 创建FragmentActivity基础类
 *
 */
public abstract class DgBaseFragmentActivity extends DgPermissionActivity implements ViewPager.OnPageChangeListener {

    /**
     * Intent extra key read in onCreate and onNewIntent to pick the tab to show.
     */
    public static final String EXTRA_TAB_INDEX = "tab_index";
    /**
     * Set in TabSpec.onClick to the adapter's fragment for the clicked tab.
     */
    private Fragment lastFragment;
    protected ViewPager mViewPager;
    private FragmentPagerAdapter mPagerAdapter;
    /**
     * Index of the tab whose view is marked selected; onPageSelected uses it to deselect the old
     * tab.
     */
    public int mCurrentTabIndex = 0;
    /**
     * Index used by getCurrentFragment; both tab clicks and page selection update it.
     */
    protected int mNextActiveIndex = 0;
    /**
     * Used only when the launch intent carries no EXTRA_TAB_INDEX.
     */
    protected int mDefTabIndex = 0;
    /**
     * List position equals pager position, so the adapter, the selection code and each TabSpec's
     * mIndex all rely on the same order.
     */
    private ArrayList<TabSpec> mTabs = new ArrayList<TabSpec>();
    public LinearLayout tabContainer;
    private boolean cancelAble = true;

    private DgIssLoadingDialog issLoadingDialog;

    /**
     * Checked as a group in onResume; one missing permission triggers a request for all three.
     */
    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
    };
    /**
     * Keeps the permission request to at most one per activity instance, even after a denial.
     */
    private boolean hasRequest = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no window background, the content layout has to paint the whole screen itself.
        getWindow().setBackgroundDrawable(null);
        setContentView(getContentLayoutResId());

        // Must run before the pager setup below, because the offscreen limit and the adapter count
        // both read mTabs.
        initTabs();

        mViewPager = (ViewPager) findViewById(R.id.fragment_activity_pager);
        setCustomViewPagerMarginBottom();
        // A limit equal to the tab count keeps every created page alive; with 4 tabs, any page
        // keeps up to 4 neighbours on each side, which covers all of them.
        mViewPager.setOffscreenPageLimit(mTabs.size());
        mPagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(this);

        Intent intent = getIntent();
        int tabIndex = intent.getIntExtra(EXTRA_TAB_INDEX, mDefTabIndex);
        // Indices past the end fall back to the first tab; with 3 tabs, an extra of 5 gives 5 > 2,
        // so tab 0 is shown.
        if (tabIndex > mTabs.size()-1)
            tabIndex = 0;
        mCurrentTabIndex = tabIndex;
        mViewPager.setCurrentItem(mCurrentTabIndex);
        // The tab view is marked here directly rather than through onPageSelected.
        mTabs.get(tabIndex).setSelected(true);
    }

    @LayoutRes
    protected int getContentLayoutResId() {
        return R.layout.dg_activity_basefragment_layout;
    }

    /**
     * 提供给继承类自定义的方法;如果不需要修改ViewPager的setMarginBottom属性，只需要空实现即可
     */
    public void setCustomViewPagerMarginBottom() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent!=null) {
            // Defaults to the page already shown, so an intent without the extra keeps the current
            // tab.
            int tabIndex = intent.getIntExtra(EXTRA_TAB_INDEX, mViewPager.getCurrentItem());
            if (tabIndex > mTabs.size() - 1)
                tabIndex = 0;
            mCurrentTabIndex = tabIndex;
            mViewPager.setCurrentItem(mCurrentTabIndex);
            // All tabs are cleared first because the previously selected tab may be any of them.
            for (TabSpec tab : mTabs) {
                tab.setSelected(false);
            }
            mTabs.get(mCurrentTabIndex).setSelected(true);
            // getFragment creates a new instance if the adapter has not yet instantiated this
            // page.
            mTabs.get(tabIndex).getFragment().onNewIntent(intent);
        }
    }

    /**
     * 初始化底部tab
     */
    private void initTabs() {
        // The container must be found before setTabsView adds the tab views to it.
        tabContainer = (LinearLayout) findViewById(R.id.tab_container);
        onPrepareTabSpecs(mTabs);
        setTabsView();
    }

    /**
     * 这个方法控制底部tab,生成tab布局
     */
    protected void setTabsView() {
        int tabSize = mTabs.size();
        // Zero width with weight 1 splits the container equally; 4 tabs each take a quarter of the
        // width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1.0f;
        params.gravity = Gravity.CENTER;
        for (int i = 0; i < tabSize; i++) {
            tabContainer.addView(mTabs.get(i).getTabView(), params);
        }
    }

    /**
     * 获取当前对象
     * @return 当前Fragment对象
     */
    protected DgBaseFragment getCurrentFragment() {
        // Reads mNextActiveIndex rather than mCurrentTabIndex, so during a click it already points
        // at the clicked tab.
        return mTabs == null ? null : mTabs.get(mNextActiveIndex).getFragment();
    }


    /**
     * 获取所有底部tab对象
     * @return tab列表
     */
    public ArrayList<TabSpec> getTabs() {
        return mTabs;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // API level 23 and above, where these permissions are requested at runtime.
        if(Build.VERSION.SDK_INT > 22){
            if(!PermissionsMgr.getInstance().hasAllPermissions(this, permissions)) {
                if(!hasRequest) {
                    requestPermissions(permissions);
                    hasRequest = true;
                }
            }
        }

    }

    @Override
    public void onPermissionDenied(List<String> deniedPermissions) {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // From here on mTabs is null and the adapter reports zero pages.
        mTabs.clear();
        mTabs = null;
        mPagerAdapter = null;
        mViewPager.setAdapter(null);
        mViewPager = null;
        super.onDestroy();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();

        // Fragments that have not been created yet are skipped.
        for (TabSpec tab : mTabs) {
            if (tab.mFragment != null)
                tab.mFragment.onUserLeaveHint();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The old tab is deselected before mCurrentTabIndex is overwritten; reversing these steps
        // would lose the old index.
        mTabs.get(mCurrentTabIndex).setSelected(false);
        mTabs.get(position).setSelected(true);
        mCurrentTabIndex = position;
        mNextActiveIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 继承类需要实现的方法，用来添加底部tab对象
     * @param tabs
     */
    public abstract void onPrepareTabSpecs(ArrayList<TabSpec> tabs);

    /**
     * Return a non-null view to replace the default tab layout for that index; the TabSpec then
     * skips its icon and text setup.
     */
    protected View getCustomTabView(int tabIndex) {
        return null;
    }

    /**
     * 在Activity中显示加载动画
     *
     * @param isCancelable 是否可以取消操作
     */
    public void showLoadingDialog(boolean isCancelable) {
        showLoadingDialog(isCancelable, null, null);
    }

    /**
     * 在Activity中显示加载动画
     *
     * @param isCancelable 是否可以取消操作
     * @param toastText    需要显示的文字
     * @param paramsHashMap
     */
    public void showLoadingDialog(boolean isCancelable, String toastText, Map<String, Object> paramsHashMap) {
        // The dialog is created once and reused, so paramsHashMap only takes effect on the first
        // call. Later calls dismiss a showing dialog and show it again with the new text and
        // cancelable flag.
        cancelAble = isCancelable;
        if (issLoadingDialog == null) {
            issLoadingDialog = new DgIssLoadingDialog(DgBaseFragmentActivity.this);
            if (paramsHashMap != null && issLoadingDialog.getWindow() != null) {
                // Only the presence of the key counts; its value is ignored.
                if (paramsHashMap.get("FLAG_ALT_FOCUSABLE_IM") != null) {
                    issLoadingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                }
            }
        }
        else if (issLoadingDialog.isShowing())
            issLoadingDialog.dismiss();

        issLoadingDialog.setCancelable(cancelAble);
        issLoadingDialog.show(toastText);

    }

    /**
     * 关闭Activity上显示的加载动画
     */
    public void cancelLoadingDialog() {
        // Resets the flag so the next show defaults to cancelable unless told otherwise.
        cancelAble = true;
        if (issLoadingDialog != null && issLoadingDialog.isShowing())
            issLoadingDialog.dismiss();
    }

    public int getCurrentTabIndex() {
        return mCurrentTabIndex;
    }

    /**
     * Empty body: nothing is written to either bundle by this overload.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * One bottom tab. It pairs an index and a fragment class with a label and an icon, and it
     * lazily builds and caches its view and fragment.
     */
    public final class TabSpec implements View.OnClickListener {

        private int mTextResId = 0;
        private int mIconResId = 0;
        private Drawable mIconDrawable = null;
        private ImageView iconImageView;
        private TextView iconTextView;
        private ImageView iconImageViewBg;
        /**
         * Must have a public no-argument constructor for getFragment to instantiate it.
         */
        Class<? extends DgBaseFragment> mFragmentClass;
        private String text;

        /**
         * Also assigned by MainPagerAdapter.instantiateItem, so it follows the fragment the
         * FragmentManager actually attached.
         */
        DgBaseFragment mFragment;
        private int mIndex;
        View mView;

        public TabSpec(int textResId, int iconResId, int tabIndex, Class<? extends DgBaseFragment> fragmentClass) {
            this.mTextResId = textResId;
            this.mIconResId = iconResId;
            this.mFragmentClass = fragmentClass;
            this.mIndex = tabIndex;

        }

        public TabSpec(int textResId, Drawable icon, int tabIndex,
                       Class<? extends DgBaseFragment> fragmentClass) {
            this.mTextResId = textResId;
            this.mIconDrawable = icon;
            this.mFragmentClass = fragmentClass;
            this.mIndex = tabIndex;
        }

        /**
         * Leaves the text and icon resources at 0; mainly useful together with getCustomTabView.
         */
        public TabSpec(int tabIndex, Class<? extends DgBaseFragment> fragmentClass) {
            this.mFragmentClass = fragmentClass;
            this.mIndex = tabIndex;
        }

        /**
         * Reflection failures are only printed, and in that case null is returned.
         */
        public DgBaseFragment getFragment() {
            if (mFragment == null) {
                try {
                    Constructor<?> c = mFragmentClass.getConstructor();
                    mFragment = (DgBaseFragment) c.newInstance();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return mFragment;
        }

        public int getIndex() {
            return mIndex;
        }

        /**
         * Builds the view once and caches it in mView; all later calls return the cached view.
         * With a custom view, iconImageView and iconTextView stay unset unless assigned through
         * their setters.
         */
        public View getTabView() {
            if (mView == null) {
                View customTabView = getCustomTabView(mIndex);
                if (customTabView != null) {
                    mView = customTabView;
                } else {
                    mView = View.inflate(getApplicationContext(), R.layout.dg_home_tab_layout, null);
                    iconImageView = (ImageView) mView.findViewById(R.id.main_tab_icon);
                    iconTextView = (TextView) mView.findViewById(R.id.main_tab_text);
                    // 20 means keep the layout's icon size. Any other value makes the icon a
                    // square of that many pixels and adds top padding scaled from 50 on screens at
                    // least 1500 px tall, or from 35 otherwise.
                    if (defaultIconHigh != 20){
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(defaultIconHigh, defaultIconHigh);
                        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        iconImageView.setLayoutParams(params);
                        if (ScreenUtil.heightPixels >= 1500) {
                            mView.setPadding(0, ScreenUtil.getViewHeight(50), 0, 0);
                        }else {
                            mView.setPadding(0, ScreenUtil.getViewHeight(35), 0, 0);
                        }
                    }
                    // A resource icon takes priority over a drawable.
                    if (mIconResId != 0) {
                        iconImageView.setImageResource(mIconResId);
                    } else if (mIconDrawable != null) {
                        iconImageView.setImageDrawable(mIconDrawable);
                    }
                    iconTextView.setText(mTextResId);
                    // A string given through setText overrides the resource, but only if it was
                    // set before the view was first built.
                    if (!TextUtils.isEmpty(text)) {
                        iconTextView.setText(text);
                    }
                    // The selector changes colour with the view's selected state, which
                    // setSelected drives.
                    iconTextView.setTextColor(ThemeUtil.getTabTextSelector());
                }
                mView.setOnClickListener(this);
            }
            if(iconImageViewBg!=null){
                // The background image is shown only for the tab whose index is 2.
                if(mIndex!=2){
                    iconImageViewBg.setVisibility(View.GONE);
                }else {
                    iconImageViewBg.setVisibility(View.VISIBLE);
                }
            }
            return mView;
        }

        public Drawable getIconDrawable() {
            return mIconDrawable;
        }

        public ImageView getIconImageView() {
            return iconImageView;
        }

        public void setIconImageView(ImageView iconImageView) {
            this.iconImageView = iconImageView;
        }

        public TextView getIconTextView() {
            return iconTextView;
        }

        public void setIconTextView(TextView iconTextView) {
            this.iconTextView = iconTextView;
        }

        public void setIconImageViewBg(ImageView iconImageViewBg) {
            this.iconImageViewBg = iconImageViewBg;
        }

        /**
         * Does nothing until getTabView has built the view.
         */
        public void setSelected(boolean isSelected) {
            if (mView != null) {
                mView.setSelected(isSelected);
            }
        }

        public void setText(String text) {
            this.text = text;
        }

        /**
         * Posted to the UI thread so it can be called from any thread. It hides the count badge
         * and toggles the dot, so the two markers never show together.
         */
        public void setIndicator(final boolean val) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getTabView();
                    View viewRed = mView.findViewById(R.id.main_tab_indicator);
                    TextView cornerTV = (TextView) mView.findViewById(R.id.main_tab_corner);
                    if (cornerTV != null)
                        cornerTV.setVisibility(View.GONE);
                    viewRed.setVisibility(val ? View.VISIBLE : View.GONE);
                }
            });
        }

        public void setMsgToFeedId(String cardId, String feedId){

        }

        public void setCornerNum(final long num) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getTabView();
                    View viewRed = mView.findViewById(R.id.main_tab_indicator);
                    TextView cornerTV = (TextView) mView.findViewById(R.id.main_tab_corner);
                    if (viewRed != null)
                        viewRed.setVisibility(View.GONE);
                    cornerTV.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
                    // A count of 7 shows "7" at 10dip, 150 shows "99+" at 8dip, and 0 or less
                    // hides the badge.
                    if (0 < num && num <= 99) {
                        cornerTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                        cornerTV.setText("" + num);
                    } else if (num > 99) {
                        cornerTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
                        cornerTV.setText("99+");
                    }
                }
            });
        }

        /**
         * Same effect as setIndicator, but it runs on the caller's thread.
         */
        public void showCornerNotice(boolean isShow){
            getTabView();
            View viewRed = mView.findViewById(R.id.main_tab_indicator);
            TextView cornerTV = (TextView) mView.findViewById(R.id.main_tab_corner);
            if(cornerTV!=null)
                cornerTV.setVisibility(View.GONE);
            viewRed.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        @Override
        public void onClick(View v) {
            // mNextActiveIndex is set before the page switch so getCurrentFragment below returns
            // the clicked tab's fragment. Passing false switches pages without animation.
            if (mViewPager != null) {
                mNextActiveIndex = mIndex;
                mViewPager.setCurrentItem(mIndex, false);

                if (mPagerAdapter != null) {
                    // getItem returns the tab's cached fragment, so onResume is called directly on
                    // the live instance on every click, including repeat clicks.
                    DgBaseFragmentActivity.this.lastFragment =mPagerAdapter.getItem(mIndex);
                    lastFragment.onResume();
                }

                DgBaseFragment currentFragment = getCurrentFragment();
                if (currentFragment != null)
                    currentFragment.onTabClick();
            }
        }
    }

    /**
     * Serves pages straight from mTabs, so the tab order is the page order.
     */
    public class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            TabSpec tabSpec = mTabs.get(position);
            return tabSpec.getFragment();
        }

        @Override
        public int getCount() {
            return mTabs == null ? 0 : mTabs.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super may return a fragment the FragmentManager restored, not the one getItem would
            // create; storing it keeps the TabSpec on the attached instance.
            Object item = super.instantiateItem(container, position);
            if (item instanceof DgBaseFragment)
                mTabs.get(position).mFragment = (DgBaseFragment) item;
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }

    /**
     * 获取指定的Fragment
     *
     * @param index
     * @return
     */
    protected DgBaseFragment getFragument(int index) {
        // An index at or past the end gives null.
        return mTabs.size() > index ? mTabs.get(index).getFragment() : null;
    }

    /**
     * Read when the tab views are built during onCreate, so it must be changed before that point.
     */
    public int defaultIconHigh = 20;

    public int getActivityContentLayoutRes() {
        return R.id.fl_main_activity;
    }


    /**
     * Hides the whole tab bar; the pager and its current page are left as they are.
     */
    public void hideTabContainer() {
        if (tabContainer != null)
            tabContainer.setVisibility(View.GONE);
    }

}
