/*
 * Builds a form with a tactic name and groups of locks, then sends a create or edit request
 * through the presenter. Setup depends on the extras: without a cached lock list it first fetches
 * one, and when editing it then fetches the tactic detail so the adapter can be built from both
 * results. Tapping a group opens DoorGuardSimpleChoseListActivity with that group's lock names and
 * checks, and onActivityResult copies the returned checks back by index. Saving joins the checked
 * lock ids, requires a name and at least one lock, and finishes with RESULT_OK once the presenter
 * reports success.
 */
package com.welreren.doorguard.manager.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.syvero.tutils.ui.ToastUtil;
import com.welreren.doorguard.R;
import com.welreren.doorguard.added.DgBaseTitleActivity;
import com.welreren.doorguard.manager.adapter.DoorGuardTacticsAddAdapter;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminLockListItem;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminLockListResult;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminTacticDetailResult;
import com.welreren.doorguard.manager.contract.DoorGuardTactictAddContract;
import com.welreren.doorguard.manager.presenter.DoorGuardTactictAddPresenter;
import com.welreren.toon.view.navigationBar.INavigationBarRightListener;
import com.welreren.toon.view.navigationBar.NavigationBar;
import com.welreren.toon.view.navigationBar.NavigationBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 门禁添加策略
 */
public class DoorGuardTacticsAddActivity extends DgBaseTitleActivity implements DoorGuardTactictAddContract.View {

    /**
     * Passed to startActivityForResult and matched in onActivityResult to recognise the chooser's
     * reply.
     */
    private static final int REQUESTCODE = 100;

    private DoorGuardTactictAddContract.Presenter mPresenter;
    private EditText ed_tacticName;
    private ListView pullToRefreshListView;
    private String communityId;
    /**
     * Only used on the edit path, for the detail request and the edit request.
     */
    private String tacticId;//修改时候的id
    private String name;//用户输入的名称

    /**
     * Read from the INTENT_KEY_IS_CREATE extra; it decides whether save creates or edits and
     * whether the tactic detail is fetched.
     */
    private boolean is_create = false;//true代表创建，而不是修改

    private View contentView;
    private DoorGuardTacticsAddAdapter adapter;
    /**
     * The adapter's own list, taken again each time an adapter is built; getLock and
     * onActivityResult read and change the groups through it, so it must be refreshed whenever the
     * adapter is replaced.
     */
    private List<DoorGuardTacticsAddAdapter.Bean> adapterList;
    public static final String INTENT_KEY_IS_CREATE = "is_create";

    /**
     * Position of the last tapped group, kept as a String because it travels as the chooser's
     * string id extra; -1 matches no row.
     */
    private String currentPostion = "-1";
    private String strLock;

    /**
     * Either passed in by the caller as the bean extra or fetched from the network; every adapter
     * is built from it.
     */
    TNPBeaconAdminLockListResult lockListResult;

