/*
 * Lets the user pick a residential community from a searchable list and then opens the card-apply
 * screen for that community. The presenter is built in onCreateContentView and hands itself back
 * through setPresenter. It then loads and filters communities and pushes each result list through
 * updateUI into subData, the list the adapter reads. A tap on a row packs the community id and
 * name into JSON and starts the next screen for a result, using the request code that came with
 * the launch intent. The result of that screen decides whether this activity finishes with
 * RESULT_OK and the returned data.
 */
package com.welreren.doorguard.user.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welreren.toon.third.sensors.utils.SensorsDataUtils;
import com.syvero.tutils.JsonConversionUtil;
import com.welreren.doorguard.R;
import com.welreren.doorguard.added.DgBaseTitleActivity;
import com.welreren.doorguard.bean.TNPDoorGuardChooseCardInput;
import com.welreren.doorguard.common.CustomEmptyViewHolder;
import com.welreren.doorguard.common.CustomSearchView;
import com.welreren.doorguard.common.DGConstants;
import com.welreren.doorguard.common.MyLog;
import com.welreren.doorguard.user.adapter.DoorGuardCommunityAdapter;
import com.welreren.doorguard.user.bean.TNPDoorGuardCommunityListResult;
import com.welreren.doorguard.user.configs.DoorGuardCustomConfig;
import com.welreren.doorguard.user.contract.DoorGuardCommunityActivityContract;
import com.welreren.doorguard.user.interfaces.ViewCallBackListener;
import com.welreren.doorguard.user.presenter.DoorGuardCommunityActivityPresenter;
import com.welreren.toon.view.navigationBar.INavigationBarBackListener;
import com.welreren.toon.view.navigationBar.NavigationBar;
import com.welreren.toon.view.navigationBar.NavigationBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description 选择小区并申请门禁
 */

public class DoorGuardCommunityActivity extends DgBaseTitleActivity implements ViewCallBackListener.OnViewItemClickListener, DoorGuardCommunityActivityContract.View<TNPDoorGuardCommunityListResult> {

    /**
     * Assigned only in setPresenter. It must be non-null before onCreateContentView calls
     * loadCommunityData and before any search text reaches the filter.
     */
    private DoorGuardCommunityActivityContract.Presenter mPresenter;

    private CustomSearchView<TNPDoorGuardCommunityListResult> customSearchView = null;
    private CustomEmptyViewHolder customEmptyViewHolder = null;
    private ListView mListView;
    private DoorGuardCommunityAdapter mAdapter;
    /**
     * The single list instance the adapter was built with. updateUI refills it in place, so the
     * adapter sees new rows without being rebuilt.
     */
    private List<TNPDoorGuardCommunityListResult> subData = new ArrayList<>();
    /**
     * Parsed from the incoming input form, or -1 if no form was passed. It serves both as the
     * request code for the next screen and as the key for matching its result.
     */
    private int requestCode = -1;
    /**
     * Read from DoorGuardCustomConfig. Only the value 1 lets the feed extra be read.
     */
    private int versionType;
    private String selectFeed = null;

