/*
 * Lets the user pick one card from a grid and passes the outcome back to the caller. A serialized
 * input form in the intent supplies the title, a JSON payload, the card type, a target class name,
 * a request code and a created flag. The presenter loads the cards for the form's card type and
 * pushes them into updateData. Grid taps go back to the presenter together with the form's fields.
 * A matching RESULT_OK from the next screen is passed on to this screen's caller and finishes it,
 * and pressing back returns RESULT_CANCELED.
 */
package com.welreren.doorguard.user.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.syvero.tutils.JsonConversionUtil;
import com.welreren.doorguard.R;
import com.welreren.doorguard.added.DgBaseTitleActivity;
import com.welreren.doorguard.bean.TNPDoorGuardChooseCardInput;
import com.welreren.doorguard.common.DGConstants;
import com.welreren.doorguard.common.MyLog;
import com.welreren.doorguard.user.adapter.DoorGuardChooseFeedCardAdapter;
import com.welreren.doorguard.user.contract.DoorGuardChooseCardActivityContract;
import com.welreren.doorguard.user.presenter.DoorguardChooseCardActivityPresenter;
import com.welreren.toon.view.navigationBar.NavigationBar;

import java.util.List;

public class DoorGuardChooseCardActivity extends DgBaseTitleActivity implements
        DoorGuardChooseCardActivityContract.View, AdapterView.OnItemClickListener {
    private Context context;
    private View mView;
    private GridView mGridView;
    private String title;
    private String json;
    private DoorGuardChooseFeedCardAdapter adapter;
    private DoorGuardChooseCardActivityContract.Presenter mPresenter;
    private String cFeedId;
    private TNPDoorGuardChooseCardInput inputForm;

    @Override
    public void initDataFromFront() {
        // The presenter is constructed first with this view. onCreateContentView later calls
        // mPresenter.initData, so mPresenter must be assigned through setPresenter by then.
        new DoorguardChooseCardActivityPresenter(this);
        context = this;
        MyLog.e("ARouter invoke this class");
        Bundle bundle = getIntent().getExtras();
        // Without the form, title, json and inputForm stay null.
        if(bundle != null && bundle.getSerializable(DGConstants.INTENT_KEY_INPUT_FORM) != null){
            inputForm = (TNPDoorGuardChooseCardInput) bundle.getSerializable(DGConstants.INTENT_KEY_INPUT_FORM);
            title = inputForm.getTitle();
            json = inputForm.getData();
        }
        // Uses a default title when the form has none or is missing.
        if (TextUtils.isEmpty(title)) {
            title = "选择名片";
        }
        if (!TextUtils.isEmpty(json)) {
            // The JSON payload is read as a map, and its current_feed_id value is exposed through
            // getCurrentFeedId.
            cFeedId = (String) JsonConversionUtil.fromJsonMap(json).get("current_feed_id");
        }
    }

    @Override
    public void onCreateHeader(NavigationBar container) {
    }

    @Override
    public View onCreateContentView() {
        mView = View.inflate(context,
                R.layout.activity_beacon_choose_card_view, null);
        mGridView = (GridView) mView
                .findViewById(R.id.gv_activity_choose_card_common_gridview);
        // Without an input form no data is requested, so the grid stays empty.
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
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The request code is stored as a string in the form and parsed here. A non-numeric value
        // throws NumberFormatException.
        mPresenter.onItemClick(position, inputForm.isCreated(), inputForm.getClassName(), json, Integer.valueOf(inputForm.getRequestCode()));
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void setPresenter(DoorGuardChooseCardActivityContract.Presenter presenter) {
        mPresenter = presenter;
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

    public void updateData(List<String> tnpFeeds,
                           List<Boolean> chooseList, boolean isCreated) {
        // The first call creates the adapter and attaches it to the grid. Later calls only hand
        // new lists to the existing adapter.
        if (adapter == null) {
            adapter = new DoorGuardChooseFeedCardAdapter(context, tnpFeeds,
                    chooseList, isCreated);
            mGridView.setAdapter(adapter);
        } else {
            adapter.setNotifyDatas(tnpFeeds, chooseList);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result with the form's request code and RESULT_OK is forwarded to this screen's
        // caller, and then the screen closes. Any other result leaves it open.
        if(Integer.valueOf(inputForm.getRequestCode()) == requestCode){
            if(resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }
}
