/*
 * Collects a card application: the user's name and phone, the community passed in through a JSON
 * intent extra, and a list of door tactics with card counts. initDataFromFront reads the intent
 * first. onCreateContentView then constructs the presenter, inflates and binds the views and fills
 * the community label. Tapping the community row asks the presenter to choose cards, and the
 * result arrives in onActivityResult as a JSON list that replaces chooseData. Long-pressing a row
 * offers deletion. Submit calls the presenter, which can read the form back through
 * getViewFormInfo and the other getters.
 */
package com.welreren.doorguard.user.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.syvero.tutils.JsonConversionUtil;
import com.welreren.doorguard.R;
import com.welreren.doorguard.added.DgBaseTitleActivity;
import com.welreren.doorguard.added.DgEditTextWithDel;
import com.welreren.doorguard.added.DgMultiVerticLineDialog;
import com.welreren.doorguard.added.DgNoScrollListView;
import com.welreren.doorguard.bean.TNPDoorGuardTacticsOutput;
import com.welreren.doorguard.common.DGConstants;
import com.welreren.doorguard.common.MyLog;
import com.welreren.doorguard.manager.adapter.DoorGuardTacticsMultiListAdapter;
import com.welreren.doorguard.user.bean.TNPDoorGuardCardApplyMultiInput;
import com.welreren.doorguard.user.configs.DoorGuardCustomConfig;
import com.welreren.doorguard.user.contract.DoorGuardCardApplyFormActivityContract;
import com.welreren.doorguard.user.presenter.DoorGuardCardApplyFormActivityPresenter;
import com.welreren.toon.view.navigationBar.INavigationBarBackListener;
import com.welreren.toon.view.navigationBar.NavigationBar;
import com.welreren.toon.view.navigationBar.NavigationBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DoorGuardCardApplyActivity extends DgBaseTitleActivity implements View.OnClickListener, DoorGuardCardApplyFormActivityContract.View {

    private Button btn_card_apply_submit;
    private DgEditTextWithDel et_card_apply_user_name;
    private DgEditTextWithDel et_card_apply_user_phone;
    private View ll_card_apply_community;
    private TextView tv_card_apply_community_name;
    private DgNoScrollListView nslvCardApplyList;
    private View mView;
    /**
     * This is the same list object handed to the adapter in initView, and the code only changes it
     * in place (remove, clear, addAll) before calling notifyDataSetChanged.
     */
    private List<TNPDoorGuardTacticsOutput> chooseData = new ArrayList<>();
    private DoorGuardTacticsMultiListAdapter mAdapter = null;
    /**
     * Created lazily on the first long press and reused after that, so its item listener is built
     * only once.
     */
    private DgMultiVerticLineDialog dialog = null;

    /**
     * Row targeted by the delete dialog; -1 means no row has been picked yet.
     */
    private int selectPosition = -1;
    /**
     * Set to REQUEST_DOOR_TACTICS just before chooseCard, so getRequestCode reports that code
     * during the choose flow; it stays -1 before any tap.
     */
    private int mRequestCode = -1;
    private int versionType;//区分版本

    private String communityId;
    private String communityName;
    private String mFeed;


    private DoorGuardCardApplyFormActivityContract.Presenter mPresenter;

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        DoorGuardCustomConfig doorGuardCustomConfig = new DoorGuardCustomConfig();
        versionType = doorGuardCustomConfig.getVersionType();
        // The extra is a JSON object, and its community_id and community_name keys are read as
        // strings.
        String data = getIntent().getStringExtra(DGConstants.INTENT_KEY_DATA);
        HashMap<String, String> map = JsonConversionUtil.fromJson(data, HashMap.class);
        communityId = map.get("community_id");
        communityName = map.get("community_name");
        // Stored as a Serializable extra and cast to String.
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
                // Back reports RESULT_CANCELED so the caller can tell the form was abandoned.
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

        navigationBar.init(builder);
    }


    @Override
    public View onCreateContentView() {
        // the presenter registers itself through setPresenter
        new DoorGuardCardApplyFormActivityPresenter(this);
        mView = View.inflate(this, R.layout.activity_door_guard_card_apply, null);
        initView(mView);
        // Must run after initView, because it writes to tv_card_apply_community_name, which
        // initView looks up.
        setCommunityName(communityName);
        setFeedInfo();
        return mView;
    }

    @Override
    public void initView(View mView) {
        et_card_apply_user_name = (DgEditTextWithDel) mView.findViewById(R.id.et_card_apply_user_name);
        et_card_apply_user_phone = (DgEditTextWithDel) mView.findViewById(R.id.et_card_apply_user_phone);
        ll_card_apply_community = mView.findViewById(R.id.ll_card_apply_community);
        tv_card_apply_community_name = (TextView) mView.findViewById(R.id.tv_card_apply_community_name);
        nslvCardApplyList = (DgNoScrollListView) mView.findViewById(R.id.nslv_card_apply_list);
        mAdapter = new DoorGuardTacticsMultiListAdapter(this, chooseData);
        nslvCardApplyList.setAdapter(mAdapter);
        nslvCardApplyList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showDeleteDialog(position);
                return false;
            }
        });
        btn_card_apply_submit = (Button) mView.findViewById(R.id.btn_card_apply_submit);

        // chooseData is still empty here, so the submit button starts unselected.
        checkCard();

        if (versionType == 1) {
        }

        ll_card_apply_community.setOnClickListener(this);
        btn_card_apply_submit.setOnClickListener(this);
    }

    private void showDeleteDialog(int cardApplyPosition) {
        // Stored in a field rather than captured by the listener, because the dialog and its
        // listener are built only on the first call; later long presses update only this field.
        selectPosition = cardApplyPosition;
        if (chooseData == null || chooseData.size() <= 0) {
            return;
        }
        if (dialog == null) {
            dialog = new DgMultiVerticLineDialog(this);
            List<String> dataList = new ArrayList<>();
            dataList.add("删除");
            dataList.add("取消");
            dialog.setItemData(dataList, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dialog.dismiss();
                    // Position 0 is the first dialog entry, the delete action; the second entry
                    // only dismisses the dialog.
                    if (position == 0 && selectPosition != -1) {
                        chooseData.remove(selectPosition);
                        mAdapter.notifyDataSetChanged();
                        // Re-run after a removal so the submit button turns off when the last
                        // tactic is deleted.
                        checkCard();
                    }
                }
            });
        }
        dialog.show();


    }

    @Override
    public void setPresenter(Object presenter) {
        this.mPresenter = (DoorGuardCardApplyFormActivityContract.Presenter) presenter;
    }

    @Override
    public void onClick(View v) {
        if (v == btn_card_apply_submit) {
            //调用submit接口
            if (chooseData == null || chooseData.size() <= 0) {
                return;
            }
            mPresenter.submit();
        } else if (v == ll_card_apply_community) {
            //跳转选卡页面
            mRequestCode = DGConstants.REQUEST_DOOR_TACTICS;
            mPresenter.chooseCard();
        }
    }

    @Override
    public TNPDoorGuardCardApplyMultiInput getViewFormInfo() {
        TNPDoorGuardCardApplyMultiInput tnpDoorGuardCreateInput = new TNPDoorGuardCardApplyMultiInput();
        tnpDoorGuardCreateInput.setName(et_card_apply_user_name.getText().toString());
        tnpDoorGuardCreateInput.setPhone(et_card_apply_user_phone.getText().toString());
        tnpDoorGuardCreateInput.setCommunityId(communityId);
        tnpDoorGuardCreateInput.setTargetFeedId(getFeedId());
        List<TNPDoorGuardCardApplyMultiInput.TacticsBean> list = new ArrayList<>();

        for (TNPDoorGuardTacticsOutput bean : chooseData) {
            TNPDoorGuardCardApplyMultiInput.TacticsBean tacticsBean
                    = new TNPDoorGuardCardApplyMultiInput.TacticsBean();
            // The numeric count is sent as a string, so a count of 3 becomes "3".
            tacticsBean.setCardCount(String.valueOf(bean.getCardCount()));
            tacticsBean.setTacticId(bean.getTacticId());
            list.add(tacticsBean);
        }
        tnpDoorGuardCreateInput.setTactics(list);

        return tnpDoorGuardCreateInput;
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

    public void setPhoneNo(String phoneNo) {
        // Ignores a null number, and also calls made before initView has bound the phone field.
        if (phoneNo == null || et_card_apply_user_phone == null) {
            return;
        }
        et_card_apply_user_phone.setText(phoneNo);
    }

    public void checkCard() {
        // Submit is both selected and clickable only while at least one tactic is chosen.
        if (chooseData == null || chooseData.size() <= 0) {
            btn_card_apply_submit.setSelected(false);
            btn_card_apply_submit.setClickable(false);
        } else {
            btn_card_apply_submit.setSelected(true);
            btn_card_apply_submit.setClickable(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without an Intent are ignored.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == DGConstants.REQUEST_DOOR_FEED) {
                Serializable obj = data.getSerializableExtra(DGConstants.INTENT_KEY_FEED);
                if (null != obj) {
                    mFeed = (String) obj;
                    setFeedInfo();
                }
            } else if (requestCode == DGConstants.REQUEST_DOOR_TACTICS) {
                // The picker's result replaces the selection rather than merging with it: two
                // chosen tactics followed by a pick of three leaves exactly those three.
                chooseData.clear();
                List<TNPDoorGuardTacticsOutput> tmp = JsonConversionUtil
                        .fromJsonList(data.getStringExtra("beanS"), TNPDoorGuardTacticsOutput.class);
                chooseData.addAll(tmp);
                checkCard();
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public Context getContext() {
        return DoorGuardCardApplyActivity.this;
    }

}
