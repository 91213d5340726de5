/*
 * Shows the available door types and returns the chosen one to the caller. onCreate creates the
 * presenter and hands it doorTypeList to initialize. onInitSuccess then builds the adapter over
 * that same list, once. A row tap is routed through onViewItemClick, which returns the row
 * position as the doorType extra with RESULT_OK and closes the screen.
 */
package com.syvero.doorguard.manager.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syvero.doorguard.R;
import com.syvero.doorguard.added.DgBaseTitleActivity;
import com.syvero.doorguard.manager.adapter.DoorGuardDoorTypeAdapter;
import com.syvero.doorguard.manager.contract.DoorGuardDoorTypeContract;
import com.syvero.doorguard.manager.presenter.DoorGuardDoorTypePresenter;
import com.welreren.doorguard.user.interfaces.ViewCallBackListener;
import com.syvero.toon.view.navigationBar.INavigationBarBackListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;

import java.util.ArrayList;
import java.util.List;

/** 门禁类型 Activity */
public class DoorGuardDoorTypeActivity extends DgBaseTitleActivity
        implements ViewCallBackListener.OnViewItemClickListener, DoorGuardDoorTypeContract.View {
    private static final String TAG = DoorGuardDoorTypeActivity.class.getSimpleName();

    /** 门禁类型条目列表展示视图 */
    private ListView mListView;
    /** 门禁类型配置适配器 */
    private DoorGuardDoorTypeAdapter mAdapter;
    /** P 层 */
    private DoorGuardDoorTypeContract.Presenter mPresenter;

    private List<String> doorTypeList;

    @Override
    public void onCreateHeader(NavigationBar navigationBar) {
        NavigationBuilder builder = new NavigationBuilder();
        builder.setType(1);
        builder.setTitle(getString(R.string.dg_device_init_door_type));
        builder.setNavigationBarListener(new INavigationBarBackListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        navigationBar.init(builder);
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.door_guard_lock_type, null);
        mListView = (ListView) view.findViewById(R.id.lv_door_type);
        // Row taps are forwarded to onViewItemClick with an empty view_define.
        registerListener();
        return view;
    }

    /** 注册监听 */
    private void registerListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onViewItemClick("", parent, view, position, id);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new DoorGuardDoorTypePresenter();
        mPresenter.setView(this);

        // doorTypeList goes to the presenter here and to the adapter in onInitSuccess, so the rows
        // shown are whatever that list holds at that point.
        initData();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The adapter reference is dropped before the base class teardown; the presenter is
        // released after it.
        mAdapter = null;
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
        }
    }

    private void initData() {
        doorTypeList = new ArrayList<>();
        mPresenter.init(doorTypeList);
    }

    @Override
    public void onInitSuccess() {
        if (mAdapter == null) {
            // The null check keeps a repeated success callback from building a second adapter.
            mAdapter = new DoorGuardDoorTypeAdapter(this, doorTypeList);
            mListView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onInitFail() {

    }

    @Override
    public void onViewItemClick(String view_define, AdapterView<?> parent, View view, int position, long id) {
        // The type is just the row index, e.g. tapping the third row returns 2, so callers must
        // read it in the order the list was filled.
        int doorType = position;

        Log.d(TAG, "select door type is " + position);

        Intent intent = new Intent();
        // Returned under the key doorType with RESULT_OK; backing out through onBackClick sets no
        // result.
        intent.putExtra("doorType", doorType);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void setPresenter(DoorGuardDoorTypeContract.Presenter presenter) {

    }

    @Override
    public Context getContext() {
        return this;
    }
}
