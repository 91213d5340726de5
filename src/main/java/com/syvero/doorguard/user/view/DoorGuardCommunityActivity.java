/*
 * Lists nearby communities with a search box and files a door-guard apply request for the
 * community the user taps. onCreateContentView wires the presenter, builds the adapter over
 * subData and starts the load; the presenter fills subData through updateUI and filters the
 * communities whenever the search text changes. A tap posts the community id to the apply
 * endpoint, stores any returned keys and shows a result dialog. The request subscription is held
 * in a CompositeSubscription that is created in onCreate and unsubscribed in onDestroy along with
 * presenter cleanup. The request code from the input form decides how results from started
 * activities are passed back.
 */
package com.syvero.doorguard.user.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.syvero.doorguard.R;
import com.syvero.doorguard.added.DgApi;
import com.syvero.doorguard.added.DgBaseTitleActivity;
import com.welreren.doorguard.bean.TNPDoorGuardChooseCardInput;
import com.welreren.doorguard.common.CustomEmptyViewHolder;
import com.welreren.doorguard.common.CustomSearchView;
import com.syvero.doorguard.common.DGCommonProvider;
import com.syvero.doorguard.common.DGConstants;
import com.syvero.doorguard.common.DGNetInterface;
import com.welreren.doorguard.common.MyLog;
import com.syvero.doorguard.user.adapter.DoorGuardCommunityAdapter;
import com.welreren.doorguard.user.bean.TNPDoorGuardCommunityListResult;
import com.welreren.doorguard.user.bean.TNPDoorGuardKeyListOutput;
import com.welreren.doorguard.user.configs.DoorGuardCustomConfig;
import com.syvero.doorguard.user.contract.DoorGuardCommunityActivityContract;
import com.welreren.doorguard.user.interfaces.ViewCallBackListener;
import com.syvero.doorguard.user.presenter.DoorGuardCommunityActivityPresenter;
import com.syvero.doorguard.user.utils.DoorGuardSharedPreferencesUtil;
import com.welreren.toon.third.sensors.utils.SensorsDataUtils;
import com.syvero.toon.view.bean.TCommonDialogBean;
import com.syvero.toon.view.navigationBar.INavigationBarBackListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.JsonConversionUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 小区列表页面
 */

