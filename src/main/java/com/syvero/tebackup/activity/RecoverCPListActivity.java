/*
 * Shows the backups available for recovery, either local SD-card backups or the CP cloud disk,
 * chosen by the accessType extra. initDataFromFront reads the intent extras and creates the
 * presenter. initDataForActivity then asks that presenter to load data, and the presenter answers
 * through showCPList or showNoDataView. Tapping an entry with a nonzero create time starts the
 * recovery page for a result, and a successful result is passed on to this page's caller. Leaving
 * through onBackPressed deletes the temporary and download folders and finishes with
 * RESULT_CANCELED.
 */
package com.syvero.tebackup.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syvero.tebackup.R;
import com.syvero.tebackup.adapter.RecoverCPListAdapter;
import com.syvero.tebackup.bean.GarlaTroInfo;
import com.syvero.tebackup.constants.BackupConstants;
import com.syvero.tebackup.contract.RecoverCPListContract;
import com.syvero.tebackup.mutual.OpenBackupAssist;
import com.syvero.tebackup.presenter.RecoverCPListPresenter;
import com.syvero.tebackup.router.TCloudRouter;
import com.syvero.tebackup.utils.FileUtil;
import com.syvero.tebackup.utils.SkinUtils;
import com.syvero.toon.view.ToastUtils;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ui.StatusBarUtil;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;

import java.io.File;
import java.util.List;

/**
 * 备份文件列表
 */

public class RecoverCPListActivity extends BaseStyleTitleActivity implements RecoverCPListContract.View, AdapterView.OnItemClickListener {

    private RecoverCPListContract.Presenter mPresenter;
    /**
     * 密钥列表组件
     */
    private ListView mListView;

    public static final String ACCESS_TYPE = "accessType";
    public static final String UID = "uid";
    /**
     * Request code for the recovery page; onActivityResult matches it to decide whether to forward
     * success upward.
     */
    private static final int REQUEST_CODE_RECOVER = 10001;
    /**
     * 访问途径 1.通过本地SD卡备份密钥 2.通过CP备份网盘
     */
    private int accessType;
    /**
     * 当通过TOON云备份访问本页面时，携带的uid。
     */
    private String uid;

    /**
     * 在方法回调:onStart()中请求权限
     */
    private static String[] PERMISSIONS_STORAGE = {
            android.Manifest.permission.INTERNET,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public void onCreateHeader(NavigationBar container) {
        // Type 3 header with a right-side action, which is used here as cloud logout.
        NavigationBuilder builder = new NavigationBuilder();
        builder.setTitle(getString(R.string.tebackup_select_cp_title))
                .setType(3)
                .setNavigationBarListener(new INavigationBarRightListener() {
                    @Override
                    public void onRightClick() {

                        // Logout succeeds only when the router reports 1, and then the page leaves
                        // through onBackPressed so the temp folders are cleared; any other value
                        // or a rejected call shows the logout error toast and the page stays open.
                        new TCloudRouter().quitTCloudLogin().call(
                                new Resolve<Integer>() {
                                    @Override
                                    public void call(Integer result) {
                                        if(result == 1){
                                            onBackPressed();
                                        }else{
                                            ToastUtils.showTextToast(getString(R.string.tebackup_cp_manager_logout_tcloud_error));
                                        }
                                    }
                                }, new Reject() {
                                    @Override
                                    public void call(Exception e) {
                                        ToastUtils.showTextToast(getString(R.string.tebackup_cp_manager_logout_tcloud_error));
                                    }
                                }
                        );

                    }

                    @Override
                    public void onBackClick() {
                        onBackPressed();
                    }

                    @Override
                    public void onTitleClick(String data) {

                    }
                });
        container.init(builder);
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.tebackup_activity_cloud_keys_list, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mListView = (ListView) view.findViewById(R.id.lv_listview);
    }

    @Override
    protected void onStart() {
        // Permissions are requested on every start, before the base onStart runs; a denial is only
        // reported by a toast in onRequestPermissionsResult.
        requestPermissions(PERMISSIONS_STORAGE);
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume so that skin colours changed while the page was paused take
        // effect.
        initSkin();
        StatusBarUtil.setColorNoTranslucentWithSkin(this,
                SkinUtils.getNavBarBgColor());
    }

    private void initSkin() {
        mListView.setBackgroundColor(SkinUtils.getBackgroundDark());
    }


    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives 1, the local SD-card path, and a missing uid gives null; with
            // no intent at all, accessType stays 0, and every check for 2 then treats it like the
            // local case.
            accessType = intent.getIntExtra(ACCESS_TYPE, 1);
            uid = intent.getStringExtra(UID);
        }
        // The presenter must exist before initDataForActivity calls loadData on it, so this
        // assignment has to run first.
        mPresenter = new RecoverCPListPresenter(this);

    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        mPresenter.loadData(accessType, uid);
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void showCPList(List<GarlaTroInfo> fileInfos) {
        // Hides the empty view first; for cloud access this also rebuilds the header without the
        // logout label.
        dismissNoDataView();
        RecoverCPListAdapter mCloudKeysAdapter = new RecoverCPListAdapter(this, fileInfos);
        mListView.setAdapter(mCloudKeysAdapter);
    }

