/*
 * Shows a community's door-guard tactics, fetched through a presenter, and handles them in one of
 * three modes set by the "result_mode" extra: browse and edit (0), pick one (1), or pick up to
 * five (2). onCreate requests both the tactics list and the lock list. The presenter answers
 * through the contract callbacks, and onGetNetDataSuccessWithData fills allList. In pick-several
 * mode it also restores earlier picks from chooseData, then copies the data into subList, which
 * the adapter renders. Search only rebuilds subList from allList, so selection flags survive
 * filtering, and counting and submitting always read allList. Item taps dispatch by mode to open
 * the edit screen, return one item, or toggle a selection.
 */
package com.welreren.doorguard.manager.view;

import android.app.Activity;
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
import com.welreren.doorguard.bean.TNPDoorGuardTacticsOutput;
import com.welreren.doorguard.common.CustomEmptyViewHolder;
import com.welreren.doorguard.common.CustomSearchView;
import com.welreren.doorguard.common.MyLog;
import com.welreren.doorguard.common.MyOnSubscribe;
import com.welreren.doorguard.manager.adapter.DoorGuardTacticsListAdapter;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminLockListResult;
import com.welreren.doorguard.manager.contract.DoorGuardTacticsListContract;
import com.welreren.doorguard.manager.presenter.DoorGuardTacticsListPresenter;
import com.welreren.toon.view.navigationBar.INavigationBarRightListener;
import com.welreren.toon.view.navigationBar.NavigationBar;
import com.welreren.toon.view.navigationBar.NavigationBuilder;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class DoorGuardTacticsListActivity extends DgBaseTitleActivity implements DoorGuardTacticsListContract.View {

    private View ll_card_apply_submit, btn_card_apply_submit;//多选时的底部布局

    private CustomEmptyViewHolder emptyViewHolder;
    private CustomSearchView customSearchView = null;

    private View contentView;
    private ListView multiTacticsListView;
    private DoorGuardTacticsListAdapter adapter;

    /**
     * subList is the filtered view the adapter shows; allList holds every fetched item and is the
     * source for search, counting and submitting; chooseData first holds picks passed in under
     * "beanS", then the picks being returned.
     */
    private List<TNPDoorGuardTacticsOutput> subList, allList, chooseData;
    /**
     * Sent as "bean" to the add/edit screen; stays null until the lock list request succeeds, so
     * opening that screen earlier passes null.
     */
    private TNPBeaconAdminLockListResult lockListResult;
    /**
     * Any other value makes item taps do nothing, while the header treats it like a picker: list
     * title, no add button, and RESULT_CANCELED on back.
     */
    private int resultMode;//0:不返回结果 1:单选 2：多选 默认为0
    private DoorGuardTacticsListContract.Presenter mPresenter;
    private String communityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new DoorGuardTacticsListPresenter();
        mPresenter.setView(this);
        // Both requests are keyed by communityId, which initDataFromFront reads from the intent.
        getNetData();
        getNetDataLockList();
    }

    @Override
    public void initDataFromFront() {
        Intent intent = getIntent();
        communityId = intent.getStringExtra("community_id");
        // Without the extra, resultMode keeps its default 0, the browse mode.
        if(intent.hasExtra("result_mode")) {
            resultMode = intent.getIntExtra("result_mode", 0);
        }
        // Earlier picks only matter in pick-several mode; they arrive as a JSON list under
        // "beanS", the same key backData writes, so a caller can pass a previous result back to
        // preselect it.
        if (resultMode == 2) {
            if (intent.hasExtra("beanS")) {
                String beansStr = intent.getStringExtra("beanS");
                if (!TextUtils.isEmpty(beansStr)) {
                    chooseData = JsonConversionUtil.fromJsonList(beansStr, TNPDoorGuardTacticsOutput.class);
                }
            }
        }
    }

    @Override
    public void onCreateHeader(NavigationBar navigationBar) {
        NavigationBuilder builder = new NavigationBuilder();
        builder.setType(3);
        builder.setNavigationBarListener(new INavigationBarRightListener() {
                    @Override
                    public void onRightClick() {
                        addCardTactics();
                    }

                    @Override
                    public void onTitleClick(String domain) {

                    }

                    @Override
                    public void onBackClick() {
                        // Only picker callers wait for a result, so browse mode finishes without
                        // setting one.
                        if (resultMode != 0) {
                            setResult(Activity.RESULT_CANCELED);
                        }
                        finish();
                    }
                });
        if (resultMode == 2) {
            builder.setTitle(getString(R.string.dg_card_select_title));
        } else {
            builder.setTitle(getString(R.string.dg_tactics_list_title));
        }
        // The add button appears only in browse mode, so the right-click handler can only be
        // reached there.
        if (resultMode == 0) {
            builder.setRightResName("dg_icon_admin_add");
        }
        navigationBar.init(builder);
    }

    private void addCardTactics() {
        // Request code 1 is not checked on return; any RESULT_OK from this screen reloads the
        // tactics.
        Intent intent = new Intent(getApplicationContext(), DoorGuardTacticsAddActivity.class);
        intent.putExtra("community_id", communityId);
        intent.putExtra("is_create", true);
        intent.putExtra("bean", lockListResult);
        startActivityForResult(intent, 1);
    }

    @Override
    public View onCreateContentView() {
        contentView = getLayoutInflater().inflate(R.layout.activity_door_guard_tactict_multi_choose, null);
        initUI(contentView);
        return contentView;
    }

    @SuppressWarnings("unchecked")
    private void initUI(View v) {
        // 初始化搜索功能
        customSearchView = new CustomSearchView<TNPDoorGuardTacticsOutput>(getContext(), v);
        customSearchView.addEvenListener();
        customSearchView.setCallBackListener(new CustomSearchView.OnSearchListener<TNPDoorGuardTacticsOutput>() {

            @Override
            public String getSearchSource(TNPDoorGuardTacticsOutput b) {
                return b.getName();
            }

            @Override
            public void onFocus(boolean onFocus) {

            }

            @Override
            public void onEditTextChange(String text) {
                // Filtering always starts from allList, so each keystroke searches the full
                // fetched set, and clearing the text shows it all again.
                if (!TextUtils.isEmpty(text)) {
                    List<TNPDoorGuardTacticsOutput> list = customSearchView.getSearchList(allList, text);
                    setListViewData(list);
                } else {
                    setListViewData(allList);
                }
            }
        });
        emptyViewHolder = new CustomEmptyViewHolder(v);
        emptyViewHolder.setEmptyInfo("未找到门禁卡");

        multiTacticsListView = (ListView) v.findViewById(R.id.lv_tactics_multi_choose_list);
        multiTacticsListView.setEmptyView(emptyViewHolder.getEmptyView());
        ll_card_apply_submit = v.findViewById(R.id.ll_card_apply_submit);
        // The submit bar only exists for pick-several mode.
        ll_card_apply_submit.setVisibility(resultMode == 2 ? View.VISIBLE : View.GONE);
        btn_card_apply_submit = v.findViewById(R.id.btn_card_apply_submit);
        subList = new ArrayList<>();
        allList = new ArrayList<>();
        // The adapter keeps this subList object, so setListViewData must change it in place rather
        // than replace it.
        adapter = new DoorGuardTacticsListAdapter(getContext(), subList, resultMode);
        multiTacticsListView.setAdapter(adapter);
        multiTacticsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyLog.e("on item click");
                onTacticsItemClick(position);
            }
        });
        // The click handler pushes the view into mSubscriber; clickByRangeTime with 2000 then runs
        // backData.
        if (resultMode == 2) {
            //提交多选结果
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
        // chooseData is reused and rebuilt from allList, so items hidden by the search are kept.
        if (null == chooseData) {
            chooseData = new ArrayList<>();
        } else {
            chooseData.clear();
        }
        for (TNPDoorGuardTacticsOutput b : this.allList) {
            if (b.isSelect()) {
                chooseData.add(b);
            }
        }
        // With nothing selected the tap does nothing and the screen stays open.
        if (chooseData != null && chooseData.size() > 0) {
            Intent intent = new Intent();
            intent.putExtra("beanS", JsonConversionUtil.toJson(chooseData));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    private void getNetDataLockList() {
        mPresenter.getNetDataLockList(communityId);
    }

    private void getNetData() {
        mPresenter.getNetData(communityId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refetches only the tactics; the lock list already loaded is kept.
        if (resultCode == RESULT_OK) {
            getNetData();
        }
    }

    @Override
    public void setPresenter(DoorGuardTacticsListContract.Presenter p) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onGetNetDataSuccessWithData(List<TNPDoorGuardTacticsOutput> list) {
        // The same list object is refilled, since search and selection code hold on to allList.
        allList.clear();
        allList.addAll(list);
        if (resultMode == 2) {
            //check data which is selected
            if (chooseData != null && chooseData.size() > 0 && allList != null && allList.size() > 0) {
                for (TNPDoorGuardTacticsOutput b : chooseData) {
                    for (TNPDoorGuardTacticsOutput a : allList) {
                        if (b.getTacticId().equals(a.getTacticId())) {
                            a.setCardCount(b.getCardCount());
                            a.setSelect(true);
                        }
                    }
                }
                // Called only when there were preselected items, so the submit button starts
                // enabled.
                updateSubmitState(true);
            }
        }
        // The current search text is not reapplied, so a refetch shows the full list.
        setListViewData(list);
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
    public void onGetNetDataFail(int retCode) {
        showErrorOrNetError(getContext(), retCode, R.string.dg_toast_tactics_list_failed);
    }

    @Override
    public void onGetNetDataLockListSuccess(TNPBeaconAdminLockListResult data) {
        lockListResult = data;
    }

    @Override
    public void onGetNetDataLockListFail(int retCode) {
        showErrorOrNetError(getContext(), retCode, R.string.dg_toast_tactics_key_list_failed);
    }

    @Override
    public void onTacticsItemClick(int position) {
        if (resultMode == 0) {
            resultNone(position);
        } else if (resultMode == 1) {
            resultOne(position);
        } else if (resultMode == 2) {
            resultMulti(position);
        }
    }

    private void resultNone(int position) {
        // The position indexes the rows shown, which may be a filtered subset, so the item comes
        // from the adapter rather than from allList.
        TNPDoorGuardTacticsOutput b = adapter.getItem(position);
        Intent intent = new Intent(getApplicationContext(), DoorGuardTacticsAddActivity.class);
        // Uses the item's own community id, not the one this screen was opened with.
        intent.putExtra("community_id", b.getCommunityId());
        intent.putExtra("tactic_id", b.getTacticId());
        intent.putExtra("bean", lockListResult);
        startActivityForResult(intent, 1);
    }

    private void resultOne(int position) {
        TNPDoorGuardTacticsOutput b = adapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("bean", b);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void resultMulti(int position) {
        // Selecting is refused once five items in allList are selected, while deselecting is
        // always allowed. With five selected, tapping a sixth shows the limit toast; tapping a
        // selected one drops the count to four.
        if (!subList.get(position).isSelect() && // 未被选中
                !checkChooseCount()) {// 已经选择了最大值
            ToastUtil.showTextViewPrompt(R.string.dg_card_apply_limit);
            return;
        }
        subList.get(position).setSelect(!subList.get(position).isSelect());
        adapter.notifyDataSetChanged();
        // Passes the new state of the tapped item; updateSubmitState handles the case where other
        // items remain selected.
        updateSubmitState(subList.get(position).isSelect());
    }

    private boolean checkChooseCount() {
        int count = 0;
        for (TNPDoorGuardTacticsOutput b : allList) {
            if (b.isSelect()) {
                count++;
            }
        }
        // Counts over allList, so picks hidden by the current search still count toward the limit
        // of five.
        return count < 5;
    }

    private void updateSubmitState(boolean state) {
        // After a deselect, the submit button stays enabled while any other item, shown or not, is
        // still selected.
        if (!state) {
            for (TNPDoorGuardTacticsOutput b : allList) {
                if (b.isSelect()) {
                    btn_card_apply_submit.setSelected(true);
                    btn_card_apply_submit.setClickable(true);
                    return;
                }
            }
        }
        // The selected state drives the button's look, and clickable decides whether taps reach
        // backData.
        btn_card_apply_submit.setSelected(state);
        btn_card_apply_submit.setClickable(state);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // customSearchView is null until onCreateContentView has run.
        if (null != customSearchView) {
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
        // A retCode of -1 appends the check-network hint to the message; any other code shows the
        // message alone.
        if (errorCode == -1) {
            String hint = context.getResources().getString(errorId) + "," +
                    context.getResources().getString(R.string.dg_toast_check_net);
            ToastUtil.showTextViewPrompt(hint);
        } else {
            ToastUtil.showTextViewPrompt(errorId);
        }
    }

}