public class DoorGuardCommunityActivity extends DgBaseTitleActivity implements ViewCallBackListener.OnViewItemClickListener, DoorGuardCommunityActivityContract.View<TNPDoorGuardCommunityListResult> {
    private CustomSearchView<TNPDoorGuardCommunityListResult> customSearchView = null;
    private CustomEmptyViewHolder customEmptyViewHolder = null;
    /**
     * Backing list for mAdapter. updateUI refills it in place.
     */
    private List<TNPDoorGuardCommunityListResult> subData = new ArrayList<>();
    private DoorGuardCommunityAdapter mAdapter;
    private DoorGuardCommunityActivityContract.Presenter mPresenter;
    private ListView mListView;
    private int versionType;
    /**
     * Request code from the input form in the extras. It stays -1 when no form was passed, and
     * onActivityResult compares against it.
     */
    private int requestCode = -1;
    /**
     * Feed passed in by the caller. It is read only when the version type is 1.
     */
    private String selectFeed = null;
    /**
     * Holds the apply-request subscriptions so that onDestroy can cancel any that are still
     * running.
     */
    private CompositeSubscription compositeSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than when a request is made, so it exists for every tap and for the
        // unsubscribe in onDestroy.
        compositeSubscription = new CompositeSubscription();

    }

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        // 读取版本信息
        DoorGuardCustomConfig config = new DoorGuardCustomConfig();
        versionType = config.getVersionType();
        // 获取选中跳转的requestCode，用作判断该不该刷新上一个界面
        Bundle bundle = getIntent().getExtras();
        boolean hasBundle = bundle != null;
        boolean inputFlag = hasBundle && bundle.getSerializable(DGConstants.INTENT_KEY_INPUT_FORM) != null;
        if (inputFlag) {
            TNPDoorGuardChooseCardInput inputForm = (TNPDoorGuardChooseCardInput) bundle.getSerializable(DGConstants.INTENT_KEY_INPUT_FORM);
            // Integer.valueOf expects the form's request code to be a decimal integer string.
            requestCode = Integer.valueOf(inputForm.getRequestCode());
        }
        //接收别的界面传入的feed
        if (versionType == 1) {
            if (bundle != null && bundle.getSerializable(DGConstants.INTENT_KEY_FEED) != null) {
                selectFeed = (String) bundle.getSerializable(DGConstants.INTENT_KEY_FEED);
            }
        }
    }

    @Override
    public void onCreateHeader(NavigationBar navigationBar) {
        NavigationBuilder builder = new NavigationBuilder();
        builder.setType(1);
        builder.setTitle(navigationBar.getResources().getString(R.string.dg_around_community));
        // Routes the title-bar back button through onBackPressed, so it reports RESULT_CANCELED
        // like the system back key.
        builder.setNavigationBarListener(new INavigationBarBackListener() {
            @Override
            public void onBackClick() {
                DoorGuardCommunityActivity.this.onBackPressed();
            }
        });
        navigationBar.init(builder);
    }

    @Override
    public View onCreateContentView() {
        new DoorGuardCommunityActivityPresenter(this);
        // The adapter is built before loadCommunityData, because updateUI notifies mAdapter when
        // data arrives. create() then attaches it to the list.
        mAdapter = new DoorGuardCommunityAdapter(this, subData);
        mPresenter.loadCommunityData();
        return create();
    }


    @Override
    protected void onResume() {
        super.onResume();
        SensorsDataUtils.track("MMessageEntGuardCard");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the search view's state whenever the page leaves the foreground.
        if (customSearchView != null)
            customSearchView.resetView();
    }

    public View create() {
        // 页面加载
        View header = View.inflate(this, R.layout.door_guard_community_list, null);
        mListView = (ListView) header.findViewById(R.id.lv_community);
        customSearchView = new CustomSearchView<TNPDoorGuardCommunityListResult>(getContext(), header);
        customSearchView.addEvenListener();
        customSearchView.setCallBackListener(new CustomSearchView.OnSearchListener<TNPDoorGuardCommunityListResult>() {
            @Override
            public void onFocus(boolean hasFocus) {

            }

            @Override
            public void onEditTextChange(String change) {
                // Hands each new search text to the presenter, which filters the communities.
                mPresenter.filterCommunityData(change);
            }

            @Override
            public String getSearchSource(TNPDoorGuardCommunityListResult source) {
                // The search view matches against the title and subtitle joined by a comma. For
                // example, title "East Park" and subtitle "Gate 2" give "East Park,Gate 2". A null
                // row yields a single space.
                return source == null ? " " : source.getTitle() + "," + source.getSubtitle();
            }
        });
        customEmptyViewHolder = new CustomEmptyViewHolder(header);
        customEmptyViewHolder.setEmptyInfo(R.string.dg_around_community_empty);
        mListView.setAdapter(mAdapter);
        // The empty view takes the list's place whenever the adapter has no rows, including after
        // a search matches nothing.
        mListView.setEmptyView(customEmptyViewHolder.getEmptyView());
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 申请所选小区的门禁
                onViewItemClick("", parent, view, position, id);
            }
        });

        return header;
    }

    @Override
    public String getFeedId() {
        if (selectFeed != null) {
        }
        return "";
    }

    @Override
    public CustomSearchView<TNPDoorGuardCommunityListResult> getSearchView() {
        return customSearchView;
    }

    @Override
    public void updateUI(List<TNPDoorGuardCommunityListResult> data) {
        // Replaces the shown communities with data rather than appending to them, then redraws the
        // list.
        if (subData.size() > 0) {
            subData.clear();
        }
        subData.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Presenter cleanup and the unsubscribe run after the base class teardown. Unsubscribing
        // stops a pending apply request from delivering to its callbacks and opening a dialog
        // later.
        mPresenter.onDestroyPresenter();
        compositeSubscription.unsubscribe();

    }

    @Override
    public void onViewItemClick(String view_define, AdapterView<?> parent, View view, int position, long id) {
        // Taps at or beyond the adapter's row count are ignored, and a null row only logs a
        // message.
        if (position < mAdapter.getCount()) {
            TNPDoorGuardCommunityListResult communityInfo = mAdapter.getItem(position);

            if (communityInfo == null) {
                MyLog.e("小区信息获取失败");
                return;
            }
            String communityId = communityInfo.getCommunityId();
            String communityName = communityInfo.getTitle();

            //带门禁申请
            Map<String, String> params = Collections.singletonMap("communityId", communityId);
            // The anonymous TypeToken subclass keeps the generic type
            // List<TNPDoorGuardKeyListOutput>, which erasure would otherwise drop. This lets the
            // request be given the full element type of its response.
            Type type = new TypeToken<List<TNPDoorGuardKeyListOutput>>() {
            }.getType();
            // The apply request runs on the io scheduler and delivers on the main thread. Returned
            // keys are stored only when the list is non-empty, and errors are logged and reported.
            compositeSubscription.add(DgApi.Api.addPostJsonRequest(DGNetInterface.DOMAIN, "/app/user/card/apply", params, type)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<TNPDoorGuardKeyListOutput>>() {
                                   @Override
                                   public void call(List<TNPDoorGuardKeyListOutput> keyList) {
                                       // An empty key list leaves any previously stored beacon
                                       // keys unchanged.
                                       if (!keyList.isEmpty()) {
                                           DoorGuardSharedPreferencesUtil.getInstance().putBeaconKeyList(keyList);
                                       }
                                       // The confirmation dialog is shown once the apply request
                                       // has succeeded.
                                       TCommonDialogBean dialogBean = new TCommonDialogBean();
                                       dialogBean.setTitle("已提交申请!");
                                       dialogBean.setContent("稍后可在\"我的钥匙\"中查看");
                                       dialogBean.setRightButText("知道了");
                                       DGCommonProvider.showDialog(getContext(), dialogBean, null);
                                   }
                               }, new Action1<Throwable>() {
                                   @Override
                                   public void call(Throwable throwable) {
                                       MyLog.e("门禁申请失败");
                                       // Failure shows a dialog built the same way as on success,
                                       // with failure wording instead.
                                       TCommonDialogBean dialogBean = new TCommonDialogBean();
                                       dialogBean.setTitle("申请失败");
                                       dialogBean.setContent("请稍后重试");
                                       dialogBean.setRightButText("知道了");
                                       DGCommonProvider.showDialog(getContext(), dialogBean, null);
                                   }
                               }

                    ));

        }
    }

    private void toApplyCard(String communityId, String communityName) {
        TNPDoorGuardChooseCardInput inputForm = new TNPDoorGuardChooseCardInput();
        inputForm.setTip("请选择一张名片来申请门禁");
        inputForm.setToastToChooseFeed("请选择一张名片来申请门禁");
        inputForm.setCardType(null);
        inputForm.setTitle("选择名片");
        inputForm.setCreated(false);
        inputForm.setErr_isFinish(true);
        inputForm.setClassName(DoorGuardCardApplyActivity.class.getName());
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("community_id", communityId);
        dataMap.put("community_name", communityName);
        inputForm.setData(JsonConversionUtil.toJson(dataMap));
        jumpType(null, inputForm);
    }

    @Override
    public void onBackPressed() {
        // Tells the caller that nothing was chosen before closing.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For this screen's request code, only a RESULT_OK closes the screen and relays the
        // returned intent. A result for any other request code closes it with RESULT_OK and that
        // intent, whatever its own result code.
        if (this.requestCode == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        } else {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    /**
     * 根据前台要求跳转到相应页面
     *
     * @param feedId
     * @param inputForm
     */
    private void jumpType(String feedId, TNPDoorGuardChooseCardInput inputForm) {
        try {
            String className = inputForm.getClassName();
            String data = inputForm.getData();
            Class nextTarget = Class.forName(className);
            Intent intent = new Intent(DoorGuardCommunityActivity.this, nextTarget);
            intent.putExtra(DGConstants.INTENT_KEY_DATA, data);
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPresenter(Object presenter) {
        // Receives the presenter built in onCreateContentView. The cast assumes it implements this
        // contract's Presenter.
        this.mPresenter = (DoorGuardCommunityActivityContract.Presenter) presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