    //保存和返回按钮
    @Override
    public void onCreateHeader(NavigationBar navigationBar) {
        NavigationBuilder builder = new NavigationBuilder();
        builder.setType(3);
        builder.setTitle(getString(R.string.dg_tactics_setting_title));
        builder.setRight(getString(R.string.save));//保存按钮
        builder.setNavigationBarListener(new INavigationBarRightListener() {
            @Override
            public void onRightClick() {

                // Both values are kept in fields because sendAdminTacticCreate and
                // sendAdminTacticEdit read them from there.
                name = ed_tacticName.getText().toString();
                strLock = getLock();
                // An empty name or no checked lock shows a prompt and stops here, so no request is
                // sent.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showTextViewPrompt(R.string.dg_toast_tactics_setting_name);
                    return;
                }

                if (TextUtils.isEmpty(strLock)) {
                    ToastUtil.showTextViewPrompt(R.string.dg_toast_tactics_setting_permission);
                    return;
                }

                // The screen stays open until onCreateSuccess or onEditSuccess finishes it; the
                // failure callbacks only show a prompt.
                if (is_create) {
                    sendAdminTacticCreate();
                } else {
                    sendAdminTacticEdit();
                }

            }

            @Override
            public void onBackClick() {
                setResult(RESULT_CANCELED);
                finish();
            }

            @Override
            public void onTitleClick(String click) {

            }
        });
        navigationBar.init(builder);
    }

    /**
     * 获取当前所有选中门禁的id，以逗号分隔
     */
    private String getLock() {
        // A null adapterList, meaning no adapter has been built yet, counts as zero groups and
        // gives an empty string, which the save handler rejects.
        int size = adapterList == null ? 0 : adapterList.size();
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < size; i++) {
            DoorGuardTacticsAddAdapter.Bean bean = adapterList.get(i);
            ArrayList<TNPBeaconAdminLockListItem> lockListItems = bean.getLockListItems();
            if (lockListItems != null) {
                for (TNPBeaconAdminLockListItem item : lockListItems) {
                    if (item.isChecked()) {
                        buffer.append(item.getLockId()).append(",");
                    }
                }
            }
        }

        // Example: if the checked locks across all groups have ids 7, 9 and 12, the buffer holds
        // 7,9,12, plus a trailing comma that is cut off here to give 7,9,12.
        String lock = buffer.toString();
        if (lock.endsWith(",")) {
            lock = lock.substring(0, lock.length() - 1);
        }
        return lock;
    }

    /**
     * 修改策略
     */
    private void sendAdminTacticEdit() {
        mPresenter.sendAdminTacticEdit(communityId, strLock, name, tacticId);
    }

    /**
     * 创建策略
     */
    private void sendAdminTacticCreate() {
        mPresenter.sendAdminTacticCreate(communityId, strLock, name);
    }

    @Override
    public View onCreateContentView() {
        contentView = getLayoutInflater().inflate(R.layout.activity_door_guard_tactict_add, null);
        initUI(contentView);
        return contentView;
    }

    /**
     * 初始化UI
     */
    private void initUI(View view) {
        ed_tacticName = (EditText) view.findViewById(R.id.ed_tacticName);
        pullToRefreshListView = (ListView) view.findViewById(R.id.listView);

        //列表点击事件
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored as a String so it can be sent as the chooser's id and compared with the
                // id that comes back.
                currentPostion = position + "";

                DoorGuardTacticsAddAdapter.Bean item = adapterList.get(position);
                // Copies each lock's name and check into a chooser Bean in the group's order; that
                // order is what lets onActivityResult map returned entries back by index. A group
                // with no lock items opens an empty chooser.
                ArrayList<DoorGuardSimpleChoseListActivity.Bean> list = new ArrayList<>();

                ArrayList<TNPBeaconAdminLockListItem> lockListItems = item.getLockListItems();
                if (lockListItems != null) {
                    int size = lockListItems.size();

                    for (int i = 0; i < size; i++) {
                        list.add(new DoorGuardSimpleChoseListActivity.Bean(lockListItems.get(i).getLockName(), lockListItems.get(i).isChecked()));
                    }
                }

                // INTENT_KEY_IS_SINGLE is not set, so the chooser runs in multi-select mode.
                Intent intent = new Intent(getApplicationContext(), DoorGuardSimpleChoseListActivity.class);
                intent.putExtra(DoorGuardSimpleChoseListActivity.INTENT_KEY_LIST, list);//传递选中数据
                intent.putExtra(DoorGuardSimpleChoseListActivity.INTENT_KEY_ID, currentPostion);//传递编号
                intent.putExtra(DoorGuardSimpleChoseListActivity.INTENT_KEY_TITLE, item.getName());//传递标题
                startActivityForResult(intent, REQUESTCODE);
            }
        });

        // Covers only a create with a lock list passed in; the other start paths build the adapter
        // in the network callbacks.
        if (lockListResult != null && is_create) {
            adapter = new DoorGuardTacticsAddAdapter(getApplicationContext(), lockListResult, null);
            adapterList = adapter.getList();
            pullToRefreshListView.setAdapter(adapter);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new DoorGuardTactictAddPresenter();
        mPresenter.setView(this);

        // lockListResult and is_create must already be set from initDataFromFront by this point.
        // The checks give three start paths: fetch the lock list first; fetch only the detail when
        // editing with a cached list; or fetch nothing when creating with a cached list, since
        // initUI then builds the adapter.
        if (lockListResult == null) {//没有缓存数据，要去获取门禁列表的数据
            getNetData_LockList();
        }

        if (lockListResult != null && !is_create) {//如果已经有了门禁列表的缓存数据，而且是修改的时候，就获取门禁策略详情
            getAdminTacticDetail();
        }
    }

    @Override
    public void initDataFromFront() {
        Intent intent = getIntent();
        // Extra keys expected from the caller; tactic_id is only needed when editing.
        communityId = intent.getStringExtra("community_id");//小区id
        tacticId = intent.getStringExtra("tactic_id");//策略id
        lockListResult = (TNPBeaconAdminLockListResult) intent.getSerializableExtra("bean");
        is_create = intent.getBooleanExtra(INTENT_KEY_IS_CREATE, false);
    }

    /**
     * 拉取门禁策略详细信息
     */
    private void getAdminTacticDetail() {
        mPresenter.getAdminTacticDetail(communityId, tacticId);
    }

    /**
     * 获取门禁列表信息
     */
    private void getNetData_LockList() {
        mPresenter.getNetData_LockList(communityId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A different request code or a cancelled chooser leaves the groups untouched.
        if (requestCode == REQUESTCODE && resultCode == RESULT_OK) {
            if (data != null && data.getSerializableExtra(DoorGuardSimpleChoseListActivity.INTENT_KEY_LIST) != null) {
                ArrayList<DoorGuardSimpleChoseListActivity.Bean> list = (ArrayList<DoorGuardSimpleChoseListActivity.Bean>) data.getSerializableExtra(DoorGuardSimpleChoseListActivity.INTENT_KEY_LIST);
                String position = data.getStringExtra(DoorGuardSimpleChoseListActivity.INTENT_KEY_ID);

                // The returned id must equal the last tapped position, so a reply for another row
                // is dropped; the id is then parsed back into an index into adapterList.
                if (position.equals(currentPostion)) {
                    DoorGuardTacticsAddAdapter.Bean bean = adapterList.get(Integer.parseInt(position));
                    ArrayList<TNPBeaconAdminLockListItem> lockListItems = bean.getLockListItems();

                    StringBuffer stringBuffer = new StringBuffer();

                    // Checks are copied by index, which relies on the chooser returning entries in
                    // the order they were sent; lockListItems must hold at least list.size()
                    // items.
                    for (int i = 0; i < list.size(); i++) {
                        lockListItems.get(i).setChecked(list.get(i).isChecked());
                        if (lockListItems.get(i).isChecked()) {
                            stringBuffer.append(lockListItems.get(i).getLockName()).append(",");
                        }
                    }

                    // Example: if the checked locks are named North and South, the buffer holds
                    // North,South plus a trailing comma, and info becomes North,South; with none
                    // checked it stays empty.
                    String info = stringBuffer.toString();
                    if (!TextUtils.isEmpty(info) && info.endsWith(",")) {
                        info = info.substring(0, info.lastIndexOf(","));

                    }

                    // The checked lock names are stored on the group, and the adapter is told to
                    // redraw.
                    bean.setInfo(info);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void setPresenter(DoorGuardTactictAddContract.Presenter presenter) {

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
    public void onGetNetDataLockListSuccessWithData(TNPBeaconAdminLockListResult tnpBeaconAdminLockListResult) {
        // Kept so that the adapter built later can use it. When editing, the adapter waits for the
        // detail, so it is built once from both results.
        lockListResult = tnpBeaconAdminLockListResult;
        if (!is_create) {//修改的时候要拉取详情
            getAdminTacticDetail();
        } else {//创建的时候直接设置列表数据
            adapter = new DoorGuardTacticsAddAdapter(getContext(), lockListResult, null);
            adapterList = adapter.getList();
            pullToRefreshListView.setAdapter(adapter);
        }
    }

    @Override
    public void onGetNetDataLockListSuccessWithoutData() {
        // The form stays without groups, so a later save is refused by the empty-lock check.
        ToastUtil.showTextViewPrompt(R.string.dg_toast_tactics_get_lock_fail);
    }

    @Override
    public void onGetNetDataLockListFail(int resultCode) {
        ToastUtil.showTextViewPrompt(R.string.dg_toast_tactics_get_lock_fail);
    }

    @Override
    public void onGetAdminTacticDetailSuccessWithData(TNPBeaconAdminTacticDetailResult tnpBeaconAdminTacticDetailResult) {
        // The name check below avoids calling length on a null name.
        ed_tacticName.setText(tnpBeaconAdminTacticDetailResult.getName());
        if (tnpBeaconAdminTacticDetailResult.getName() != null) {
            ed_tacticName.setSelection(tnpBeaconAdminTacticDetailResult.getName().length());//move the cursor to the end of the text
        }
        // The detail is given to the adapter together with the lock list, replacing any adapter
        // built before.
        adapter = new DoorGuardTacticsAddAdapter(getApplicationContext(), lockListResult, tnpBeaconAdminTacticDetailResult);
        adapterList = adapter.getList();
        pullToRefreshListView.setAdapter(adapter);
    }

    @Override
    public void onGetAdminTacticDetailSuccessWithoutData() {
        ToastUtil.showTextViewPrompt(R.string.dg_toast_tactics_get_detail_fail);
    }

    @Override
    public void onGetAdminTacticDetailFail(int resultCode) {
        ToastUtil.showTextViewPrompt(R.string.dg_toast_tactics_get_detail_fail);
    }

    @Override
    public void onCreateSuccess() {
        // The result carries no data; the caller only learns that the create succeeded.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCreateFail() {
        ToastUtil.showTextViewPrompt(R.string.dg_toast_tactics_add_fail);
    }

    @Override
    public void onEditSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onEditFail() {
        // Edit failures reuse the same prompt as create failures.
        ToastUtil.showTextViewPrompt(R.string.dg_toast_tactics_add_fail);
    }

}
