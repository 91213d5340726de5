/*
 * Hosts a row of bottom tabs backed by a ViewPager of fragments, for subclasses that fill the tab
 * list in onPrepareTabSpecs. onCreate builds the tab list and its views first, then attaches a
 * pager adapter that reads its pages from the same list, so list order is both tab order and page
 * order. Each TabSpec creates its fragment by reflection and its tab view the first time either is
 * asked for. The adapter stores whichever fragment instance the FragmentManager actually attaches.
 * Tab clicks, page swipes and new intents all move the pager and shift the selected flag between
 * tab views through mCurrentTabIndex. The class also requests storage and phone-state permissions
 * once per activity instance and manages a reusable loading dialog.
 */
package com.welreren.doorguard.added;

import android.Manifest;
import android.annotation.SuppressLint;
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

import com.syvero.tutils.ThemeUtil;
import com.syvero.tutils.permissions.PermissionsMgr;
import com.syvero.tutils.ui.ScreenUtil;
import com.welreren.doorguard.R;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * fragmentActivity 基类
 */
public abstract class DgBaseFragmentActivity extends DgPermissionActivity implements ViewPager.OnPageChangeListener {
    /**
     * Intent extra holding the zero-based tab to open, read in both onCreate and onNewIntent.
     */
    public static final String EXTRA_TAB_INDEX = "tab_index";
    /**
     * Tab whose view is currently selected; onPageSelected deselects the tab at this index before
     * moving it.
     */
    public int mCurrentTabIndex = 0;
    /**
     * Row that receives one tab view per TabSpec, each with equal weight.
     */
    public LinearLayout tabContainer;
    /**
     * 图标默认高度 20
     */
    public int defaultIconHigh = 20;
    protected ViewPager mViewPager;
    /**
     * Tab whose fragment getCurrentFragment returns; a tab click sets it before the pager moves,
     * and onPageSelected sets it again.
     */
    protected int mNextActiveIndex = 0;
    /**
     * Fallback tab when the intent has no EXTRA_TAB_INDEX; onCreate reads it, so any change has to
     * happen before that.
     */
    protected int mDefTabIndex = 0;
    private FragmentPagerAdapter mPagerAdapter;
    /**
     * Shared by the tab row, the pager adapter and the click handlers, and a tab's position here
     * is its page index; onDestroy clears it and sets it to null.
     */
    private ArrayList<TabSpec> mTabs = new ArrayList<TabSpec>();
    /**
     * Fragment resumed by the most recent tab click.
     */
    private Fragment lastFragment;
    private DgIssLoadingDialog issLoadingDialog;
    private boolean cancelAble = true;
    /**
     * Checked on every resume, but hasRequest limits the request to once per activity instance.
     */
    private String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
    private boolean hasRequest = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the window background drawable, so the content layout draws the whole background.
        getWindow().setBackgroundDrawable(null);
        setContentView(getContentLayoutResId());
        // Tabs and their views have to exist before the adapter is created, because the adapter
        // takes its count and items from mTabs.
        initTabs();
        mViewPager = (ViewPager) findViewById(R.id.fragment_activity_pager);

        // Hook for subclasses to adjust the pager's bottom margin; it does nothing here.
        setCustomViewPagerMarginBottom();
        // An offscreen limit equal to the tab count keeps every page the pager has created, so
        // switching tabs never tears one down.
        mViewPager.setOffscreenPageLimit(mTabs.size());
        mPagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(this);

