/*
 * Shows a community's door-card tactics in a list that can be searched by name, and works in one
 * of three modes chosen by the caller's "result_mode" extra. In mode 0 the user edits or adds
 * tactics. In mode 1 a single tapped tactic is returned. In mode 2 up to five tactics can be
 * picked and returned as JSON. The presenter is given this view, then two requests go out using
 * communityId. Its callbacks fill allList, the full fetched set, and subList, the rows the adapter
 * shows. Selection lives in each item's select flag, which the submit-button state and the
 * returned list are both read from.
 */
package com.syvero.doorguard.manager.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syvero.doorguard.R;
import com.syvero.doorguard.added.DgBaseTitleActivity;
import com.welreren.doorguard.bean.TNPDoorGuardTacticsOutput;
import com.welreren.doorguard.common.CustomEmptyViewHolder;
import com.welreren.doorguard.common.CustomSearchView;
import com.welreren.doorguard.common.MyLog;
import com.welreren.doorguard.common.MyOnSubscribe;
import com.syvero.doorguard.manager.adapter.DoorGuardTacticsListAdapter;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminLockListResult;
import com.syvero.doorguard.manager.contract.DoorGuardTacticsListContract;
import com.syvero.doorguard.manager.presenter.DoorGuardTacticsListPresenter;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.JsonConversionUtil;
import com.syvero.tutils.ui.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class DoorGuardTacticsListActivity extends DgBaseTitleActivity implements DoorGuardTacticsListContract.View {
    private ListView multiTacticsListView;
    /**
     * Tactics chosen earlier, read from the "beanS" JSON in mode 2. backData clears and refills
     * this list with the current picks.
     */
    private List<TNPDoorGuardTacticsOutput> chooseData;
    /**
     * Every row from the last fetch, kept whole while a search is active. Limit checks and the
     * returned picks read it rather than subList.
     */
    private List<TNPDoorGuardTacticsOutput> allList;

    private View ll_card_apply_submit;
    private View btn_card_apply_submit;
    private DoorGuardTacticsListContract.Presenter mPresenter;
    private DoorGuardTacticsListAdapter adapter;
    /**
     * The adapter's own backing list, so it is changed in place and never reassigned.
     */
    private List<TNPDoorGuardTacticsOutput> subList;
    private CustomEmptyViewHolder emptyViewHolder;
    private View contentView;
    private String communityId;
    private int resultMode;
    private CustomSearchView customSearchView = null;
    /**
     * Stays null until the lock-list request succeeds, and is sent to the editor as it is.
     */
    private TNPBeaconAdminLockListResult lockListResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new DoorGuardTacticsListPresenter();
        mPresenter.setView(this);
        getNetData();
        getNetDataLockList();
    }

    /***
     * 读取社区ID、选择模式及已选门禁卡
     */
    @Override
    public void initDataFromFront() {
        Intent intent = getIntent();
        communityId = intent.getStringExtra("community_id");
        // When the extra is missing, resultMode keeps its default of 0, which is edit mode.
        if (intent.hasExtra("result_mode")) {
            resultMode = intent.getIntExtra("result_mode", 0);
        }
        // Earlier picks are read only in multi-select mode, and only when the JSON string is
        // present and not empty.
        if (resultMode == 2
                && intent.hasExtra("beanS")
                && !TextUtils.isEmpty(intent.getStringExtra("beanS"))) {
            chooseData = JsonConversionUtil.fromJsonList(intent.getStringExtra("beanS"), TNPDoorGuardTacticsOutput.class);
        }
    }

    @Override
    public void onCreateHeader(NavigationBar navigationBar) {
        NavigationBuilder builder = new NavigationBuilder();
        builder.setType(3);
        if (resultMode == 2) {
            builder.setTitle(getString(R.string.dg_card_select_title));
        } else {
            builder.setTitle(getString(R.string.dg_tactics_list_title));
        }
        // Only edit mode gets the add icon on the right.
        if (resultMode == 0) {
            builder.setRightResName("dg_icon_admin_add");
        }
        builder.setNavigationBarListener(new INavigationBarRightListener() {
            @Override
            public void onRightClick() {
                addCardTactics();
            }

            @Override
            public void onBackClick() {
                // Pick modes report RESULT_CANCELED on back; edit mode just closes.
                if (resultMode != 0) {
                    setResult(RESULT_CANCELED);
                }
                finish();
            }

            @Override
            public void onTitleClick(String title) {

            }
        });
        navigationBar.init(builder);

    }

    private void addCardTactics() {
        Intent intent = new Intent(getApplicationContext(), DoorGuardTacticsAddActivity.class);
        intent.putExtra("community_id", communityId);
        intent.putExtra("is_create", true);
        intent.putExtra("bean", lockListResult);
        // onActivityResult ignores this request code and reloads on any RESULT_OK.
        startActivityForResult(intent, 1);
    }

    @Override
    public View onCreateContentView() {
        contentView = getLayoutInflater().inflate(R.layout.activity_door_guard_tactict_multi_choose, null);
        initUI(contentView);
        return contentView;
    }

    private void initUI(View view) {
        customSearchView = new CustomSearchView<TNPDoorGuardTacticsOutput>(getContext(), view);
        customSearchView.addEvenListener();
        customSearchView.setCallBackListener(new CustomSearchView.OnSearchListener<TNPDoorGuardTacticsOutput>() {
            @Override
            public void onFocus(boolean hasFocus) {
            }

            @Override
            public void onEditTextChange(String change) {
                // Non-empty text shows the rows of allList whose name matches; clearing the text
                // shows all rows again.
                if (!TextUtils.isEmpty(change)) {
                    setListViewData(customSearchView.getSearchList(allList, change));
                } else {
                    setListViewData(allList);
                }
            }

            @Override
            public String getSearchSource(TNPDoorGuardTacticsOutput source) {
                return source.getName();
            }
        });
        emptyViewHolder = new CustomEmptyViewHolder(view);
        emptyViewHolder.setEmptyInfo("未找到门禁卡");
        multiTacticsListView = (ListView) view.findViewById(R.id.lv_tactics_multi_choose_list);
        multiTacticsListView.setEmptyView(emptyViewHolder.getEmptyView());
        ll_card_apply_submit = view.findViewById(R.id.ll_card_apply_submit);
        // The submit bar is only shown in multi-select mode.
        ll_card_apply_submit.setVisibility(resultMode == 2 ? View.VISIBLE : View.GONE);
        btn_card_apply_submit = view.findViewById(R.id.btn_card_apply_submit);
        subList = new ArrayList<>();
        allList = new ArrayList<>();
        // The adapter gets subList itself, so setListViewData can refresh it in place.
        adapter = new DoorGuardTacticsListAdapter(getContext(), subList, resultMode);
        multiTacticsListView.setAdapter(adapter);
        multiTacticsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyLog.e("on item click");
                onTacticsItemClick(position);
            }
        });
        // Submit clicks go through MyOnSubscribe.clickByRangeTime with 2000 before backData runs.
        if (resultMode == 2) {
            new MyOnSubscribe(btn_card_apply_submit) {
                @Override
                public void addEventListener(View view) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mSubscriber.onNext(v);
                        }
                    });
                }
            }.clickByRangeTime(2000, new Action1() {
                @Override
                public void call(Object o) {
                    backData();
                }
            });
        }
    }

    private void backData() {
        if (chooseData == null) {
            chooseData = new ArrayList<>();
        } else {
            chooseData.clear();
        }
        // Rows are collected from allList, so rows hidden by the current search are included.
        for (TNPDoorGuardTacticsOutput tactic : allList) {
            if (tactic.isSelect()) {
                chooseData.add(tactic);
            }
        }
        // With nothing selected, no result is set and the screen stays open.
        if (chooseData != null &&
                chooseData.size() > 0) {
            Intent intent = new Intent();
            intent.putExtra("beanS", JsonConversionUtil.toJson(chooseData));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /***
     * 获取门禁锁列表
     */
    private void getNetDataLockList() {
        mPresenter.getNetDataLockList(communityId);
    }

    /***
     * 获取门禁卡列表
     */
    private void getNetData() {
        mPresenter.getNetData(communityId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads whenever the editor reports RESULT_OK, whichever request started it.
        if (resultCode == RESULT_OK) {
            getNetData();
        }
    }

    @Override
    public void setPresenter(DoorGuardTacticsListContract.Presenter presenter) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onGetNetDataSuccessWithData(List<TNPDoorGuardTacticsOutput> data) {
        allList.clear();
        // The same item objects go into allList and, through setListViewData(data), into subList.
        // A select flag set on a visible row is therefore seen by every scan of allList.
        allList.addAll(data);
        if (resultMode == 2) {
            checkData();
        }
        // Shows the full new list, whatever search text is present.
        setListViewData(data);
    }

    /**
     * Marks earlier picks as selected by matching tacticId and copies their card count. For
     * example, picks {A, B} against fetched rows {A, C} select A only, yet submit is still
     * enabled. getTacticId must not be null on the picks.
     */
    private void checkData() {
        if (chooseData != null
                && chooseData.size() > 0
                && allList != null
                && allList.size() > 0) {
            for (TNPDoorGuardTacticsOutput bean : chooseData) {
                for (TNPDoorGuardTacticsOutput data : allList) {
                    if (bean.getTacticId().equals(data.getTacticId())) {
                        data.setCardCount(bean.getCardCount());
                        data.setSelect(true);
                    }
                }
            }
            updateSubmitState(true);
        }
    }

    private void setListViewData(List list) {
        subList.clear();
        subList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGetNetDataSuccessWithoutData() {

    }

    @Override
    public void onGetNetDataFail(int code) {
        showErrorOrNetError(getContext(), code, R.string.dg_toast_tactics_list_failed);
    }

    @Override
    public void onGetNetDataLockListSuccess(TNPBeaconAdminLockListResult data) {
        lockListResult = data;
    }

    @Override
    public void onGetNetDataLockListFail(int code) {
        showErrorOrNetError(getContext(), code, R.string.dg_toast_tactics_key_list_failed);
    }

    @Override
    public void onTacticsItemClick(int position) {
        // The position indexes subList through the adapter. Any resultMode other than 0, 1 or 2
        // ignores the tap.
        if (resultMode == 0) {
            // 修改
            resultNone(position);
        } else if (resultMode == 1) {
            // 单选
            resultOne(position);
        } else if (resultMode == 2) {
            // 多选
            resultMulti(position);
        }

    }

    private void resultNone(int position) {
        TNPDoorGuardTacticsOutput item = adapter.getItem(position);
        Intent intent = new Intent(getApplicationContext(), DoorGuardTacticsAddActivity.class);
        // Uses the item's own community id and sends no "is_create" flag, unlike addCardTactics.
        intent.putExtra("community_id", item.getCommunityId());
        intent.putExtra("tactic_id", item.getTacticId());
        intent.putExtra("bean", lockListResult);
        startActivityForResult(intent, 1);
    }

    private void resultOne(int position) {
        TNPDoorGuardTacticsOutput item = adapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("bean", item);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void resultMulti(int position) {
        // Deselecting is always allowed; a new pick needs fewer than five selected in allList.
        // With five picked, tapping a sixth shows the limit toast. Tapping a picked row unselects
        // it, and the count drops to four.
        if (subList.get(position).isSelect()
                || checkChooseCount()) {
            subList.get(position).setSelect(!subList.get(position).isSelect());
            adapter.notifyDataSetChanged();
            updateSubmitState(subList.get(position).isSelect());
        } else {
            ToastUtil.showTextViewPrompt(R.string.dg_card_apply_limit);
        }
    }

    /**
     * Counts rows in allList, so rows hidden by the current search are also counted.
     */
    private boolean checkChooseCount() {
        int count = 0;
        for (TNPDoorGuardTacticsOutput tactic : allList) {
            if (tactic.isSelect()) {
                count++;
            }
        }
        // Five is the most that can be picked at once.
        return count < 5;
    }

    private void updateSubmitState(boolean state) {
        // A deselect keeps submit enabled while any other row in allList is still selected.
        if (!state) {
            // 仍有其他选中项时保持可提交
            for (TNPDoorGuardTacticsOutput tactic : allList) {
                if (tactic.isSelect()) {
                    btn_card_apply_submit.setSelected(true);
                    btn_card_apply_submit.setClickable(true);
                    return;
                }
            }
        }
        // For example, picking a row passes true and enables submit. Unselecting the last picked
        // row falls through to here with false, which disables it.
        btn_card_apply_submit.setSelected(state);
        btn_card_apply_submit.setClickable(state);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (customSearchView != null) {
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

    protected void showErrorOrNetError(Context context, int errorCode, int errorId) {
        // A code of -1 appends the check-network message after a comma; any other code shows only
        // the given message.
        if (errorCode == -1) {
            String error = context.getResources().getString(errorId) + "," + context.getResources().getString(R.string.dg_toast_check_net);
            ToastUtil.showTextViewPrompt(error);
        } else {
            ToastUtil.showTextViewPrompt(errorId);
        }
    }
}
