/*
 * Builds the home page screen: it inflates the layout, sets up a pull-to-refresh frame around a
 * scroll view that holds the app-group list, and creates header-search and life-area operators
 * plus an embedded child fragment, each obtained through
 * SpecialStartActivitiesUtil.getCurrentVersionObj. The presenter pushes data back through the
 * public setters, which hand it to the adapter or to an operator. The fragment also starts and
 * binds a step-counter service, then reads the step count every 200 ms on a Handler and passes
 * each changed value to the life-area operator. onDestroy undoes the receiver registration, the
 * polling, the service binding and the presenter, in that order.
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
import com.syvero.customhomepage.bean.BackgroundBean;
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
import com.syvero.customhomepage.listener.HeadFragmentCallback;
import com.syvero.customhomepage.operator.HeaderSearchOperator;
import com.syvero.customhomepage.operator.LifeLayoutOperator;
import com.syvero.customhomepage.presenter.CustomHomePagePresenter;
import com.syvero.customhomepage.receiver.UnReadMsgReceiver;
import com.syvero.customhomepage.util.HSensorsUtils;
import com.syvero.customhomepage.util.ImmersedStatusBarUtil;
import com.syvero.customhomepage.util.SpecialStartActivitiesUtil;
import com.syvero.customhomepage.util.ToastUtil;
import com.syvero.customhomepage.widget.BetterRecyclerView;
import com.syvero.customhomepage.widget.HomepageCusPtrClassicFrameLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class CustomHomePageFragment extends BaseFragment<CustomHomePagePresenter> implements View.OnClickListener {

    private static final String TAG = CustomHomePageFragment.class.getSimpleName();
    protected HomepageCusPtrClassicFrameLayout mPtrFrame;
    protected BetterRecyclerView mMcHpList;
    private UnReadMsgReceiver mUnReadMsgReceiver;
    protected NestedScrollView mScrollView;
    protected View mTopView;
    protected LinearLayoutManager mHpLayoutManager;
    protected HomepageDataRAdapter mHpAdapter;
    protected LifeLayoutOperator mLifeLayoutOperator;
    protected HeaderSearchOperator mHeaderSearchOperator;
    protected HPAuthFragment mHomeBizFragment;
    protected HeadFragmentCallback mCallback;
    /**
     * Set by setNormalClick and read once in onResume: when true, that resume skips the presenter
     * reload and clears the flag.
     */
    protected boolean mIsNormalClick = false;
    /**
     * Set by setAllServerClick and cleared in onResume; in both branches there the presenter still
     * gets onShow(true, true).
     */
    protected boolean mIsAllServerClick = false;

    /**
     * Message code for the step-polling chain; onDestroy removes messages with this code to stop
     * it.
     */
    private static final int REFRESH_STEP_WHAT = 1;
    /**
     * Delay in milliseconds between two step-count reads.
     */
    private static final long TIME_INTERVAL_REFRESH = 200;

    /**
     * Last step count shown; a new reading causes an update only when it differs from this value.
     */
    private int mSteCount;
    /**
     * Handler(Callback) uses the Looper of the thread that constructs the fragment, so polling
     * messages run on that thread.
     */
    private Handler mDelayHandler = new Handler(new TodayStepCounterCall());
    /**
     * Stays null until onServiceConnected runs; the polling callback checks for this before making
     * a remote call.
     */
    private ISportStepInterface mISportStepInterface;

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public CustomHomePagePresenter newP() {

        // The presenter instance comes from getCurrentVersionObj and is cast, so its concrete
        // class is chosen there.
        return (CustomHomePagePresenter) SpecialStartActivitiesUtil.getInstance()
                .getCurrentVersionObj(CustomHomePagePresenter.class);
    }

    @Override
    public Header onCreateHeader(RelativeLayout container) {
        // Hides the base header container and returns no Header, so this screen shows no shared
        // title bar.
        container.setVisibility(View.GONE);
        return null;
    }

    @Override
    public View onCreateContentView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mDivideLine.setVisibility(View.GONE);
        }
        // Order matters: initView sets mPtrFrame, mScrollView and mTopView, which initOperator and
        // refreshView use; initView also calls getP(), so the presenter must already exist.
        View view = View.inflate(getContext(), R.layout.hp_activity_custom_newhomepage, null);
        initView(view);
        initOperator(view);
        initOnClick();
        initReceiecer();
        initStepCounterService();
        refreshView();
        // The field starts as true; marking it false here lets the first onResume after the view
        // is created reload data.
        isHideFragment = false;
        return view;
    }

    /**
     * Listens for the two unread-message actions on the local broadcast bus only; onDestroy
     * unregisters this same receiver.
     */
    private void initReceiecer() {
        mUnReadMsgReceiver = new UnReadMsgReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("custom.notice.action.HAS_UNREAD_MSG");
        intentFilter.addAction("custom.notice.action.auth.NONE_UNREAD_MSG");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mUnReadMsgReceiver, intentFilter);
    }

    private void initStepCounterService() {
        // The manager is initialised with the Application before the service is started, and
        // before the service is bound.
        TodayStepManager.init(mContext.getApplication());
        // 开启计步Service，同时绑定Activity进行aidl绑定
        Intent intent = new Intent(mContext, TodayStepService.class);
        mContext.startService(intent);
        // 绑定以获取后台计步数据
        mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);

    }

    protected void initView(View view) {
        mPtrFrame = view
                .findViewById(R.id.rotate_header_web_view_frame);
        mMcHpList = view.findViewById(R.id.mc_hplist);
        mHpLayoutManager = new LinearLayoutManager(getContext());
        mHpLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mMcHpList.setLayoutManager(mHpLayoutManager);
        // The adapter gets the presenter's item-click listener and the pull-to-refresh frame.
        mHpAdapter = new HomepageDataRAdapter(getContext(), getP().getOnItemClickAPPListener(), mPtrFrame);
        mMcHpList.setAdapter(mHpAdapter);
        // The list does not scroll on its own; it moves with the enclosing NestedScrollView, whose
        // position drives the pull-to-refresh check.
        mMcHpList.setNestedScrollingEnabled(false);
        mScrollView = view.findViewById(R.id.nested_scroll_view);
        mTopView = view.findViewById(R.id.topview);
        // mTopView also serves as the reference point for the scroll listener in refreshView.
        mTopView.setFocusable(true);
        mTopView.setFocusableInTouchMode(true);
        mTopView.requestFocus();
    }

    protected void initOperator(View view) {
        mLifeLayoutOperator =
                (LifeLayoutOperator) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(LifeLayoutOperator
                        .class);
        // Either operator may come back null; the scroll listener checks both for null, but most
        // public setters below do not.
        if (mLifeLayoutOperator != null)
            mLifeLayoutOperator.init(getActivity(), view, mPtrFrame);
        FrameLayout frameLayout = view.findViewById(R.id.fragment_custom_search);
        mHeaderSearchOperator =
                (HeaderSearchOperator) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj
                        (HeaderSearchOperator.class);
        if (mHeaderSearchOperator != null) {
            mHeaderSearchOperator.init(getActivity(), getP(), frameLayout);
        }

        // If the child fragment or the search operator is null, the calls below throw; the
        // exception is caught and printed, and mCallback stays null, which the refresh paths
        // check.
        try {
            mHomeBizFragment = (HPAuthFragment) SpecialStartActivitiesUtil.getInstance()
                    .getCurrentVersionObj(HPAuthFragment.class);

            // It is added only when not already attached. commitAllowingStateLoss lets the
            // transaction go through even after instance state has been saved.
            if (mHomeBizFragment != null && !mHomeBizFragment.isAdded()) {
                getChildFragmentManager().beginTransaction().replace(R.id.home_biz_container,
                        mHomeBizFragment).commitAllowingStateLoss();
            }

            mCallback = mHomeBizFragment.getCallback();

            mHeaderSearchOperator.setCallback(mCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    protected void refreshView() {
        // ptr配置
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, View content,
                                             View header) {
                // A pull is allowed only when mScrollView (not the content view passed in) cannot
                // scroll further up, so refresh starts only from the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mScrollView,
                        header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // A pull reloads through onShow(false, false) and refreshes the child fragment;
                // the spinner stops when the presenter calls refreshComplete.
                getP().onShow(false, false);
                //刷新APP模块
                if (mCallback != null)
                    mCallback.onRefresh();
            }
        });
        // 滑动监听
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX,
                                       int scrollY, int oldScrollX, int oldScrollY) {
                // Negating the top view's screen Y turns it into a scroll distance: if the top
                // view sits at y = -150, then locY = 150, and both operators adjust their gradient
                // and background to that value.
                int[] location = new int[2];
                mTopView.getLocationOnScreen(location);
                int locY = -location[1];
                if (mHeaderSearchOperator != null) {
                    mHeaderSearchOperator.setViewGradient(locY);
                }
                if (mLifeLayoutOperator != null) {
                    mLifeLayoutOperator.setBackgroundParams(locY);
                }
            }
        });
    }

    /**
     * True means the fragment is not visible. It is updated by onCreateContentView,
     * onHiddenChanged and setUserVisibleHint, and onResume does its work only when it is false.
     */
    protected boolean isHideFragment = true;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHideFragment = hidden;
        if (!hidden) {
            ImmersedStatusBarUtil.setLightStatusBar(getActivity());
        }
    }

    /**
     * 设置ViewPager内嵌的Fragment是否可见
     *
     * @param isVisibleToUser true 可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isHideFragment = !isVisibleToUser;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Work happens only while visible: it restores the light status bar, refreshes the child
        // fragment and reloads via onShow unless a normal click asked to skip this resume.
        if (!isHideFragment) {
            ImmersedStatusBarUtil.setLightStatusBar(getActivity());
            if (getP() != null) {
                if (mHomeBizFragment != null
                        && mHomeBizFragment.isAdded() && mCallback != null) {
                    mCallback.onRefresh();
                }
                if (mIsNormalClick) {
                    mIsNormalClick = false;
                } else {
                    if (mIsAllServerClick) {
                        getP().onShow(true, true);
                        mIsAllServerClick = false;
                    } else {
                        getP().onShow(true, true);
                    }
                }
            }
            // Sends homepage analytics on every resume while visible, whether or not a presenter
            // exists.
            HSensorsUtils.sendHomepageSensorsData();
        }
    }

    @Override
    public void skinSwitch() {
    }

    /**
     * back must not be null, and mLifeLayoutOperator and mHeaderSearchOperator must have been
     * created in initOperator.
     */
    public void setHeadViewBack(BackgroundBean back) {
        setNavSearchHint(back.getSearchContent());
        mLifeLayoutOperator.setHeadViewBack(back);
    }

    public void setHeadViewSetting(GlobalSettingsBean back) {
        mHeaderSearchOperator.setHeadViewSetting(back);
    }

    public void setFirstPageInfo(HomePageResponse data) {
        // Replaces the adapter's app groups and special groups with those from the response.
        mHpAdapter.setList(data.getAppGroups(), data.getSpecialGroups());
    }

    public void setItemData(String secondCode, Object obj) {
        mHpAdapter.setItemData(secondCode, obj);
    }

    public void setWeatherInfo(LifeBean lifeBean) {
        mLifeLayoutOperator.setWeatherInfo(lifeBean);
    }

    public void setNormalClick(boolean isNormal) {
        mIsNormalClick = isNormal;
    }

    public void setAllServerClick(boolean isAllServer) {
        mIsAllServerClick = isAllServer;
    }

    public void setRegionList(RegionResponse beans) {
        mHeaderSearchOperator.setRegionList(beans);
    }

    public void setCustomServices(List<FirstPageInfo> beans) {
        mHpAdapter.setMyCustomApps(beans);//我的服务
    }

    public void firstRoleStatus(RoleBean mRoleBeans) {
        mHeaderSearchOperator.firstRoleStatus(mRoleBeans);
    }

    public void initRoleDialogStatus() {
        mHeaderSearchOperator.initRoleDialogStatus();
    }

    public boolean isHideFragment() {
        return isHideFragment;
    }

    public void showLoadingDialogs(boolean isHomePage) {
        showLoading();
    }

    public void dismissLoadingDialogs() {
        hideLoading();
    }

    public void ShownetStatus() {
        ToastUtil.showTextViewPrompt(getString(R.string.hp_empty_open_net));
    }

    public void setNavSearchHint(String msg) {
        mHeaderSearchOperator.setNavSearchHint(msg);
    }

    public void refreshComplete() {
        // The presenter may finish a load before the view exists, so a null frame is skipped.
        if (mPtrFrame != null)
            mPtrFrame.refreshComplete();
    }

    public void showToast(String message) {
        // Null or empty messages produce no toast.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showTextViewPrompt(message);
        }
    }

    protected void initOnClick() {

    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver, the polling chain and the service binding all use mContext, so they must
        // be released here before the fragment is gone.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mUnReadMsgReceiver);
        // Without this the self-rescheduling poll would keep running and calling the operator
        // after the fragment is destroyed.
        mDelayHandler.removeMessages(REFRESH_STEP_WHAT);
        mContext.unbindService(mServiceConnection);
        if (getP() != null) {
            getP().onDestroyPresenter();
        }
    }

    public void changeRole(RoleBean roleBean) {
        mHeaderSearchOperator.refreshRoleData(roleBean);
    }

    public void showRedDot() {
        mHeaderSearchOperator.showRedDot();
    }

    public void hideRedDot() {
        mHeaderSearchOperator.hideRedDot();
    }

    /**
     * Each REFRESH_STEP_WHAT message reads the count, updates the view when it changed, and queues
     * the next message.
     */
    private class TodayStepCounterCall implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_STEP_WHAT:
                    //每隔200 ms 获取传感器的步数,并重新设置数据。
                    int stepCount = mSteCount;

                    if (mISportStepInterface != null) {
                        try {
                            stepCount = mISportStepInterface.getCurrentTimeSportStep();
                        } catch (RemoteException e) {
                            LogFactory.getInstance().e(TAG, "handleMessage: ", new Throwable(e));
                        }
                        // Only a changed value reaches the operator, which avoids redrawing every
                        // 200 ms when the count is steady.
                        if (stepCount != mSteCount) {
                            mSteCount = stepCount;
                            updateStepCount();
                        }
                    }

                    // Reschedules even while the service is not yet connected, so polling
                    // continues until onDestroy removes the message.
                    mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well; the plain
            // Handler's version does nothing.
            return false;
        }
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the binder in the AIDL interface used for all later step reads.
            mISportStepInterface = ISportStepInterface.Stub.asInterface(service);
            try {
                // Reads the count at once so the view updates without waiting for the first 200 ms
                // tick.
                mSteCount = mISportStepInterface.getCurrentTimeSportStep();
                updateStepCount();
            } catch (RemoteException e) {
                LogFactory.getInstance().e(TAG, "onServiceConnected: ", new Throwable(e));
            }
            // Removing pending messages before sending one keeps a single polling chain, even if
            // the service connects again.
            mDelayHandler.removeMessages(REFRESH_STEP_WHAT);
            mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    private void updateStepCount() {
        // Needs mLifeLayoutOperator to be non-null, since this call is not guarded.
        mLifeLayoutOperator.setStepCount(mSteCount);
    }

    public void setChooseCityText(String cityName) {
        mHeaderSearchOperator.setChooseCityText(cityName);
    }
}
