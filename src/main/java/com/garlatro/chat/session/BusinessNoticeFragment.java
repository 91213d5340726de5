/*
 * Shows a list of sessions together with a side drawer of panel items, empty-state panels, a
 * loading view and a no-network tip. Everything runs through ActionDispatcher: UI events dispatch
 * BusinessNoticeAction requests, and results come back into the @ActionResolve and @ActionReject
 * methods. Those methods are bound in onCreateContentView and unbound in onDestroy. The current
 * filter is held in mCurSessionFlag and mCurTmail, and every reload, title and empty-state choice
 * reads it. While the drawer is animating (isMenuAnimation), incoming session payloads are parked
 * in mCurrentData and menu data only in mPanelItems; both are applied when the drawer finishes, so
 * neither list is redrawn mid-animation.
 */
package com.garlatro.chat.session;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.email.t.message.R;
import com.garlatro.chat.firstcontact.FirstContactFragment;
import com.garlatro.chat.session.holder.MenuViewHolder;
import com.garlatro.chat.session.nettip.NetErrorTipFragment;
import com.garlatro.chat.session.newfriends.INewFriendsPrompt;
import com.garlatro.chat.session.newfriends.NewFriendsPrompt;
import com.garlatro.global.TemailTabPlugin;
import com.garlatro.user.helpersetting.AssistantSettingHelper;
import com.garlatro.user.register.AddNewTemailFragment;
import com.syvero.tlog.TLog;
import com.syvero.toon.view.DragBubbleView;
import com.syvero.toon.view.RefreshLoadLayout;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.Multilingual.MultilingualUtil;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ThreadPool;
import com.syvero.tutils.font.FontConvertUtil;
import com.syvero.tutils.ui.ScreenUtil;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.AndroidRouter;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.chat.utils.UISizeChangeUtils;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.common.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.calsatec.common.archframework.annotations.ActionReject;
import com.calsatec.common.archframework.annotations.ActionResolve;
import com.calsatec.common.archframework.avs.ActionDispatcher;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.common.archframework.avs.Promise;
import com.calsatec.common.util.NoticeFastClickUtils;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.common.view.panel.PanelItem;
import com.calsatec.module.MessageModel;
import com.calsatec.module.TmailInitManager;
import com.calsatec.module.utils.OnClickListenerThrottle;
import com.calsatec.notification.bean.TNNoticeCustomCell;
import com.calsatec.notification.noticemore.NoticeMoreFragment;
import com.calsatec.notification.noticemore.NoticeMoreHelper;
import com.calsatec.notification.utils.IMThemeUtil;
import com.calsatec.notification.utils.NoticeMenuUtils;
import com.calsatec.notification.view.TNNoticeCustomView;
import com.calsatec.notification.view.XDrawerLayout;
import com.calsatec.sdk.message.CTNSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static android.Manifest.permission.READ_CONTACTS;

public class BusinessNoticeFragment extends BaseTitleFragment implements View.OnClickListener, Promise, IBusinessNotice{

    private static final String TAG = BusinessNoticeFragment.class.getSimpleName();
    /**
     * Key under which a PanelItem stores its session flag; onClickFunction reads it to decide
     * which filter the menu item selects.
     */
    public static final String SESSION_FLAG_KEY = "session_flag";

    public static final int BACK_UP_REQUEST = 1002;
    /**
     * 显示时判断该值，true则重新加载会话列表数据
     */
    public static boolean mNeedLoadSession = false;
    /**
     * Time of the previous tab re-click; 0 means no first tap is pending, so the next re-click
     * starts a new double-tap window.
     */
    private long lastClickTimestamp = 0;
    private LinearLayout import_contact, info_hint_view, empty_data_view, send_email, join_group;
    private TextView mEmptyDesMain, mEmptyDesSub, text_send_email, text_contact, text_join_group,technical_support_textview,feedback_textview;
    private View message_empty_view, mLoadingLayout, mEmptyView, mSessionHeaderDivider;
    private RecyclerView mRvList;
    private BusinessNoticeAdapter mSessionAdapter;
    private RefreshLoadLayout mRefreshLoadLayout;
    private View mRefreshHead, containerView, mSessionContentLayout;
    private ImageView mEmptySessionImage, mTopLeftShadow;
    private DragBubbleView mBottomBubble, mTopRightBubble;
    /**
     * mCurTmail is the account filter, where "" means no account filter; mCurFunName is the menu
     * title the drawer adapter highlights, initialised to the inbox title in onCreateContentView.
     */
    private String mCurTmail = "", mCurFunName;
    /**
     * Filter flag sent with every load; 4115 makes loads archived, 4096 and 4112 allow the support
     * and feedback links, and refreshTitle and refreshEmptyView switch on it.
     */
    private int mCurSessionFlag = 4096;
    private BusinessNoticeHelper mHelper;
    private View mHeaderView;

    private View mDrawerContent;
    private TextView mFunctionTitle, mWithoutNetView;
    private ImageView mTopLeftMenu, mTopRightAdd, mBottomAdd;
    private XDrawerLayout mDrawerLayout;
    private RecyclerView mNavigationView;
    private BusinessMenuAdapter mMenuAdapter;
    /**
     * Replaced wholesale by menu payloads; it is pushed to mMenuAdapter immediately only when no
     * drawer animation is running, otherwise when the drawer next opens.
     */
    private List<PanelItem> mPanelItems = new ArrayList<>();
    /**
     * Set when a menu row is tapped and consumed in onDrawerClosed, so the filter switch happens
     * only after the drawer has finished closing.
     */
    private PanelItem mSelectedPanelItem;

    private NetBroadcastReceive mNetChangeReceive;
    private LottieAnimationView mLoadingAnimationView, mPullToRefreshAnimationView;


    private boolean isAddFriendsPrompt = false;
    private INewFriendsPrompt newFriendsPrompt;
    /**
     * Count from the get_newFriends_num result; a value above 0 selects the new-friends text in
     * the default empty state, and closing the prompt resets it to 0.
     */
    private int newFriendsNum = 0;
    /**
     * True from the moment a drawer open or close is requested until the listener's callback
     * clears it; while true, updateSessionList parks payloads and menu updates are not pushed to
     * the adapter.
     */
    private boolean isMenuAnimation;
    /**
     * Latest load_session_action payload received during a drawer animation; only the newest is
     * kept, and onDrawerClosed applies it and clears it.
     */
    private LightBundle mCurrentData;
    private List<CTNSession> inboxTempList;
    /**
     * Update time of the last applied session payload; updateSession drops a full-list payload (no
     * session id) whose time is not newer than this value.
     */
    private long timestamp = System.currentTimeMillis();

    /**
     * Creates the drawer adapter once and returns the same instance afterwards, so curTitle only
     * matters on the first call. A row tap records and highlights the title, remembers the item,
     * closes the drawer and starts a login check at once. The filter switch itself waits for
     * onDrawerClosed.
     */
    public RecyclerView.Adapter<MenuViewHolder> getPanelAdapter(String curTitle) {
        if (mMenuAdapter != null) return mMenuAdapter;
        mMenuAdapter = new BusinessMenuAdapter(getContext(), mPanelItems, curTitle);
        mMenuAdapter.setOnItemClickListener(new BusinessMenuAdapter.OnMenuItemClickListener() {
            @Override
            public void onItemClick(PanelItem panelItem) {
                mCurFunName = panelItem.getTitle();
                mMenuAdapter.updateCurId(mCurFunName);
                mSelectedPanelItem = panelItem;
                mMenuAdapter.notifyDataSetChanged();
                // Set before closeDrawer so that any session list arriving during the close
                // animation is parked rather than drawn under the moving drawer.
                isMenuAnimation = true;
                mDrawerLayout.closeDrawer(Gravity.START);
                checkLogin(panelItem);
            }
        });

        return mMenuAdapter;
    }

