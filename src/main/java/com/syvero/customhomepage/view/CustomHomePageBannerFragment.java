/*
 * Builds the home screen: a pull-to-refresh frame around an outer NestedScrollView that holds a
 * banner header area and a non-scrolling recycler list, with a separate search/title header on
 * top. The presenter pushes data through the view-interface methods, and the fragment routes each
 * call to the list adapter, the search header operator or the banner operator. It also starts and
 * binds a step counter service, then polls it every 200 ms through a Handler and passes changed
 * counts to the search header. The banner's position on screen drives the title gradient, and
 * pull-to-refresh states toggle the title bar and the status bar style. onCreateContentView builds
 * the adapter and operators, so the presenter's data calls depend on it having run first.
 */
package com.syvero.customhomepage.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.syvero.customhomepage.R;
import com.syvero.customhomepage.adapter.HomepageDataRAdapter;
import com.syvero.customhomepage.base.view.BaseFragment;
import com.syvero.customhomepage.base.view.Header;
import com.syvero.customhomepage.bean.AppGroupsBean;
import com.syvero.customhomepage.bean.FirstPageInfo;
import com.syvero.customhomepage.bean.GlobalSettingsBean;
import com.syvero.customhomepage.bean.HomePageResponse;
import com.syvero.customhomepage.bean.LifeBean;
import com.syvero.customhomepage.bean.RegionResponse;
import com.syvero.customhomepage.bean.RoleBean;
import com.syvero.customhomepage.commonlib.log.LogFactory;
import com.syvero.customhomepage.commonlib.stepcounter.ISportStepInterface;
import com.syvero.customhomepage.commonlib.stepcounter.TodayStepManager;
import com.syvero.customhomepage.commonlib.stepcounter.TodayStepService;
import com.syvero.customhomepage.interfaces.CustomHomePageBaseView;
import com.syvero.customhomepage.operator.CustomHomepageHeaderOperator;
import com.syvero.customhomepage.operator.HeaderSearchBannerOperator;
import com.syvero.customhomepage.presenter.CustomHomePageBannerPresenter;
import com.syvero.customhomepage.receiver.AuthChangeReceiver;
import com.syvero.customhomepage.util.HomepageRouter;
import com.syvero.customhomepage.util.ImmersedStatusBarUtil;
import com.syvero.customhomepage.util.SpecialStartActivitiesUtil;
import com.syvero.customhomepage.util.ToastUtil;
import com.syvero.customhomepage.widget.BetterRecyclerView;
import com.syvero.customhomepage.widget.HomePtrClassicHeader;
import com.syvero.customhomepage.widget.HomepageCusPtrClassicFrameLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.Iterator;
import java.util.List;

/**
 * 首页-新版本-引入banner
 */

