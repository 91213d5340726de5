/*
 * Shows every app group in a scrolling right-hand list with a left-hand group navigation, plus a
 * "most used" strip that the user can edit, reorder and save. The presenter feeds data in through
 * showAllServe (the groups, filtered by personal or organisation scope) and showNativeApp (the
 * cached most-used list). Both lists share one MyAppsAdapter. Tapping manage, long-pressing or
 * pressing back moves between browse and manager mode in operationAppStatus, and resetDB writes
 * the edited list when manager mode is left through the operation button. Much of the state is
 * shared between listeners, chiefly mIsManager, mMove, mGroupPosition, mTempAppGroups and
 * mNativeAppGroups. onCreateContentView uses views that onCreateHeader assigns, so the header has
 * to be built first.
 */
package com.syvero.customhomepage.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.customhomepage.R;
import com.syvero.customhomepage.adapter.CustomManagerGroupAdapter;
import com.syvero.customhomepage.adapter.ManagerAppsRAdapter;
import com.syvero.customhomepage.adapter.MyAppsAdapter;
import com.syvero.customhomepage.base.view.BaseActivity;
import com.syvero.customhomepage.base.view.Header;
import com.syvero.customhomepage.bean.AppGroupsBean;
import com.syvero.customhomepage.bean.CustomManagerGroupBean;
import com.syvero.customhomepage.bean.FirstPageInfo;
import com.syvero.customhomepage.bean.NoticeItem;
import com.syvero.customhomepage.bean.RoleBean;
import com.syvero.customhomepage.bean.ScrollContentBean;
import com.syvero.customhomepage.bean.ToplineBean;
import com.syvero.customhomepage.bean.UserEcardBean;
import com.syvero.customhomepage.listener.AddDataInterface;
import com.syvero.customhomepage.listener.OnItemClickAPP;
import com.syvero.customhomepage.listener.drager.OnStartDragListener;
import com.syvero.customhomepage.listener.drager.SimpleItemTouchHelperCallback;
import com.syvero.customhomepage.presenter.CustomManagerAppPresenter;
import com.syvero.customhomepage.util.AnimatorUtil;
import com.syvero.customhomepage.util.HomePreferencesUtil;
import com.syvero.customhomepage.util.HomepageCacheUtil;
import com.syvero.customhomepage.util.RecyclerViewUtils;
import com.syvero.customhomepage.util.SpecialStartActivitiesUtil;
import com.syvero.customhomepage.util.ToastUtil;
import com.syvero.customhomepage.widget.GuideDialogFragment;
import com.syvero.customhomepage.widget.HeaderAndFooterRecyclerViewAdapter;
import com.syvero.tutils.ThemeConfigUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @des 管理：展示所有应用和最常用服务
 */
public class CustomManagerAppActivity extends BaseActivity<CustomManagerAppPresenter> implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, OnStartDragListener, View.OnLongClickListener {

    private ImageView mBackBtn;
    private TextView mSearchText;
    private TextView mServiceTitle;
    private RecyclerView mAllAppList;
    private RecyclerView mGrouslist;
    private TextView mMyAppName;
    private RelativeLayout mSearchServiceTitle;
    private RelativeLayout mRlSearchBg;
    private TextView mOperationBtn;
    private RelativeLayout mBackRl;

    private View mHeadView;
    private View mViewTypeA;
    private View mNoApp;
    private RecyclerView mMyAppsRecyclerView;
    private View mViewTypeA1;
    private View mNoApp1;
    private RecyclerView myAppsRecyclerView1;

    /**
     * One adapter instance backs both myAppsRecyclerView1 and mMyAppsRecyclerView, so an add,
     * delete or reorder shows in both grids at once.
     */
    private MyAppsAdapter myAppsAdapter;//我的最常用的应用
    private ManagerAppsRAdapter mManagerAdapter;//通用的表格adapter
    private HeaderAndFooterRecyclerViewAdapter mHeadAdapter;//带头布局的应用展示列表
    private CustomManagerGroupAdapter mManagerGroupsAdapter;//导航adapter
    private AnimatorUtil mAnimatorUtil;//动画