    /**
     * The item's arg id is the account to log in; items without one, such as non-account entries,
     * dispatch nothing.
     */
    private void checkLogin(PanelItem item) {
        String temail = item.getArgId();
        if (TextUtils.isEmpty(temail)) {
            return;
        }
        ActionDispatcher.getInstance().dispatch(BusinessNoticeAction.tryLogin(temail));
    }

    public boolean userBaseStatusBar() {
        return false;
    }

    /**
     * Open: marks the global drawer flag, re-requests the menu so login states are current, ends
     * the animation state and shows the stored items. Close: applies the pending selection first,
     * so mCurSessionFlag is already updated when the parked session payload is applied after it.
     */
    private XDrawerLayout.SimpleDrawerListener mSimpleDrawerListener = new XDrawerLayout.SimpleDrawerListener() {

        @Override
        public void onDrawerOpened(View drawerView) {
            TemailTabPlugin.isDrawerOpen = true;
            refreshInBoxTemail();
            isMenuAnimation = false;
            mMenuAdapter.updateData(mPanelItems);
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            TemailTabPlugin.isDrawerOpen = false;
            if (mSelectedPanelItem != null) {
                onClickFunction(mSelectedPanelItem);
                mSelectedPanelItem = null;
            }
            // Cleared before the parked payload is applied, so later load results go straight to
            // updateSession again.
            isMenuAnimation = false;

            if (mCurrentData != null) {
                updateSession(mCurrentData);
                mCurrentData = null;
            }
        }
    };

    /**
     * The flag and account are adopted only when BusinessNoticeHelper.isShowDataCurrent accepts
     * the flag; otherwise the current filter stays and the helper alone handles the item. The
     * title changes only for items carrying show_title.
     */
    private void onClickFunction(PanelItem panelItem) {
        int flag = panelItem.getIntValue(SESSION_FLAG_KEY);

        if (BusinessNoticeHelper.isShowDataCurrent(flag)) {
            mCurSessionFlag = flag;
            mCurTmail = panelItem.getArgId();
        }
        if (mHelper != null) {
            mHelper.handleCardSelected(getActivity(), panelItem);
        }
        boolean showTitle = panelItem.getBooleanValue("show_title");
        if (showTitle){
            mFunctionTitle.setText(panelItem.getTitle());
        }
        // mSelectedPanelItem is still the tapped item here, because onDrawerClosed clears it only
        // after this method returns.
        ActionDispatcher.getInstance().dispatch(BusinessNoticeAction.clickMenuItemAction(mSelectedPanelItem));
    }

    @Override
    protected void setStatusBar() {

    }

    @Override
    public View onCreateContentView() {
        // Clearing the window background removes a full-screen layer that the fragment's own
        // background already covers.
        Activity activity = getActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            window.setBackgroundDrawable(null);
        }

        containerView = View.inflate(getContext(), R.layout.activity_message_centre_layout, null);
        // Binding must come before the helper is created and before any dispatch below; otherwise
        // the early results would reach no resolver in this fragment.
        ActionDispatcher.getInstance().bind(BusinessNoticeAction.class, BusinessNoticeViewState.class, this);
        mHelper = new BusinessNoticeHelper(this);

        setHeaderVisibility(View.GONE);
        // Must be set before refreshInBoxTemail creates the menu adapter, which captures this
        // title as its highlighted row.
        mCurFunName = getString(R.string.tmail_left_inbox_title);
        mHeaderView = containerView.findViewById(R.id.session_navigation_view);
        mSessionHeaderDivider = containerView.findViewById(R.id.session_head_divider);

        mTopLeftMenu = (ImageView) containerView.findViewById(R.id.notice_top_left);
        mTopLeftShadow = (ImageView) containerView.findViewById(R.id.notice_top_left_shadow);
        mTopLeftShadow.setVisibility(View.GONE);
        mTopLeftMenu.setOnClickListener(this);

        mTopRightAdd = (ImageView) containerView.findViewById(R.id.notice_top_right_add);
        mTopRightAdd.setOnClickListener(this);
        mBottomAdd = (ImageView) containerView.findViewById(R.id.session_assistant_bottom);
        mBottomAdd.setOnClickListener(this);

        mBottomBubble = containerView.findViewById(R.id.session_bottom_bubble);
        mTopRightBubble = containerView.findViewById(R.id.session_top_right_bubble);

        technical_support_textview = containerView.findViewById(R.id.technical_support_textview);
        feedback_textview = containerView.findViewById(R.id.feedback_textview);
        technical_support_textview.setOnClickListener(this);
        feedback_textview.setOnClickListener(this);

        mWithoutNetView = containerView.findViewById(R.id.no_net_connect_ll);
        mWithoutNetView.setOnClickListener(this);

        mFunctionTitle = containerView.findViewById(R.id.tmail_function_title);
        mLoadingLayout = containerView.findViewById(R.id.session_loading_layout);
        mLoadingAnimationView = containerView.findViewById(R.id.session_loading_animation);
        mPullToRefreshAnimationView = containerView.findViewById(R.id.pull_to_refresh_loading_animation);

        mDrawerContent = containerView.findViewById(R.id.notice_navigation_bar);
        mDrawerLayout = containerView.findViewById(R.id.notice_drawer_layout);
        mDrawerLayout.setDrawerLockMode(1);
        mNavigationView = containerView.findViewById(R.id.notice_navigation);
        mNavigationView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Without an item animator, the frequent notifyDataSetChanged calls on the menu redraw it
        // without row animations.
        mNavigationView.setItemAnimator(null);
        mDrawerLayout.addDrawerListener(mSimpleDrawerListener);
        mDrawerContent.setOnClickListener(this);

