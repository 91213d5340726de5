/*
 * Shows a community's card types in a list and works in one of two modes chosen by the caller's
 * result_mode extra. In picker mode a tapped row is handed back to the caller with RESULT_OK.
 * Otherwise the row opens DoorGuardCardTypeEditActivity, and a RESULT_OK from there triggers a
 * fresh fetch. The presenter is created in onCreate and loads data for communityId. It answers
 * through onGetNetDataSuccess, which refills the list shared with the adapter, or
 * onGetNetDataFail, which shows a toast.
 */
package com.syvero.doorguard.manager.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syvero.doorguard.R;
import com.syvero.doorguard.added.DgBaseTitleActivity;
import com.welreren.doorguard.bean.TNPDoorGuardCardholderOutput;
import com.welreren.doorguard.common.CustomEmptyViewHolder;
import com.syvero.doorguard.manager.adapter.DoorGuardCardTypeManageListAdapter;
import com.syvero.doorguard.manager.contract.DoorGuardCardHolderClassifyManagerListContract;
import com.syvero.doorguard.manager.presenter.DoorGuardCardHolderClassifyManagerListPresenter;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ui.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class DoorGuardCardTypeManageActivity extends DgBaseTitleActivity
        implements DoorGuardCardHolderClassifyManagerListContract.View {

    /**
     * Request code 0x64 (100) for the edit screen; onActivityResult does not check it and reloads
     * on any RESULT_OK.
     */
    private static final int REQUESTCODE = 0x64;
    /**
     * Read from the isApply extra; when true the header leaves out the right-hand setting button,
     * so it must be set before onCreateHeader runs.
     */
    boolean isApply = false;
    /**
     * Picker-mode flag from the result_mode extra; it decides what a row tap and the back button
     * do, and it is passed to the adapter when initUI builds it.
     */
    private boolean isChecked = false;
    private ListView listView;
    private String communityId;
    private DoorGuardCardHolderClassifyManagerListContract.Presenter mPresenter;
    private DoorGuardCardTypeManageListAdapter adapter;
    /**
     * Backing list created in initUI and given to the adapter; onGetNetDataSuccess refills this
     * same instance rather than replacing it, then notifies the adapter.
     */
    private List<TNPDoorGuardCardholderOutput> list = null;
    private CustomEmptyViewHolder customEmptyViewHolder = null;
    private View contentView;

    @Override
    public void onCreateHeader(NavigationBar navigationBar) {
        NavigationBuilder builder = new NavigationBuilder();
        builder.setType(3);
        builder.setTitle(getString(R.string.dg_comm_card_type_manage));
        if (!isApply) {
            builder.setRight(getString(R.string.setting));
        }
        builder.setNavigationBarListener(new INavigationBarRightListener() {
            @Override
            public void onRightClick() {
                // Opens the setting screen with plain startActivity, so nothing comes back and the
                // list is not reloaded on return.
                Intent intent = new Intent(getApplicationContext(), DoorGuardCardTypeSettingActivity.class);
                intent.putExtra("community_id", communityId);
                startActivity(intent);
            }

            @Override
            public void onBackClick() {
                // Only picker mode sets an explicit RESULT_CANCELED; in manage mode the activity
                // just finishes.
                if (isChecked) {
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

    @Override
    public View onCreateContentView() {
        contentView = getLayoutInflater().inflate(R.layout.activity_door_guard_card_type_manage, null);
        initUI(contentView);
        return contentView;
    }

    private void initUI(View view) {
        list = new ArrayList<>();
        listView = (ListView) view.findViewById(R.id.lv_card_type_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (isChecked) {
                    Intent intent = new Intent();
                    // Picker mode: the tapped TNPDoorGuardCardholderOutput goes back under the key
                    // bean and the screen closes.
                    intent.putExtra("bean", adapter.getItem(position));
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    TNPDoorGuardCardholderOutput itemResult = adapter.getItem(position);
                    Intent intent = new Intent(getApplicationContext(), DoorGuardCardTypeEditActivity.class);
                    intent.putExtra("bean", itemResult);
                    // Started for a result so that a RESULT_OK from the edit screen refreshes the
                    // list through onActivityResult.
                    startActivityForResult(intent, REQUESTCODE);
                }

            }
        });
        // isChecked must already hold the result_mode value here, since the adapter receives it
        // once at construction.
        adapter = new DoorGuardCardTypeManageListAdapter(getApplicationContext(), list, isChecked);
        listView.setAdapter(adapter);
        customEmptyViewHolder = new CustomEmptyViewHolder(view);
        // When the list has no rows, the ListView shows the shared empty view instead.
        listView.setEmptyView(customEmptyViewHolder.getEmptyView());
    }

    @Override
    public void initDataFromFront() {
        Intent intent = getIntent();
        isApply = intent.getBooleanExtra("isApply", false);
        communityId = intent.getStringExtra("community_id");
        isChecked = intent.getBooleanExtra("result_mode", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new DoorGuardCardHolderClassifyManagerListPresenter();
        mPresenter.setView(this);
        // The fetch sends communityId, which initDataFromFront must have set before this line.
        getNetData();
    }

    private void getNetData() {
        mPresenter.getNetData(communityId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code leaves the current rows as they are.
        if (resultCode == RESULT_OK) {
            getNetData();
        }
    }

    @Override
    public void setPresenter(DoorGuardCardHolderClassifyManagerListContract.Presenter presenter) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // Guarded because mPresenter is only assigned in onCreate.
            mPresenter.onDestroyPresenter();
        }
    }

    @Override
    public void onGetNetDataSuccess(List<TNPDoorGuardCardholderOutput> data) {
        // Clearing first makes a reload replace rows instead of appending; null or empty data
        // leaves the list empty, so the empty view appears.
        if (list.size() > 0) {
            list.clear();
        }
        if (data != null && data.size() > 0) {
            list.addAll(data);
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onGetNetDataFail() {
        // Rows already on screen stay; only a toast reports the failure.
        ToastUtil.showTextViewPrompt(R.string.dg_toast_card_type_failed);
    }
}