    @Override
    public void onItemClickListener(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Ignores taps on positions whose item is not a backup entry, including null.
        if (!(item instanceof GarlaTroInfo)) {
            return;
        }
        // Entries whose create time is 0 are not opened.
        if (((GarlaTroInfo) item).getCreatetime() != 0) {
            openRecoverActivity((GarlaTroInfo) item);
        }
    }

    @Override
    public void openRecoverActivity(GarlaTroInfo item) {
        OpenBackupAssist openBackupAssist = new OpenBackupAssist();
        openBackupAssist.openRecoverActivity(this, accessType, item, REQUEST_CODE_RECOVER);
    }

    @Override
    public void showNoDataView() {
        // CP网盘无数据时，导航栏右侧显示退出
        if (accessType == 2) {
            // Replaces the header built in onCreateHeader so the logout label shows only while the
            // cloud list is empty; dismissNoDataView rebuilds it without the label once data
            // arrives.
            NavigationBuilder builder = new NavigationBuilder();
            builder.setTitle(getString(R.string.tebackup_select_cp_title))
                    .setType(3)
                    .setRight(getString(R.string.tebackup_logout));
            headerContainer.init(builder);
            Drawable emptyDrawable = SkinUtils.getDrawableWithColor(this,
                    R.drawable.tebackup_icon_import_empty, "emptyColor");
            showNoDataView(emptyDrawable, R.string.tebackup_cpdisk_no_data,
                    R.color.c12, 15);
        } else {
            Drawable emptyDrawable = SkinUtils.getDrawableWithColor(this,
                    R.drawable.tebackup_icon_local_backup_empty, "emptyColor");
            showNoDataView(emptyDrawable, R.string.tebackup_sd_no_data,
                    R.color.c12, 15);
        }

    }

    @Override
    public void dismissNoDataView() {
        super.dismissNoDataView();
        // CP网盘有数据时，导航栏不再显示退出
        if (accessType == 2) {
            NavigationBuilder builder = new NavigationBuilder();
            builder.setTitle(getString(R.string.tebackup_select_cp_title))
                    .setType(3);
            headerContainer.init(builder);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful recovery closes this list, and it forwards the recovery page's data to
        // this page's caller; any other result leaves the list open.
        if (REQUEST_CODE_RECOVER == requestCode && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                ToastUtils.showTextToast(getString(R.string.tebackup_permission_denied),getApplicationContext());
                break;
            }
        }
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onBackPressed() {
        //删除临时文件
        new FileUtil().deleteFile(new File(BackupConstants.BACKUP_TEMP_PATH));
        //删除下载的文件
        new FileUtil().deleteFile(new File(BackupConstants.BACKUP_TEMP_DOWNLOAD_PATH));
        // Reached from the system Back key, the header back button and a successful logout, so
        // each of these exits clears both temp folders first.
        setResult(RESULT_CANCELED);
        finish();
    }
}
