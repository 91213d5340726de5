/*
 * Lets the user pick one card from a grid and passes the pick to a presenter. initDataFromFront
 * reads a TNPDoorGuardChooseCardInput from the extras, falls back to a default title, and takes
 * current_feed_id from the form's JSON data. onCreateContentView asks the presenter to load cards
 * of the requested type, and the card lists come back through updateData. Taps are delegated
 * together with fields of the input form. An OK result from an activity started with the form's
 * request code is relayed to this activity's caller.
 */
package com.syvero.doorguard.user.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.syvero.doorguard.R;
import com.syvero.doorguard.added.DgBaseTitleActivity;
import com.welreren.doorguard.bean.TNPDoorGuardChooseCardInput;
import com.syvero.doorguard.common.DGConstants;
import com.welreren.doorguard.common.MyLog;
import com.welreren.doorguard.user.adapter.DoorGuardChooseFeedCardAdapter;
import com.syvero.doorguard.user.contract.DoorGuardChooseCardActivityContract;
import com.syvero.doorguard.user.presenter.DoorguardChooseCardActivityPresenter;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.tutils.JsonConversionUtil;

import java.util.List;

/**
 * 选择门禁对应名片视图
 */
public class DoorGuardChooseCardActivity extends DgBaseTitleActivity implements DoorGuardChooseCardActivityContract.View, AdapterView.OnItemClickListener {
    // 从前台获取到的数据
    private TNPDoorGuardChooseCardInput inputForm;
    private String title;
    private String json;
    private Context context;
    private DoorGuardChooseFeedCardAdapter adapter;
    private DoorGuardChooseCardActivityContract.Presenter mPresenter;
    private GridView mGridView;
    private String cFeedId;

    private View mView;


    @Override
    public void initDataFromFront() {
        new DoorguardChooseCardActivityPresenter(this);
        // context must be set before onCreateContentView, which inflates the layout with it.
        context = this;
        MyLog.e("ARouter invoke this class");

        Bundle bundle = getIntent().getExtras();
        boolean hasBundle = bundle != null;
        // The form is read only when the extras exist and hold it. Otherwise inputForm stays null,
        // the title falls back to the default, and no card type is loaded.
        boolean inputFlag = hasBundle && bundle.getSerializable(DGConstants.INTENT_KEY_INPUT_FORM) != null;
        if (inputFlag) {
            inputForm = (TNPDoorGuardChooseCardInput) bundle.getSerializable(DGConstants.INTENT_KEY_INPUT_FORM);
            title = inputForm.getTitle();
            json = inputForm.getData();
        }

        if (TextUtils.isEmpty(title)) {
            title = "选择名片";
        }

        if (!TextUtils.isEmpty(json)) {
            // The current_feed_id value in the JSON must be a string for this cast. cFeedId stays
            // null when the form carries no data.
            cFeedId = (String) JsonConversionUtil.fromJsonMap(json).get("current_feed_id");// 保存当前傳入的feedId
        }

    }

    @Override
    public void onCreateHeader(NavigationBar container) {

    }

    @Override
    public View onCreateContentView() {
        mView = View.inflate(context, R.layout.activity_beacon_choose_card_view, null);
        mGridView = (GridView) mView.findViewById(R.id.gv_activity_choose_card_common_gridview);
        if (inputForm != null) {
            mPresenter.initData(inputForm.getCardType());
        }
        return mView;
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        mGridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Expects inputForm to be set and its request code to be a decimal integer string, because
        // Integer.valueOf parses it here.
        mPresenter.onItemClick(position, inputForm.isCreated(), inputForm.getClassName(), json, Integer.valueOf(inputForm.getRequestCode()));
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void setPresenter(DoorGuardChooseCardActivityContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getCurrentFeedId() {
        return cFeedId;
    }

    @Override
    public void updateData(List<String> tnpFeedList, List<Boolean> chooseList) {
            updateData(tnpFeedList, chooseList, inputForm.isCreated());
    }

    /**
     * The first call creates the adapter, which fixes isCreated for it. Later calls only hand new
     * card and selection lists to the existing adapter.
     */
    public void updateData(List<String> tnpFeeds, List<Boolean> chooseList, final boolean isCreated) {
        if (adapter == null) {
            adapter = new DoorGuardChooseFeedCardAdapter(context, tnpFeeds, chooseList, isCreated);
            mGridView.setAdapter(adapter);
        } else {
            adapter.setNotifyDatas(tnpFeeds, chooseList);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK for the form's request code closes this screen and passes the returned
        // intent on. Any other result leaves the screen open.
        if (Integer.valueOf(inputForm.getRequestCode()) == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        }
    }
}