    //是否处于编辑相关的标识：
    private boolean mIsManager = false;

    //排序用：
    private ItemTouchHelper mItemTouchHelper;
    private LinearLayout mTouchLL;
    private LinearLayoutManager mLayoutManager;
    /**
     * Set to true just before any programmatic scroll. The next onScrolled callback then skips
     * syncing the navigation highlight to the first visible item and clears the flag, so a jump
     * picked from the navigation is not overwritten by the scroll it causes.
     */
    private boolean mMove;
    private GestureDetector mGestureDetector;
    /**
     * Navigation index to return to when manager mode ends. It comes from navigation taps, and
     * from scrolling only while not in manager mode.
     */
    private int mGroupPosition;

    //从企业进来的用户“+”按钮，展示企业的应用
    private int isOrg;
    //所属分类的name
    private String orgAppCategory;

    //应用列表：
    private List<FirstPageInfo> mNativeApp = new ArrayList<>();
    //过滤后的全部分组
    private ArrayList<AppGroupsBean> mNativeAppGroups = new ArrayList<>();
    //动态的应用列表
    private List<AppGroupsBean> mTempAppGroups;
    //只用展示的组名的数据
    private ArrayList<CustomManagerGroupBean> mCustomManagerGroupList;

    //传过来的分组id：
    private int mIntentGroupId;

