/*
 * Builds a home screen whose list view shows a header card of identity details above a list of
 * user functions. onCreateContentView inflates the layout and the header. onActivityCreated posts
 * initData to the IO thread handler, where it gets the presenter, registers the local auth
 * broadcast receiver and requests auth info. It then posts to the main handler to attach the
 * header and fill the function list. The presenter and receiver set up in initData are released in
 * onDestroy, and the show* callbacks fill the header card.
 */
package com.welreren.tuser.workbench.view;

import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.tutils.ThreadPool;
import com.solbeto.router.AndroidRouter;
import com.welreren.tuser.R;
import com.welreren.tuser.common.base.view.BaseFragment;
import com.welreren.tuser.common.base.view.SpecialStartActivitiesUtil;
import com.welreren.tuser.workbench.adapter.WorkBenchUserFunctionAdapter;
import com.welreren.tuser.workbench.bean.WorkBenchUserFunctionItem;
import com.welreren.tuser.workbench.contract.WorkBenchHomeContract;
import com.welreren.tuser.workbench.presenter.WorkBenchHomePresenter;
import com.welreren.tuser.workbench.receiver.WorkBenchReceiver;

import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;

/**
 * [@我的首页]
 *
 */
public class WorkBenchHomeFragment extends BaseFragment implements View.OnClickListener, WorkBenchHomeContract.View, AdapterView.OnItemClickListener {

    /**
     * Its header is topView and its adapter is userFunctionAdapter, so adapter positions are
     * shifted by one in onItemClick.
     */
    protected DefinedListView lvRoot;
    protected WorkBenchUserFunctionAdapter userFunctionAdapter;
    /**
     * Cached by the no-argument showUserFunction(); stays null while getUserFunction() yields
     * null, so the next call tries again.
     */
    protected List<WorkBenchUserFunctionItem> userFunction;
    /**
     * Null until the task posted in onActivityCreated has run initData, and again after onDestroy,
     * which is why the click, resume and function-list paths check it.
     */
    protected WorkBenchHomeContract.Presenter mPresenter;
    protected WorkBenchReceiver workBenchReceiver;


    @Override
    protected View onCreateContentView() {
        View mView = View.inflate(getActivity(), R.layout.toon_fragment_workbench, null);
        //遍历控件
        initView(mView);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // TimerTask is used here only as a Runnable, so initData does not run inside
        // onActivityCreated.
        ThreadPool.getIOThreadHandler().post(new TimerTask() {
            @Override
            public void run() {
                initData();
            }
        });
    }

    /**
     * Inflated in initView, but added to lvRoot only later, by the main-handler task in initData.
     */
    protected View topView;
    protected int mCardSize;
    protected TextView mTitle;//用户名称
    protected TextView mCardsex;//性别
    protected TextView mCardbirth;//生日
    protected TextView mCardno;//证件号码
    protected ImageView mBackground;
    protected int currentIndex;
    protected RelativeLayout rlView;//认证页面
    protected LinearLayout rlNoAuth;//未认证 页面
    protected LinearLayout rlPanelAnim;//公告面板和提示面板

    /**
     * Inflates the header card and looks up the views the show* and showAuthLayout callbacks write
     * to.
     */
    protected View initPageView() {
        View mTopView = View.inflate(getActivity(), R.layout.toon_item_view_workbench_auth_view_common, null);
        mTitle = (TextView) mTopView.findViewById(R.id.workbench_card_name);
        mCardsex = (TextView) mTopView.findViewById(R.id.workbench_card_sex);
        mCardbirth = (TextView) mTopView.findViewById(R.id.workbench_card_birth);
        mCardno = (TextView) mTopView.findViewById(R.id.workbench_card_no);
        rlNoAuth = (LinearLayout) mTopView.findViewById(R.id.rl_no_auth);
        rlPanelAnim = (LinearLayout) mTopView.findViewById(R.id.rl_panel_anim);
        rlView = (RelativeLayout) mTopView.findViewById(R.id.rl_view);
        return mTopView;
    }

    protected void initView(View mView) {
        lvRoot = (DefinedListView) mView.findViewById(R.id.lv_root);
        topView = initPageView();
        hideTitleView();
    }

    protected void initData() {
        initViewListener();
        // Must come before the receiver is built and the presenter calls below, since all of them
        // use mPresenter.
        mPresenter = (WorkBenchHomeContract.Presenter) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(WorkBenchHomePresenter.class, this);
        mPresenter.registerRefreshReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts with this action reach workBenchReceiver.
        intentFilter.addAction("cst.auth.action.auth.info");
        //注册本地广播，实时刷新认证信息
        workBenchReceiver = new WorkBenchReceiver(mPresenter, this);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(workBenchReceiver, intentFilter);
        mPresenter.getUserAuthInfo();

        // Adds the header before showUserFunction sets the adapter, so the header sits at position
        // 0 as onItemClick expects.
        ThreadPool.getMainHandler().post(new TimerTask() {
            @Override
            public void run() {
                lvRoot.addHeaderView(topView);
                showUserFunction();
            }
        });
        //检查更新
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", getActivity());
        // Passes the hosting activity to the router under the "activity" key.
        AndroidRouter.open("toon", "TUserProvider", "/checkVersion", params).call();
    }

