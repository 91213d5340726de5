/*
 * Lists door types for the user to pick from and returns the picked row's position to the caller.
 * onCreate creates a DoorGuardDoorTypePresenter, links it to this view and passes it an empty list
 * to fill. onInitSuccess binds the adapter to that same list, so the rows shown are whatever the
 * presenter put into it. A row tap sends its position back as the "doorType" extra with RESULT_OK
 * and closes the screen.
 */
package com.welreren.doorguard.manager.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welreren.doorguard.R;
import com.welreren.doorguard.added.DgBaseTitleActivity;
import com.welreren.doorguard.manager.adapter.DoorGuardDoorTypeAdapter;
import com.welreren.doorguard.manager.contract.DoorGuardDoorTypeContract;
import com.welreren.doorguard.manager.presenter.DoorGuardDoorTypePresenter;
import com.welreren.doorguard.user.interfaces.ViewCallBackListener;
import com.welreren.toon.view.navigationBar.INavigationBarBackListener;
import com.welreren.toon.view.navigationBar.NavigationBar;
import com.welreren.toon.view.navigationBar.NavigationBuilder;

import java.util.ArrayList;
import java.util.List;

public class DoorGuardDoorTypeActivity extends DgBaseTitleActivity implements ViewCallBackListener.OnViewItemClickListener, DoorGuardDoorTypeContract.View {

    private static final String TAG = DoorGuardDoorTypeActivity.class.getSimpleName();

    private DoorGuardDoorTypeContract.Presenter mPresenter;

    private ListView mListView;

    /**
     * Created in initData and handed to the presenter; the adapter later reads this same instance.
     */
    private List<String> doorTypeList;

    private DoorGuardDoorTypeAdapter mAdapter;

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
        registerListener();
        return view;
    }

    private void registerListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row taps are routed through onViewItemClick with an empty view_define, since
                // only the position is used.
                onViewItemClick("", parent, view, position, id);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new DoorGuardDoorTypePresenter();
        mPresenter.setView(this);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The adapter reference is dropped before the base teardown, and the presenter is released
        // afterwards.
        mAdapter = null;
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
        }
    }

    private void initData() {
        doorTypeList = new ArrayList<>();
        // The presenter receives the list to fill rather than returning a new one, so doorTypeList
        // must exist before this call.
        mPresenter.init(doorTypeList);
    }

    @Override
    public void onInitSuccess() {
        // The adapter is created only once; a second success call keeps the existing adapter and
        // list.
        if (mAdapter == null) {
            mAdapter = new DoorGuardDoorTypeAdapter(this, doorTypeList);
            mListView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onInitFail() {

    }

    @Override
    public void onViewItemClick(String view_define, AdapterView<?> parent, View view, int position, long id) {
        // The row position itself is the door type index; for example tapping the third row
        // returns 2, which the caller uses to index DGConstants.DoorType.
        int doorType = position;
        Log.d(TAG, "select door type is " + position);
        Intent intent = new Intent();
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