    /**
     * 头部布局
     */
    @Override
    public Header onCreateHeader(RelativeLayout container) {
        // The inflated search bar is placed at the container's bottom with the container's own
        // height, and the container's padding is cleared first so the bar fills it.
        View view = LayoutInflater.from(this).inflate(R.layout.hp_include_search_service, container, false);
        mSearchServiceTitle = (RelativeLayout) view.findViewById(R.id.search_service_title);
        mBackBtn = (ImageView) view.findViewById(R.id.backBtn);
        mBackRl = (RelativeLayout) view.findViewById(R.id.back_rl);
        mServiceTitle = (TextView) view.findViewById(R.id.service_title);
        mSearchText = (TextView) view.findViewById(R.id.searchText);
        mRlSearchBg = (RelativeLayout) view.findViewById(R.id.rl_search_bg);
        mOperationBtn = (TextView) view.findViewById(R.id.operationBtn);

        // Runs after every header view is looked up, because skinSwitch recolours those fields.
        skinSwitch();

        if (mIsManager) {
            mOperationBtn.setText(R.string.hp_hp_accomplish_text);
        } else {
            mOperationBtn.setText(R.string.hp_manage_text);
        }

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, container.getLayoutParams().height);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        container.setPadding(0, 0, 0, 0);
        container.addView(view, rlp);
        // mIsManager is still false on first creation, so the button above shows the manage text
        // here.
        return new Header.Builder(this, container).build(true);
    }

    /**
     * 内容“不包括头布局”
     */

    @Override
    public View onCreateContentView() {
        // A missing extra gives 0 for GroupType and IsOrg and null for orgAppCategory, which means
        // personal scope with no preselected group.
        mIntentGroupId = getIntent().getIntExtra("GroupType", 0);
        isOrg = getIntent().getIntExtra("IsOrg", 0);
        orgAppCategory = getIntent().getStringExtra("orgAppCategory");

        View view = View.inflate(this, R.layout.hp_activity_new_custom_manager_app, null);

        mAllAppList = (RecyclerView) view.findViewById(R.id.allapplist);

        // The layout manager is kept in a field because navigation taps, the scroll listener and
        // mode switching all scroll or query it.
        mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mAllAppList.setLayoutManager(mLayoutManager);

        // initHeadView must run before intView and initClick, since those use myAppsAdapter and
        // the most-used views it creates.
        initHeadView(view);
        intView(view);
        initClick();
        // 是管理界面
        if (mIsManager) {
            mManagerAdapter.showBG(true);
            myAppsAdapter.setEdit(true);
        } else {
            mManagerAdapter.showBG(false);
            myAppsAdapter.setEdit(false);
        }

        // While a role is selected in preferences, the manage button is hidden, so manager mode
        // can then only be entered by long-pressing.
        RoleBean roleBean = HomePreferencesUtil.getInstance().getSelectorRole();
        if (roleBean != null) {
            mOperationBtn.setVisibility(View.GONE);
        } else {
            mOperationBtn.setVisibility(View.VISIBLE);
        }
        // Passes the scope to the most-used adapter, matching the isOrg given to
        // ManagerAppsRAdapter in intView.
        myAppsAdapter.setIsOrg(isOrg);
        return view;
    }

    private void intView(View view) {
        mTouchLL = (LinearLayout) view.findViewById(R.id.manager_ll);

        //所有应用展示
        mManagerAdapter = new ManagerAppsRAdapter(getContext(), onItemClickAPP, isOrg);
        mManagerAdapter.setAppitemclick(onItemClickAPP);
        mManagerAdapter.setCallback(addDataInterface);
        // The wrapper lets operationAppStatus insert and remove mHeadView above the groups without
        // rebuilding ManagerAppsRAdapter.
        mHeadAdapter = new HeaderAndFooterRecyclerViewAdapter(mManagerAdapter);
        mAllAppList.setAdapter(mHeadAdapter);

        //最左边的导航
        mGrouslist = (RecyclerView) view.findViewById(R.id.grouplist);
        LinearLayoutManager layoutManagerGroup = new LinearLayoutManager(getContext());
        layoutManagerGroup.setOrientation(LinearLayoutManager.VERTICAL);
        mGrouslist.setLayoutManager(layoutManagerGroup);
        mManagerGroupsAdapter = new CustomManagerGroupAdapter(getContext());
        mGrouslist.setAdapter(mManagerGroupsAdapter);

        // AnimatorUtil drives showing and hiding of the navigation column. Its isFinished() state
        // also gates mode switching.
        mAnimatorUtil = new AnimatorUtil(getContext(), mGrouslist);

        // 第一次 弹出分组教程：
        if (HomePreferencesUtil.getInstance().isAppsFirstStart()) {
            GuideDialogFragment guideDialogFragment = new GuideDialogFragment();
            guideDialogFragment.show(getFragmentManager(), "GuideDialogFragment");
        }
    }

    /**
     * 头布局
     */
    private void initHeadView(View view) {
        //常用服务在头部 上下布局中展示
        myAppsAdapter = new MyAppsAdapter(this);

        //下面布局：
        mViewTypeA1 = view.findViewById(R.id.view_type_a);
        // mViewTypeA1 holds the most-used block inside the content layout. It starts hidden and
        // becomes visible only in manager mode.
        mViewTypeA1.setOnClickListener(this);
        mMyAppName = (TextView) view.findViewById(R.id.serviceType);
        mViewTypeA1.setVisibility(View.GONE);
        mNoApp1 = view.findViewById(R.id.noapp);
        mNoApp1.setVisibility(View.GONE);
        myAppsRecyclerView1 = (RecyclerView) view.findViewById(R.id.recyclerview);
        // Four columns, so the most-used apps lay out in rows of four.
        GridLayoutManager layoutManager1 = new GridLayoutManager(this, 4);
        myAppsRecyclerView1.setLayoutManager(layoutManager1);

        myAppsRecyclerView1.setAdapter(myAppsAdapter);

        myAppsAdapter.setDragListener(this);
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(myAppsAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        // Drag reordering is attached to this grid only. The copy inside mHeadView shares the
        // adapter but gets no touch helper, so items can only be dragged here.
        mItemTouchHelper.attachToRecyclerView(myAppsRecyclerView1);


        //头布局：
        mHeadView = View.inflate(this, R.layout.hp_item_custom_manager_ceiling, null);
        mViewTypeA = mHeadView.findViewById(R.id.view_type_a);
        mViewTypeA.setVisibility(View.GONE);
        mNoApp = mHeadView.findViewById(R.id.noapp);
        mNoApp.setVisibility(View.GONE);
        mMyAppsRecyclerView = (RecyclerView) mHeadView.findViewById(R.id.recyclerview);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        mMyAppsRecyclerView.setLayoutManager(layoutManager);
        mMyAppsRecyclerView.setAdapter(myAppsAdapter);
    }

    /**
     * 所有的点击效果
     */
    private void initClick() {
        //最常用服务编辑：
        myAppsAdapter.setOnLongClickListener(this);
        myAppsAdapter.setDelClickListener(this);
        // The activity listens for long-clicks, delete taps and item taps on the most-used
        // adapter. onItemClick decides between deleting and opening by mIsManager.
        myAppsAdapter.setItemClickListener(this);

        //搜索
        mBackRl.setOnClickListener(this);
        mOperationBtn.setOnClickListener(this);
        mRlSearchBg.setOnClickListener(this);

        //最左侧的导航的点击：
        mManagerGroupsAdapter.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stops the scroll listener from re-highlighting whichever group happens to end up
                // first visible after this jump.
                mMove = true;

                mGroupPosition = position;

                //右侧列表定位到对应的组
                mLayoutManager.scrollToPositionWithOffset(position, 0);

            }
        });

        //右侧布局滚动：
        mAllAppList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The first visible position is used as the navigation index, so in browse mode
                // the highlight follows the group at the top of the list.
                int firstItemPosition = mLayoutManager.findFirstVisibleItemPosition();

                //右侧的滚动同步到左侧导航的选择
                if (!mMove && mManagerGroupsAdapter != null && mCustomManagerGroupList != null && mCustomManagerGroupList.size() > 0) {
                    mManagerGroupsAdapter.setItemSelect(firstItemPosition);
                    //记录高亮显示第几个导航，给返回用
                    if (!mIsManager) {
                        mGroupPosition = firstItemPosition;
                    }
                }
                // Cleared on every callback, so only the first scroll event after a jump is
                // ignored.
                mMove = false;
            }
        });

        //左右划，内部不处理，让activity处理
        mGestureDetector = new GestureDetector(getContext(), onGestureListener);
    }

    @Override
    public void skinSwitch() {
        // Any failure, such as a background that is not a GradientDrawable or a view that is still
        // null, is caught and printed, and the remaining colours are then skipped.
        try {
            mSearchServiceTitle.setBackgroundColor(ThemeConfigUtil.getColor("navBar_backgroundColor"));
            mBackBtn.setImageDrawable(ThemeConfigUtil.getDrawableWithColor(getResources()
                    .getDrawable(R.drawable.hp_ic_toolbar_back), ThemeConfigUtil.getColor("navBar_backButtonTintColor")));
            mServiceTitle.setTextColor(ThemeConfigUtil.getColor("navBar_centerTitleColor"));

            // The search background is a shape of its own (hp_search_service_bg), so recolouring it
            // touches no other view.
            GradientDrawable myGrad = (GradientDrawable) mRlSearchBg.getBackground();//获取图形
            myGrad.setColor(ThemeConfigUtil.getColor("navBar_searchBackgroundColor"));//应用色彩
            mSearchText.setTextColor(ThemeConfigUtil.getColor("navBar_searchTitleColor"));
            mOperationBtn.setTextColor(ThemeConfigUtil.getColor("navBar_rightTitleColor"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Swipes change the navigation only in browse mode. In manager mode the navigation is
            // kept visible.
            if (!mIsManager) {
                float x = e2.getX() - e1.getX();
                float y = e2.getY() - e1.getY();
                // A drag of more than 150 px to the right hides the navigation (mode 2), and more
                // than 150 px to the left shows it (mode 1). For example, moving from x=40 to
                // x=220 gives 180, which hides it. Smaller drags do nothing.
                if (x > 150) {
                    //隐藏左侧布局：
                    mAnimatorUtil.animHeightToView(2, new AnimatorUtil.AnimStatusListener() {
                        @Override
                        public void onStart() {
                            // Both adapters are refreshed as the animation starts, so their
                            // layouts follow the new navigation width.
                            mManagerAdapter.setShowLeftNavigation(false);
                            mManagerAdapter.notifyDataSetChanged();
                            myAppsAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFinished() {
                        }
                    });
                } else if (x < -150) {
                    //显示左侧布局
                    mAnimatorUtil.animHeightToView(1, new AnimatorUtil.AnimStatusListener() {
                        @Override
                        public void onStart() {
                            mManagerAdapter.setShowLeftNavigation(true);
                            mManagerAdapter.notifyDataSetChanged();
                            myAppsAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFinished() {
                        }
                    });
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event goes to the gesture detector first. Its result is ignored and the event is
        // always passed on, so normal touch handling keeps working.
        mGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.back_rl) {
            // Back in manager mode leaves the mode instead of closing, and it skips resetDB.
            // Nothing is written through HomepageCacheUtil here. The presenter is only asked to
            // reload local data.
            if (mIsManager) {
                operationAppStatus();

                getP().loadLocalData();//加载本地缓存
            } else {
                finish();
            }

        } else if (i == R.id.operationBtn) {
            // The toggle runs first, so resetDB sees the state after the switch and saves only
            // when this tap leaves manager mode.
            operationAppStatus();
            //编辑后点击完成，保存编辑结果
            resetDB();

        } else if (i == R.id.rl_search_bg) {
            getP().JumpSearch();

        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The size check ignores taps whose position is beyond the adapter's current data, for
        // example after a delete shrinks the list.
        if (myAppsAdapter != null && myAppsAdapter.getData() != null && myAppsAdapter.getData().size() > position) {
            FirstPageInfo fpi = myAppsAdapter.getData().get(position);
            if (mIsManager) {
                if (fpi != null) {
                    delApp(fpi, position);
                }
            } else {
                getP().ListViewItemClick(fpi);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        // A long-press enters manager mode only from browse mode. It always returns true, so the
        // touch is consumed in both modes.
        if (!mIsManager) onItemClickAPP.onitemLongClick();
        return true;
    }

    //进入管理和完成 布局的切换更新：
    private void operationAppStatus() {
        // While the navigation animation is still running, the tap is ignored and mIsManager does
        // not change.
        if (mAnimatorUtil.isFinished()) {
            if (mIsManager) {
                mIsManager = false;
            } else {
                mIsManager = true;
            }
            if (mIsManager) {
                mOperationBtn.setText(R.string.hp_hp_accomplish_text);
                mRlSearchBg.setVisibility(View.GONE);
                mServiceTitle.setVisibility(View.VISIBLE);
                mViewTypeA1.setVisibility(View.VISIBLE);

                mManagerAdapter.showBG(true);
                mManagerAdapter.setShowLeftNavigation(true);

                if (mTempAppGroups != null) {
                    // Only the first "B9999" group is removed, and the loop stops there. Because
                    // this removes it from mTempAppGroups in place, the full set stays only in
                    // mNativeAppGroups.
                    Iterator<AppGroupsBean> it = mTempAppGroups.iterator();
                    while (it.hasNext()) {
                        AppGroupsBean aBean = it.next();
                        if (TextUtils.equals(aBean.getStyle(), "B9999")) {//去除首屏推荐的服务
                            it.remove();
                            break;
                        }

                    }

                    mManagerAdapter.setList(mTempAppGroups);
                }

                myAppsAdapter.setEdit(true);

                // Places the most-used header above the groups, and the scroll below brings it
                // into view.
                RecyclerViewUtils.setHeaderView(mAllAppList, mHeadView);
                myAppsAdapter.notifyDataSetChanged();
                mManagerAdapter.notifyDataSetChanged();
                mLayoutManager.scrollToPositionWithOffset(0, 0);
            } else {
                mOperationBtn.setText(R.string.hp_manage_text);
                mRlSearchBg.setVisibility(View.VISIBLE);
                mServiceTitle.setVisibility(View.GONE);
                mViewTypeA1.setVisibility(View.GONE);
                myAppsAdapter.setEdit(false);

                mManagerAdapter.showBG(false);
                mManagerAdapter.setShowLeftNavigation(false);

                mHeadAdapter.removeHeaderView(mHeadView);
                myAppsAdapter.notifyDataSetChanged();
                mManagerAdapter.notifyDataSetChanged();

                //回到进入管理前所在的组
                mLayoutManager.scrollToPositionWithOffset(mGroupPosition, 0);

                mMove = true;
                mManagerGroupsAdapter.setItemSelect(mGroupPosition);

            }
            // Mode 1 shows the navigation in manager mode, and mode 2 hides it when leaving.
            mAnimatorUtil.animHeightToView(mIsManager ? 1 : 2, null);
        }
    }

    //点击完成：保存最常用服务并刷新展示
    private void resetDB() {
        // Takes the adapter's current list, which reflects any adds, deletes and drags made while
        // editing.
        mNativeApp = myAppsAdapter.getData();
        // Saving happens only when manager mode is now off and the button text equals the
        // hp_text_manager string. Otherwise the method only refreshes mNativeApp.
        if (!mIsManager && getString(R.string.hp_text_manager).equals(mOperationBtn.getText())) {
            HomepageCacheUtil.setMyCustomServices(mNativeApp);
            // and their order goes to the server
            getP().uploadSelfMenu(mNativeApp);
            //记录编辑过 最常用服务：
            HomePreferencesUtil.getInstance().setMyCustomServicesChangeState(true);

            if (mTempAppGroups == null) {
                mTempAppGroups = new ArrayList<>();
            }
            // Rebuilds from the full filtered set. For example, with groups [B9999, A, B],
            // entering manager mode left [A, B], and this restores [B9999, A, B].
            mTempAppGroups.clear();
            mTempAppGroups.addAll(mNativeAppGroups);

            //赋值，把编辑好的最常用添加进去：
            if (mTempAppGroups != null) {
                for (AppGroupsBean bean : mTempAppGroups) {
                    if (bean != null && TextUtils.equals(bean.getStyle(), "B9999")) {
                        // Puts the edited most-used list into the restored "B9999" group so the
                        // right-hand list shows the saved choice.
                        bean.setAppInfoList(mNativeApp);
                        break;
                    }
                }

                //展示界面改变：
                mManagerAdapter.setList(mTempAppGroups);
            }
        }

    }

    /**
     * 此分组对应的应用列表的点击监听
     */
    OnItemClickAPP onItemClickAPP = new OnItemClickAPP() {


        @Override
        public void onitemClick(FirstPageInfo fpi) {
            if (fpi != null) {
                getP().ListViewItemClick(fpi);
            }
        }

        @Override
        public void onitemLongClick() {
            // The group adapter's long-press goes through the same mode toggle as the manage
            // button. It does not check mIsManager, so it also switches out of manager mode.
            operationAppStatus();
        }

        /**
         * 我的名片
         */
        @Override
        public void OnClickMyCard(UserEcardBean bean) {

        }

        @Override
        public void scrollContentClick(ScrollContentBean item) {
        }

        @Override
        public void onItemMore(int groupId, int isOrg) {
        }

        @Override
        public void onToplineClick(ToplineBean bean) {
        }

        @Override
        public void onNoticeClick(NoticeItem bean) {
        }

        @Override
        public void onItemClickAll(int isOrg, String orgAppCategory) {
        }

    };

    /**
     * 最常用adapter的透传接口：
     * 使自增减和 Activity 的一致
     */
    AddDataInterface addDataInterface = new AddDataInterface() {
        @Override
        public void addData(FirstPageInfo data, String classifyName) {
            if (data != null) {
                // Adding the first app reverses the empty state that delApp or showNativeApp may
                // have set.
                if (myAppsRecyclerView1.getVisibility() == View.GONE) {
                    myAppsRecyclerView1.setVisibility(View.VISIBLE);
                }
                if (mNoApp1.getVisibility() == View.VISIBLE) {
                    mNoApp1.setVisibility(View.GONE);
                }
                if (mNoApp.getVisibility() == View.VISIBLE) {
                    mNoApp.setVisibility(View.GONE);
                }


                myAppsAdapter.add(data);
                if (mTempAppGroups != null) {
                    // Every group holding an app with the same id gets isSelect set to true, with
                    // only the first match per group, and that group's row is refreshed with the
                    // group passed as payload.
                    for (int i = 0; i < mTempAppGroups.size(); i++) {
                        List<FirstPageInfo> listFpi = mTempAppGroups.get(i).getAppInfoList();
                        if (listFpi != null) {
                            for (int j = 0; j < listFpi.size(); j++) {
                                FirstPageInfo info = listFpi.get(j);
                                if (info != null&&data.getId().equals(info.getId())) {
                                    info.setIsSelect(true);
                                    listFpi.set(j, info);
                                    mManagerAdapter.notifyItemChanged(i, mTempAppGroups.get(i));
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void delData(FirstPageInfo fpi, int position) {
            // Routes deletes from the group list through the same path as taps in the most-used
            // grid, so both views update the same way.
            delApp(fpi, position);
        }

        @Override
        public MyAppsAdapter getMyAppsAdapter() {
            return myAppsAdapter;
        }
    };


    @Override
    public Context getContext() {
        return this;
    }

    /**
     * 更新所有服务：
     */
    public void showAllServe(List<AppGroupsBean> appGroups) {
        // A null or empty result leaves the current navigation and lists unchanged.
        if (appGroups != null && appGroups.size() > 0) {//不为空
            if (mCustomManagerGroupList == null) {//初始化左侧导航内容的集合
                mCustomManagerGroupList = new ArrayList<>();
            }
            mCustomManagerGroupList.clear();
            List<AppGroupsBean> appGroupsTemp = new ArrayList<>();

            //遍历APPgroup：
            for (AppGroupsBean appGroupsBean : appGroups) {

                //企业进来的情况下不展示公共服务，个人进来的情况下不展示企业服务
                boolean outside = isOrg == 1 && appGroupsBean.getIsOrg() != 1;
                boolean innerside = isOrg != 1 && appGroupsBean.getIsOrg() == 1;
                if (!outside && !innerside) {
                    //赋值左边的导航栏的集合,只需要名字
                    CustomManagerGroupBean bean = new CustomManagerGroupBean();
                    bean.setName(appGroupsBean.getTitle());
                    bean.setAppGroupId(appGroupsBean.getAppGroupId());
                    mCustomManagerGroupList.add(bean);

                    //赋值最上面的最常用的名字：
                    if (TextUtils.equals(appGroupsBean.getStyle(), "B9999") && !TextUtils.isEmpty(appGroupsBean.getTitle())) {
                        mMyAppName.setText(appGroupsBean.getTitle());
                    }


                    appGroupsTemp.add(appGroupsBean);
                }
            }
            mManagerGroupsAdapter.setData(mCustomManagerGroupList);

            //把应用包含在mNativeAppGroups 会在编辑之后赋值给mTempAppGroups
            mNativeAppGroups.clear();
            mNativeAppGroups.addAll(appGroupsTemp);


            // The adapter and mTempAppGroups share one list, while mNativeAppGroups holds a
            // separate copy of the same groups.
            mTempAppGroups = appGroupsTemp;
            mManagerAdapter.setList(appGroupsTemp);

            //从其它地方跳转进来的，自动跳到那一栏
            if (mIntentGroupId > 0) {


                // Looks for the requested group id among the navigation entries. Entries with a
                // null id are skipped.
                int position = 0;
                int groupSize = mCustomManagerGroupList.size();
                for (int i = 0; i < groupSize; i++) {
                    CustomManagerGroupBean appGroupsBean = mCustomManagerGroupList.get(i);
                    if (appGroupsBean.getAppGroupId() != null && appGroupsBean.getAppGroupId() == mIntentGroupId) {
                        position = i;
                        break;
                    }
                }
                // Index 0 is never scrolled to, since the list is already at the top. A missing id
                // also leaves position at 0. For example, a match at index 3 highlights and
                // scrolls to the fourth group.
                if (position > 0) {
                    mMove = true;
                    mManagerGroupsAdapter.setItemSelect(position);
                    mLayoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        }
    }

    /**
     * 更新我的最常用服务
     */
    public void showNativeApp() {
        if (mNativeApp == null) {
            mNativeApp = new ArrayList<>();
        }
        mNativeApp.clear();
        // Reloads the most-used list from HomepageCacheUtil. A null or empty cache gives an empty
        // list.
        List<FirstPageInfo> fpiListTemp = HomepageCacheUtil.getMyCustomServices();
        if (fpiListTemp != null && fpiListTemp.size() > 0) {
            mNativeApp.addAll(fpiListTemp);
        }

        if (mNativeApp.size() > 0) {
            myAppsRecyclerView1.setVisibility(View.VISIBLE);
            mNoApp1.setVisibility(View.GONE);
            mNoApp.setVisibility(View.GONE);
        } else {
            // With no apps, both empty-state views are shown. myAppsRecyclerView1's visibility is
            // not changed here.
            mNoApp1.setVisibility(View.VISIBLE);
            mNoApp.setVisibility(View.VISIBLE);
        }

        // setData takes an ArrayList, which is why mNativeApp is cast.
        myAppsAdapter.setData((ArrayList<FirstPageInfo>) mNativeApp);
    }

    /**
     * presenter提供的弹吐司
     */

    public void showToast(String message) {
        ToastUtil.showTextViewPrompt(message);
    }

    public void showLoadingDialogs(boolean isshow) {
        // The flag is not read, so every call shows the loading indicator.
        showLoading();
    }

    public void dismissLoadingDialogs() {
        hideLoading();
    }

    public void showNetStatus() {
        ToastUtil.showTextViewPrompt(getString(R.string.hp_empty_open_net));
    }

    /**
     * 常用服务编辑时，取消应用操作：
     */
    private void delApp(FirstPageInfo data, int position) {
        // position is the item's index in the most-used adapter, not in the group list.
        myAppsAdapter.delete(position);
        // The empty state is checked against mNativeApp, not against the adapter's data after this
        // delete.
        if (mNativeApp == null || mNativeApp.size() == 0) {
            mNoApp1.setVisibility(View.VISIBLE);
            mNoApp.setVisibility(View.VISIBLE);
            myAppsRecyclerView1.setVisibility(View.GONE);
        }
        if (mTempAppGroups != null) {
            // Clears isSelect on every group's first entry with the same id, so the group list no
            // longer marks the app as chosen.
            for (int i = 0; i < mTempAppGroups.size(); i++) {
                List<FirstPageInfo> listFpi = mTempAppGroups.get(i).getAppInfoList();
                if (listFpi == null) {
                    continue;
                }
                for (int j = 0; j < listFpi.size(); j++) {
                    FirstPageInfo info = listFpi.get(j);
                    if (info != null && data.getId().equals(info.getId())) {
                        info.setIsSelect(false);
                        listFpi.set(j, info);
                        mManagerAdapter.notifyItemChanged(i, mTempAppGroups.get(i));
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Starts a drag on the grid that has the ItemTouchHelper, so reordering changes the shared
        // adapter's order.
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public boolean onLongClick(View v) {
        // Same rule as onItemLongClick: it enters manager mode only from browse mode and always
        // consumes the event.
        if (!mIsManager) onItemClickAPP.onitemLongClick();
        return true;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        if (getP() != null) {
            // Personal scope with no category loads everything through onShow. Organisation scope,
            // or any non-empty category, loads through onShowOrgApps, and in organisation scope
            // the category may still be null.
            if (TextUtils.isEmpty(orgAppCategory) && isOrg != 1) {
                getP().onShow();
            } else {
                getP().onShowOrgApps(orgAppCategory);
            }
        }
    }

    @Override
    public CustomManagerAppPresenter newP() {
        // The presenter instance is looked up by its class through SpecialStartActivitiesUtil and
        // cast to the presenter type.
        return (CustomManagerAppPresenter) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(CustomManagerAppPresenter.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is cleaned up only if one was created, after the base class has finished
        // its own teardown.
        if (getP() != null) {
            getP().onDestroyPresenter();
        }
    }
}