    /**
     * Runs before the content view exists, so it only reads configuration and extras. The form
     * carries the request code as a string, e.g. "5" becomes 5 through Integer.valueOf.
     */
    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        DoorGuardCustomConfig config = new DoorGuardCustomConfig();
        versionType = config.getVersionType();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getSerializable(DGConstants.INTENT_KEY_INPUT_FORM) != null) {
                TNPDoorGuardChooseCardInput inputForm = (TNPDoorGuardChooseCardInput) extras.getSerializable(DGConstants.INTENT_KEY_INPUT_FORM);
                requestCode = Integer.valueOf(inputForm.getRequestCode());
            }
            // The feed extra is ignored unless versionType is 1, and selectFeed then stays null.
            if (versionType == 1 && extras.getSerializable(DGConstants.INTENT_KEY_FEED) != null) {
                selectFeed = (String) extras.getSerializable(DGConstants.INTENT_KEY_FEED);
            }
        }
    }

    @Override
    public void onCreateHeader(NavigationBar navigationBar) {
        NavigationBuilder navigationBuilder = new NavigationBuilder();
        //设置入口
        navigationBuilder.setType(1);
        //设置头部标题
        navigationBuilder.setTitle(navigationBar.getResources().getString(R.string.dg_around_community));
        //设置监听事件
        navigationBuilder.setNavigationBarListener(new INavigationBarBackListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        navigationBar.init(navigationBuilder);
    }

    /**
     * The order matters here. The presenter constructor has to set mPresenter before
     * loadCommunityData runs, and mAdapter must exist before any updateUI call. create() then
     * attaches that same adapter to the list.
     */
    @Override
    public View onCreateContentView() {
        new DoorGuardCommunityActivityPresenter(this);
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
        // customSearchView is null until create() has run.
        if (customSearchView != null) {
            customSearchView.resetView();
        }
    }

    /**
     * Inflates the list layout and wires three things to it: the search box, which sends each text
     * change to the presenter's filter; the empty view, shown while the adapter has no rows; and
     * item taps.
     */
    public View create() {
        View view = View.inflate(this, R.layout.door_guard_community_list, null);
        mListView = (ListView) view.findViewById(R.id.lv_community);
        customSearchView = new CustomSearchView<>(getContext(), view);
        customSearchView.addEvenListener();
        customSearchView.setCallBackListener(new CustomSearchView.OnSearchListener<TNPDoorGuardCommunityListResult>() {
            @Override
            public void onFocus(boolean hasFocus) {
            }

            @Override
            public void onEditTextChange(String text) {
                mPresenter.filterCommunityData(text);
            }

            // Builds the text the search matches against. For example, title "Garden" and subtitle
            // "North Gate" give "Garden,North Gate", while a null item gives a single space.
            @Override
            public String getSearchSource(TNPDoorGuardCommunityListResult source) {
                return source == null ? " " : source.getTitle() + "," + source.getSubtitle();
            }
        });

        customEmptyViewHolder = new CustomEmptyViewHolder(view);
        customEmptyViewHolder.setEmptyInfo(R.string.dg_around_community_empty);

        mListView.setAdapter(mAdapter);
        mListView.setEmptyView(customEmptyViewHolder.getEmptyView());

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes an empty view_define because onViewItemClick does not read it.
                onViewItemClick("", parent, view, position, id);
            }
        });
        return view;
    }

    @Override
    public String getFeedId() {
        String feedId = "";
        if (selectFeed != null) {
        }
        return feedId;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public CustomSearchView<TNPDoorGuardCommunityListResult> getSearchView() {
        return customSearchView;
    }

    @Override
    public void updateUI(List<TNPDoorGuardCommunityListResult> data) {
        // Clears the list and then adds all of data, so the list shows only the latest load or
        // filter result. data must not be null.
        if (subData.size() > 0) {
            subData.clear();
        }
        subData.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroyPresenter();
    }

    @Override
    public void onViewItemClick(String view_define, AdapterView<?> parent, View view, int position, long id) {
        // Positions at or beyond the adapter count are ignored. A null item is logged and nothing
        // is opened.
        if (position < mAdapter.getCount()) {
            TNPDoorGuardCommunityListResult communityInfo = mAdapter.getItem(position);
            if (communityInfo == null) {
                MyLog.e("小区信息获取失败" );
                return;
            }
            String communityId = communityInfo.getCommunityId();
            String communityName = communityInfo.getTitle();
            toApplyCard(communityId, communityName);
        }
    }

    /**
     * 携带小区id和名称跳转到申请门禁页面
     *
     * @param communityId
     */
    private void toApplyCard(String communityId, String communityName) {
        TNPDoorGuardChooseCardInput inputForm = new TNPDoorGuardChooseCardInput();
        inputForm.setTip("请选择一张名片来申请门禁");
        inputForm.setToastToChooseFeed("请选择一张名片来申请门禁");
        inputForm.setCardType(null);
        inputForm.setTitle("选择名片");
        inputForm.setCreated(false);
        inputForm.setErr_isFinish(true);
        inputForm.setClassName(DoorGuardCardApplyActivity.class.getName());

        // Of all the form fields set above, jumpType reads only className and data. data is a JSON
        // object with two keys, e.g. {"community_id":"12","community_name":"Elm Court"}.
        HashMap<String, String> map = new HashMap<>();
        map.put("community_id", communityId);
        map.put("community_name", communityName);
        inputForm.setData(JsonConversionUtil.toJson(map));
        jumpType(null, inputForm);
    }

    /**
     * Back always finishes with RESULT_CANCELED and no data.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the request code matches, only RESULT_OK finishes this screen and forwards the
        // data; any other result keeps the list open. Results carrying any other request code
        // finish with RESULT_OK whatever their resultCode.
        if (this.requestCode == requestCode) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            }
        } else {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Resolves the target activity by class name through reflection and passes the JSON under
     * INTENT_KEY_DATA. Any exception, such as an unknown class name, is printed and no screen
     * opens.
     */
    private void jumpType(String feed, TNPDoorGuardChooseCardInput inputForm) {
        try {
            String className = inputForm.getClassName();
            String json = inputForm.getData();
            Class nextClass = Class.forName(className);
            Intent intent = new Intent(this, nextClass);
            intent.putExtra(DGConstants.INTENT_KEY_DATA, json);
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPresenter(Object presenter) {
        // The cast throws ClassCastException if the object does not implement the contract
        // presenter.
        mPresenter = (DoorGuardCommunityActivityContract.Presenter) presenter;
    }
}
