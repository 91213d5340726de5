/*
 * Shows the password a user has just set for a backup and lets them confirm it before the backup
 * starts. The password and temail strings arrive as intent extras and are kept in fields. The
 * password is shown in the hint text view, and both strings go to
 * RegisterBackupNextPresenter.backup when the confirm view is tapped. Skin colours and the
 * password-strength background are applied again on every onResume. Errors come back through
 * backupsError, which may be called off the main thread. The back row finishes the screen with
 * RESULT_CANCELED.
 */
package com.syvero.tebackup.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.tebackup.R;
import com.syvero.tebackup.contract.RegisterBackupNextContract;
import com.syvero.tebackup.presenter.RegisterBackupNextPresenter;
import com.syvero.tebackup.utils.PwdStrengthUtils;
import com.syvero.tebackup.utils.ShapeUtils;
import com.syvero.tebackup.utils.SkinUtils;
import com.syvero.toon.view.ToastUtils;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.tutils.ui.StatusBarUtil;

public class RegisterBackupNextActivity extends BaseStyleTitleActivity implements RegisterBackupNextContract.View {
    private TextView tvTitle;
    private TextView tvPwdHint;
    private TextView tvHint;
    private TextView tvProtocol;
    private TextView tvSaveKnow;
    private View ivBack;
    private RegisterBackupNextContract.Presenter presenter;
    private String password;
    private String temail;
    /**
     * Intent extra keys. A starting screen must put the password and temail under exactly these
     * names; otherwise the fields stay null and null is passed on to the presenter.
     */
    public static final String PASSWORD = "password";
    public static final String TEMAIL = "temail";

    private ShapeUtils saveKnowShape;
    private ShapeUtils pwdHintShape;
    private View svRoot;
    private View llRoot;
    private LinearLayout llRegisterBack;

    @Override
    public void initDataFromFront() {
        // With no intent both fields stay null. The presenter is still created, so a tap on the
        // confirm view always has a presenter to call.
        Intent intent = getIntent();
        if (null != intent) {
            password = intent.getStringExtra(PASSWORD);
            temail = intent.getStringExtra(TEMAIL);
        }
        presenter = new RegisterBackupNextPresenter(this);
    }

    @Override
    public void setPresenter(@NonNull Object presenter) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onCreateHeader(NavigationBar navigationBar) {
        navigationBar.setVisibility(View.GONE);
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.tebackup_activity_register_backup_next, null);
        initView(view);
        return view;
    }

    @Override
    public void initDataForActivity() {
        showView();
    }

    /**
     * Binds every view that the skin and click code touch. showView, initSkin and setViewListener
     * use these fields without null checks, so they rely on this method having run first.
     */
    private void initView(View view) {
        svRoot = view.findViewById(R.id.sv_tebackup_register_next_root);
        llRoot = view.findViewById(R.id.ll_tebackup_register_next_root);
        llRegisterBack = (LinearLayout) view.findViewById(R.id.ll_tebackup_activity_register_backup_back);
        ivBack = view.findViewById(R.id.iv_tebackup_backup_back);
        tvTitle = (TextView) view.findViewById(R.id.tv_title_backup_title);
        tvHint = (TextView) view.findViewById(R.id.tv_title_backup_hint);
        tvPwdHint = (TextView) view.findViewById(R.id.tv_backup_pwd_hint);
        tvProtocol = (TextView) view.findViewById(R.id.tv_backup_protocol);
        tvSaveKnow = (TextView) view.findViewById(R.id.tv_save_know);
    }

    private void showView() {
        tvPwdHint.setText(password);
    }

    @Override
    public void setViewListener() {
        tvSaveKnow.setOnClickListener(this);
        llRegisterBack.setOnClickListener(this);
    }

    @Override
    public void onClickListener(View v) {
        super.onClickListener(v);
        int i = v.getId();
        // The confirm view starts the backup with the stored password and temail. The back row
        // reports RESULT_CANCELED to the caller before closing. Any other id reaches only the
        // superclass handler.
        if (i == R.id.tv_save_know) {
            presenter.backup(password, temail);

        } else if (i == R.id.ll_tebackup_activity_register_backup_back) {
            setResult(Activity.RESULT_CANCELED);
            finish();

        }
    }

    @Override
    protected void onResume() {
        // initSkin runs on every resume rather than once, so a skin changed while this screen was
        // in the background is picked up when it returns.
        super.onResume();
        //设置皮肤等
        initSkin();
        //设置状态栏黑字皮肤
        StatusBarUtil.setColorNoTranslucentWithSkin(this, SkinUtils.getBackgroundColor());
    }

    private void initSkin() {
        tvTitle.setTextColor(SkinUtils.getTxtMainColor1());
        tvHint.setTextColor(SkinUtils.getTxtMainColor3());
        tvProtocol.setTextColor(SkinUtils.getTxtMainColor3());
        ivBack.setBackground(SkinUtils.getDrawableWithColor(this, R.drawable.tebackup_icon_back_black, "navBar_backButtonTintColor"));
        changeEncryptBackupBtnUI();
        changePwdBg();

        //背景色皮肤
        svRoot.setBackgroundColor(SkinUtils.getBackgroundColor());
        llRoot.setBackgroundColor(SkinUtils.getBackgroundColor());
    }

    /**
     * The rounded shape is built once and reused, and only its fill changes. A strength of 3 picks
     * tebackup_c19 and 2 picks tebackup_c18; any other value, such as 1 or 0, falls back to
     * tebackup_c12.
     */
    private void changePwdBg() {
        if (pwdHintShape == null) {
            pwdHintShape = new ShapeUtils(getContext());
            pwdHintShape.setCornersRadius(null, 30f);
        }
        int pwdStrength = PwdStrengthUtils.getPwdStrength(password);
        int color;
        if (pwdStrength == 3) {
            color = getResources().getColor(R.color.tebackup_c19);
        } else if (pwdStrength == 2) {
            color = getResources().getColor(R.color.tebackup_c18);
        } else {
            color = getResources().getColor(R.color.tebackup_c12);
        }
        pwdHintShape.setSolid(color);
        tvPwdHint.setBackgroundDrawable(pwdHintShape.createDrawable());
    }

    /**
     * Does nothing when tvSaveKnow is null. Otherwise the button shape is created lazily with 2f
     * corners, filled again with the current skin button colour on each call, and the button is
     * re-enabled.
     */
    private void changeEncryptBackupBtnUI() {
        if (tvSaveKnow != null) {
            if (saveKnowShape == null) {
                saveKnowShape = new ShapeUtils(getContext());
                saveKnowShape.setCornersRadius(null, 2f);
            }
            saveKnowShape.setSolid(SkinUtils.getButtonMainColor());
            tvSaveKnow.setBackgroundDrawable(saveKnowShape.createDrawable());
            tvSaveKnow.setEnabled(true);
            tvSaveKnow.setTextColor(SkinUtils.getButtonTextColor());
        }
    }

    @Override
    public void BackupsFinish(String url) {

    }

    @Override
    public void backupsError(final String message) {
        // Posting to the UI thread lets the presenter report errors from a worker thread. The
        // loading dialog is hidden before the message is toasted.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
                ToastUtils.showTextToast(message, getApplicationContext());
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Shows a single toast as soon as any permission is denied. The break stops several
        // denials from stacking toasts, and an empty result array shows nothing.
        for (int re : grantResults) {
            if (re == PackageManager.PERMISSION_DENIED) {
                ToastUtils.showTextToast(getString(R.string.tebackup_permission_denied), getApplicationContext());
                break;
            }
        }
    }
}
