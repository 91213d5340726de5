/*
 * Lets the user pick one door-guard key from a list read from shared preferences, narrowed by a
 * search box, and returns it to the caller. onCreate creates the presenter and loads the cached
 * list into allList; setListViewData copies any list into subList, which backs the adapter. The
 * search callback filters allList on each text change and restores it when the box is cleared.
 * Tapping a row returns that entry under "bean" with RESULT_OK, and the back arrow returns
 * RESULT_CANCELED. Loading in onCreate needs initUI to have built subList and the adapter already.
 */
package com.syvero.doorguard.user.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syvero.doorguard.R;
import com.syvero.doorguard.added.DgBaseTitleActivity;
import com.welreren.doorguard.common.CustomEmptyViewHolder;
import com.welreren.doorguard.common.CustomSearchView;
import com.welreren.doorguard.common.MyLog;
import com.syvero.doorguard.manager.adapter.DgDeviceListAdapter;
import com.syvero.doorguard.manager.contract.DoorGuardTacticsListContract;
import com.syvero.doorguard.manager.presenter.DoorGuardTacticsListPresenter;
import com.welreren.doorguard.user.bean.TNPDoorGuardKeyListOutput;
import com.syvero.doorguard.user.utils.DoorGuardSharedPreferencesUtil;
import com.syvero.toon.view.navigationBar.INavigationBarBackListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.JsonConversionUtil;
import com.syvero.tutils.ui.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class DgDeviceListActivity extends DgBaseTitleActivity {
    private View ll_card_apply_submit;
    private ListView multiTacticsListView;
    private CustomEmptyViewHolder emptyViewHolder;
    private View contentView;

    /**
     * allList holds the full cached set, and subList holds what is currently shown; subList is
     * refilled in place on each load or search.
     */
    private List<TNPDoorGuardKeyListOutput> allList;
    private List<TNPDoorGuardKeyListOutput> subList;

    private DoorGuardTacticsListContract.Presenter mPresenter;
    private DgDeviceListAdapter adapter;
    /**
     * Filled from the "beanS" extra when that extra is present and non-empty.
     */
    private TNPDoorGuardKeyListOutput chooseData;
    private CustomSearchView customSearchView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the list is loaded; onDestroy releases it.
        mPresenter = new DoorGuardTacticsListPresenter();
        // Uses subList and adapter from initUI, so the content view must already be built when
        // this runs.
        getNetDataLockList();
    }


    @Override
    public void initDataFromFront() {
        Intent intent = getIntent();
        // The extra must be present and non-empty before it is parsed as JSON into a key entry.
        if (intent.hasExtra("beanS") && !TextUtils.isEmpty(intent.getStringExtra("beanS"))) {
            chooseData = JsonConversionUtil.fromJson(intent.getStringExtra("beanS"), TNPDoorGuardKeyListOutput.class);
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
                // Reports a cancel so the caller's onActivityResult gets no selection.
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        navigationBar.init(builder);
    }

    @Override
    public View onCreateContentView() {
        contentView = getLayoutInflater().inflate(R.layout.activity_door_guard_tactict_multi_choose, null);
        initUI(contentView);
        return contentView;
    }

    private void initUI(View contentView) {
        // The search view works on key entries and gets each entry's searchable text from
        // getSearchSource.
        customSearchView = new CustomSearchView<TNPDoorGuardKeyListOutput>(getContext(), contentView);
        customSearchView.addEvenListener();
        customSearchView.setCallBackListener(new SearchInterface());

        emptyViewHolder = new CustomEmptyViewHolder(contentView);
        // The ListView shows this view whenever the adapter is empty, including after a search
        // with no matches.
        emptyViewHolder.setEmptyInfo("未找到门禁卡");
        multiTacticsListView = (ListView) contentView.findViewById(R.id.lv_tactics_multi_choose_list);
        multiTacticsListView.setEmptyView(emptyViewHolder.getEmptyView());
        ll_card_apply_submit = contentView.findViewById(R.id.ll_card_apply_submit);
        // The submit bar of the shared layout is hidden, because a single tap already makes the
        // choice.
        ll_card_apply_submit.setVisibility(View.GONE);

        subList = new ArrayList<TNPDoorGuardKeyListOutput>();
        allList = new ArrayList<TNPDoorGuardKeyListOutput>();
        // The adapter keeps the subList reference, which is why setListViewData changes subList's
        // contents instead of assigning a new list.
        adapter = new DgDeviceListAdapter(getContext(), subList);
        multiTacticsListView.setAdapter(adapter);
        multiTacticsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                MyLog.e("on item click");
                onTacticsItemClick(position);
            }
        });
    }

    private void getNetDataLockList() {
        // If nothing is cached, both lists stay empty and the empty view shows; the stored value
        // is cast to the key-entry list type without a check.
        if(DoorGuardSharedPreferencesUtil.getInstance().getBeaconKeyList() != null) {
            allList = (List<TNPDoorGuardKeyListOutput>) DoorGuardSharedPreferencesUtil.getInstance().getBeaconKeyList();
            setListViewData(allList);
        }
    }

    class SearchInterface implements CustomSearchView.OnSearchListener<TNPDoorGuardKeyListOutput> {

        @Override
        public void onFocus(boolean hasFocus) {

        }

        @Override
        public void onEditTextChange(String editString) {
            // Any non-empty text filters the full list, and clearing the box brings every cached
            // entry back.
            if (!TextUtils.isEmpty(editString)) {
                setListViewData(customSearchView.getSearchList(allList, editString));
            } else {
                setListViewData(allList);
            }
        }

        @Override
        public String getSearchSource(TNPDoorGuardKeyListOutput data) {
            // Only the biz title is matched against the search text.
            return data.getBizTitle();
        }
    }

    public void setPresenter(DoorGuardTacticsListContract.Presenter presenter) {

    }

    public Context getContext() {
        return this;
    }

    /**
     * Clears and refills the adapter's own list, then redraws. Passing allList copies its entries
     * into subList, so later filtering never changes allList.
     */
    private void setListViewData(List ListViewData) {
        subList.clear();
        subList.addAll(ListViewData);
        adapter.notifyDataSetChanged();
    }

    public void onTacticsItemClick(int position) {
        resultOne(position);
    }

    private void resultOne(int position) {
        // The position refers to the filtered rows, so the entry is read through the adapter and
        // not from allList.
        TNPDoorGuardKeyListOutput data = adapter.getItem(position);
        Intent intent = new Intent();
        // The repair report screen reads the key "bean" back in its onActivityResult.
        intent.putExtra("bean", data);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (customSearchView != null) {
            // Resets the search view whenever the activity leaves the foreground.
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

    protected void showErrorOrNetError(Context applicationContext, int code, int errorId) {
        // For code -1 the network-check text is added after a comma, giving "error,netError". Any
        // other code shows only the error resource.
        if (code == -1) {
            String errorString;
            String error = applicationContext.getResources().getString(errorId);
            String netError = applicationContext.getResources().getString(R.string.dg_toast_check_net);
            errorString = error + "," + netError;
            ToastUtil.showTextViewPrompt(errorString);
        } else {
            ToastUtil.showTextViewPrompt(errorId);
        }
    }

}
