/*
 * Shows the last step of a backup flow. It displays the password passed in by the previous screen,
 * colours its badge by strength, and on confirm hands the password, access type and GarlaTroInfo
 * to BackupNextPresenter. The base class drives setup in a fixed order: initDataFromFront reads
 * the intent extras and builds the presenter, onCreateHeader hides the shared navigation bar,
 * onCreateContentView inflates and binds the views, setViewListener wires the clicks, and
 * initDataForActivity fills the views. Skin colours are applied again on every onResume, after all
 * views exist. Clicks reach onClickListener only through the base class's throttled onClick.
 */
package com.syvero.tebackup.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.tebackup.R;
import com.syvero.tebackup.bean.GarlaTroInfo;
import com.syvero.tebackup.contract.BackupNextContract;
import com.syvero.tebackup.presenter.BackupNextPresenter;
import com.syvero.tebackup.utils.PwdStrengthUtils;
import com.syvero.tebackup.utils.ShapeUtils;
import com.syvero.tebackup.utils.SkinUtils;
import com.syvero.toon.view.ToastUtils;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.tutils.ui.StatusBarUtil;

public class BackupNextActivity extends BaseStyleTitleActivity implements BackupNextContract.View {

    private TextView tvProtocol;
    private TextView tvSaveKnow;
    private BackupNextContract.Presenter presenter;
    private String password;
    /**
     * A value of 1 shows the backup path rows and any other value hides them. It is 1 when the
     * intent lacks the extra.
     */
    private int accessType;
    private GarlaTroInfo garlaTroInfo;
    private TextView tvPathHint;
    private TextView tvPath;
    /**
     * Intent extra keys the launching screen must use. DATA must hold a Serializable GarlaTroInfo,
     * because it is cast when read.
     */
    public static final String ACCESS_TYPE = "accessType";
    private View vFirstDivider;
    public static final String PASSWORD = "password";
    public static final String DATA = "data";
    private View svRoot;
    private View llRoot;
    private TextView tvTitle;
    private TextView tvHint;
    private View ivBack;
    private TextView tvPwdHint;
    /**
     * Both shapes are built on the first skin pass and then reused, so each resume only resets
     * their fill colour.
     */
    private ShapeUtils saveKnowShape;
    private ShapeUtils pwdHintShape;
    private LinearLayout llRegisterBack;

    @Override
    public void initDataFromFront() {
        // The base onCreate runs this before the header and content view are built, and
        // onNewIntent runs it again. Without an intent, password and garlaTroInfo stay null.
        Intent intent = getIntent();
        if (intent != null) {
            password = intent.getStringExtra(PASSWORD);
            garlaTroInfo = (GarlaTroInfo) intent.getSerializableExtra(DATA);
            accessType = intent.getIntExtra(ACCESS_TYPE, 1);
        }
        // The presenter is created outside the null check, so it exists even without an intent,
        // and onNewIntent replaces it with a new one.
        presenter = new BackupNextPresenter(this);
    }

    @Override
    public void onCreateHeader(NavigationBar container) {
        // The layout has its own back row, llRegisterBack, so the shared navigation bar is hidden.
        container.setVisibility(View.GONE);
    }

    @Override
    public View onCreateContentView() {
        // Inflated with no parent, because the base class adds it to its container with its own
        // layout params.
        View view = View.inflate(this, R.layout.tebackup_activity_register_backup_next, null);
        initView(view);
        return view;
    }

    @Override
    public void initDataForActivity() {
        showView();
    }

    private void initView(View view) {
        svRoot = view.findViewById(R.id.sv_tebackup_register_next_root);
        llRoot = view.findViewById(R.id.ll_tebackup_register_next_root);
        llRegisterBack = view.findViewById(R.id.ll_tebackup_activity_register_backup_back);
        ivBack = view.findViewById(R.id.iv_tebackup_backup_back);
        tvTitle = view.findViewById(R.id.tv_title_backup_title);
        tvHint = view.findViewById(R.id.tv_title_backup_hint);
        tvPwdHint = view.findViewById(R.id.tv_backup_pwd_hint);
        tvPathHint = view.findViewById(R.id.tv_title_backup_path_hint);
        tvPath = view.findViewById(R.id.tv_title_backup_path);
        vFirstDivider = view.findViewById(R.id.v_tebackup_backup_next_first_divider);
        tvProtocol = view.findViewById(R.id.tv_backup_protocol);
        tvSaveKnow = view.findViewById(R.id.tv_save_know);
    }

