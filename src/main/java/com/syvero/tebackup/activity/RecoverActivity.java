/*
 * Password entry screen for restoring a backup. initDataFromFront reads accessType (default 1) and
 * a GarlaTroInfo from the intent and creates RecoverPresenter. initDataForActivity then calls its
 * loadData, which can call changeTitleHint. The import button is enabled only while the password
 * length is in range, and a tap sends the password, accessType and data to presenter.recover.
 * Internet and storage permissions are requested at start, and a denial only shows a toast. The
 * shared navigation bar is hidden and a back row in the layout is used instead.
 */
package com.syvero.tebackup.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvero.tebackup.R;
import com.syvero.tebackup.bean.GarlaTroInfo;
import com.syvero.tebackup.contract.RecoverContract;
import com.syvero.tebackup.presenter.RecoverPresenter;
import com.syvero.tebackup.utils.ShapeUtils;
import com.syvero.tebackup.utils.SkinUtils;
import com.syvero.toon.view.ToastUtils;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.tutils.font.FontConvertUtil;
import com.syvero.tutils.ui.StatusBarUtil;

public class RecoverActivity extends BaseStyleTitleActivity implements RecoverContract.View {
    public static final String ACCESS_TYPE = "accessType";
    public static final String DATA = "data";
    private static String[] PERMISSIONS_STORAGE = new String[]{
            Manifest.permission.INTERNET,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private TextView tvTitleHint, tvImportRecover;
    private View llBack, ivBack, vFirstDivider, llRoot, svRoot;
    private EditText etPwd;
    private ShapeUtils etShape;
    private ShapeUtils btnEnableShape;
    private ShapeUtils btnDisableShape;
    private RecoverPresenter presenter;
    private int accessType;
    private GarlaTroInfo data;

    @Override
    public void onCreateHeader(NavigationBar container) {
        // Hides the shared navigation bar. Going back is handled by llBack in onClickListener.
        container.setVisibility(View.GONE);
    }

    @Override
    protected void initStart() {
        super.initStart();
        requestPermissions(PERMISSIONS_STORAGE);
    }

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        Intent intent = getIntent();
        if (intent != null) {
            // When the extra is absent, accessType becomes 1 and data becomes null. Both are
            // passed to the presenter unchanged.
            accessType = intent.getIntExtra(ACCESS_TYPE, 1);
            data = (GarlaTroInfo) intent.getSerializableExtra(DATA);
        }
        // initDataForActivity and the import click both call this presenter, so they depend on
        // this method having run first.
        presenter = new RecoverPresenter(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Shows at most one toast. For example, [GRANTED, DENIED, DENIED] stops at the first
        // DENIED. The screen stays open either way.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                ToastUtils.showTextToast(getString(R.string.tebackup_permission_denied), getApplicationContext());
                break;
            }
        }
    }

    @Override
    public View onCreateContentView() {
        View contentView = View.inflate(this, R.layout.tebackup_activity_recover, null);
        initView(contentView);
        return contentView;
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        presenter.loadData(accessType, data);
    }

    private void initView(View contentView) {
        llRoot = contentView.findViewById(R.id.ll_tebackup_recover_root);
        svRoot = contentView.findViewById(R.id.sv_tebackup_recover_root);
        llBack = contentView.findViewById(R.id.ll_tebackup_backup_back);
        ivBack = contentView.findViewById(R.id.iv_tebackup_backup_back);
        tvTitleHint = (TextView) contentView.findViewById(R.id.tv_title_recover_hint);
        etPwd = (EditText) contentView.findViewById(R.id.et_recover_pwd);
        tvImportRecover = (TextView) contentView.findViewById(R.id.tv_import_know);
        vFirstDivider = contentView.findViewById(R.id.v_tebackup_recover_first_divider);
        etPwd.setTextSize(FontConvertUtil.getRealFloatValue("DX1",16));
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button state is checked again on every change to the text.
                changeImportBg(s.toString());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tvImportRecover.setOnClickListener(this);
        llBack.setOnClickListener(this);
    }

    @Override
    public void onClickListener(View v) {
        super.onClickListener(v);
        int i = v.getId();
        if (i == R.id.tv_import_know) {
            // The raw, untrimmed text is passed on. A disabled view gets no clicks, so this runs
            // only when changeImportBg last enabled the button.
            presenter.recover(etPwd.getText().toString(), accessType, data);
        } else if (i == R.id.ll_tebackup_backup_back) {
            finish();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public void changeTitleHint(String temail) {
        // The account string is inserted into the formatted hint resource.
        tvTitleHint.setText(String.format(getString(R.string.tebackup_hint_recover_only), temail));
    }

    @Override
    protected void onResume() {
        super.onResume();
        initSkin();
        StatusBarUtil.setColorNoTranslucentWithSkin(this, SkinUtils.getBackgroundColor());
    }

    private void initSkin() {
        tvTitleHint.setTextColor(SkinUtils.getTxtMainColor1());
        etPwd.setTextColor(SkinUtils.getTxtMainColor1());
        etPwd.setHintTextColor(SkinUtils.getTxtSubtitleColor());
        ShapeUtils.setCursorColor(etPwd, SkinUtils.getCursorColor());
        // Redraws the field so the new cursor color takes effect.
        etPwd.invalidate();
        vFirstDivider.setBackgroundColor(SkinUtils.getSeparatorColor());
        // Runs again so the button colors follow the current skin, not only the colors set when
        // the text last changed.
        changeImportBg(etPwd.getText().toString());
        llRoot.setBackgroundColor(SkinUtils.getBackgroundColor());
        svRoot.setBackgroundColor(SkinUtils.getBackgroundColor());

        ivBack.setBackground(SkinUtils.getDrawableWithColor(this, R.drawable.tebackup_icon_back_black, "navBar_backButtonTintColor"));
    }

    // Import button is enabled only for passwords of 5 to 18 characters
    private void changeImportBg(String pwd) {
        // Does nothing until the button view exists. Lengths are counted in chars: "abcd" (4)
        // disables the button, "abcde" (5) enables it, and 19 chars disables it again.
        if (tvImportRecover != null) {
            if (pwd.length() >= 5 && pwd.length() <= 18) {
                // Each shape is created once and reused. Its colors are set again on every call,
                // so they track the current skin.
                if (btnEnableShape == null) {
                    btnEnableShape = new ShapeUtils(getContext());
                    btnEnableShape.setCornersRadius(null, 2);
                }
                btnEnableShape.setSolid(SkinUtils.getButtonMainColor());
                tvImportRecover.setBackgroundDrawable(btnEnableShape.createDrawable());
                tvImportRecover.setEnabled(true);
                tvImportRecover.setTextColor(SkinUtils.getButtonTextColor());
            } else {
                if (btnDisableShape == null) {
                    btnDisableShape = new ShapeUtils(getContext());
                    btnDisableShape.setCornersRadius(null, 2);
                }
                btnDisableShape.setSolid(R.color.transparent);
                btnDisableShape.setStrokeWidth(null, 0.3f);
                btnDisableShape.setStrokeColor(null, SkinUtils.getButtonTextDisableColor());
                tvImportRecover.setBackgroundDrawable(btnDisableShape.createDrawable());
                tvImportRecover.setEnabled(false);
                tvImportRecover.setTextColor(SkinUtils.getButtonTextDisableColor());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
