/*
 * Shows a card-application form where the user enters a name and phone number and picks one or
 * more door-access tactics for the community passed in by the caller. initDataFromFront reads the
 * community id and name from a JSON intent extra, and onCreateContentView builds the views and
 * creates the presenter, which hands itself back through setPresenter. The chosen tactics live in
 * chooseData, a list shared by the list adapter, the delete dialog, checkCard, onActivityResult
 * and getViewFormInfo. Choosing tactics goes through the presenter and returns in
 * onActivityResult, which replaces the list. Submitting asks the presenter to submit, and it reads
 * the form back through getViewFormInfo.
 */
package com.syvero.doorguard.user.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.syvero.doorguard.R;
import com.syvero.doorguard.added.DgBaseTitleActivity;
import com.welreren.doorguard.added.DgEditTextWithDel;
import com.welreren.doorguard.added.DgMultiVerticLineDialog;
import com.welreren.doorguard.added.DgNoScrollListView;
import com.welreren.doorguard.bean.TNPDoorGuardTacticsOutput;
import com.syvero.doorguard.common.DGConstants;
import com.welreren.doorguard.common.MyLog;
import com.welreren.doorguard.manager.adapter.DoorGuardTacticsMultiListAdapter;
import com.welreren.doorguard.user.bean.TNPDoorGuardCardApplyMultiInput;
import com.welreren.doorguard.user.configs.DoorGuardCustomConfig;
import com.syvero.doorguard.user.contract.DoorGuardCardApplyFormActivityContract;
import com.syvero.doorguard.user.presenter.DoorGuardCardApplyFormActivityPresenter;
import com.syvero.toon.view.navigationBar.INavigationBarBackListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.JsonConversionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DoorGuardCardApplyActivity extends DgBaseTitleActivity
        implements View.OnClickListener, DoorGuardCardApplyFormActivityContract.View {

    private DoorGuardCardApplyFormActivityContract.Presenter mPresenter;
    private View mView;
    private DgEditTextWithDel et_card_apply_user_name;
    private DgEditTextWithDel et_card_apply_user_phone;
    private View ll_card_apply_community;
    private TextView tv_card_apply_community_name;
    private Button btn_card_apply_submit;
    private String mFeed;
    private String communityName;
    private String communityId;
    private int versionType;

    private DgNoScrollListView nslvCardApplyList;
    /**
     * The same list instance is handed to the adapter, so it is changed in place with clear,
     * addAll and remove, followed by notifyDataSetChanged, and never reassigned.
     */
    private List<TNPDoorGuardTacticsOutput> chooseData = new ArrayList<>();
    private DoorGuardTacticsMultiListAdapter mAdapter = null;
    /**
     * Created lazily on the first long press and then reused, so its item listener is built only
     * once.
     */
    private DgMultiVerticLineDialog dialog = null;
    /**
     * Row picked by the latest long press, read by the reused dialog's listener; -1 means no row
     * has been picked yet.
     */
    private int selectPosition = -1;

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        DoorGuardCustomConfig config = new DoorGuardCustomConfig();
        versionType = config.getVersionType();
        String data = getIntent().getStringExtra(DGConstants.INTENT_KEY_DATA);
        // The extra is expected to be a JSON object whose community_id and community_name entries
        // become communityId and communityName.
        HashMap<String, String> map = JsonConversionUtil.fromJson(data, HashMap.class);
        communityId = map.get("community_id");
        communityName = map.get("community_name");
        mFeed = (String) getIntent().getSerializableExtra(DGConstants.INTENT_KEY_FEED);
    }

    @Override
    public void onCreateHeader(NavigationBar navigationBar) {
        NavigationBuilder builder = new NavigationBuilder();
        builder.setType(1);
        builder.setTitle(getString(R.string.dg_apply_form));
        builder.setNavigationBarListener(new INavigationBarBackListener() {
            @Override
            public void onBackClick() {
                DoorGuardCardApplyActivity.this.setResult(RESULT_CANCELED);
                DoorGuardCardApplyActivity.this.finish();
            }
        });
        navigationBar.init(builder);

    }

    @Override
    public View onCreateContentView() {
        // The presenter is not kept from this call; mPresenter is assigned only in setPresenter.
        new DoorGuardCardApplyFormActivityPresenter(this);
        mView = View.inflate(this, R.layout.activity_door_guard_card_apply, null);
        initView(mView);
        // Relies on communityName having been filled by initDataFromFront before the content view
        // is built.
        setCommunityName(communityName);
        setFeedInfo();
        return mView;
    }

    @Override
    public void initView(View view) {
        et_card_apply_user_name = (DgEditTextWithDel) view.findViewById(R.id.et_card_apply_user_name);
        et_card_apply_user_phone = (DgEditTextWithDel) view.findViewById(R.id.et_card_apply_user_phone);
        ll_card_apply_community = view.findViewById(R.id.ll_card_apply_community);
        tv_card_apply_community_name = (TextView) view.findViewById(R.id.tv_card_apply_community_name);
        nslvCardApplyList = (DgNoScrollListView) view.findViewById(R.id.nslv_card_apply_list);
        mAdapter = new DoorGuardTacticsMultiListAdapter(DoorGuardCardApplyActivity.this, chooseData);
        nslvCardApplyList.setAdapter(mAdapter);
        nslvCardApplyList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showDeleteDialog(position);
                // Returning false leaves the long click unconsumed after the dialog is shown.
                return false;
            }
        });
        btn_card_apply_submit = (Button) view.findViewById(R.id.btn_card_apply_submit);
        // Runs after the button is found and while chooseData is still empty, so the submit button
        // starts unselected and unclickable.
        checkCard();
        if (versionType == 1) {
        }

        ll_card_apply_community.setOnClickListener(this);
        btn_card_apply_submit.setOnClickListener(this);
    }

    /**
     * The position goes into a field rather than being captured, because the dialog's listener is
     * created once and must delete whichever row was long-pressed most recently.
     */
    private void showDeleteDialog(int cardApplyPosition) {
        selectPosition = cardApplyPosition;
        if (chooseData != null && chooseData.size() > 0) {
            if (dialog == null) {
                dialog = new DgMultiVerticLineDialog(DoorGuardCardApplyActivity.this);
                List<String> dataList = new ArrayList<>();
                dataList.add("删除");
                dataList.add("取消");
                dialog.setItemData(dataList, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        dialog.dismiss();
                        // Item 0 is the delete entry added first to dataList; any other item only
                        // closes the dialog.
                        if (position == 0) {
                            if (selectPosition != -1) {
                                chooseData.remove(selectPosition);
                                mAdapter.notifyDataSetChanged();
                                // Re-evaluated after removal so that deleting the last tactic
                                // disables the submit button again.
                                checkCard();
                            }
                        }
                    }
                });
            }
            dialog.show();
        }
    }

    @Override
    public void setPresenter(Object presenter) {
        mPresenter = (DoorGuardCardApplyFormActivityContract.Presenter) presenter;
    }

    @Override
    public void onClick(View v) {
        if (v == btn_card_apply_submit) {
            // Repeats the guard from checkCard, so submit never reaches the presenter with an
            // empty tactic list.
            if (chooseData != null && chooseData.size() > 0) {
                mPresenter.submit();
            }
        } else if(v==ll_card_apply_community){
            // Set before asking the presenter, so getRequestCode already reports the tactic
            // request while the choice is being made.
            mRequestCode = DGConstants.REQUEST_DOOR_TACTICS;
            mPresenter.chooseCard();
        }
    }

    @Override
    public TNPDoorGuardCardApplyMultiInput getViewFormInfo() {
        TNPDoorGuardCardApplyMultiInput input = new TNPDoorGuardCardApplyMultiInput();
        input.setName(et_card_apply_user_name.getText().toString());
        input.setPhone(et_card_apply_user_phone.getText().toString());
        input.setCommunityId(communityId);
        input.setTargetFeedId(getFeedId());
        List<TNPDoorGuardCardApplyMultiInput.TacticsBean> tactics = new ArrayList<>();
        for(TNPDoorGuardTacticsOutput bean : chooseData){
            TNPDoorGuardCardApplyMultiInput.TacticsBean tb = new TNPDoorGuardCardApplyMultiInput.TacticsBean();
            tb.setCardCount(String.valueOf(bean.getCardCount()));
            tb.setTacticId(bean.getTacticId());
            tactics.add(tb);
        }
        input.setTactics(tactics);

        return input;
    }

    @Override
    public String getFeedId() {
        return "";
    }

    @Override
    public String getCommunityId() {
        return communityId;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * -1 until the community row is first clicked, after which it stays REQUEST_DOOR_TACTICS.
     */
    private int mRequestCode = -1;

    @Override
    public int getRequestCode() {
        return mRequestCode;
    }

    @Override
    public List<TNPDoorGuardTacticsOutput> getChoosedData() {
        return chooseData;
    }

    public void setCommunityName(String name) {
        tv_card_apply_community_name.setText(name);
    }

    public void setFeedInfo() {
        MyLog.e("更新页面数据");
    }

    public void setPhoneNo(String phone) {
        if (phone != null && et_card_apply_user_phone != null) {
            et_card_apply_user_phone.setText(phone);
        }
    }

    /**
     * Both selected and clickable follow whether any tactic is chosen: the selected state drives
     * the button's look, and clickability blocks taps on an empty list.
     */
    public void checkCard(){
        if(chooseData!=null&&chooseData.size()>0){
            btn_card_apply_submit.setSelected(true);
            btn_card_apply_submit.setClickable(true);
        }else{
            btn_card_apply_submit.setSelected(false);
            btn_card_apply_submit.setClickable(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are cancelled or carry no data are ignored, so the current list and feed
        // stay as they were.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == DGConstants.REQUEST_DOOR_FEED) {
                Serializable obj = data.getSerializableExtra(DGConstants.INTENT_KEY_FEED);
                if (obj != null) {
                    mFeed = (String) obj;
                    setFeedInfo();
                }
            } else if (requestCode == DGConstants.REQUEST_DOOR_TACTICS) {
                // A tactic result replaces the whole selection instead of merging with it, so the
                // returned "beanS" JSON list becomes the new chooseData.
                chooseData.clear();
                List<TNPDoorGuardTacticsOutput> tmp = JsonConversionUtil.fromJsonList(data.getStringExtra("beanS"), TNPDoorGuardTacticsOutput.class);
                chooseData.addAll(tmp);
                checkCard();
                mAdapter.notifyDataSetChanged();
            }

        }
    }
}
