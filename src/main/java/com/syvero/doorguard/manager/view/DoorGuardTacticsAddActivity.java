/*
 * Creates a new door access tactic or edits an existing one: a name plus locks chosen group by
 * group. initDataFromFront reads the community, tactic id, an optional lock list and the create
 * flag. If no lock list came with the intent, onCreate asks the presenter for one, and that
 * callback either builds the adapter directly (create) or first requests the tactic's details
 * (edit), whose callback builds the adapter with them. Tapping a group opens
 * DoorGuardSimpleChoseListActivity with that group's locks, and onActivityResult copies the
 * returned ticks back by index. Save joins the checked lock ids and sends a create or edit
 * request, whose outcome returns through the presenter callbacks.
 */
package com.syvero.doorguard.manager.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.syvero.doorguard.R;
import com.syvero.doorguard.added.DgBaseTitleActivity;
import com.syvero.doorguard.manager.adapter.DoorGuardTacticsAddAdapter;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminLockListItem;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminLockListResult;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminTacticDetailResult;
import com.syvero.doorguard.manager.contract.DoorGuardTactictAddContract;
import com.syvero.doorguard.manager.presenter.DoorGuardTactictAddPresenter;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ui.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class DoorGuardTacticsAddActivity extends DgBaseTitleActivity implements DoorGuardTactictAddContract.View {
    /**
     * Extra that selects create mode; without it the screen edits the tactic named by the
     * tactic_id extra.
     */
    public static final String INTENT_KEY_IS_CREATE = "is_create";
    private View contentView;
    private ListView pullToRefreshListView;

    private DoorGuardTacticsAddAdapter adapter;
    private List<DoorGuardTacticsAddAdapter.Bean> adapterList;


    private String communityId;
    private boolean is_create = false;


    /**
     * Request code for the lock chooser, matched again in onActivityResult.
     */
    private static final int REQUESTCODE = 100;
    private EditText ed_tacticName;
    private DoorGuardTactictAddContract.Presenter mPresenter;
    private String tacticId;
    /**
     * Kept as a String so it compares directly with the id extra the chooser echoes back; "-1"
     * means no group has been opened yet.
     */
    private String currentPostion = -1 + "";
    /**
     * Comes from the intent's bean extra or, when absent, from the lock list request.
     */
    TNPBeaconAdminLockListResult lockListResult;

    @Override
    public void onCreateHeader(NavigationBar navigationBar) {
        NavigationBuilder builder = new NavigationBuilder();
        builder.setType(3);
        builder.setTitle(getString(R.string.dg_tactics_setting_title));
        builder.setRight(getString(R.string.save));
        INavigationBarRightListener navigationBarLetfListener = new INavigationBarRightListener() {
            @Override
            public void onRightClick() {
                // Checks run in order: an empty name is reported first, then a selection with no
                // lock at all.
                name = ed_tacticName.getText().toString();
                strLock = getLock();

                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showTextViewPrompt(R.string.dg_toast_tactics_setting_name);
                } else if (TextUtils.isEmpty(strLock)) {
                    ToastUtil.showTextViewPrompt(R.string.dg_toast_tactics_setting_permission);
                } else {
                    // Edit mode also sends tacticId so the existing tactic is updated.
                    if (is_create) {
                        sendAdminTacticCreate();
                    } else {
                        sendAdminTacticEdit();
                    }
                }
            }

            @Override
            public void onBackClick() {
                setResult(RESULT_CANCELED);
                finish();
            }

            @Override
            public void onTitleClick(String tabCode) {

            }
        };
        builder.setNavigationBarListener(navigationBarLetfListener);
        navigationBar.init(builder);
    }

    /**
     * Filled by the save click and read by the two send methods, so those methods must not run
     * before it.
     */
    private String name;
    private String strLock;

    /**
     * Walks every group and every lock in it, appending each checked lock id. Example: locks 11
     * and 12 checked and 13 unchecked give "11,12". With no adapter yet, adapterList is null, size
     * is 0 and the result is "", which the save check rejects.
     */
    private String getLock() {
        int size = adapterList == null ? 0 : adapterList.size();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < size; i++) {
            DoorGuardTacticsAddAdapter.Bean bean = adapterList.get(i);
            ArrayList<TNPBeaconAdminLockListItem> lockListItems = bean.getLockListItems();
            if (lockListItems != null) {
                for (TNPBeaconAdminLockListItem item : lockListItems) {
                    if (item.isChecked()) {
                        sb.append(item.getLockId());
                        sb.append(",");
                    }
                }
            }
        }
        String ss = sb.toString();
        // Removes the trailing separator left by the loop.
        if (ss.endsWith(",")) {
            ss = ss.substring(0, ss.length() - 1);
        }
        return ss;
    }


    private void sendAdminTacticEdit() {
        mPresenter.sendAdminTacticEdit(communityId, strLock, name, tacticId);
    }

    private void sendAdminTacticCreate() {
        mPresenter.sendAdminTacticCreate(communityId, strLock, name);
    }

    @Override
    public View onCreateContentView() {
        contentView = getLayoutInflater().inflate(R.layout.activity_door_guard_tactict_add, null);
        initUI(contentView);
        return contentView;
    }

    private void initUI(View view) {
        ed_tacticName = (EditText) view.findViewById(R.id.ed_tacticName);
        pullToRefreshListView = (ListView) view.findViewById(R.id.listView);
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's position is stored before launching so the chooser's answer can be
                // matched to this row.
                currentPostion = position + "";
                DoorGuardTacticsAddAdapter.Bean bean = adapterList.get(position);

                ArrayList<DoorGuardSimpleChoseListActivity.Bean> lis2t = new ArrayList<>();
                ArrayList<TNPBeaconAdminLockListItem> lockListItems = bean.getLockListItems();
                if (lockListItems != null) {
                    int size = lockListItems.size();
                    for (int i = 0; i < size; i++) {
                        // Beans are built in the same order as lockListItems; onActivityResult
                        // relies on that order to map ticks back by index.
                        DoorGuardSimpleChoseListActivity.Bean bean2 = new DoorGuardSimpleChoseListActivity.Bean(lockListItems.get(i).getLockName(), lockListItems.get(i).isChecked());
                        lis2t.add(bean2);
                    }
                }

                Intent intent = new Intent(getApplicationContext(), DoorGuardSimpleChoseListActivity.class);
                intent.putExtra(DoorGuardSimpleChoseListActivity.INTENT_KEY_LIST, lis2t);
                intent.putExtra(DoorGuardSimpleChoseListActivity.INTENT_KEY_ID, currentPostion);
                intent.putExtra(DoorGuardSimpleChoseListActivity.INTENT_KEY_TITLE, bean.getName());
                // No single-choice flag is sent, so the chooser allows several locks per group.
                startActivityForResult(intent, REQUESTCODE);
            }
        });

        // Builds the adapter at once only when a lock list came with the intent in create mode;
        // otherwise the adapter is built from a network callback.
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

        // The lock list is requested only when the caller did not supply one.
        if (lockListResult == null) {
            getNetData_LockList();
        }
        // In edit mode with a supplied lock list, the detail request goes out at once; without one
        // it is sent from onGetNetDataLockListSuccessWithData instead.
        if (lockListResult != null && !is_create) {//修改情况下网络请求相关接口
            getAdminTacticDetail();
        }
    }

    @Override
    public void initDataFromFront() {
        Intent intent = getIntent();
        communityId = intent.getStringExtra("community_id");
        tacticId = intent.getStringExtra("tactic_id");
        lockListResult = (TNPBeaconAdminLockListResult) intent.getSerializableExtra("bean");
        is_create = intent.getBooleanExtra(INTENT_KEY_IS_CREATE, false);
    }

    private void getAdminTacticDetail() {
        mPresenter.getAdminTacticDetail(communityId, tacticId);
    }

    private void getNetData_LockList() {
        mPresenter.getNetData_LockList(communityId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled chooser, or one that returned no data, changes nothing.
        if (requestCode == REQUESTCODE && resultCode == RESULT_OK && data != null) {

            Object list_Lock = data.getSerializableExtra(DoorGuardSimpleChoseListActivity.INTENT_KEY_LIST);
            if (list_Lock != null) {
                ArrayList<DoorGuardSimpleChoseListActivity.Bean> lis2t = (ArrayList<DoorGuardSimpleChoseListActivity.Bean>) list_Lock;
                String id = data.getStringExtra(DoorGuardSimpleChoseListActivity.INTENT_KEY_ID);
                // Only the answer for the row last opened is applied: with currentPostion "2", an
                // answer with id "2" updates row 2 and any other id is dropped.
                if (id.equals(currentPostion)) {//只处理当前点击项返回的数据
                    DoorGuardTacticsAddAdapter.Bean get = adapterList.get(Integer.parseInt(id));
                    ArrayList<TNPBeaconAdminLockListItem> lockListItems = get.getLockListItems();

                    StringBuffer itemName = new StringBuffer();
                    for (int i = 0; i < lis2t.size(); i++) {
                        // Index i links the returned bean to the lock at the same index, which
                        // holds because the chooser returns its full list in the order it
                        // received.
                        lockListItems.get(i).setChecked(lis2t.get(i).isChecked());
                        if (lockListItems.get(i).isChecked()) {
                            itemName.append(lockListItems.get(i).getLockName()).append(",");
                        }
                    }
                    String info = itemName.toString();

                    // Drops the trailing comma, so "Gate,Lobby," becomes "Gate,Lobby". With
                    // nothing checked the summary is set to "".
                    if (!TextUtils.isEmpty(info) && info.endsWith(",")) {
                        info = info.substring(0, info.lastIndexOf(","));
                    }
                    get.setInfo(info);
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
    public void onGetNetDataLockListSuccessWithData(TNPBeaconAdminLockListResult lockListResult) {
        // Stored so the detail callback in edit mode can build the adapter from it.
        this.lockListResult = lockListResult;

        // In edit mode the adapter waits for the tactic detail; in create mode it is built now
        // from the lock list alone.
        if (!is_create) {//修改情况下网络请求相关接口
            getAdminTacticDetail();
        } else {
            adapter = new DoorGuardTacticsAddAdapter(getContext(), this.lockListResult, null);
            adapterList = adapter.getList();
            pullToRefreshListView.setAdapter(adapter);
        }
    }

    @Override
    public void onGetNetDataLockListSuccessWithoutData() {
        // An empty lock list gets the same prompt as a failed request, and nothing is retried.
        ToastUtil.showTextViewPrompt(R.string.dg_toast_tactics_get_lock_fail);
    }

    @Override
    public void onGetNetDataLockListFail(int errCode) {
        ToastUtil.showTextViewPrompt(R.string.dg_toast_tactics_get_lock_fail);

    }


    @Override
    public void onGetAdminTacticDetailSuccessWithData(TNPBeaconAdminTacticDetailResult mTNPBeaconAdminTacticDetailResult) {
        // Fills the name field and moves the cursor to its end when a name is present.
        ed_tacticName.setText(mTNPBeaconAdminTacticDetailResult.getName());

        if(mTNPBeaconAdminTacticDetailResult.getName()!=null) {
            ed_tacticName.setSelection(mTNPBeaconAdminTacticDetailResult.getName().length());
        }
        // A new adapter built from the lock list and the tactic detail replaces any earlier one,
        // and adapterList is read again from it so getLock and onActivityResult use the same rows.
        adapter = new DoorGuardTacticsAddAdapter(getApplicationContext(), lockListResult, mTNPBeaconAdminTacticDetailResult);
        adapterList = adapter.getList();
        pullToRefreshListView.setAdapter(adapter);
    }

    @Override
    public void onGetAdminTacticDetailSuccessWithoutData() {
        // Without detail data no adapter is built, so the list stays empty and saving reports that
        // no lock is chosen.
        ToastUtil.showTextViewPrompt(R.string.dg_toast_tactics_get_detail_fail);

    }

    @Override
    public void onGetAdminTacticDetailFail(int errCode) {
        ToastUtil.showTextViewPrompt(R.string.dg_toast_tactics_get_detail_fail);

    }

    @Override
    public void onCreateSuccess() {
        // RESULT_OK tells the caller a tactic was created; the screen then closes.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onCreateFail() {
        // Create and edit failures show the same prompt and leave the screen open for another try.
        ToastUtil.showTextViewPrompt(R.string.dg_toast_tactics_add_fail);
    }

    @Override
    public void onEditSuccess() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onEditFail() {
        ToastUtil.showTextViewPrompt(R.string.dg_toast_tactics_add_fail);
    }

}