        mSessionContentLayout = containerView.findViewById(R.id.session_content_layout);
        mRefreshLoadLayout = (RefreshLoadLayout) containerView.findViewById(R.id.session_refresh_load_layout);
        mRefreshHead = containerView.findViewById(R.id.id_refresh_view);
        mRvList = (RecyclerView) containerView.findViewById(R.id.id_content_view);
        mRvList.setHasFixedSize(true);
        // The extra 300 pixels of layout space lay out rows beyond the visible area ahead of
        // scrolling; together with the 30-view cache this keeps more rows ready.
        mRvList.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return 300;
            }
        });
        mRvList.setItemViewCacheSize(30);
        mRvList.setDrawingCacheEnabled(true);
        mRvList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
        initSessionAdapter();
        // The session adapter is wrapped so that a divider footer can be added; counts taken from
        // mSessionAdapter therefore exclude the footer.
        HeaderAndFooterRecyclerViewAdapter adapter = new HeaderAndFooterRecyclerViewAdapter(mSessionAdapter);
        // Created only once per fragment instance; closing the prompt resets the count and
        // refreshes the prompt.
        if (newFriendsPrompt == null) {
            newFriendsPrompt = new NewFriendsPrompt(getContext());
            newFriendsPrompt.setClickListener(new INewFriendsPrompt.INewFriendsPromptClickEvent() {
                @Override
                public void onClickEnter() {
                    newFriendsPrompt.enterNewFriendsList(getActivity());
                }

                @Override
                public void onClickClose() {
                    newFriendsNum = 0;
                    refreshNewFriendsPrompt();
                }
            });
        }
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_my_divider, null, false);
        adapter.addFooterView(footerView);
        mRvList.setAdapter(adapter);

        mEmptyView = containerView.findViewById(R.id.session_empty);
        info_hint_view = containerView.findViewById(R.id.info_hint_view);
        empty_data_view = containerView.findViewById(R.id.empty_data_view);
        mEmptySessionImage = (ImageView) containerView.findViewById(R.id.session_empty_icon);
        mEmptyDesMain = (TextView) containerView.findViewById(R.id.session_empty_main_title);
        mEmptyDesSub = (TextView) containerView.findViewById(R.id.session_empty_sub_title);
        // initEmpty must run before refreshSkin, which styles the empty-state cards it looks up;
        // refreshInBoxTemail needs mNavigationView already set.
        initEmpty(containerView);
        refreshSkin();
        refreshInBoxTemail();
        mRefreshLoadLayout.setIsEnablePtlOrPtll(true);
        mRefreshLoadLayout.setIsEnablePtr(true);
        registerRefreshLoadListener();
        registerConnection();

        // A list preloaded by BusinessNoticeHelper is shown directly with no loading view.
        // Otherwise the inbox flag 4096 with no account filter is loaded from the database behind
        // the loading view.
        if (BusinessNoticeHelper.mPreLoadCache == null) {
            loadSession(true, 4096, "", true, false);
        } else {
            mSessionAdapter.replaceList(BusinessNoticeHelper.mPreLoadCache);
            checkEmpty();
        }
        // Sets the initial state of the no-network tip; the connectivity_action resolver receives
        // the result.
        ActionDispatcher.getInstance().dispatch(BusinessNoticeAction.connectivityChanged(getContext()));
        setViewHeightByStatusBarHeight(containerView.findViewById(R.id.placeholder));
        setViewHeightByStatusBarHeight(containerView.findViewById(R.id.left_placeholder));


        // Both the session content and the drawer list get a 50 dp bottom margin.
        RelativeLayout mainLayout = containerView.findViewById(R.id.session_content_layout);
        XDrawerLayout.LayoutParams lp = new XDrawerLayout.LayoutParams(mainLayout.getLayoutParams());
        lp.setMargins(0,0,0,ScreenUtil.dp2px(50));
        mainLayout.setLayoutParams(lp);

        LinearLayout.LayoutParams lpLeft = new LinearLayout.LayoutParams(mNavigationView.getLayoutParams());
        lpLeft.setMargins(0,0,0,ScreenUtil.dp2px(50));
        mNavigationView.setLayoutParams(lpLeft);
        // containerView is assigned by now, so onShow runs the first onSessionShow.
        onShow();
        return containerView;
    }

    /**
     * Null views are ignored; otherwise the view's height becomes the status bar height, so the
     * layout starts below the bar.
     */
    public static void setViewHeightByStatusBarHeight(View view){
        if (view != null){
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = ScreenUtil.getStatusBarHeight();
            view.setLayoutParams(lp);
        }
    }

    /**
     * Skin id captured when the fragment is built; onResume compares it with the current skin and
     * restyles on a change.
     */
    String resId = ThemeConfigUtil.getCurrentResId();

    /**
     * These start as 0 and null; a non-null current language therefore differs on the first show,
     * and the menu, title and empty view are refreshed then.
     */
    private int mPreFontSizeLevel;
    private String mPreLanguage;

    /**
     * Bubble drag clears the session's unread count. A tap on a custom notice row goes to that
     * view's own handler; any other tap opens the detail and dispatches clickSessionItemAction,
     * whose resolver marks the list for reload. Long taps are split the same way.
     */
    private void initSessionAdapter() {
        mSessionAdapter = new BusinessNoticeAdapter(getContext(), new BusinessNoticeAdapter.OnSessionAdapterListener() {
            @Override
            public void onBubbleDisappear(CTNSession bean) {
                ActionDispatcher.getInstance().dispatch(BusinessNoticeAction.cleanUnreadCount(bean.getType(), bean.getSessionId()));
            }

            @Override
            public void onItemClick(View itemView, CTNSession bean) {
                if (itemView != null && itemView.getTag() != null && itemView.getTag() instanceof TNNoticeCustomView) {
                    TNNoticeCustomView temp = (TNNoticeCustomView) itemView.getTag();
                    if (temp.getTag() != null && temp.getTag() instanceof TNNoticeCustomCell) {
                        temp.didSelectCustomClick(((TNNoticeCustomCell) temp.getTag()).getContent());
                    }
                } else {
                    mHelper.clickToSessionDetail(getActivity(), bean);
                    ActionDispatcher.getInstance().dispatch(BusinessNoticeAction.clickSessionItemAction(bean));
                }
            }

            @Override
            public void onItemLongClick(View itemView, CTNSession bean) {
                if (itemView.getTag() instanceof TNNoticeCustomView) {
                    mHelper.onCustomItemLongClick(getContext(), (TNNoticeCustomView) itemView.getTag());
                } else {
                    mHelper.onItemLongClick(getActivity(), bean, mCurTmail);
                }

            }
        });
    }

    /**
     * Looks up the three empty-state cards and their labels; the cards route taps to onClick.
     */
    private void initEmpty(View view) {
        import_contact =  view.findViewById(R.id.import_contact);
        send_email = view.findViewById(R.id.send_email);
        join_group = view.findViewById(R.id.join_group);

        text_send_email = view.findViewById(R.id.text_send_email);
        text_contact = view.findViewById(R.id.text_contact);

        text_join_group = view.findViewById(R.id.text_join_group);
        import_contact.setOnClickListener(this);
        send_email.setOnClickListener(this);
        join_group.setOnClickListener(this);
    }

    /**
     * Acts only on GradientDrawable backgrounds: the stroke becomes 0.5 dp in the themed stroke
     * color, and the fill is set to a transparent color.
     */
    private void setViewBg(View containerView, String strokeKey, String solidKey) {
        if (containerView.getBackground() instanceof GradientDrawable) {
            GradientDrawable drawable = (GradientDrawable) containerView.getBackground();
            int strokeColor = ThemeConfigUtil.getColor(strokeKey);
            drawable.setStroke(ScreenUtil.dp2px(0.5f), strokeColor);
            int solidColor = Color.parseColor("#00ffffff");
            drawable.setColor(solidColor);
        }

    }

    /**
     * The receiver is registered on the host activity, and onDestroy unregisters it there; the two
     * calls must stay paired.
     */
    private void registerConnection() {
        mNetChangeReceive = new NetBroadcastReceive();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(mNetChangeReceive, filter);
    }


    /**
     * Position 1 moves the add button and its bubble to the bottom; any other value puts them at
     * the top right. INVISIBLE keeps the hidden button's space in the layout, while GONE removes
     * the bubble's.
     */
    private void initAssistantLocation() {
        int position = AssistantSettingHelper.getPosition();
        if (position == 1) {
            mTopRightAdd.setVisibility(View.INVISIBLE);
            mTopRightBubble.setVisibility(View.GONE);

            mBottomAdd.setVisibility(View.VISIBLE);
            mBottomBubble.setVisibility(View.VISIBLE);

        } else {
            mTopRightAdd.setVisibility(View.VISIBLE);
            mTopRightBubble.setVisibility(View.VISIBLE);

            mBottomAdd.setVisibility(View.INVISIBLE);
            mBottomBubble.setVisibility(View.GONE);
        }
    }

    /**
     * Entering the refreshing header state 2048 plays the pull animation and reloads from the
     * network (fromDB false) without the full loading view. The flag 4115 makes it an archived
     * load.
     */
    private void registerRefreshLoadListener() {
        mRefreshLoadLayout.setRefreshListener(new RefreshLoadLayout.EmptyRefreshListener() {
            @Override
            public void onStateChanged(RefreshLoadLayout refreshLoadLayout, int headerState, int oldHeaderState) {
                switch (headerState) {
                    // refreshing
                    case 2048:
                        mPullToRefreshAnimationView.playAnimation();

                        boolean isArchived = mCurSessionFlag == 4115;
                        loadSession(false, mCurSessionFlag, mCurTmail, false, isArchived);
                        break;
                }
            }

            @Override
            public boolean updateRefreshView(View refreshView, int state) {
                if (mRefreshHead != null) {
                    return true;
                }
                return super.updateRefreshView(refreshView, state);
            }
        });
    }

    /**
     * Always sends an empty session id, which means a full list; the result arrives in
     * updateSessionList. showLoading switches to view type 3 (loading) at once.
     */
    private void loadSession(boolean showLoading, int flag, String temail, boolean fromDB, boolean isArchived) {
        ActionDispatcher.getInstance().dispatch(BusinessNoticeAction.loadSessionAction(flag, temail, "", fromDB, isArchived));
        if (showLoading) {
            showViewType(3);
        }
    }

    private void loadNewFriends(boolean showLoading) {
    }

    /**
     * Counts only the session adapter, not the footer; 0 items shows view type 2 (empty), anything
     * else view type 1 (list).
     */
    private void checkEmpty() {
        if (mSessionAdapter != null) {
            if (mSessionAdapter.getItemCount() == 0) {
                showViewType(2);
            } else {
                showViewType(1);
            }
        }
    }

    private void refreshNewFriendsPrompt() {
    }

    @Override
    public void onClick(View v) {
        // A second tap on the same view id within NoticeFastClickUtils' window is dropped, and the
        // stored click time is cleared.
        if (NoticeFastClickUtils.isFastDoubleClick(v.getId())) {
            NoticeFastClickUtils.clearLastClickTime();
            return;
        }
        if (getActivity() == null) {
            IMLog.log_i(TAG, "fragment can not get activity");
            return;
        }
        if(v.getId() == R.id.notice_top_left){
            onNavigationLeftClick();
        }
        else if (v.getId() == R.id.notice_top_right_add) {
            onNavigationAddClick(v);
        } else if (v.getId() == R.id.no_net_connect_ll) {
            MessageModel.getInstance().openSingleFragment(getActivity(), "", null, NetErrorTipFragment.class);
        }
        else if(v.getId() == R.id.notice_navigation_bar){
            if(mDrawerLayout != null) {
                mDrawerLayout.closeDrawer(Gravity.START);
                isMenuAnimation = true;
            }
        }
        else if (v.getId() == R.id.session_assistant_bottom) {
            onNavigationAddClick(v);
        } else if (v.getId() == R.id.session_empty_sub_title) {
            // This id only gets this fragment as its listener in the 4097 empty state, set in
            // refreshEmptyView.
            NoticeMoreHelper.createGroup(getActivity(), mCurTmail);
        }else if(v.getId() == R.id.import_contact){
            // When the permission is missing, a request is started instead, and the import
            // continues in onPermissionGranted.
            if(checkContactPermissions()) {
                importMobileContactsAction();
            }
        }else if(v.getId() == R.id.send_email){
            MessageModel.getInstance().openSingleFragment(getActivity(), "", null, FirstContactFragment.class);
        }else if(v.getId() == R.id.join_group){
            Map<String, Object> param = new ArrayMap<>();
            param.put("activity", getActivity());
            AndroidRouter.open("toon://assistant/openGroupGuide", param).call();
        }else if(v.getId() == R.id.technical_support_textview){
            // Without any account, the add-account screen opens with from=Setting; otherwise a
            // first-contact screen opens with a fixed groupTmail address. The feedback branch
            // below follows the same pattern.
            TmailInitManager tmailInitManager = new TmailInitManager();
            List<String> tmails = tmailInitManager.getTemails();
            if(tmails == null || tmails.size() == 0){
                Bundle bundle = new Bundle();
                bundle.putString("from", "Setting");
                MessageModel.getInstance().openSingleFragment(getContext(), "", bundle, AddNewTemailFragment.class);
            } else {
                Bundle singleBundle = new Bundle();
                singleBundle.putString("groupTmail", "support@mail.example");
                MessageModel.getInstance().openSingleFragment(getContext(), "", singleBundle, FirstContactFragment.class);
            }
        }else if(v.getId() == R.id.feedback_textview){
            TmailInitManager tmailInitManager = new TmailInitManager();
            List<String> tmails = tmailInitManager.getTemails();
            if(tmails == null || tmails.size() == 0){
                Bundle bundle = new Bundle();
                bundle.putString("from", "Setting");
                MessageModel.getInstance().openSingleFragment(getContext(), "", bundle, AddNewTemailFragment.class);
            } else {
                Bundle singleBundle = new Bundle();
                singleBundle.putString("groupTmail", "feedback@mail.example");
                MessageModel.getInstance().openSingleFragment(getContext(), "", singleBundle, FirstContactFragment.class);
            }
        }
    }

    /**
     * Set before opening so that parked payloads wait until onDrawerOpened clears the flag.
     */
    private void onNavigationLeftClick(){
        isMenuAnimation = true;
        mDrawerLayout.openDrawer(Gravity.START);
    }

    /**
     * Without any account, the add-account screen opens; otherwise the more-actions screen opens
     * for the current account filter.
     */
    private void onNavigationAddClick(View v) {
        if (v != null) {
            TmailInitManager tmailInitManager = new TmailInitManager();
            List<String> tmails = tmailInitManager.getTemails();
            if(tmails == null || tmails.size() == 0){
                Bundle bundle = new Bundle();
                bundle.putString("from", "Setting");
                MessageModel.getInstance().openSingleFragment(getContext(), "", bundle, AddNewTemailFragment.class);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("current_temail", mCurTmail);
                MessageModel.getInstance().openSingleFragment(getActivity(), bundle, NoticeMoreFragment.class);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * contact permission
     */
    private boolean checkContactPermissions() {
        // Returns true only when the permission is already held; otherwise it starts a request and
        // returns false so the caller waits for onPermissionGranted.
        String[] perms = {READ_CONTACTS};
        boolean res = hasPermission(READ_CONTACTS);
        if (!res) {
            requestPermissions(perms);
        }
        return res;
    }

    @Override
    public void onPermissionGranted(List<String> permissions) {
        if (permissions.contains(READ_CONTACTS)) {
            importMobileContactsAction();
        }
    }

    /**
     * import mobile contacts
     */
    private void importMobileContactsAction() {
        // The loading dialog shown here is dismissed by the import_mobile_contact or
        // get_newFriends_num resolver.
        showLoadingDialog(false, getResources().getString(R.string.contact_read_address_book));
        ActionDispatcher.getInstance().dispatch(BusinessNoticeAction.importMobileContact(getContext()));
    }

    @Override
    public void onShow() {
        if (containerView != null) {
            onSessionShow();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again re-runs the same refresh as onShow.
        if (!hidden) {
            onSessionShow();
        }
    }

    /**
     * Runs on every show: places the assistant button, reloads if marked, and refreshes menu,
     * title and empty view only when the font level or language changed since the last show. It
     * then asks for the header title of the current filter.
     */
    private void onSessionShow() {
        initAssistantLocation();
        if (mNeedLoadSession) {
            // An empty session id requests the full list for the current flag and account from the
            // database.
            loadSession("");
            mNeedLoadSession = false;
        }

        String curLanguage = MultilingualUtil.currentLanguage();
        int fontSizeLevel = FontConvertUtil.mLevel;
        boolean needRefreshMenu = false;
        if(fontSizeLevel != mPreFontSizeLevel){
            mPreFontSizeLevel = fontSizeLevel;
            needRefreshMenu = true;
        }

        if(!TextUtils.equals(curLanguage, mPreLanguage)){
            mPreLanguage = curLanguage;
            needRefreshMenu = true;
        }

        if(needRefreshMenu) {
            refreshInBoxTemail();
            refreshTitle();
            refreshEmptyView();
            mWithoutNetView.setText(R.string.no_net_notice);
        }

        // The get_session_header resolver replaces the title only when it receives a non-empty
        // nickname.
        ActionDispatcher.getInstance().dispatch(BusinessNoticeAction.getSessionTitle(mCurSessionFlag, mCurTmail));
        loadNewFriends(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Texts are set again on every resume so that they follow a language change made
        // elsewhere.
        text_send_email.setText(R.string.tmail_inbox_empty_email);
        text_contact.setText(R.string.tmail_inbox_empty_contact);
        text_join_group.setText(R.string.tmail_inbox_empty_group);

        technical_support_textview.setText(R.string.tmail_technical_support);
        feedback_textview.setText(R.string.tmail_setting_feedback);

        // Restyles only when the skin id differs from the one last seen, and then records the new
        // id.
        if (ThemeConfigUtil.isSkinChange(resId)) {
            resId = ThemeConfigUtil.getCurrentResId();
            refreshSkin();
        }
        MessageModel.getInstance().updateAssistant();

        // The bubbles are updated one second later on the main thread rather than immediately.
        ThreadPool.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BusinessNoticeHelper.updateTopRightBubble(mTopRightBubble);
                BusinessNoticeHelper.updateBottomBubble(mBottomBubble);
            }
        },1000);
    }

    /**
     * Applies themed colors to cards, labels, drawer, content and header, then redraws both lists
     * and the empty view so their rows and icons pick up the new colors.
     */
    private void refreshSkin() {
        setViewBg(import_contact, "card_border_color", "card_background_color");
        setViewBg(send_email, "card_border_color", "card_background_color");
        setViewBg(join_group, "card_border_color", "card_background_color");

        IMSkinUtils.setTextColor(text_send_email, "text_main_color");
        IMSkinUtils.setTextColor(text_contact, "text_main_color");
        IMSkinUtils.setTextColor(text_join_group, "text_main_color");

        IMSkinUtils.setViewBgColor(mDrawerContent, "sideMenu_background_color");
        IMSkinUtils.setViewBgColor(mSessionContentLayout, "backgroundColor");
        IMSkinUtils.setViewBgColor(mHeaderView, "navBar_backgroundColor");
        IMSkinUtils.setTextColor(mFunctionTitle, "text_main_color");

        IMSkinUtils.setViewBgColor(mSessionHeaderDivider, "separator_color");

        if (mSessionAdapter != null) {
            mSessionAdapter.notifyDataSetChanged();
        }

        if (mMenuAdapter != null) {
            mMenuAdapter.notifyDataSetChanged();
        }
        refreshEmptyView();
        setStatusBar();
    }

    /**
     * Flags 4096, 4097 and 4098 have fixed titles; any other flag keeps the current text, which
     * onClickFunction or the get_session_header resolver set.
     */
    private void refreshTitle() {
        if (mFunctionTitle == null) {
            return;
        }
        String title = "";
        switch (mCurSessionFlag) {
            case 4096:
                title = getString(R.string.tmail_left_inbox_title);
                break;
            case 4097:
                title = getString(R.string.tmail_left_group_title);
                break;
            case 4098:
                title = getString(R.string.tmail_left_vip_title);
                break;

            default:
                title = mFunctionTitle.getText().toString();
                break;
        }
        mFunctionTitle.setText(title);
    }

    /**
     * Chooses the empty-state icon, texts and listeners for the current flag. The default branch
     * covers 4096, 4112 and every flag not listed, with sub-cases: no account gives a tappable
     * login prompt; pending new friends give a count and an open link; a prompt without imported
     * contacts gives an import link; otherwise the action cards are shown.
     */
    private void refreshEmptyView() {
        if (mEmptyView == null) {
            return;
        }
        // Every branch assigns a real drawable, because the default case covers all unlisted
        // flags.
        int drawable = 0;

        switch (mCurSessionFlag) {
            default:
                drawable = R.drawable.icon_tmail_inbox_empty;
                TmailInitManager tmailInitManager = new TmailInitManager();
                List<String> tmails = tmailInitManager.getTemails();
                if(tmails == null || tmails.size() == 0){
                    mEmptyDesMain.setVisibility(View.VISIBLE);
                    mEmptyDesMain.setText(R.string.login_tmail);
                    mEmptyDesMain.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_17));
                    mEmptyDesMain.setTextColor(getResources().getColor(R.color.color_3A98FF));
                    mEmptyDesMain.setOnClickListener(new OnClickListenerThrottle() {
                        @Override
                        public void onClickBack(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("from", "Setting");
                            MessageModel.getInstance().openSingleFragment(getContext(), "", bundle, AddNewTemailFragment.class);
                        }
                    });
                    mEmptyDesSub.setVisibility(View.GONE);
                    mEmptyDesSub.setOnClickListener(null);
                    info_hint_view.setVisibility(View.VISIBLE);
                    empty_data_view.setVisibility(View.GONE);
                }else {
                    // Example: with newFriendsNum 3, the new_friends_in_mail format string is
                    // filled with 3 and its open link enters the new-friends list.
                    if (newFriendsNum > 0) {
                        mEmptyDesMain.setVisibility(View.VISIBLE);
                        String desMainStr = getResources().getString(R.string.new_friends_in_mail);
                        mEmptyDesMain.setText(String.format(desMainStr, newFriendsNum));
                        mEmptyDesMain.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_15));
                        mEmptyDesMain.setTextColor(getResources().getColor(R.color.color_8E8E93));
                        mEmptyDesMain.setOnClickListener(null);

                        mEmptyDesSub.setVisibility(View.VISIBLE);
                        mEmptyDesSub.setText(R.string.new_friends_open_action);
                        mEmptyDesSub.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_15));
                        mEmptyDesSub.setTextColor(getResources().getColor(R.color.color_3A98FF));
                        mEmptyDesSub.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (newFriendsPrompt != null) {
                                    newFriendsPrompt.enterNewFriendsList(getActivity());
                                }
                            }
                        });

                        info_hint_view.setVisibility(View.VISIBLE);
                        empty_data_view.setVisibility(View.GONE);
                    } else if (newFriendsPrompt != null && !newFriendsPrompt.isMobileImported()) {

                        mEmptyDesMain.setVisibility(View.VISIBLE);
                        mEmptyDesMain.setText(getResources().getString(R.string.new_friends_import_notice));
                        mEmptyDesMain.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_15));
                        mEmptyDesMain.setTextColor(getResources().getColor(R.color.color_8E8E93));
                        mEmptyDesMain.setOnClickListener(null);

                        mEmptyDesSub.setVisibility(View.VISIBLE);
                        mEmptyDesSub.setText(R.string.new_friends_import);
                        mEmptyDesSub.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_15));
                        mEmptyDesSub.setTextColor(getResources().getColor(R.color.color_3A98FF));
                        mEmptyDesSub.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Imports at once when the permission is held; otherwise the
                                // import runs after the grant through onPermissionGranted.
                                if (checkContactPermissions()) {
                                    importMobileContactsAction();
                                }
                            }
                        });
                        info_hint_view.setVisibility(View.GONE);
                        empty_data_view.setVisibility(View.VISIBLE);
                    } else {
                        mEmptyDesMain.setVisibility(View.GONE);
                        mEmptyDesMain.setOnClickListener(null);
                        mEmptyDesSub.setVisibility(View.GONE);
                        mEmptyDesSub.setOnClickListener(null);

                        info_hint_view.setVisibility(View.GONE);
                        empty_data_view.setVisibility(View.VISIBLE);
                    }
                }

                break;
            case 4097:
                drawable = R.drawable.icon_tmail_group_empty;
                mEmptyDesMain.setVisibility(View.VISIBLE);
                mEmptyDesMain.setText(R.string.session_empty_main);
                IMSkinUtils.setTextColor(mEmptyDesMain, "text_subtitle_color");
                mEmptyDesMain.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_17));
                mEmptyDesMain.setOnClickListener(null);

                mEmptyDesSub.setVisibility(View.VISIBLE);
                mEmptyDesSub.setText(R.string.session_empty_sub);
                mEmptyDesSub.setTextColor(getResources().getColor(R.color.color_3A98FF));
                mEmptyDesSub.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_15));
                // The pixel sizes just set are applied again through UISizeChangeUtils with the
                // given sizes.
                textSize(mEmptyDesMain, 17);
                textSize(mEmptyDesSub, 15);
                // Routing this tap through onClick reaches the session_empty_sub_title branch,
                // which starts group creation for the current account.
                mEmptyDesSub.setOnClickListener(BusinessNoticeFragment.this);
                info_hint_view.setVisibility(View.VISIBLE);
                empty_data_view.setVisibility(View.GONE);
                break;
            case 4098:
                drawable = R.drawable.icon_tmail_vip_empty;

                mEmptyDesMain.setVisibility(View.VISIBLE);
                mEmptyDesMain.setText(R.string.session_empty_vip_main);
                mEmptyDesMain.setOnClickListener(null);
                IMSkinUtils.setTextColor(mEmptyDesMain, "text_subtitle_color");
                mEmptyDesMain.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_15));

                mEmptyDesSub.setVisibility(View.GONE);
                mEmptyDesSub.setOnClickListener(null);
                textSize(mEmptyDesMain, 15);
                info_hint_view.setVisibility(View.VISIBLE);
                empty_data_view.setVisibility(View.GONE);
                break;
            case 4116:
                drawable = R.drawable.icon_tmail_topic_empty;

                mEmptyDesMain.setVisibility(View.VISIBLE);
                mEmptyDesMain.setText(R.string.business_session_empty_topic);
                mEmptyDesMain.setOnClickListener(null);
                IMSkinUtils.setTextColor(mEmptyDesMain, "text_subtitle_color");

                mEmptyDesSub.setVisibility(View.GONE);
                mEmptyDesSub.setOnClickListener(null);
                textSize(mEmptyDesMain, 15);
                info_hint_view.setVisibility(View.VISIBLE);
                empty_data_view.setVisibility(View.GONE);
                break;
            case 4115:
                drawable = R.drawable.icon_tmail_archived_empty;

                mEmptyDesMain.setVisibility(View.VISIBLE);
                mEmptyDesMain.setText(R.string.business_archived_empty_tip);
                mEmptyDesMain.setOnClickListener(null);
                IMSkinUtils.setTextColor(mEmptyDesMain, "text_subtitle_color");

                mEmptyDesSub.setVisibility(View.GONE);
                mEmptyDesSub.setOnClickListener(null);
                textSize(mEmptyDesMain, 15);
                info_hint_view.setVisibility(View.VISIBLE);
                empty_data_view.setVisibility(View.GONE);
                break;
        }
        // The chosen icon is tinted with the theme's emptyColor before display.
        mEmptySessionImage.setImageDrawable(IMThemeUtil.getDrawableWithColor(getResources().getDrawable(drawable), "emptyColor"));
    }

    private void textSize(TextView viewById, int size) {
        UISizeChangeUtils.changeTextSize(viewById, "DX1", size);
    }

    @Override
    public void onDestroy() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.unregisterReceiver(mNetChangeReceive);
        }
        ActionDispatcher.getInstance().unBind(BusinessNoticeAction.class, this);
        isMenuAnimation = false;
        mDrawerLayout.removeDrawerListener(mSimpleDrawerListener);
        if (mSessionAdapter != null) {
            mSessionAdapter.replaceList(null);
        }
        containerView = null;
        mWithoutNetView = null;
        mRvList = null;
        mHelper.onDestroy();
        super.onDestroy();
    }

    /**
     * Changes visibility only when the tip would actually switch, so repeated connectivity events
     * do not redraw the container.
     */
    public void showWithoutNetTip(boolean isVisible) {
        if (isChangeNetTipVisible(isVisible)) {
            if (mWithoutNetView != null) {
                mWithoutNetView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                containerView.invalidate();
            }
        }
    }

    /**
     * Returns true only for GONE to shown or VISIBLE to hidden. For example, hiding a GONE tip
     * gives false, and an INVISIBLE tip never reports a change.
     */
    private boolean isChangeNetTipVisible(boolean isVisible) {
        if (mWithoutNetView == null) {
            return false;
        }
        int visibility = mWithoutNetView.getVisibility();
        if (isVisible && visibility == View.GONE) {
            return true;
        }

        if (!isVisible && visibility == View.VISIBLE) {
            return true;
        }

        return false;
    }

    /**
     * Type 1 shows the list, 2 the empty state (refreshed first), and 3 the loading animation;
     * other values change only the support links. Those links appear for flags 4096 and 4112
     * outside the list state, and only for a logged-in user.
     */
    public void showViewType(int viewType) {
        if (mRvList == null || mEmptyView == null || mLoadingLayout == null || mLoadingAnimationView == null) {
            return;
        }
        // Checked before the switch, so the link visibility matches the state being entered.
        if(mCurSessionFlag == 4096
                || mCurSessionFlag == 4112 ){
            if(viewType == 1){
                technical_support_textview.setVisibility(View.GONE);
                feedback_textview.setVisibility(View.GONE);
            }else {
                boolean isLogin = ChatUtils.getInstance().isLogin();
                if(isLogin) {
                    technical_support_textview.setVisibility(View.VISIBLE);
                    feedback_textview.setVisibility(View.VISIBLE);
                }
            }
        }else {
            technical_support_textview.setVisibility(View.GONE);
            feedback_textview.setVisibility(View.GONE);
        }
        switch (viewType) {
            case 1:
                mRefreshLoadLayout.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                mLoadingLayout.setVisibility(View.GONE);
                mLoadingAnimationView.cancelAnimation();
                refreshNewFriendsPrompt();
                break;
            case 2:
                refreshEmptyView();
                mRefreshLoadLayout.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                mLoadingLayout.setVisibility(View.GONE);
                mLoadingAnimationView.cancelAnimation();
                break;
            case 3:
                mRefreshLoadLayout.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.GONE);
                mLoadingLayout.setVisibility(View.VISIBLE);
                mLoadingAnimationView.playAnimation();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the pull-to-refresh animation so it does not keep running while the fragment is
        // paused.
        cancelAnimate();
        IMLog.appenderFlush();
    }

    @Override
    public void onTabClickAgain() {
        if (mEmptyView != null && mEmptyView.getVisibility() == View.VISIBLE) {
            return;
        }

        if (mRvList != null && mRvList.getLayoutManager() != null) {
            long clickTimestamp = System.currentTimeMillis() - lastClickTimestamp;
            if (clickTimestamp < ViewConfiguration.getDoubleTapTimeout()) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRvList.getLayoutManager();
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();
                // last minus first is the child index of the last visible row; when that row
                // extends below the list's bottom it is only partly visible, so it is not counted.
                // Example: first 2, last 7 reads child 5.
                View view = layoutManager.getChildAt(last - first);
                if (view != null) {
                    if (view.getBottom() > mRvList.getBottom()) {
                        last--;
                    }
                    doubleClickTab(first, last);
                    // Reset so that a third tap starts a new double-tap window instead of jumping
                    // again.
                    lastClickTimestamp = 0;
                }
            } else {
                lastClickTimestamp = System.currentTimeMillis();
            }
        }
    }

    /**
     * Unread sessions not in no-disturb take priority over unread no-disturb ones. Within a group,
     * the first match after first is chosen; with none after, the earliest match at or before
     * first is used; with no match, position 0. Example: unread at 1 and 9, first 4 gives 9, first
     * 12 gives 1.
     */
    public void doubleClickTab(int first, int last) {
        if (mSessionAdapter != null) {
            List<CTNSession> dataList = mSessionAdapter.getData();
            if (dataList != null && dataList.size() != 0) {
                int beforeNum = -1;
                int afterNum = -1;
                int beforeDot = -1;
                int afterDot = -1;
                boolean hasNum = false;
                boolean hasDot = false;
                int dataSize = dataList.size();
                // When the last visible position equals the list size, every session counts as at
                // or before first, so the jump wraps to the earliest unread.
                if (last == dataSize) {
                    first = last;
                }
                for (int i = 0; i < dataSize; i++) {
                    CTNSession bean = dataList.get(i);
                    if (bean.getUnreadCount() > 0 && !bean.isNoDisturb()) {
                        hasNum = true;
                        if (beforeNum < 0 && i <= first) {
                            beforeNum = i;
                        } else if (i > first && afterNum < 0) {
                            afterNum = i;
                        }
                    } else if (!hasNum && bean.isNoDisturb() && bean.getUnreadCount() > 0) {
                        hasDot = true;
                        if (beforeDot < 0 && i <= first) {
                            beforeDot = i;
                        } else if (i > first && afterDot < 0) {
                            afterDot = i;
                        }
                    }
                }
                if (hasNum) {
                    if (afterNum < 0) {
                        if (beforeNum < 0) {
                            beforeNum = 0;
                        }
                        scrollToPosition(beforeNum);
                    } else {
                        scrollToPosition(afterNum);
                    }
                } else if (hasDot) {
                    if (afterDot < 0) {
                        if (beforeDot < 0) {
                            beforeDot = 0;
                        }
                        scrollToPosition(beforeDot);
                    } else {
                        scrollToPosition(afterDot);
                    }
                } else {
                    scrollToPosition(0);
                }
            }
        } else {
            scrollToPosition(0);
        }
    }

    public void scrollToPosition(int p) {
        if (mRvList != null && mRvList.getLayoutManager() != null) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRvList.getLayoutManager();
            // An offset of 0 places the target row at the top edge of the list.
            linearLayoutManager.scrollToPositionWithOffset(p, 0);
        }
    }

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder navigationBuilder) {
        mNavigationBar.setUseStatusBar(false);
        return navigationBuilder;
    }

    /**
     * Returns true only when a back press closed an open drawer, so the caller then skips its own
     * back handling.
     */
    public boolean onKeyDown(int keyCode) {
        boolean closeDrawer = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
            isMenuAnimation = true;
            closeDrawer = true;
        }
        return closeDrawer;
    }

    private void cancelAnimate() {
        if (mPullToRefreshAnimationView != null) {
            if (mPullToRefreshAnimationView.isAnimating()) {
                mPullToRefreshAnimationView.cancelAnimation();
            }
        }
    }

    /**
     * Reattaches the single menu adapter and requests fresh menu data; the click_menu_action
     * resolver receives the result.
     */
    private void refreshInBoxTemail() {
        mNavigationView.setAdapter(getPanelAdapter(mCurFunName));
        ActionDispatcher.getInstance().dispatch(BusinessNoticeAction.clickMenuAction(getContext()));
    }

    /**
     * The filter always comes from the current flag and account; only the session id and load
     * options vary.
     */
    private void loadSession(String sessionId, boolean fromDB, boolean isArchive, boolean loadGroupInfoFromServer) {
        ActionDispatcher.getInstance().dispatch(BusinessNoticeAction.loadSessionAction(mCurSessionFlag, mCurTmail, sessionId, fromDB, isArchive, loadGroupInfoFromServer));
    }
    @Override
    public void loadSession(String sessionId, boolean fromDB, boolean isArchive) {
        // A session id must contain the current account for a reload; with no account filter,
        // contains("") is true and every id passes.
        if (TextUtils.isEmpty(sessionId) || sessionId.contains(mCurTmail)) {
            loadSession(sessionId, fromDB, isArchive, false);
        }
    }
    @Override
    public void loadSession(String sessionId) {
        // Loads from the database, archived exactly when the current flag is 4115.
        boolean isArchive = mCurSessionFlag == 4115;
        loadSession(sessionId, true, isArchive);
    }
    @Override
    public void loadSession(String sessionId, boolean loadGroupInfoFromServer) {
        boolean isArchive = mCurSessionFlag == 4115;
        loadSession(sessionId, true, isArchive, loadGroupInfoFromServer);
    }

    @Override
    public void deleteSessionItem(String sessionId) {
        if (mSessionAdapter != null){
            mSessionAdapter.deleteItem(sessionId);
        }
    }

    @ActionResolve("CLOSE_DRAWER")
    public void closeDrawer(LightBundle payload) {
        // Acts only when the drawer is open, and marks the animation so payloads arriving during
        // the close are parked.
        if(mDrawerLayout.isDrawerOpen(Gravity.START)){
            mDrawerLayout.closeDrawer(Gravity.START);
            isMenuAnimation = true;
        }
    }

    @ActionResolve("net_status_change")
    public void onCDTPConnectStatusChange(LightBundle payload) {
        // Only a restored connection is handled here, by hiding the tip; showing it is left to
        // connectivityAction.
        boolean isConnect = (boolean) payload.getValue("a_net_status_change");
        if (isConnect) {
            showWithoutNetTip(false);
        }
    }

    @ActionResolve("connectivity_action")
    public void connectivityAction(LightBundle payload) {
        boolean hasNet = (boolean) payload.getValue("s_connection");
        if (hasNet) {
            showWithoutNetTip(false);
        } else {
            showWithoutNetTip(true);
        }
    }

    @ActionResolve("connection_status_change")
    public void onLoginStatusChange(LightBundle payload) {
        String tmail = (String) payload.getValue("a_temail");
        boolean loginStatus = payload.getBoolean("a_connection_status", false);
        // Stores the login state per account in the shared status map, then re-requests the menu
        // so the drawer reflects it.
        NoticeMenuUtils.temailStatus.put(tmail, loginStatus);
        ActionDispatcher.getInstance().dispatch(BusinessNoticeAction.clickMenuAction(getContext()));
    }

    @ActionResolve("click_session_item")
    public void onSessionItemClick(LightBundle payload) {
        // Redraws the clicked row now and marks the list for a full reload on the next show.
        CTNSession sessionBean = (CTNSession) payload.getValue("s_session_bean");
        if (mSessionAdapter != null) {
            mSessionAdapter.notifySessionChange(sessionBean);
        }
        mNeedLoadSession = true;
    }

    @ActionResolve("click_menu_action")
    public void onMenuClick(LightBundle payload) {
        dealMenuClick(payload);
    }

    /**
     * Does nothing until the drawer list exists. The new items are always stored but pushed to the
     * adapter only when no drawer animation is running; onDrawerOpened pushes the stored items
     * later.
     */
    private void dealMenuClick(LightBundle payload) {
        if (mNavigationView == null) {
            return;
        }
        mPanelItems = (List<PanelItem>) payload.getValue("s_panel_menu_data");
        if(!isMenuAnimation) {
            mMenuAdapter.updateData(mPanelItems);
        }
    }

    @ActionResolve("click_menu_item_action")
    public void onMenuItemClick(LightBundle payload) {
        if (mNavigationView == null) {
            return;
        }
        mPanelItems = (List<PanelItem>) payload.getValue("s_panel_menu_data");
        if(!isMenuAnimation) {
            mMenuAdapter.updateData(mPanelItems);
        }
    }

    @ActionResolve("load_session_action")
    public void updateSessionList(LightBundle payload) {
        // Stops the pull animation even when the payload itself is parked.
        cancelAnimate();

        if(!isMenuAnimation) {
            updateSession(payload);
        }else{
            mCurrentData = payload;
        }


    }

    /**
     * Ends a running refresh, drops stale full lists, updates the support links, then applies the
     * payload. A payload with a session id replaces a single row; one without replaces the whole
     * list and shows the list or the empty state.
     */
    private void updateSession(LightBundle payload){
        if (mRefreshLoadLayout != null) {
            mRefreshLoadLayout.setIsEnablePtlOrPtll(true);
            mRefreshLoadLayout.setIsEnablePtr(true);
            // A masked header state of 2048 means a pull refresh is running, which this result
            // completes.
            int currentState = mRefreshLoadLayout.getFlagMasked(65280);
            switch (currentState) {
                // refreshing
                case 2048:
                    mRefreshLoadLayout.finishRefresh();
                    break;
            }
        }

        String sessionId = (String)payload.getValue("a_session_id");
        // A payload without a time counts as now. Example: with timestamp 1000, a full list
        // stamped 900 is ignored, while one stamped 1200 is applied and becomes the new timestamp.
        long updateTime = payload.getLong("a_session_update_time", System.currentTimeMillis());
        if(updateTime <= timestamp &&
                TextUtils.isEmpty(sessionId)){
            return;
        }
        timestamp = updateTime;
        List<CTNSession> data = (List<CTNSession>) payload.getValue("s_update_session");

        if (mCurSessionFlag == 4096
                || mCurSessionFlag == 4112  ) {
            inboxTempList = data;
            if(inboxTempList == null || inboxTempList.isEmpty()) {

                boolean isLogin = ChatUtils.getInstance().isLogin();
                if(isLogin) {
                    technical_support_textview.setVisibility(View.VISIBLE);
                    feedback_textview.setVisibility(View.VISIBLE);
                }else {
                    technical_support_textview.setVisibility(View.GONE);
                    feedback_textview.setVisibility(View.GONE);
                }
            }else {
                technical_support_textview.setVisibility(View.GONE);
                feedback_textview.setVisibility(View.GONE);
            }
        }else {
            technical_support_textview.setVisibility(View.GONE);
            feedback_textview.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(sessionId)) {
            // A single-row update is applied only when it carries exactly one session belonging to
            // the current account, or when no account filter is set; otherwise the list stays
            // unchanged.
            if (data.size() == 1 && (data.get(0).getMyTmail().equals(mCurTmail)||TextUtils.isEmpty(mCurTmail))) {
                showViewType(1);
                if (mSessionAdapter != null) {
                    mSessionAdapter.replace(data.get(0));
                }
            }
        } else {

            if (data != null && data.size() != 0) {
                showViewType(1);
            } else {
                showViewType(2);
            }

            if (mSessionAdapter != null) {
                mSessionAdapter.replaceList(data);
            }
        }
    }

    @ActionResolve("delete_session_by_talker_temail")
    public void deleteSessionByTalkerTemail(LightBundle payload){
        String talkerTemail = (String) payload.getValue("a_talker_temail");
        if(mSessionAdapter != null){
            mSessionAdapter.deleteItemByTalkerTemail(talkerTemail);
        }
    }

    @ActionReject("load_session_action")
    public void updateSession(int errorCode, String msg) {
        TLog.logD(TAG, "updateSession failure error code = "+errorCode+" msg "+msg);
        cancelAnimate();
        showViewType(2);
    }

    @Override
    public void resolve(String action,LightBundle payload) {

    }

    @Override
    public void reject(String action,int errorCode, String msg) {

    }

    @ActionResolve("add_assistant_action")
    public void addAssistantSession(LightBundle payload) {
        boolean isArchived = mCurSessionFlag == 4115;
        loadSession(false, mCurSessionFlag, mCurTmail, false, isArchived);
    }

    @ActionResolve("get_session_header")
    public void getSessionTitle(LightBundle payload) {

        String nickName = (String) payload.getValue("s_temail_nick_name");
        if (mFunctionTitle != null && !TextUtils.isEmpty(nickName)) {
            mFunctionTitle.setText(nickName);
        }
    }

    @ActionResolve("fill_title_avatar")
    public void fillTitleAvatar(LightBundle payload) {
        List<CTNSession> data = (List<CTNSession>) payload.getValue("s_update_session");
        boolean needRefresh = (boolean) payload.getValue("s_refresh_title_avatar");
        if (needRefresh && data != null && !data.isEmpty()) {
            updateSession(payload);
        }
    }

    @ActionResolve("refresh_empty_action")
    public void refreshEmpty(LightBundle bundle) {
        refreshEmptyView();
    }

    @ActionResolve("get_newFriends_num")
    public void updateNewFriendsPrompt(LightBundle payload) {
        dismissLoadingDialog();
        if (payload != null) {
            newFriendsNum = payload.getInt("s_newFriends_num", 0);
            int sessionNum = mSessionAdapter.getItemCount();
            if (sessionNum > 0) {
                refreshNewFriendsPrompt();
            } else {
                refreshEmptyView();
            }
        }
    }


    @ActionResolve("import_mobile_contact")
    public void importMobileContact(LightBundle payload) {
        dismissLoadingDialog();
        if (payload != null) {
            boolean isSuccess = payload.getBoolean("a_import_mobile_status", false);
            if (isSuccess) {
                ToastUtil.showTextViewPrompt(R.string.contact_phone_import_success);
                loadNewFriends(true);
            } else {
                ToastUtil.showErrorToast(getResources().getString(R.string.import_local_file_fail));
            }
        }
    }

    @ActionResolve("ui_refresh_item")
    public void partialRefresh(LightBundle payload) {
        if (payload == null || payload.size() <= 0) {
            return;
        }
        String sessionId = payload.getString("s_refresh_item", "");
        if (!TextUtils.isEmpty(sessionId) && mSessionAdapter != null) {
            List<CTNSession> data = mSessionAdapter.getData();
            if (data == null || data.isEmpty()) {
                return;
            }
            for (CTNSession bean : data) {
                if (TextUtils.equals(bean.getSessionId(), sessionId)) {
                    mSessionAdapter.notifySessionChange(bean);
                    return;
                }
            }
        }
    }

    @ActionResolve("business_notice_archive_action")
    public void sessionArchive(LightBundle payload) {
        String sessionId = (String) payload.getValue("a_session_id");
        if (mSessionAdapter != null) {
            mSessionAdapter.deleteItem(sessionId);
        }
        checkEmpty();

    }

    @ActionResolve("business_notice_clean_unread_action")
    public void cleanUnreadCount(LightBundle payload) {
        CTNSession bean = (CTNSession) payload.getValue("s_update_session");
        if (mSessionAdapter != null) {
            mSessionAdapter.refreshItem(bean);
        }
    }


    @ActionResolve("business_notice_top_state_action")
    public void setTopStatus(LightBundle payload) {
        CTNSession bean = (CTNSession) payload.getValue("s_update_session");
        if (mSessionAdapter != null) {
            mSessionAdapter.adjustTopStatus(bean);
        }
    }

    @ActionResolve("business_notice_delete_item_action")
    public void deleteItem(LightBundle payload) {
        String sessionId = payload.getString("a_session_id", "");
        if (!TextUtils.isEmpty(sessionId)) {
            mSessionAdapter.deleteItem(sessionId);
            if (mSessionAdapter.getItemCount() == 0) {
                showViewType(2);
            }
        }
    }

    @ActionReject("business_notice_delete_item_action")
    public void deleteItemFail(int errorCode, String msg) {
        ToastUtil.showErrorToast(getString(R.string.delete_fail));
    }

    @ActionResolve("business_notice_logout_action")
    public void logoutTemail(LightBundle payload) {
        mCurTmail = payload.getString("a_temail", "");
        mCurSessionFlag = payload.getInt("a_session_flag", 4096);
        if (mCurSessionFlag == 4096) {
            mFunctionTitle.setText(getString(R.string.tmail_left_inbox_title));
        }
        updateSession(payload);
        dealMenuClick(payload);
    }
}
