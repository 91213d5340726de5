/*
 * Lists a community's card types in one of two modes, chosen by the "result_mode" extra. In pick
 * mode, a tapped item goes back to the caller under "bean" with RESULT_OK. Otherwise the tap opens
 * DoorGuardCardTypeEditActivity for a result, and the list reloads when that screen returns
 * RESULT_OK. The presenter loads data for communityId and passes it to onGetNetDataSuccess, which
 * refills the single list object that the adapter also holds. The header's right button, hidden
 * when "isApply" is true, opens DoorGuardCardTypeSettingActivity for the same community.
 */
package com.welreren.doorguard.manager.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syvero.tutils.ui.ToastUtil;
import com.welreren.doorguard.R;
import com.welreren.doorguard.added.DgBaseTitleActivity;
import com.welreren.doorguard.bean.TNPDoorGuardCardholderOutput;
import com.welreren.doorguard.common.CustomEmptyViewHolder;
import com.welreren.doorguard.manager.adapter.DoorGuardCardTypeManageListAdapter;
import com.welreren.doorguard.manager.contract.DoorGuardCardHolderClassifyManagerListContract;
import com.welreren.doorguard.manager.presenter.DoorGuardCardHolderClassifyManagerListPresenter;
import com.welreren.toon.view.navigationBar.INavigationBarRightListener;
import com.welreren.toon.view.navigationBar.NavigationBar;
import com.welreren.toon.view.navigationBar.NavigationBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡类型管理页面
 */
public class DoorGuardCardTypeManageActivity extends DgBaseTitleActivity implements DoorGuardCardHolderClassifyManagerListContract.View {

    private ListView listView;
    private DoorGuardCardTypeManageListAdapter adapter;
    private DoorGuardCardHolderClassifyManagerListContract.Presenter mPresenter;
    private View contentView;
    /**
     * When true, the header gets no settings button. It comes from the "isApply" extra, so
     * initDataFromFront must set it before onCreateHeader runs.
     */
    boolean isApply = false;
    private String communityId;
    /**
     * The pick mode flag from "result_mode". It decides what a tap does and is handed to the
     * adapter when the adapter is built.
     */
    private boolean isChecked = false;
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place, never
     * replaced.
     */
    private List<TNPDoorGuardCardholderOutput> list = null;
    /**
     * Sent with the edit request; onActivityResult never checks it.
     */
    private static final int REQUESTCODE = 100;
    private CustomEmptyViewHolder customEmptyViewHolder = null;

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
                //跳转授权设置界面
                Intent intent = new Intent(getApplicationContext(), DoorGuardCardTypeSettingActivity.class);
                // The settings screen reads this same "community_id" extra.
                intent.putExtra("community_id", communityId);
                startActivity(intent);
            }

            @Override
            public void onBackClick() {
                // Back sets a result explicitly only in pick mode.
                if (isChecked) {
                    setResult(Activity.RESULT_CANCELED);
                }
                finish();
            }

            @Override
            public void onTitleClick(String s) {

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

    private void initUI(View contentView) {
        list = new ArrayList<>();
        listView = (ListView) contentView.findViewById(R.id.lv_card_type_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isChecked == true) {
                    Intent intent = new Intent();
                    // The tapped card type goes back under "bean", the same key the edit screen
                    // reads.
                    intent.putExtra("bean", adapter.getItem(position));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    TNPDoorGuardCardholderOutput bean = adapter.getItem(position);
                    Intent intent = new Intent(getApplicationContext(), DoorGuardCardTypeEditActivity.class);
                    intent.putExtra("bean", bean);
                    startActivityForResult(intent, REQUESTCODE);
                }
            }
        });
        // isChecked is read when the adapter is built, so initDataFromFront must have set it
        // before initUI runs.
        adapter = new DoorGuardCardTypeManageListAdapter(getApplicationContext(), list, isChecked);
        listView.setAdapter(adapter);
        customEmptyViewHolder = new CustomEmptyViewHolder(contentView);
        // With no items, the list shows the holder's empty view, for example after a load that
        // returned null.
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
        // Loading starts as soon as the presenter has its view, using whatever communityId holds
        // at that moment.
        getNetData();
    }

    private void getNetData() {
        mPresenter.getNetData(communityId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code matters. Any RESULT_OK, which the edit screen sends after a save,
        // reloads the list; a cancel leaves the list as it is.
        switch (resultCode) {
            case Activity.RESULT_OK:
                getNetData();
                break;
            case Activity.RESULT_CANCELED:
                break;
            default:
                break;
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
            mPresenter.onDestroyPresenter();
        }
    }

    @Override
    public void onGetNetDataSuccess(List<TNPDoorGuardCardholderOutput> data) {
        // Clearing first makes a reload replace the items instead of adding to them. Null or empty
        // data leaves the list empty, so the empty view shows.
        if (list.size() > 0) {
            list.clear();
        }
        if (data != null && data.size() > 0) {
            list.addAll(data);
        }
        // The adapter reads the shared list, so this redraw shows the new items.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGetNetDataFail() {
        // On failure the list keeps what it showed before.
        ToastUtil.showTextViewPrompt(R.string.dg_toast_card_type_failed);
    }
}