    private void showView() {
        // Shows the password itself as plain text, and a null password leaves the view empty.
        tvPwdHint.setText(password);
        if (accessType == 1) {
            tvPathHint.setVisibility(View.VISIBLE);
            tvPath.setVisibility(View.VISIBLE);
            vFirstDivider.setVisibility(View.VISIBLE);
        } else {
            tvPathHint.setVisibility(View.GONE);
            tvPath.setVisibility(View.GONE);
            vFirstDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Registers this activity as the listener, so taps pass through the base onClick throttle
     * before reaching onClickListener. It runs after onCreateContentView, so the views are already
     * bound.
     */
    public void setViewListener() {
        tvSaveKnow.setOnClickListener(this);
        llRegisterBack.setOnClickListener(this);
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onClickListener(View v) {
        super.onClickListener(v);
        int i = v.getId();
        // Confirm button: the presenter runs the backup with the three values read from the
        // intent.
        if (i == R.id.tv_save_know) {
            presenter.backup(password, accessType, garlaTroInfo);
        } else if (i == R.id.ll_tebackup_activity_register_backup_back) {
            // Back row: reports RESULT_CANCELED to the caller before closing.
            setResult(RESULT_CANCELED);
            finish();

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The loop stops at the first denied permission, so at most one toast shows, and an empty
        // result array shows none.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                ToastUtils.showTextToast(getString(R.string.tebackup_permission_denied), getApplicationContext());
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, not just once, so a skin changed while the screen was hidden takes
        // effect on return. The views are bound by then because onCreate has finished.
        initSkin();
        StatusBarUtil.setColorNoTranslucentWithSkin(this, SkinUtils.getBackgroundColor());
    }

    private void initSkin() {
        tvTitle.setTextColor(SkinUtils.getTxtMainColor1());
        tvHint.setTextColor(SkinUtils.getTxtMainColor3());
        tvProtocol.setTextColor(SkinUtils.getTxtMainColor3());
        tvPathHint.setTextColor(SkinUtils.getTxtMainColor3());
        tvPath.setTextColor(SkinUtils.getTxtMainColor1());

        ivBack.setBackground(SkinUtils.getDrawableWithColor(this,R.drawable.tebackup_icon_back_black, "navBar_backButtonTintColor"));
        vFirstDivider.setBackgroundColor(SkinUtils.getTxtSubtitleColor());

        changeEncryptBackupBtnUI();
        changePwdBg();
        svRoot.setBackgroundColor(SkinUtils.getBackgroundColor());
        llRoot.setBackgroundColor(SkinUtils.getBackgroundColor());

    }

    private void changePwdBg() {

        if (pwdHintShape == null) {
            pwdHintShape = new ShapeUtils(getContext());
            pwdHintShape.setCornersRadius(null, 30);
        }

        // Example: strength 3 picks tebackup_c19, 2 picks tebackup_c18, and any other value, such
        // as 0 or 1, falls back to tebackup_c12.
        int pwdStrength = PwdStrengthUtils.getPwdStrength(password);
        int solidColor = 0;
        if (pwdStrength == 3) {
            solidColor = getResources().getColor(R.color.tebackup_c19);
        }else if (pwdStrength == 2) {
            solidColor = getResources().getColor(R.color.tebackup_c18);
        } else {
            solidColor = getResources().getColor(R.color.tebackup_c12);
        }
        pwdHintShape.setSolid(solidColor);
        // A new drawable is made each time so the background takes the fill colour just set.
        tvPwdHint.setBackgroundDrawable(pwdHintShape.createDrawable());

    }

    private void changeEncryptBackupBtnUI() {
        if (tvSaveKnow != null) {

            if (saveKnowShape == null){
                saveKnowShape = new ShapeUtils(getContext());
                saveKnowShape.setCornersRadius(null, 2);
            }

            saveKnowShape.setSolid(SkinUtils.getButtonMainColor());
            tvSaveKnow.setBackgroundDrawable(saveKnowShape.createDrawable());
            // Enabled again on every skin pass, so the confirm button is clickable after each
            // resume.
            tvSaveKnow.setEnabled(true);
            tvSaveKnow.setTextColor(SkinUtils.getButtonTextColor());
        }
    }

}