    protected void initViewListener() {
        lvRoot.setOnItemClickListener(this);
        rlNoAuth.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Guards against a click arriving before initData has set the presenter or after
                // onDestroy cleared it.
                if (mPresenter != null)
                    mPresenter.openAuthenticationLevelPage(getActivity());
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void showTitle(String name) {
        // A null name clears the text rather than showing the word "null".
        mTitle.setText(name == null ? "" : name);
    }

    @Override
    public void showCardSex(String sex) {
        String str = getResources().getString(R.string.workbench_my_bill_no) + sex;
        SpannableStringBuilder semontent = new SpannableStringBuilder(str);
        // Indices 0 to 9 take the label color and 11 to the end take the value color. A string
        // shorter than 11 characters makes the second range's start greater than its end.
        semontent.setSpan(new ForegroundColorSpan(Color.parseColor("#3395ff")), 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        semontent.setSpan(new ForegroundColorSpan(Color.parseColor("#383838")), 11, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mCardsex.setText(semontent);
    }

    @Override
    public void showAuthBrith(String year, String month, String day) {
        // Each part is wrapped in its own font tag: label, then year, month and day, each followed
        // by its unit. The values are inserted into the markup as given.
        mCardbirth.setText(Html.fromHtml("<font color=#3395FF>" + getResources().getString(R.string.workbench_my_birth_data) + "</font><font color=#383838>"
                + year + "</font><font color=#3395FF> 年 </font><font color=#383838>" + month + "</font><font color=#3395FF> 月 </font><font color=#383838>" + day + "</font><font color=#3395FF> 日</font>"));
    }

    @Override
    public void showAuthNo(String certNO) {
        String str = getResources().getString(R.string.workbench_my_author_no) + certNO;
        SpannableStringBuilder semontent = new SpannableStringBuilder(str);
        // Example: for a 7-character string, indices 0 to 3 get the label color and 5 to 6 the
        // value color. A 4-character string gets only the first span because of the length check.
        semontent.setSpan(new ForegroundColorSpan(Color.parseColor("#3395ff")), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (str.length() > 4)
            semontent.setSpan(new ForegroundColorSpan(Color.parseColor("#383838")), 5, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mCardno.setText(semontent);
    }

    @Override
    public void showAuthLayout(boolean auth) {
        // The authenticated state shows the card and panels and hides the prompt. The
        // unauthenticated state does the reverse, and rlNoAuth then opens the authentication page
        // when clicked.
        if (auth) {
            rlNoAuth.setVisibility(View.GONE);
            rlPanelAnim.setVisibility(View.VISIBLE);
            rlView.setVisibility(View.VISIBLE);
        } else {
            rlNoAuth.setVisibility(View.VISIBLE);
            rlPanelAnim.setVisibility(View.GONE);
            rlView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while mPresenter is still null, for example when this resume runs before the
        // posted initData.
        if (mPresenter != null)
            mPresenter.checkSkin();
    }

    public void showUserFunction() {
        if (userFunction == null)
            userFunction = getUserFunction();
        showUserFunction(userFunction);
    }

    public void showUserFunction(List<WorkBenchUserFunctionItem> userFunction) {
        // The adapter is created and attached once. Later calls reuse it and hand the new list to
        // updateData.
        if (userFunctionAdapter == null) {
            userFunctionAdapter = (WorkBenchUserFunctionAdapter) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(WorkBenchUserFunctionAdapter.class);
            userFunctionAdapter.setParams(getContext(), userFunction);
            lvRoot.setAdapter(userFunctionAdapter);
        } else {
            userFunctionAdapter.updateData(userFunction);
        }

    }

    protected List<WorkBenchUserFunctionItem> getUserFunction() {
        // Prefers the presenter's configured list and falls back to the local list when that is
        // null or empty. It returns null if there is no presenter yet.
        List<WorkBenchUserFunctionItem> userFunction = null;
        if (mPresenter != null) {
            userFunction = mPresenter.getUserFunctionConfig();
            if (userFunction == null || userFunction.isEmpty())
                userFunction = mPresenter.getLocalUserFunction();
        }
        return userFunction;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the header view
        if (position >= 1 && mPresenter != null) {
            // getItemAtPosition takes the raw list position, which already counts the header.
            mPresenter.onItemClick(parent.getItemAtPosition(position), getActivity());
        }
    }

    /**
     * Left empty because initData obtains the presenter itself.
     */
    @Override
    public void setPresenter(WorkBenchHomeContract.Presenter presenter) {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if initData registered the receiver and an activity is still attached.
        // Nulling the field stops a second unregister.
        if (workBenchReceiver != null && getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(workBenchReceiver);
            workBenchReceiver = null;
        }
        if (mPresenter != null) {
            // Clearing the field makes later resume, click and function-list calls skip the
            // presenter.
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
