/*
 * Builds a screen listing GarlaTroInfo backups, a cloud login or logout row, and three actions for
 * importing or saving. CPManagerPresenter loads the data and reports back through
 * showTooncloudBackup and showToonCloudLoginStatus. initDataForActivity creates the presenter and
 * calls loadData. loadData runs again after a cloud login or logout that returns 1, and after a
 * RESULT_OK from the backup screen, so the list and login row refresh. Every click goes to
 * onClickListener or onItemClickListener, which start other screens through TeBackupProvider,
 * OpenBackupAssist or router calls. The request codes tell onActivityResult which result it is
 * handling, and skin colors are applied again on each onResume.
 */
package com.syvero.tebackup.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvero.tebackup.R;
import com.syvero.tebackup.adapter.CPManagerListAdapter;
import com.syvero.tebackup.bean.GarlaTroInfo;
import com.syvero.tebackup.contract.CPManagerContract;
import com.syvero.tebackup.mutual.OpenBackupAssist;
import com.syvero.tebackup.presenter.CPManagerPresenter;
import com.syvero.tebackup.provider.TeBackupProvider;
import com.syvero.tebackup.router.TCloudRouter;
import com.syvero.tebackup.router.TemailRouter;
import com.syvero.tebackup.utils.SkinUtils;
import com.syvero.toon.view.ToastUtils;
import com.syvero.toon.view.navigationBar.INavigationBarBTListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ui.ScreenUtil;
import com.syvero.tutils.ui.StatusBarUtil;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;

import java.util.ArrayList;
import java.util.List;

