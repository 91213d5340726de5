/*
 * Lets the user choose where to import a backup from: a local file or the cloud. A tap on either
 * row calls the presenter's loadData with the uid from the intent and an access type of 1 or 2.
 * The View callbacks openRecoverActivity and openRecoverListActivity both start the next screen
 * with REQUEST_CODE_IMPORT. When that screen returns RESULT_OK, its result intent is passed
 * straight back to this screen's caller and this screen closes. Leaving by back reports
 * RESULT_CANCELED.
 */
package com.syvero.tebackup.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.tebackup.R;
import com.syvero.tebackup.bean.GarlaTroInfo;
import com.syvero.tebackup.contract.SelectImportContract;
import com.syvero.tebackup.mutual.OpenBackupAssist;
import com.syvero.tebackup.presenter.SelectImportPresenter;
import com.syvero.tebackup.provider.TeBackupProvider;
import com.syvero.tebackup.utils.ShapeUtils;
import com.syvero.tebackup.utils.SkinUtils;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.tutils.font.FontConvertUtil;
import com.syvero.tutils.ui.StatusBarUtil;

/**
 * 选择导入方式
 *
 */
public class SelectImportActivity extends BaseStyleTitleActivity implements SelectImportContract.View, View.OnClickListener {

    public static final String UID = "uid";
    /**
     * Shared by both launch paths, so onActivityResult can recognise a finished import whichever
     * screen was opened.
     */
    private static final int REQUEST_CODE_IMPORT = 10001;

    private SelectImportContract.Presenter mPresenter;

    private RelativeLayout rllocal;
    private RelativeLayout rlToonCloud;
    private TextView tvImport;
    private TextView tvHintImport;
    private View llBack;
    private TextView tvImportToonCloud;
    private TextView tvHintToonCloud;

    private String uid;
    private ShapeUtils localImportShape;
    private View rlRoot;
    private ShapeUtils rlShape;

    @Override
    public void onCreateHeader(NavigationBar navigationBar) {
        navigationBar.setVisibility(View.GONE);
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.tebackup_activity_import_backup, null);
        initView(view);
        return view;
    }

    /**
     * FontConvertUtil scales the local and cloud titles from the base sizes 18 and 22.
     */
    private void initView(View view) {
        rlRoot = view.findViewById(R.id.rl_tebackup_select_import_root);
        llBack = view.findViewById(R.id.ll_tebackup_activity_import_backup_back);
        rllocal = (RelativeLayout) view.findViewById(R.id.rl_backup_import_local);
        tvImport = (TextView) view.findViewById(R.id.tv_title_import_local);
        tvHintImport = (TextView) view.findViewById(R.id.tv_hint_import_local);
        rlToonCloud = (RelativeLayout) view.findViewById(R.id.rl_backup_import_tooncloud);
        tvImportToonCloud = (TextView) view.findViewById(R.id.tv_title_import_toonCloud);
        tvHintToonCloud = (TextView) view.findViewById(R.id.tv_hint_import_toonCloud);

        tvImport.setTextSize(FontConvertUtil.getRealFloatValue("DX1", 18));
        tvImportToonCloud.setTextSize(FontConvertUtil.getRealFloatValue("DX1", 22));
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        rllocal.setOnClickListener(this);
        rlToonCloud.setOnClickListener(this);
        llBack.setOnClickListener(this);
    }


    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        Intent intent = getIntent();
        if (null != intent) {
            // uid stays null when the intent lacks the extra, and it is passed to loadData without
            // a check.
            uid = intent.getStringExtra(UID);
        }
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        // The presenter exists only after this runs, so a row click before this point would
        // dereference null.
        mPresenter = new SelectImportPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //设置皮肤等
        initSkin();
        StatusBarUtil.setTransparentForImageView(this, llBack);
    }

    /**
     * The local-import shape is created once and reused. On each resume it gets a transparent
     * fill, a 1f tebackup_c16 outline and 4f corners, so the local row is drawn as an outlined
     * button over the skin background.
     */
    private void initSkin() {
        tvImport.setTextColor(SkinUtils.getTxtMainColor1());
        tvHintImport.setTextColor(SkinUtils.getTxtSubtitleColor());
        rlRoot.setBackgroundColor(SkinUtils.getBackgroundColor());

        if (localImportShape == null) {
            localImportShape = new ShapeUtils(getContext());
            localImportShape.setCornersRadius(null, 4f);
        }
        localImportShape.setSolid(getResources().getColor(R.color.transparent));
        localImportShape.setStrokeColor(null, R.color.tebackup_c16);
        localImportShape.setStrokeWidth(null, 1f);
        rllocal.setBackgroundDrawable(localImportShape.createDrawable());
    }

    @Override
    public void onClickListener(View v) {
        // The back row goes through onBackPressed, so both ways of leaving set RESULT_CANCELED the
        // same way. The access type passed to loadData is 1 for local and 2 for cloud.
        int i = v.getId();
        if (i == R.id.ll_tebackup_activity_import_backup_back) {
            onBackPressed();

        } else if (i == R.id.rl_backup_import_local) {
            // 1: 本地文件导入
            mPresenter.loadData(uid, 1);

        } else if (i == R.id.rl_backup_import_tooncloud) {
            // 2: 云端导入
            mPresenter.loadData(uid, 2);

        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives an explicit cancel.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a result other than RESULT_OK, leaves this screen open so the
        // user can pick another source.
        if (requestCode == REQUEST_CODE_IMPORT && resultCode == Activity.RESULT_OK) {
            setResult(resultCode, data);
            finish();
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
    public void openRecoverActivity(GarlaTroInfo garlaTroInfo, final int accessType) {
        OpenBackupAssist provider = new OpenBackupAssist();
        provider.openRecoverActivity(this, accessType, garlaTroInfo, REQUEST_CODE_IMPORT);
    }

    /**
     * Opens the recover list screen through TeBackupProvider with the given access type and the
     * shared request code.
     */
    @Override
    public void openRecoverListActivity(String uid, final int accessType) {
        TeBackupProvider mProvider = new TeBackupProvider();
        mProvider.recoverCPList(this, null, accessType, REQUEST_CODE_IMPORT);
    }
}
