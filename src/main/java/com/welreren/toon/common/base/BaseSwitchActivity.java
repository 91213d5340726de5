/*
 * Hosts tab fragments in one activity: a bottom row of tab buttons and a frame that shows one
 * fragment at a time. In onCreate a subclass fills mTabSwitch through initFragment, and each
 * TabSwitch then supplies its button to the bottom row. onStart, onNewIntent and button clicks all
 * route through switchFragment, which hides the previous fragment and adds or shows the chosen one
 * in one transaction. DEFAULT_INDEX is static and also records the tab now shown, while isShow
 * decides whether reselecting that tab counts as a second click. Each tab creates its fragment
 * lazily and keeps it for reuse.
 */
package com.welreren.toon.common.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welreren.common.R;
import com.garlatro.base.ui.configserver.ConfigControlUtil;
import com.welreren.toon.common.ui.view.DragBubbleView;
import com.welreren.toon.common.ui.view.dialog.view.IssLoadingDialog;
import com.welreren.toon.common.utils.AppContextUtils;
import com.garlatro.base.utils.SpecialStartActivitiesUtil;
import com.welreren.toon.common.utils.ThemeUtil;
import com.welreren.toon.common.utils.permissions.PermissionsMgr;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 底部tab切换的对应fragment，比如首页切换功能板块等
 * 每个业务入口都对应不同的fragment切换<br/>
 */
public abstract class BaseSwitchActivity extends PermissionActivity {

    /**
     * 当前fragment的index<br/>
     * 默认是第一个对应的fragment
     */
    public static int DEFAULT_INDEX = 0;
    /**
     * Intent extra read by onNewIntent to choose a tab; when it is absent the current
     * DEFAULT_INDEX is used, which makes the call a reselect of the shown tab.
     */
    public static final String EXTRA_TAB_INDEX = "tab_index";
    public static final String REFRESH = "refresh";
    public static final String HIDEVIEW = "hideView";

    /**
     * 权限控制
     */
    public String[] permissions = {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE"};

    /**
     * Filled by the subclass in initFragment. switchFragment indexes this list by position but
     * marks the selected button by comparing each TabSwitch's own mIndex, so the index given to
     * each TabSwitch should equal its position here.
     */
    public List<TabSwitch> mTabSwitch = new ArrayList<>();

    /**
     * Null until the first successful switch, which is why the first switchFragment call goes
     * through the transaction branch even when the index equals DEFAULT_INDEX.
     */
    public BaseFragment mCurrentFragment;

    public RelativeLayout mRelativeLayout;
    public LinearLayout mSwitchLayout;
    public FrameLayout mFrameLayout;

    /**
     * Indices whose fragment has already been added to the frame; together with isAdded it keeps a
     * fragment from being added twice, so later visits only show it.
     */
    public List<Integer> mCurrentList = Collections.synchronizedList(new ArrayList<Integer>());//记录页面的创建与否

    private IssLoadingDialog issLoadingDialog;
    /**
     * Cancelable flag for the built-in dialog; showLoadingDialog stores its argument here only
     * when it first creates the dialog, and cancelLoadingDialog resets it to true.
     */
    private boolean cancelAble = true;

    /**
     * Set once onResume has asked for permissions, so the request is made at most once per
     * activity instance although onResume runs on every return.
     */
    public boolean hasRequest = false;
    public boolean hasDialog = false;

    /**
     * Cleared by onStart and onNewIntent before they switch, so the switch they trigger for the
     * current tab calls onTabClick but not onTabClickAgain; a reselect sets it true, so the next
     * tap on that tab counts as a second click.
     */
    public boolean isShow = false;//fragment是否在显示

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTopPlaceholderVisibility(View.GONE);
        setTopOverlayVisibility(View.GONE);

        // Runs before initFragment and before the switch in onStart, so an override chooses the
        // starting tab; the default returns the static value, which can carry over from an earlier
        // instance of this activity.
        DEFAULT_INDEX = setInitIndex();
        setContentView(R.layout.activity_fragment_switch_parent);

        mRelativeLayout = (RelativeLayout) findViewById(R.id.rl_activity_fragment_switch);
        mSwitchLayout = (LinearLayout) mRelativeLayout.findViewById(R.id.ll_activity_fragment_switch);
        mFrameLayout = (FrameLayout) mRelativeLayout.findViewById(R.id.fl_activity_fragment_switch);
        // initFragment must fill the list before initTabView, which adds one button for each entry
        // present at that moment.
        initFragment(mTabSwitch);//由子类添加要切换的tab
        setCustomViewPagerMarginBottom();//设置ViewPager底部边距，可由子类重写进行不同的设置
        initTabView();//添加底部tab
    }