public class CPManagerActivity extends BaseStyleTitleActivity implements CPManagerContract.View,
        AdapterView.OnItemClickListener {

    /**
     * All of these views are found once in initView. The roots and dividers are kept only so
     * initSkin can recolor them.
     */
    private TextView tvIntroduce, tvManagerHint, tvCloudNum, tvCloudLogin,
            tvTooncloudImport, tvLocalImport, tvLocalSave;
    private ListView lvTooncloudBackup;
    private CPManagerContract.Presenter mPresenter;
    private View rlHeader, llCloudLogout, tvCloudLogout, rlRoot, svRoot,
            vSecondDivider, vThirdDivider, vForthDivider, vFiveDivider, vSixthDivider;
    /**
     * Request codes for the screens this activity starts. onActivityResult handles only
     * REQUEST_CODE_IMPORT and REQUEST_CODE_BACKUP_TOON_CLOUD, so a result for REQUEST_CODE_BACKUP
     * matches neither branch.
     */
    private static final int REQUEST_CODE_BACKUP = 10002;
    private static final int REQUEST_CODE_BACKUP_TOON_CLOUD = 10003;
    private static final int REQUEST_CODE_IMPORT = 10004;

    @Override
    public void onCreateHeader(NavigationBar container) {
        NavigationBuilder navigationBuilder = new NavigationBuilder();
        navigationBuilder
                .setTitle(getString(R.string.tebackup_key_manager_title)).setType(1)
                .setNavigationBarListener(new INavigationBarBTListener() {
                    @Override
                    public void onBackClick() {
                        // Goes through this class's onBackPressed, which just finishes the
                        // activity.
                        onBackPressed();
                    }

                    @Override
                    public void onTitleClick(String s) {

                    }
                });
        container.init(navigationBuilder);
    }

    @Override
    public View onCreateContentView() {
        View contentView = View.inflate(this, R.layout.tebackup_activity_key_manager, null);
        // The views must be found here, because setViewListener and initSkin use these fields
        // directly and would fail on null views.
        initView(contentView);
        return contentView;
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    private void initView(View contentView) {
        svRoot = contentView.findViewById(R.id.sv_tebackup_cp_manager_root);
        rlRoot = contentView.findViewById(R.id.rl_tebackup_cp_manager_root);
        tvIntroduce = (TextView) contentView.findViewById(R.id.tv_tebackup_cp_manager_title_introduce);
        tvManagerHint = (TextView) contentView.findViewById(R.id.tv_tebackup_cp_manager_hint);
        rlHeader = contentView.findViewById(R.id.rl_tebackup_cp_manager_header);

        llCloudLogout = contentView.findViewById(R.id.ll_tebackup_cp_manager_logout_tcloud);
        tvCloudNum = (TextView) contentView.findViewById(R.id.tv_tebackup_cp_manager_tcloud_num);
        tvCloudLogout = contentView.findViewById(R.id.tv_tebackup_cp_manager_logout_tcloud);
        tvCloudLogin = (TextView) contentView.findViewById(R.id.tv_tebackup_cp_manager_login_tcloud);

        vSixthDivider = contentView.findViewById(R.id.v_tebackup_cp_manager_sixth_driver);

        lvTooncloudBackup = (ListView) contentView.findViewById(R.id.lv_tebackup_tooncloud_backup_list);

        vSecondDivider = contentView.findViewById(R.id.v_tebackup_cp_manager_second_driver);

        tvTooncloudImport = (TextView) contentView.findViewById(R.id.tv_tebackup_cp_manager_tooncloud_import);
        vThirdDivider = contentView.findViewById(R.id.v_tebackup_cp_manager_third_driver);

        tvLocalImport = (TextView) contentView.findViewById(R.id.tv_tebackup_cp_manager_local_import);
        vForthDivider = contentView.findViewById(R.id.v_tebackup_cp_manager_forth_driver);
        tvLocalSave = (TextView) contentView.findViewById(R.id.tv_tebackup_cp_manager_local_save);
        vFiveDivider = contentView.findViewById(R.id.v_tebackup_cp_manager_five_driver);
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        // The activity is the one listener for every clickable view. onClickListener tells the
        // views apart by id.
        lvTooncloudBackup.setOnItemClickListener(this);
        tvTooncloudImport.setOnClickListener(this);
        tvLocalImport.setOnClickListener(this);
        tvLocalSave.setOnClickListener(this);
        tvCloudLogout.setOnClickListener(this);
        tvCloudLogin.setOnClickListener(this);
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        // The presenter is created here. The reload calls in the router callbacks and in
        // onActivityResult assume this has already run.
        mPresenter = new CPManagerPresenter(this);
        mPresenter.loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Colors are read from SkinUtils again on every resume, not just once, so they match the
        // values it returns at that moment.
        initSkin();
        StatusBarUtil.setColorNoTranslucentWithSkin(this, SkinUtils.getNavBarBgColor());
    }

    private void initSkin() {
        tvTooncloudImport.setTextColor(SkinUtils.getTxtMainColor1());
        tvLocalImport.setTextColor(SkinUtils.getTxtMainColor1());
        tvLocalSave.setTextColor(SkinUtils.getTxtMainColor1());
        tvCloudNum.setTextColor(SkinUtils.getTxtSubtitleColor());
        Drawable myDrawable = SkinUtils.getDrawableWithColor(this, R.drawable.tebackup_icon_cp_manager_login, "text_main_color2");
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds must be set
        // first or the icon has no size.
        myDrawable.setBounds(0, 0, myDrawable.getMinimumWidth(), myDrawable.getMinimumHeight());
        tvCloudLogin.setCompoundDrawables(myDrawable, null, null, null);
        tvCloudLogin.setTextColor(SkinUtils.getTxtMainColor2());
        rlHeader.setBackgroundColor(SkinUtils.getBackgroundDark());
        vSecondDivider.setBackgroundColor(SkinUtils.getBackgroundDark());
        vThirdDivider.setBackgroundColor(SkinUtils.getSeparatorColor());
        vForthDivider.setBackgroundColor(SkinUtils.getBackgroundDark());
        vFiveDivider.setBackgroundColor(SkinUtils.getBackgroundDark());
        vSixthDivider.setBackgroundColor(SkinUtils.getSeparatorColor());
        rlRoot.setBackgroundColor(SkinUtils.getBackgroundColor());
        svRoot.setBackgroundColor(SkinUtils.getBackgroundColor());

        // One arrow drawable, fixed at 6 by 10 dp, is shared by all three action rows.
        myDrawable = SkinUtils.getDrawableWithColor(this, R.drawable.backup_right_arrow, "input_icon_color");
        myDrawable.setBounds(0, 0, ScreenUtil.dp2px(6), ScreenUtil.dp2px(10));
        tvTooncloudImport.setCompoundDrawables(null, null, myDrawable, null);
        tvLocalImport.setCompoundDrawables(null, null, myDrawable, null);
        tvLocalSave.setCompoundDrawables(null, null, myDrawable, null);
    }

    @Override
    public void showTooncloudBackup(List<GarlaTroInfo> createdChildList) {
        // For a null or empty list the ListView is hidden but its old adapter stays set. A
        // non-empty list gets a new adapter on every call.
        if (createdChildList == null || createdChildList.isEmpty()) {
            lvTooncloudBackup.setVisibility(View.GONE);
            return;
        }
        lvTooncloudBackup.setVisibility(View.VISIBLE);
        CPManagerListAdapter mCloudKeysAdapter = new CPManagerListAdapter(this, createdChildList);
        lvTooncloudBackup.setAdapter(mCloudKeysAdapter);
    }

    @Override
    public void showToonCloudLoginStatus(String phoneNum) {
        // A null or empty phone number shows only the login entry. Otherwise the number is
        // formatted into the hint string and the logout views replace the login entry.
        if (!TextUtils.isEmpty(phoneNum)) {
            llCloudLogout.setVisibility(View.VISIBLE);
            tvCloudNum.setVisibility(View.VISIBLE);
            tvCloudLogout.setVisibility(View.VISIBLE);
            tvCloudNum.setText(String.format(getString(R.string.tebackup_cp_manager_cloud_num_hint), phoneNum));
            tvCloudLogin.setVisibility(View.GONE);
        } else {
            tvCloudLogin.setVisibility(View.VISIBLE);
            llCloudLogout.setVisibility(View.GONE);
            tvCloudNum.setVisibility(View.GONE);
            tvCloudLogout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClickListener(View v) {
        int i = v.getId();
        if (i == R.id.tv_tebackup_cp_manager_tooncloud_import) {
            // Both import rows call recoverCPList with REQUEST_CODE_IMPORT and differ only in the
            // third argument: 2 here, 1 for local import.
            new TeBackupProvider().recoverCPList(this, null, 2, REQUEST_CODE_IMPORT);
        } else if (i == R.id.tv_tebackup_cp_manager_local_import) {
            new TeBackupProvider().recoverCPList(this, null, 1, REQUEST_CODE_IMPORT);
        } else if (i == R.id.tv_tebackup_cp_manager_local_save) {
            new OpenBackupAssist().openBackupCPListActivity(this,1,REQUEST_CODE_BACKUP);
        } else if (i == R.id.tv_tebackup_cp_manager_logout_tcloud) {//退出托信云
            // A result of 1 counts as success and reloads the data. Any other result, and any
            // reject, shows the same error toast.
            new TCloudRouter().quitTCloudLogin().call((Resolve<Integer>) result -> {
                if (result == 1) {
                    mPresenter.loadData();
                } else {
                    ToastUtils.showTextToast(getString(R.string.tebackup_cp_manager_logout_tcloud_error));
                }
            }, (Reject) error -> ToastUtils.showTextToast(getString(R.string.tebackup_cp_manager_logout_tcloud_error)));
        } else if (i == R.id.tv_tebackup_cp_manager_login_tcloud) {
            // Only a result of 1 reloads the data. No reject handler is passed, so other results
            // end with no visible response.
            new TCloudRouter().loginCPDisk(this).call((Resolve<Integer>) result -> {
                if (result == 1) {
                    mPresenter.loadData();
                }
            });
        }
    }

    @Override
    public void onItemClickListener(AdapterView<?> parent, View view, int position, long id) {
        Object itemObj = parent.getItemAtPosition(position);
        // Only GarlaTroInfo items open the backup screen. Any other item at that position is
        // ignored.
        if (itemObj instanceof GarlaTroInfo) {
            // Uses REQUEST_CODE_BACKUP_TOON_CLOUD, so a RESULT_OK from that screen reloads the
            // list in onActivityResult.
            new OpenBackupAssist().openBackupActivity(this, 2, (GarlaTroInfo) itemObj, REQUEST_CODE_BACKUP_TOON_CLOUD);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity directly instead of calling the superclass back handling.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_IMPORT) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Only the first entry of the "successList" extra is used. For example, ["a", "b"]
                // leads to loginTmail(this, "a"), while a missing or empty list does nothing.
                List<String> successList = (ArrayList<String>) data.getSerializableExtra("successList");
                if (successList != null && successList.size() > 0) {
                    new TemailRouter().loginTmail(this,successList.get(0)).call();
                }
            }
        } else if (requestCode == REQUEST_CODE_BACKUP_TOON_CLOUD) {
            // Any result code other than RESULT_OK leaves the current data as it is.
            if (resultCode == Activity.RESULT_OK) {
                mPresenter.loadData();
            }
        }
    }
}
