/*
 * Lists door keys read from shared preferences, filters them by title as the user types, and
 * returns the tapped key to the caller. allList holds every loaded key. setListViewData copies
 * whatever list it gets into subList, the adapter's backing list, so filtering never changes
 * allList. Tapping a row puts that item in the result under "bean" with RESULT_OK and finishes.
 * The back button finishes with RESULT_CANCELED. The presenter is used only to be released in
 * onDestroy.
 */
package com.welreren.doorguard.user.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syvero.tutils.JsonConversionUtil;
import com.syvero.tutils.ui.ToastUtil;
import com.welreren.doorguard.R;
import com.welreren.doorguard.added.DgBaseTitleActivity;
import com.welreren.doorguard.common.CustomEmptyViewHolder;
import com.welreren.doorguard.common.CustomSearchView;
import com.welreren.doorguard.common.MyLog;
import com.welreren.doorguard.manager.adapter.DgDeviceListAdapter;
import com.welreren.doorguard.manager.contract.DoorGuardTacticsListContract;
import com.welreren.doorguard.manager.presenter.DoorGuardTacticsListPresenter;
import com.welreren.doorguard.user.bean.TNPDoorGuardKeyListOutput;
import com.welreren.doorguard.user.utils.DoorGuardSharedPreferencesUtil;
import com.welreren.toon.view.navigationBar.INavigationBarBackListener;
import com.welreren.toon.view.navigationBar.NavigationBar;
import com.welreren.toon.view.navigationBar.NavigationBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 钥匙列表
 */
public class DgDeviceListActivity extends DgBaseTitleActivity {

    private View contentView;

    private View ll_card_apply_submit;
    private ListView multiTacticsListView;

    private List<TNPDoorGuardKeyListOutput> allList;//总列表
    private List<TNPDoorGuardKeyListOutput> subList;//显示的列表

    private DoorGuardTacticsListContract.Presenter mPresenter;

    private DgDeviceListAdapter adapter;

    private CustomSearchView customSearchView = null;
    private CustomEmptyViewHolder emptyViewHolder;

    private TNPDoorGuardKeyListOutput chooseData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new DoorGuardTacticsListPresenter();
        // getNetDataLockList calls setListViewData, which needs the subList and adapter created in
        // initUI, so it has to run after the content view is built.
        getNetDataLockList();
    }

    @Override
    public void initDataFromFront() {
        Intent intent = getIntent();
        // The JSON is parsed only when the extra is present and non-empty; otherwise chooseData
        // stays null.
        if (intent.hasExtra("beanS") && !TextUtils.isEmpty(intent.getStringExtra("beanS"))) {
            chooseData = JsonConversionUtil.fromJson(intent.getStringExtra("beanS"),
                    TNPDoorGuardKeyListOutput.class);
        }
    }

    @Override
    public void onCreateHeader(NavigationBar navigationBar) {
        NavigationBuilder builder = new NavigationBuilder();
        builder.setType(1);
        builder.setTitle(getString(R.string.dg_lock_report_device_select_title));
        builder.setNavigationBarListener(new INavigationBarBackListener() {
            @Override
            public void onBackClick() {
                // Back gives the caller RESULT_CANCELED, so no "bean" extra is delivered.
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        navigationBar.init(builder);
    }

    @Override
    public View onCreateContentView() {
        contentView = getLayoutInflater().inflate(R.layout.activity_door_guard_tactict_multi_choose,
                null);
        initUI(contentView);
        return contentView;
    }

    private void initUI(View contentView) {
        customSearchView = new CustomSearchView<TNPDoorGuardKeyListOutput>(getContext(), contentView);
        customSearchView.addEvenListener();
        customSearchView.setCallBackListener(new CustomSearchView.OnSearchListener<TNPDoorGuardKeyListOutput>() {
            @Override
            public void onFocus(boolean hasFocus) {

            }

            @Override
            public void onEditTextChange(String change) {
                // A non-empty query shows the matches that getSearchList finds in allList.
                // Clearing the text restores the whole of allList, not the previous filtered
                // result.
                if (!TextUtils.isEmpty(change)) {
                    setListViewData(customSearchView.getSearchList(allList, change));
                } else {
                    setListViewData(allList);
                }
            }

            @Override
            public String getSearchSource(TNPDoorGuardKeyListOutput source) {
                // Each key is matched against its biz title.
                return source.getBizTitle();
            }
        });
        emptyViewHolder = new CustomEmptyViewHolder(contentView);
        emptyViewHolder.setEmptyInfo("未找到门禁卡");
        multiTacticsListView = (ListView) contentView.findViewById(R.id.lv_tactics_multi_choose_list);
        multiTacticsListView.setEmptyView(emptyViewHolder.getEmptyView());

        ll_card_apply_submit = contentView.findViewById(R.id.ll_card_apply_submit);
        // The list has no submit step, because a row tap returns its result at once.
        ll_card_apply_submit.setVisibility(View.GONE);


        // subList is refilled in place by setListViewData and never reassigned, so the adapter
        // always keeps a reference to the list it displays.
        subList = new ArrayList<>();
        // Starts empty so that clearing the search before any keys load shows an empty list
        // instead of passing null to addAll.
        allList = new ArrayList<>();
        adapter = new DgDeviceListAdapter(getContext(), subList);
        multiTacticsListView.setAdapter(adapter);

        multiTacticsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyLog.e("on item click");
                onTacticsItemClick(position);
            }
        });

    }

    private void getNetDataLockList(){

        // The stored list replaces the empty allList only when preferences hold one. Otherwise the
        // list stays empty and the empty view shows its not-found text.
        if(DoorGuardSharedPreferencesUtil.getInstance().getBeaconKeyList() != null){
            allList = (List<TNPDoorGuardKeyListOutput>) DoorGuardSharedPreferencesUtil.getInstance().getBeaconKeyList();
            setListViewData(allList);
        }
    }

    public void setPresenter(DoorGuardTacticsListContract.Presenter presenter) {

    }

    public Context getContext() {
        return this;
    }

    /**
     * Takes a raw List so that both allList and the search result can be passed in. The list
     * passed in must not be null.
     */
    private void setListViewData(List list) {
        subList.clear();
        subList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public void onTacticsItemClick(int position) {
        resultOne(position);
    }

    private void resultOne(int position) {
        // Read from the adapter, which means from the filtered subList, so the position matches
        // the row shown on screen.
        TNPDoorGuardKeyListOutput item = adapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("bean", item);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (customSearchView != null) {
            // The search view is reset on every pause, so its state does not carry over when the
            // user comes back.
            customSearchView.resetView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
        }
    }

    /**
     * errorInfo is a string resource id. An errorCode of -1 shows that text, a comma, and the
     * check-network hint. Any other code shows the text alone.
     */
    protected void showErrorOrNetError(Context context, int errorCode, int errorInfo) {
        if (errorCode == -1) {
            String toastTips = context.getResources().getString(errorInfo) + "," + context.getResources().getString
                    (R.string.dg_toast_check_net);
            ToastUtil.showTextViewPrompt(toastTips);
        } else {
            ToastUtil.showTextViewPrompt(errorInfo);
        }
    }

}