    /**
     * Builds the bottom row from the tabs in mTabSwitch, in list order.
     */
    protected void initTabView() {
        int tabSize = mTabSwitch.size();
        //底部tabView按权重平均分配宽度
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        layoutParams.gravity = Gravity.CENTER;
        for (int i = 0; i < tabSize; i++) {
            mSwitchLayout.addView(mTabSwitch.get(i).getTabButtonView(), layoutParams);
        }
    }

    /**
     * Hook run in onCreate after the tabs exist and before their buttons are added; it does
     * nothing here.
     */
    public void setCustomViewPagerMarginBottom() {

    }


    protected void onStart() {
        super.onStart();
        // On the first start mCurrentFragment is null, so this performs the initial add; on later
        // starts it is a reselect of the shown tab that fires onTabClick without onTabClickAgain.
        isShow = false;
        switchFragment(DEFAULT_INDEX);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // switchFragment ignores an index past the last tab, so a bad extra leaves the current
            // tab shown.
            int index = intent.getIntExtra(EXTRA_TAB_INDEX, DEFAULT_INDEX);
            isShow = false;
            switchFragment(index);
            // The same bound check as switchFragment guards the list access before the intent is
            // handed to the tab's fragment.
            if (index < mTabSwitch.size()) {
                BaseFragment target = mTabSwitch.get(index).getTabSwitchFragment();
                if (target != null) {
                    target.onNewIntent(intent);
                }
            }
        }
    }

    /**
     * Called once from onCreate before the tab row is built; implementations add one TabSwitch per
     * tab to the list.
     */
    public abstract void initFragment(List<TabSwitch> list);

    protected abstract void onRefreshCorner(int position, long cornerNum);


    protected void onResume() {
        super.onResume();
        // Registers the activity with the shared activity stack on every resume.
        AppContextUtils.pushActivity(this);

        //权限检测
        if (Build.VERSION.SDK_INT > 22 && !PermissionsMgr.getInstance().hasAllPermissions(this,
                permissions) && !hasRequest) {
            requestPermissions(permissions);
            hasRequest = true;
            hasDialog = false;
        }
    }

    /**
     * Override to choose the tab shown first; called once in onCreate.
     */
    public int setInitIndex() {
        return DEFAULT_INDEX;
    }

    /**
     * Called after commit only when the transaction branch ran, not on a reselect and not when the
     * fragment could not be created.
     */
    protected void switchFragmentChanged() {
    }

    public void childViewCanDo(String tag, Object object) {
    }


    /**
     * A non-null view replaces the inflated default button; it should contain main_tab_indicator
     * and main_tab_corner if setIndicator or setCornerNum are used, since both look those views up
     * in it.
     */
    protected View getCustomTabView(int index) {
        return null;
    }

    /**
     * 通过顺序找到mTabSwitch中的对应fragment
     *
     * @param index
     */
    public void switchFragment(int index) {
        //如果fragment未加载，新建
        //隐藏其他Fragment，显示当前Fragment
        if (index > mTabSwitch.size() - 1) return;

        //再次点击当前tab
        if (index == DEFAULT_INDEX && mCurrentFragment != null) {
            mCurrentFragment.onTabClick();
            if (mCurrentFragment != null && isShow) {
                mCurrentFragment.onTabClickAgain();
            }

            isShow = true;
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            //先隐藏前一个fragment
            if (mCurrentFragment != null) {
                // The hide is only queued; it takes effect when commit runs.
                transaction.hide(mCurrentFragment);
            }
            //获取当前fragment
            BaseFragment fragment = mTabSwitch.get(index).getTabSwitchFragment();
            // If the fragment cannot be created, the transaction is never committed, so the
            // previous fragment stays visible. mCurrentFragment and DEFAULT_INDEX are left
            // unchanged.
            if (fragment == null) return;
            // From here the new fragment is current; onTabClick and onShow run before the
            // transaction is committed, so on a first visit the fragment is not yet attached when
            // they are called.
            mCurrentFragment = fragment;
            mCurrentFragment.onTabClick();
            mCurrentFragment.onShow();


            // Updated only after a fragment was obtained, so a failed creation leaves the previous
            // tab current.
            DEFAULT_INDEX = index;
            //改变当前button的选中背景
            for (TabSwitch tabSwitch : mTabSwitch) {
                if (tabSwitch.mIndex == index) {
                    tabSwitch.getTabButtonView().setSelected(true);
                } else {
                    tabSwitch.getTabButtonView().setSelected(false);
                }
            }
            // Example with tabs 0 and 1: the first start adds 0; switching to 1 hides 0 and adds
            // 1; switching back hides 1 and shows 0. The tag is the fragment's class name.
            if (!mCurrentFragment.isAdded() && !mCurrentList.contains(index)) {
                mCurrentList.add(index);
                transaction.add(R.id.fl_activity_fragment_switch, mCurrentFragment, mCurrentFragment.getClass()
                        .getName());
            } else {
                transaction.show(mCurrentFragment);
            }
            // commit is asynchronous, so the views change on a later pass of the main thread.
            transaction.commit();
            //业务的 TabIndex不同则处理的tab切换可能不同，必须添加这个切换函数
            //业务自己的切换处理在该函数中进行
            switchFragmentChanged();
        }
    }

    /**
     * 底部tab及其对应fragment
     */
    public final class TabSwitch implements View.OnClickListener {

        private int mIconResId = 0;
        private int mTextResId = 0;
        private Drawable mIconDrawable = null;

        /**
         * Tab position used for the selected state and passed to switchFragment on click.
         */
        private int mIndex;
        private DragBubbleView mCornerTv;
        /**
         * Fragment cached after the first successful creation.
         */
        private BaseFragment mFragment;
        private View mTabView;
        private DragBubbleView.DragBubbleViewListener mDragBubbleViewListener;

        public void setDragBubbleViewListener(DragBubbleView.DragBubbleViewListener dragBubbleViewListener) {
            this.mDragBubbleViewListener = dragBubbleViewListener;
        }

        /**
         * Instantiated reflectively, so it needs a public no-argument constructor unless the
         * lookup in getTabSwitchFragment returns an object.
         */
        private Class<? extends BaseFragment> mClass;

        public TabSwitch(int textResId, Drawable icon, int index,
                         Class<? extends BaseFragment> frClass) {
            // Passing null text means the label comes from textResId.
            this(textResId, null, icon, index, frClass);
        }

        private ImageView iconImageView;
        private ImageView iconImageViewBg;
        private TextView iconTextView;

        public TabSwitch(int textResId, String txt, Drawable icon, int index,
                          Class<? extends BaseFragment> frClass) {
            mTextResId = textResId;
            mIconDrawable = icon;
            this.mClass = frClass;
            this.mIndex = index;
            // When non-empty, this text takes precedence over textResId for the label.
            text = txt;
        }

        private String text;

        /**
         * Builds the button once and caches it; a custom view from getCustomTabView wins over the
         * inflated layout, and either gets this TabSwitch as its click listener.
         */
        public View getTabButtonView() {
            //mTabView为空时才初始化tab view
            if (mTabView == null) {
                View customTab = getCustomTabView(mIndex);
                if (customTab == null) {
                    //初始化Tab button
                    mTabView = View.inflate(BaseSwitchActivity.this.getApplicationContext(), R.layout.home_tab_layout, null);
                    iconImageView = (ImageView) mTabView.findViewById(R.id.main_tab_icon);
                    iconTextView = (TextView) mTabView.findViewById(R.id.main_tab_text);
                    // An icon resource id is preferred; the drawable is used only when no id is
                    // set.
                    if (mIconResId != 0) {
                        iconImageView.setImageResource(mIconResId);
                    } else if (mIconDrawable != null) {
                        iconImageView.setImageDrawable(mIconDrawable);
                    }
                    if (!TextUtils.isEmpty(text)) {
                        iconTextView.setText(text);
                    } else {
                        iconTextView.setText(mTextResId);
                    }
                    // The theme selector is applied so the label colour can follow the selected
                    // state that switchFragment sets.
                    iconTextView.setTextColor(ThemeUtil.getTabTextSelector());
                } else {
                    mTabView = customTab;
                }
                mTabView.setOnClickListener(this);
            }

            if (iconImageViewBg != null) {
                if (mIndex != 2) {
                    iconImageViewBg.setVisibility(View.GONE);
                } else {
                    iconImageViewBg.setVisibility(View.VISIBLE);
                }
            }


            return mTabView;
        }

        /**
         * First asks SpecialStartActivitiesUtil for an instance of the class; only when that
         * returns null is a public no-argument constructor called by reflection. A failure prints
         * the stack trace and returns null without caching, so the next call tries again.
         */
        public BaseFragment getTabSwitchFragment() {
            if (mFragment == null && mClass != null) {
                Object object = SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(mClass);
                if (object != null) {
                    mFragment = (BaseFragment) object;
                } else {
                    //创建Fragment，返回；
                    try {
                        Constructor c = mClass.getConstructor();
                        mFragment = (BaseFragment) c.newInstance();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                }
            }
            return mFragment;
        }

        @Override
        public void onClick(View v) {
            // Tapping the tab that is already shown becomes a reselect inside switchFragment.
            switchFragment(mIndex);
        }

        /**
         * 是否显示底部标识
         *
         * @param isShowIdentifer
         */
        public void setIndicator(final boolean isShowIdentifer) {
            // Posted to the UI thread so it may be called from any thread; the button is built
            // first if needed. It hides the number badge whenever it runs, so the indicator and
            // the badge are not shown together.
            BaseSwitchActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mTabView == null) {
                        getTabButtonView();
                    }
                    View currentIdentiferView = mTabView.findViewById(R.id.main_tab_indicator);
                    mCornerTv = (DragBubbleView) mTabView.findViewById(R.id.main_tab_corner);
                    if (mCornerTv != null) {
                        mCornerTv.setVisibility(View.GONE);
                    }
                    currentIdentiferView
                            .setVisibility(isShowIdentifer ? View.VISIBLE : View.GONE);
                }
            });

        }

        public ImageView getIconImageView() {
            return iconImageView;
        }

        public TextView getIconTextView() {
            return iconTextView;
        }

        public DragBubbleView getCornerTv() {
            return mCornerTv;
        }

        public void setIconImageView(ImageView iconImageView) {
            this.iconImageView = iconImageView;
        }

        public void setIconTextView(TextView iconTextView) {
            this.iconTextView = iconTextView;
        }

        /**
         * 设置角标
         * <p/>
         * 角标数字为0不显示，大于99显示99+，其他读取具体的数字
         *
         * @param num
         */
        @SuppressLint("SetTextI18n")
        public void setCornerNum(final long num) {
            // Posted to the UI thread, like setIndicator. Examples: 0 or a negative number hides
            // the badge and leaves its text unchanged; 5 shows "5"; 150 shows "99+". The plain
            // indicator is hidden on each call.
            BaseSwitchActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mTabView == null) {
                        getTabButtonView();
                    }
                    View currentIdentiferView = mTabView.findViewById(R.id.main_tab_indicator);
                    mCornerTv = (DragBubbleView) mTabView.findViewById(R.id.main_tab_corner);

                    // The drag listener is reapplied to the badge on every call.
                    if (mDragBubbleViewListener != null) {
                        mCornerTv.setDragBubbleViewListener(mDragBubbleViewListener);
                    }

                    if (currentIdentiferView != null) {
                        currentIdentiferView.setVisibility(View.GONE);
                    }
                    mCornerTv.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
                    if (0 < num && num <= 99) {
                        mCornerTv.setMsg(num + "");
                    } else if (num > 99) {
                        mCornerTv.setMsg("99+");
                    }
                }
            });
        }

    }


    /**
     * When the configured loading switch is on, the configured loader shows with an empty message,
     * and nothing happens if there is no loader; otherwise the built-in dialog is created once,
     * and if it is already showing it is dismissed and shown again.
     */
    public void showLoadingDialog(boolean cancelAble) {
        if (ConfigControlUtil.getInstance().getLoadingStatus()) {
            if (ConfigControlUtil.getInstance().getConfigLoading(this) != null) {
                ConfigControlUtil.getInstance().getConfigLoading(this).showLoading(cancelAble, "", null);
            }
        } else {
            if (issLoadingDialog == null) {
                this.cancelAble = cancelAble;
                issLoadingDialog = new IssLoadingDialog(this);
            } else if (issLoadingDialog.isShowing()) {
                issLoadingDialog.dismiss();
            }
            issLoadingDialog.setCancelable(this.cancelAble);
            issLoadingDialog.show();
        }
    }

    /**
     * Mirrors showLoadingDialog's choice between the configured loader and the built-in dialog,
     * and restores the built-in dialog's cancelable flag to true.
     */
    public void cancelLoadingDialog() {
        if (ConfigControlUtil.getInstance().getLoadingStatus()) {
            if (ConfigControlUtil.getInstance().getConfigLoading(this) != null) {
                ConfigControlUtil.getInstance().getConfigLoading(this).dismissLoading();
            }
        } else {
            cancelAble = true;
            if (issLoadingDialog != null && issLoadingDialog.isShowing()) {
                issLoadingDialog.dismiss();
            }
        }
    }

    protected void onPause() {
        super.onPause();
    }

}