        int tabIndex = getIntent().getIntExtra(EXTRA_TAB_INDEX, mDefTabIndex);
        // An index past the last tab falls back to the first: with 4 tabs, an extra of 7 becomes
        // 0, while 3 is kept.
        if (tabIndex > mTabs.size() - 1) {
            tabIndex = 0;
        }
        mCurrentTabIndex = tabIndex;
        mViewPager.setCurrentItem(mCurrentTabIndex);
        // Selects the starting tab view directly instead of relying on onPageSelected.
        mTabs.get(tabIndex).setSelected(true);
    }

    @LayoutRes
    protected int getContentLayoutResId() {
        // Any replacement layout must contain R.id.fragment_activity_pager and R.id.tab_container,
        // because onCreate looks up both.
        return R.layout.dg_activity_basefragment_layout;
    }

    public void setCustomViewPagerMarginBottom() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // With no extra, the pager stays on its current page; an index past the end falls back
            // to 0, as in onCreate.
            int tabIndex = intent.getIntExtra(EXTRA_TAB_INDEX, mViewPager.getCurrentItem());
            if (tabIndex > mTabs.size() - 1) {
                tabIndex = 0;
            }
            mCurrentTabIndex = tabIndex;
            mViewPager.setCurrentItem(mCurrentTabIndex);
            // Clears every tab view first, so only the chosen tab ends up selected, whatever
            // onPageSelected has already done.
            for (TabSpec tabSpec : mTabs) {
                tabSpec.setSelected(false);
            }
            mTabs.get(mCurrentTabIndex).setSelected(true);
            // Passes the intent to the chosen tab's fragment, creating the fragment if it does not
            // exist yet.
            mTabs.get(tabIndex).getFragment().onNewIntent(intent);
        }
    }

    /**
     * 初始化tab
     */
    private void initTabs() {
        tabContainer = (LinearLayout) findViewById(R.id.tab_container);
        // The subclass fills mTabs here, and the tab views are then built in list order.
        onPrepareTabSpecs(mTabs);
        setTabsView();
    }

    protected void setTabsView() {
        int size = mTabs.size();
        // Zero width with weight 1 splits the row equally, so with 4 tabs each gets a quarter; one
        // params object serves every tab.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.weight = 1f;
        lp.gravity = Gravity.CENTER;
        for (int i = 0; i < size; i++) {
            tabContainer.addView(mTabs.get(i).getTabView(), lp);
        }
    }

    protected DgBaseFragment getCurrentFragment() {
        // Reads mNextActiveIndex, so after a tab click it returns the clicked tab's fragment even
        // before the pager reports the page change.
        return mTabs == null ? null : mTabs.get(mNextActiveIndex).getFragment();
    }

    /**
     * Returns the live list, which the adapter and the tab row both use.
     */
    public ArrayList<TabSpec> getTabs() {
        return mTabs;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runtime permission requests exist only from API 23 onward.
        if (Build.VERSION.SDK_INT > 22) {
            // Once a request has been made, hasRequest stops it being repeated on every resume
            // until a new activity instance is created.
            if (!PermissionsMgr.getInstance().hasAllPermissions(this, permissions) && !hasRequest) {
                requestPermissions(permissions);
                hasRequest = true;
            }
        }
    }

    /**
     * Denials are accepted without any action.
     */
    @Override
    public void onPermissionDenied(List<String> deniedPermissions) {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the tabs and detaches the adapter before the base teardown; getCurrentFragment
        // and the adapter's count treat a null mTabs as empty.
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
        // Passes the leave hint only to fragments that have already been created; tabs never
        // opened are skipped.
        for (TabSpec tabSpec : mTabs) {
            if (tabSpec.mFragment != null) {
                tabSpec.mFragment.onUserLeaveHint();
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Swiping from page 1 to page 2 deselects tab 1, selects tab 2, and sets both index fields
        // to 2.
        mTabs.get(mCurrentTabIndex).setSelected(false);
        mTabs.get(position).setSelected(true);
        mCurrentTabIndex = position;
        mNextActiveIndex = position;
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    /**
     * @description: 初始化页面的时候添加tab
     */
    public abstract void onPrepareTabSpecs(ArrayList<TabSpec> tabs);

    /**
     * 可以自定义tabview
     *
     * @param index
     * @return
     */
    protected View getCustomTabView(int index) {
        // Returning null makes TabSpec inflate the default tab layout; a subclass can return its
        // own view for the given index.
        return null;
    }

    public void showLoadingDialog(boolean cancelable) {
        showLoadingDialog(cancelable, null, null);
    }

    /**
     * The dialog is created once and reused, and the map is read only at creation, where a
     * non-null FLAG_ALT_FOCUSABLE_IM entry sets that window flag. A dialog that is already showing
     * is dismissed and shown again with the new note and cancelable setting.
     */
    public void showLoadingDialog(boolean cancelable, String note, Map<String, Object> map) {
        cancelAble = cancelable;
        if (issLoadingDialog == null) {
            issLoadingDialog = new DgIssLoadingDialog(this);
            if (map != null && issLoadingDialog.getWindow() != null && map.get("FLAG_ALT_FOCUSABLE_IM") != null) {
                issLoadingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            }
        } else if (issLoadingDialog.isShowing()) {
            issLoadingDialog.dismiss();
        }

        issLoadingDialog.setCancelable(cancelAble);
        issLoadingDialog.show(note);
    }

    public void cancelLoadingDialog() {
        // Restores the default cancelable value for the next show call.
        cancelAble = true;
        if (null != issLoadingDialog && issLoadingDialog.isShowing()) {
            issLoadingDialog.dismiss();
        }
    }

    public int getCurrentTabIndex() {
        return mCurrentTabIndex;
    }

    /**
     * Overrides the persistent-state variant without calling super, so nothing is written to
     * outPersistentState; the plain Bundle variant below keeps the default behaviour.
     */
    @Override
    public void onSaveInstanceState(Bundle outState,
                                    PersistableBundle outPersistentState) {
        // Intentionally does not persist state
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    protected DgBaseFragment getFragument(int index) {
        // Returns null for an index past the last tab; otherwise the fragment is created on
        // demand.
        return mTabs.size() > index ? mTabs.get(index).getFragment() : null;
    }

    /**
     * Adapter whose pages are the tab fragments in mTabs order.
     */
    public class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for
            // this position yet.
            return mTabs.get(position).getFragment();
        }

        @Override
        public int getCount() {
            return mTabs == null ? 0 : mTabs.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a restore, the FragmentManager can return a fragment it recreated instead of
            // the one getItem built, so the tab's reference is replaced with the instance that is
            // actually attached.
            Object item = super.instantiateItem(container, position);
            if (item instanceof DgBaseFragment)
                mTabs.get(position).mFragment = (DgBaseFragment) item;
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            super.destroyItem(container, position, object);
        }
    }

    /**
     * One tab: its label, icon, fragment class and index, plus a view and a fragment that are each
     * built on first use. A click moves the pager to mIndex, so mIndex needs to equal the tab's
     * position in mTabs.
     */
    public final class TabSpec implements View.OnClickListener {
        DgBaseFragment mFragment;
        View mView;
        /**
         * Instantiated by reflection through its public no-argument constructor.
         */
        Class<? extends DgBaseFragment> mFragmentClass;
        /**
         * Label that replaces the mTextResId text when non-empty; it is read only when the default
         * view is first built.
         */
        private String text;
        /**
         * Icon resource, used in preference to mIconDrawable whenever it is non-zero.
         */
        private int mIconResId = 0;
        private Drawable mIconDrawable = null;
        private int mTextResId = 0;
        private ImageView iconImageView;
        private TextView iconTextView;
        private ImageView iconImageViewBg;
        private int mIndex;

        /**
         * @param textId   tab文字
         * @param iconId   图标
         * @param fragment 对应的fragment
         */
        public TabSpec(int textId, int iconId, int index,
                       Class<? extends DgBaseFragment> fragment) {
            mTextResId = textId;
            mIconResId = iconId;
            mFragmentClass = fragment;
            mIndex = index;
        }

        /**
         * @param textId       tab文字
         * @param iconDrawable drawable
         * @param fragment     对应的fragment
         */
        public TabSpec(int textId, Drawable iconDrawable, int index,
                       Class<? extends DgBaseFragment> fragment) {
            mTextResId = textId;
            mIconDrawable = iconDrawable;
            mFragmentClass = fragment;
            mIndex = index;
        }

        /**
         * @param fragment 对应的fragment
         */
        public TabSpec(int index, Class<? extends DgBaseFragment> fragment) {
            // Sets no text or icon, only the index and the fragment class.
            mFragmentClass = fragment;
            mIndex = index;
        }

        public DgBaseFragment getFragment() {
            // Creates the fragment once; if the class has no public no-argument constructor, or
            // the constructor throws, the result stays null and the exception is only printed.
            if (mFragment == null) {
                try {
                    Constructor<?> c = mFragmentClass.getConstructor();// 获取启动类的无参构造器
                    mFragment = (DgBaseFragment) c.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return mFragment;
        }

        public int getIndex() {
            return mIndex;
        }

        public View getTabView() {
            // The view is built once; later calls only update the background visibility below.
            if (mView == null) {
                // A custom view skips the default inflation, so iconImageView and iconTextView
                // stay unset unless their setters are called.
                mView = getCustomTabView(mIndex);
                if (mView == null) {
                    mView = View.inflate(getApplicationContext(), R.layout.dg_home_tab_layout, null);
                    iconImageView = (ImageView) mView.findViewById(R.id.main_tab_icon);
                    iconTextView = (TextView) mView.findViewById(R.id.main_tab_text);
                    // Any icon size other than the default 20 makes the icon a square of that many
                    // pixels and adds top padding of ScreenUtil.getViewHeight(50) on screens at
                    // least 1500 pixels high, or getViewHeight(35) otherwise.
                    if (defaultIconHigh != 20) {

                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(defaultIconHigh, defaultIconHigh);
                        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        iconImageView.setLayoutParams(layoutParams);
                        if (ScreenUtil.heightPixels >= 1500) {
                            mView.setPadding(0, ScreenUtil.getViewHeight(50), 0, 0);
                        } else {
                            mView.setPadding(0, ScreenUtil.getViewHeight(35), 0, 0);
                        }
                    }
                    if (mIconResId != 0) {
                        iconImageView.setImageResource(mIconResId);
                    } else if (mIconDrawable != null) {
                        iconImageView.setImageDrawable(mIconDrawable);
                    }
                    // The resource label is set first and then replaced by text when text is
                    // non-empty.
                    iconTextView.setText(mTextResId);
                    if (!TextUtils.isEmpty(text)) {
                        iconTextView.setText(text);
                    }
                    iconTextView.setTextColor(ThemeUtil
                            .getTabTextSelector());
                }
                // The click listener is attached to custom and default views alike.
                mView.setOnClickListener(this);
            }

            // Only the tab at index 2 shows the background image set through setIconImageViewBg.
            if (iconImageViewBg != null) {
                if (mIndex != 2) {
                    iconImageViewBg.setVisibility(View.GONE);
                } else {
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

        public void setSelected(boolean selected) {
            // Does nothing before the view is built; onCreate builds every tab view first, so
            // later selection calls reach them.
            if (mView != null)
                mView.setSelected(selected);
        }

        public void setText(String s) {
            this.text = s;
        }

        /**
         * 显示是否隐藏红点
         *
         * @param ifTips
         */
        public void setIndicator(final boolean ifTips) {
            // Posted to the UI thread, so it can be called from any thread; it builds the view if
            // needed, hides the number badge and shows or hides the dot.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getTabView();
                    final View indicator = mView.findViewById(R.id.main_tab_indicator);
                    TextView cornerTv = (TextView) mView.findViewById(R.id.main_tab_corner);
                    if (cornerTv != null) {
                        cornerTv.setVisibility(View.GONE);
                    }
                    indicator.setVisibility(ifTips ? View.VISIBLE : View.GONE);
                }
            });
        }

        public void setMsgToFeedId(String feedId, String cardUserId) {

        }

        /**
         * 数字
         *
         * @param num
         */
        public void setCornerNum(final long num) {
            runOnUiThread(new Runnable() {
                @SuppressLint("SetTextI18n")
                @Override
                public void run() {
                    getTabView();
                    View tmp = mView.findViewById(R.id.main_tab_indicator);
                    final TextView cornerTv = (TextView) mView.findViewById(R.id.main_tab_corner);
                    if (tmp != null) {
                        tmp.setVisibility(View.GONE);
                    }
                    // A num of 0 or less hides the badge and leaves its old text; 1 to 99 shows
                    // the number at 10dip, so 42 shows "42"; above 99, 150 shows "99+" at the
                    // smaller 8dip.
                    cornerTv.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
                    if (0 < num && num <= 99) {
                        cornerTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                        cornerTv.setText(num + "");
                    } else if (num > 99) {
                        cornerTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
                        cornerTv.setText("99+");
                    }
                }
            });
        }

        /**
         * Works like setIndicator but runs on the calling thread, so it has to be called on the UI
         * thread.
         */
        public void showCornerNotice(boolean isShow) {
            getTabView();
            View tmp = mView.findViewById(R.id.main_tab_indicator);
            TextView cornerTv = (TextView) mView.findViewById(R.id.main_tab_corner);
            if (cornerTv != null) {
                cornerTv.setVisibility(View.GONE);
            }
            if (isShow) {
                tmp.setVisibility(View.VISIBLE);
            } else {
                tmp.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Ignored after onDestroy has cleared mViewPager.
            if (mViewPager != null) {
                // Set before the pager moves, so getCurrentFragment below already returns the
                // clicked tab's fragment.
                mNextActiveIndex = mIndex;
                // Moves without the scroll animation; if the page actually changes, onPageSelected
                // updates the tab selection.
                mViewPager.setCurrentItem(mIndex, false);
                if (mPagerAdapter != null) {
                    // getItem returns the tab's cached fragment, and onResume is called on it
                    // directly on every click, including a click on the tab already shown.
                    lastFragment = mPagerAdapter.getItem(mIndex);
                    lastFragment.onResume();
                }

                DgBaseFragment fragment = getCurrentFragment();
                if (fragment != null) {
                    // The fragment hears about the click after the pager has moved.
                    fragment.onTabClick();
                }
            }
        }
    }

    public int getActivityContentLayoutRes() {
        // Returns a view id, not a layout resource.
        return R.id.fl_main_activity;
    }

    public void hideTabContainer() {
        // Hides the whole tab row; the pager itself stays visible.
        if (tabContainer != null) tabContainer.setVisibility(View.GONE);
    }
}