public class CustomHomePageBannerFragment extends BaseFragment<CustomHomePageBannerPresenter>
        implements View.OnClickListener, CustomHomePageBaseView {

    private static final String TAG = "CustomHomePageFragment";
    /**
     * Message code for the step poll; every handled message of this code schedules the next one.
     */
    private static final int REFRESH_STEP_WHAT = 1;

    /**
     * Poll delay in milliseconds, so the service is read about five times per second.
     */
    private static final long TIME_INTERVAL_REFRESH = 200;

    protected HeaderSearchBannerOperator mHeaderSearchOperator;
    protected CustomHomepageHeaderOperator mHeaderBannerOperator;
    protected HomepageDataRAdapter mHpAdapter;
    protected LinearLayoutManager mHpLayoutManager;
    protected NestedScrollView mScrollView;
    protected FrameLayout mHeaderFrameLayout;
    protected FrameLayout mRVHeaderFrameLayout;
    protected HomepageCusPtrClassicFrameLayout mPtrFrame;
    protected BetterRecyclerView mMcHpList;
    protected AuthChangeReceiver mChangeReceiver;
    /**
     * Starts true and becomes false only at the end of onCreateContentView; after that it follows
     * onHiddenChanged, and onResume does its work only while it is false.
     */
    protected boolean isHideFragment = true;
    /**
     * Set by the presenter through setNormalClick; onResume reads it once and clears it.
     */
    protected boolean mIsNormalClick = false;
    protected boolean mIsAllServerClick = false;
    /**
     * Handler(Callback) uses the looper of the thread that constructs the fragment, so poll
     * messages run on that thread.
     */
    private Handler mDelayHandler = new Handler(new TodayStepCounterCall());
    private ISportStepInterface mISportStepInterface;
    /**
     * Last step count read from the service; new reads are compared against it so the header
     * changes only when the count changes.
     */
    private int mSteCount;

    public static CustomHomePageBannerFragment newInstance(Bundle bundle) {
        CustomHomePageBannerFragment fragment = new CustomHomePageBannerFragment();
        // A null bundle leaves the arguments unset.
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public Header onCreateHeader(RelativeLayout container) {
        // The base header container is hidden and no Header is returned, because the search header
        // operator draws its own title bar.
        container.setVisibility(View.GONE);
        return null;
    }

    @Override
    public View onCreateContentView() {
        // Hides the base divider on KitKat (API 19) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            (mDivideLine).setVisibility(View.GONE);
        }
        initStepCounterService();//开启计步服务
        // The later steps depend on this order: initOperator uses mRVHeaderFrameLayout and
        // mPtrFrame from initView, and refreshView uses mPtrFrame and mScrollView.
        View view = View.inflate(getContext(), R.layout.hp_activity_custom_newhomepage_banner, null);
        initView(view);
        initOperator(view);
        initOnClick();
        initReceiver();
        refreshView();
        isHideFragment = false;
        return view;
    }

    //计步服务相关
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Wraps the binder in the AIDL proxy used for all later step reads.
            mISportStepInterface = ISportStepInterface.Stub.asInterface(iBinder);
            try {
                // First read after connecting; if it throws, mSteCount keeps its previous value,
                // which is 0 on the first connection.
                mSteCount = mISportStepInterface.getCurrentTimeSportStep();
                updateStepCount();
            } catch (RemoteException e) {
                LogFactory.getInstance().e(TAG, "onServiceConnected: ", new Throwable(e));
            }
            // Clearing pending messages first means a repeated connection does not start a second
            // polling chain next to the first.
            mDelayHandler.removeMessages(REFRESH_STEP_WHAT);
            mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    private void initStepCounterService() {

        // startService plus bindService with BIND_AUTO_CREATE creates the service if needed, and
        // the started state keeps it running after onDestroy unbinds.
        TodayStepManager.init(mContext.getApplication());
        Intent bindIntent = new Intent(mContext, TodayStepService.class);
        mContext.startService(bindIntent);
        mContext.bindService(bindIntent, mServiceConnection,
                Context.BIND_AUTO_CREATE);
    }

    /**
     * 获取计步服务
     */
    public ISportStepInterface getSportStepInterface() {
        // Null until onServiceConnected has run.
        return mISportStepInterface;
    }

    /**
     * Polling loop: reads the service, updates the header on change, and reposts itself.
     */
    private class TodayStepCounterCall implements Handler.Callback {

        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case REFRESH_STEP_WHAT:
                    // Before the service connects, the message still reposts itself, so polling
                    // begins as soon as the proxy is set.
                    if (mISportStepInterface != null) {
                        // If the remote call throws, curStep keeps the last count, so the header
                        // is not changed.
                        int curStep = mSteCount;
                        try {
                            curStep = mISportStepInterface.getCurrentTimeSportStep();
                        } catch (RemoteException e) {
                            LogFactory.getInstance().e(TAG, "handleMessage: ", new Throwable(e));
                        }
                        // For example, with mSteCount 120 a read of 125 stores 125 and refreshes
                        // the header, while a read of 120 does nothing.
                        if (curStep != mSteCount) {//步数变化时刷新
                            mSteCount = curStep;
                            updateStepCount();
                        }
                    }
                    // Reposted every time, so the loop runs until onDestroy removes the handler's
                    // messages.
                    mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
                    break;

                default:
                    break;
            }
            // Returning false lets the Handler also pass the message to its own handleMessage.
            return false;
        }

    }

    private void updateStepCount() {
        // Uses mHeaderSearchOperator, which initOperator creates.
        mHeaderSearchOperator.setStepCount(mSteCount);
    }

    /**
     * 初始化广播
     */
    private void initReceiver() {
        // The receiver listens for two auth actions on local broadcasts only, and onDestroy
        // unregisters it.
        mChangeReceiver = new AuthChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cst.auth.action.auth.info");
        intentFilter.addAction("cst.auth.action.auth.level");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mChangeReceiver, intentFilter);
    }

    /**
     * 页面初始化
     */
    protected void initView(View mView) {
        mPtrFrame = (HomepageCusPtrClassicFrameLayout) mView.findViewById(R.id.rotate_header_web_view_frame);
        mMcHpList = (BetterRecyclerView) mView.findViewById(R.id.mc_hplist);
        mHpLayoutManager = new LinearLayoutManager(getContext());
        mHpLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mMcHpList.setLayoutManager(mHpLayoutManager);
        // The adapter takes the presenter's item click listener, so getP() must already be
        // available when the view is built.
        mHpAdapter = new HomepageDataRAdapter(getContext(), getP().getOnItemClickAPPListener(), mPtrFrame);
        mMcHpList.setAdapter(mHpAdapter);
        // The list does not scroll by itself; the outer NestedScrollView scrolls everything, which
        // is why the refresh check and the gradient both use the scroll view.
        mMcHpList.setNestedScrollingEnabled(false);
        //外层 scrollView
        mScrollView = (NestedScrollView) mView.findViewById(R.id.nested_scroll_view);
        mRVHeaderFrameLayout = (FrameLayout) mView.findViewById(R.id.fragment_rv_header);
        // Gives focus to the banner container at the top of the scroll content.
        mRVHeaderFrameLayout.setFocusable(true);
        mRVHeaderFrameLayout.setFocusableInTouchMode(true);
        mRVHeaderFrameLayout.requestFocus();
    }

    /**
     * 头部控件管理器
     */
    protected void initOperator(View mView) {
        //自定义头
        mHeaderFrameLayout = (FrameLayout) mView.findViewById(R.id.fragment_custom_search);
        // Operators come from SpecialStartActivitiesUtil and may be null, so each is initialised
        // only when present.
        mHeaderSearchOperator = (HeaderSearchBannerOperator) SpecialStartActivitiesUtil.getInstance()
                .getCurrentVersionObj(HeaderSearchBannerOperator.class);
        if (mHeaderSearchOperator != null) {
            mHeaderSearchOperator.init(getActivity(), getP(), mHeaderFrameLayout);
        }
        //轮播控件
        mHeaderBannerOperator = (CustomHomepageHeaderOperator) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(CustomHomepageHeaderOperator.class);
        if (mHeaderBannerOperator != null) {
            // The banner operator also receives the pull-to-refresh frame.
            mHeaderBannerOperator.init(getActivity(), getP(), mRVHeaderFrameLayout, mPtrFrame);
        }
    }

    /**
     * 刷新监听
     */
    protected void refreshView() {
        //下拉刷新顶部view监听
        mPtrFrame.setStatusListener(new HomePtrClassicHeader.onStatusListener() {
            @Override
            public void onUIRefreshPrepare() {
                //下拉中，隐藏头部
                if (mHeaderSearchOperator != null) {
                    // While the user is pulling down, the title bar is hidden and the status bar
                    // is switched to the dark style.
                    mHeaderSearchOperator.setTitleBarVisibility(View.GONE);
                }
                ImmersedStatusBarUtil.setDarkStatusBar(getActivity());
            }

            @Override
            public void onUIRefreshBegin() {
            }

            @Override
            public void onUIRefreshComplete() {
            }

            @Override
            public void onUIReset() {
                if (mHeaderSearchOperator != null) {
                    // When the refresh header resets, the title bar and the light status bar
                    // return.
                    mHeaderSearchOperator.setTitleBarVisibility(View.VISIBLE);
                }
                ImmersedStatusBarUtil.setLightStatusBar(getActivity());
            }
        });
        //重写下拉刷新判断条件
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                //以外层 scrollView 判断是否可下拉刷新
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mScrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull reload calls onShow(false, false); the presenter ends the spinner through
                // refreshComplete.
                getP().onShow(false, false);
            }
        });

        //滑动监听
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                //"scrollY" 表示  view显示的内容 到 view总内容 的  一段距离
                //部分区域用自定义RV展示，无法通过NestedScrollView判断头部完全展示 采用  banner在屏幕展示的距离 ，-locY代表banner顶部与屏幕的距离，banner一直小于0，标题背景渐变
                int[] location = new int[2];
                // location[1] is the container's top edge in screen coordinates.
                mRVHeaderFrameLayout.getLocationOnScreen(location);
                // Negating makes the value grow as the banner scrolls up: a top at screen y 100
                // gives -100, and a top at -50 gives 50.
                int locY = -location[1];
                if (mHeaderSearchOperator != null) {
                    mHeaderSearchOperator.setViewGradient(locY);
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Keeps the flag in step with visibility; becoming visible again restores the light status
        // bar.
        isHideFragment = hidden;
        if (!hidden) {
            ImmersedStatusBarUtil.setLightStatusBar(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //当前页面未隐藏
        if (!isHideFragment) {
            ImmersedStatusBarUtil.setLightStatusBar(getActivity());
            // Runs only while the fragment is shown, so a hidden home tab does no reload when its
            // activity resumes.
            HomepageRouter.songleInit(getActivity());
            if (getP() != null) {
                //是否是通过点击进入的首页
                if (mIsNormalClick) {//非刷新
                    // A normal click skips the reload once and clears the flag, so the next resume
                    // reloads again.
                    mIsNormalClick = false;
                } else if (mIsAllServerClick) {
                    //是否是通过点击“全部服务”进入的首页
                    getP().onShow(true, true);
                    // The "all services" entry reloads like a plain resume and clears its flag
                    // afterwards.
                    mIsAllServerClick = false;
                } else {
                    //刷新，重新构造数据源
                    getP().onShow(true, true);
                }
            }
            //banner开始轮播
            if (mHeaderBannerOperator != null) {
                // Banner autoplay resumes here; onPause pauses it.
                mHeaderBannerOperator.onResume();
            }
        }
    }


    protected void initOnClick() {
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void skinSwitch() {
        mHeaderSearchOperator.skinSwitch();
    }

    @Override
    public void setHeadViewSetting(GlobalSettingsBean back) {
        mHeaderSearchOperator.setHeadViewSetting(back);
    }

    @Override
    public void setUserApproveStatus(String statusCode) {
        mHeaderBannerOperator.setUserApproveStatus(statusCode);
    }

    @Override
    public void setFirstPageInfo(HomePageResponse data) {
        // A response with no groups changes neither the list nor the banner.
        if (data == null || data.getAppGroups() == null) {
            return;
        }
        AppGroupsBean bannerGroup = null;
        // An explicit Iterator makes removal during the loop legal; every group with style "1010"
        // is removed, and if several match, the last one becomes the banner.
        for (Iterator<AppGroupsBean> iter = data.getAppGroups().iterator(); iter.hasNext(); ) {
            AppGroupsBean tempBean = iter.next();
            if ("1010".equals(tempBean.getStyle())) {//"style":"1010" 轮播图
                bannerGroup = tempBean;
                iter.remove();//轮播控件数据单独处理，不放入mHpAdapter
            }
        }
        // The adapter receives the groups without the banner ones.
        mHpAdapter.setList(data.getAppGroups(), data.getSpecialGroups());
        // bannerGroup is null when no group had style "1010".
        mHeaderBannerOperator.setBannerUpdate(bannerGroup);
    }

    @Override
    public void setNormalClick(boolean NormalClick) {
        mIsNormalClick = NormalClick;
    }

    @Override
    public void setAllServerClick(boolean AllServerClick) {
        mIsAllServerClick = AllServerClick;
    }

    @Override
    public void setRegionList(RegionResponse beans) {
        mHeaderSearchOperator.setRegionList(beans);
    }

    @Override
    public void setCustomServices(List<FirstPageInfo> beans) {
        mHpAdapter.setMyCustomApps(beans);
    }

    @Override
    public void setItemData(String param, Object data) {
        mHpAdapter.setItemData(param, data);
    }

    @Override
    public void firstRoleStatus(RoleBean roleBean) {
        mHeaderSearchOperator.firstRoleStatus(roleBean);
    }

    @Override
    public void initRoleDialogStatus() {
        mHeaderSearchOperator.initRoleDialogStatus();
    }

    @Override
    public boolean isHideFragment() {
        return isHideFragment;
    }

    @Override
    public void showLoadingDialogs(boolean isCancelable) {
        // showLoading takes no argument, so isCancelable has no effect here.
        showLoading();
    }

    @Override
    public void dismissLoadingDialogs() {
        hideLoading();
    }

    @Override
    public void ShownetStatus() {
        ToastUtil.showTextViewPrompt(getString(R.string.hp_empty_open_net));
    }

    @Override
    public void refreshComplete() {
        // Guarded because the presenter may call this before the view is built.
        if (mPtrFrame != null) {
            mPtrFrame.refreshComplete();
        }
    }

    @Override
    public void showToast(String toastMsg) {
        // Null or empty messages show no toast.
        if (!TextUtils.isEmpty(toastMsg)) {
            ToastUtil.showTextViewPrompt(toastMsg);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (mHeaderBannerOperator != null) {
            // Pauses banner autoplay to match the onResume call.
            mHeaderBannerOperator.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same LocalBroadcastManager and receiver that initReceiver registered.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mChangeReceiver);
        if (getP() != null) {
            getP().onDestroyPresenter();
        }
        //解绑计步服务
        mDelayHandler.removeCallbacksAndMessages(null);
        mContext.unbindService(mServiceConnection);
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public CustomHomePageBannerPresenter newP() {
        // The presenter comes from the same SpecialStartActivitiesUtil lookup as the operators.
        return (CustomHomePageBannerPresenter) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(CustomHomePageBannerPresenter.class);
    }

    @Override
    public void setWeatherInfo(LifeBean lifeBean) {
        mHeaderSearchOperator.setWeatherInfo(lifeBean);
    }

    public int getSteCount() {
        // Returns the last count read by the poll, or 0 if none has been read yet.
        return mSteCount;
    }
}
