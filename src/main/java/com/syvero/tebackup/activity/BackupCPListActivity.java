/*
 * Shows the backup records loaded by BackupCPListPresenter, which gets this activity as its view
 * and can answer through showCPList or showNoDataView. accessType is read from the Intent and
 * passed to every load and to the backup screen. Storage and network permissions are requested on
 * each start. The header's right button logs out of the cloud account and leaves the screen on
 * success; each exit through onBackPressed first deletes the two temporary backup paths.
 */
package com.syvero.tebackup.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syvero.tebackup.R;
import com.syvero.tebackup.adapter.BackupCPListAdapter;
import com.syvero.tebackup.bean.GarlaTroInfo;
import com.syvero.tebackup.constants.BackupConstants;
import com.syvero.tebackup.contract.BackupCPListContract;
import com.syvero.tebackup.mutual.OpenBackupAssist;
import com.syvero.tebackup.presenter.BackupCPListPresenter;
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
 * Lists GarlaTroInfo entries for accessType (default 1). Tapping an entry opens BackupActivity, and
 * the list reloads when that returns RESULT_OK.
 */
public class BackupCPListActivity extends BaseStyleTitleActivity implements BackupCPListContract.View, AdapterView.OnItemClickListener {
    public static final String ACCESS_TYPE = "accessType";
    /**
     * Matched in onActivityResult: a RESULT_OK reply under this code triggers a fresh load.
     */
    private static final int REQUEST_CODE_BACKUP = 10001;
    private int accessType;

    private ListView mListView;
    private BackupCPListContract.Presenter mPresenter;


    @Override
    public void onCreateHeader(NavigationBar container) {
        NavigationBuilder builder = new NavigationBuilder();
        builder.setTitle(getString(R.string.tebackup_select_cp_title)).
                setType(1).
                setNavigationBarListener(new INavigationBarRightListener() {
                    @Override
                    public void onRightClick() {
                        new TCloudRouter().quitTCloudLogin().call(new Resolve<Integer>() {
                            @Override
                            public void call(Integer result) {
                                // Only 1 counts as a successful logout; any other value, and any
                                // error, show the same toast.
                                if (result == 1) {
                                    // Goes through onBackPressed, so the temporary files are also
                                    // deleted after a logout.
                                    onBackPressed();
                                } else {
                                    ToastUtils.showTextToast(getString(R.string.tebackup_cp_manager_logout_tcloud_error));
                                }
                            }
                        }, new Reject() {
                            @Override
                            public void call(Exception e) {
                                ToastUtils.showTextToast(getString(R.string.tebackup_cp_manager_logout_tcloud_error));
                            }
                        });
                    }

                    @Override
                    public void onBackClick() {
                        onBackPressed();
                    }

                    @Override
                    public void onTitleClick(String s) {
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
        // Requested before super.onStart on every start, not only when the screen is first
        // created.
        requestPermissions(PERMISSIONS_STORAGE);
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initSkin();
        // The status bar takes the navigation bar color, while the list below uses the darker
        // background.
        StatusBarUtil.setColorNoTranslucentWithSkin(this, SkinUtils.getNavBarBgColor());
    }

    private void initSkin() {
        mListView.setBackgroundColor(SkinUtils.getBackgroundDark());
    }

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to 1 when the extra is absent; the same value goes to the presenter and to
            // BackupActivity.
            accessType = intent.getIntExtra(ACCESS_TYPE, 1);
        }
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        // The presenter is built here directly, which is why setPresenter is left empty.
        mPresenter = new BackupCPListPresenter(this);
        mPresenter.loadData(accessType);
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void showCPList(List<GarlaTroInfo> fileInfos) {
        // A new adapter is set on every load, so a reload replaces the whole list.
        BackupCPListAdapter mCloudKeysAdapter = new BackupCPListAdapter(this, fileInfos);
        mListView.setAdapter(mCloudKeysAdapter);
    }

    @Override
    public void setPresenter(Object presenter) {
    }

    @Override
    public Context getContext() {
        // Gives the presenter a Context through the contract's view interface.
        return this;
    }

    @Override
    public void onItemClickListener(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Only GarlaTroInfo rows open the backup screen. Any other item is ignored.
        if (item instanceof GarlaTroInfo) {
            new OpenBackupAssist().openBackupActivity(this, accessType, (GarlaTroInfo) item, REQUEST_CODE_BACKUP);
        }
    }

    @Override
    public void showNoDataView() {
        Drawable emptyDrawable = SkinUtils.getDrawableWithColor(this, R.drawable.tebackup_icon_backup_empty, "emptyColor");
        showNoDataView(emptyDrawable, R.string.tebackup_no_backup, R.color.c12, 15);
        // For accessType 2, the empty view also swaps the header for a cloud title with a logout
        // button. The bar is cleared so that type 3 inflates its own layout, and it keeps the
        // listener of onCreateHeader, whose onRightClick logs out.
        if (accessType == 2) {
            NavigationBuilder builder = new NavigationBuilder();
            builder.setTitle(getString(R.string.tebackup_title_save_tooncloud))
                    .setType(3)
                    .setRight(getString(R.string.tebackup_logout));
            headerContainer.clearNavBarAllView();
            headerContainer.init(builder);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (REQUEST_CODE_BACKUP == requestCode && resultCode == Activity.RESULT_OK) {
            // Reloads with the same accessType so the list shows the finished backup; other
            // results change nothing.
            mPresenter.loadData(accessType);
        }
    }

    @Override
    public void onBackPressed() {
        // The temporary backup and download paths are removed each time the screen is left this
        // way, and finish is called without setting a result.
        new FileUtil().deleteFile(new File(BackupConstants.BACKUP_TEMP_PATH));
        new FileUtil().deleteFile(new File(BackupConstants.BACKUP_TEMP_DOWNLOAD_PATH));
        finish();
    }

    /**
     * Requested in onStart; a denial is reported in onRequestPermissionsResult.
     */
    private static String[] PERMISSIONS_STORAGE = {"android.permission.INTERNET", "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int grantResult : grantResults) {
            // -1 is PackageManager.PERMISSION_DENIED; the break limits this to one toast per
            // result, however many permissions were refused.
            if (grantResult == -1) {
                ToastUtils.showTextToast(getString(R.string.tebackup_permission_denied),getApplicationContext());
                break;
            }
        }
    }
}
