/*
 * Collects the password used to encrypt a backup, showing a live strength meter and enabling the
 * confirm button only for 5 to 18 characters. On every keystroke the text watcher recolours the
 * three strength bars from PwdStrengthUtils and restyles the button. onResume calls initSkin,
 * which reapplies skin colours and rebuilds the spanned hint and agreement texts through showView.
 * Confirming hands the password and the temail extra to the next step for a result, and this page
 * finishes when that step returns RESULT_OK.
 */
package com.syvero.tebackup.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvero.tebackup.R;
import com.syvero.tebackup.mutual.OpenBackupAssist;
import com.syvero.tebackup.router.TCloudRouter;
import com.syvero.tebackup.router.TSettingRouter;
import com.syvero.tebackup.utils.PwdStrengthUtils;
import com.syvero.tebackup.utils.ShapeUtils;
import com.syvero.tebackup.utils.SkinUtils;
import com.syvero.toon.view.ToastUtils;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.tutils.ChangeCursorUtils;
import com.syvero.tutils.ui.KeyBoardUtil;
import com.syvero.tutils.ui.ScreenUtil;
import com.syvero.tutils.ui.StatusBarUtil;

/**
 * 备份时提示密码活动页面
 */

public class RegisterBackupActivity extends BaseStyleTitleActivity{

    /**
     * Intent extra key for the e-mail value; the value is forwarded unchanged to the next step.
     */
    public static final String TEMAIL = "temail";
    private TextView tvTitle;
    private TextView tvHint;
    private EditText etPwd;
    private TextView tvProtocol;
    private TextView tvSaveKnow;
    private TextView tvSaveHint;
    private TextView tvLearnMore;
    private View vFirstDivider;
    private TextView tvStrengthTitle;
    private View vStrengthWeak;
    private View vStrengthMiddle;
    private View vStrengthStrong;
    private TextView tvStrengthHint;
    /**
     * The three bar shapes are created on first use and then reused; each later call only changes
     * the solid colour before building a new drawable.
     */
    private ShapeUtils leftPwdShape;
    private ShapeUtils middlePwdShape;
    private ShapeUtils rightPwdShape;
    private View llRoot;
    private View svRoot;

    /**存储邮箱*/
    private String temail;
    /** 用户手机号 */
    private String phoneNum;
    private static final int REQUEST_NEXT = 1001;
    private ShapeUtils btnEnableShape;
    private ShapeUtils btnDisableShape;

    @Override
    public void initDataFromFront() {
        Intent intent = getIntent();
        if (intent != null) {
            temail = intent.getStringExtra(TEMAIL);
            // The phone number comes from the cloud router, not the intent, and is fetched only
            // when an intent exists; if it is null or empty, showView leaves the save hint text as
            // it is.
            phoneNum = (String) new TCloudRouter().getTelephoneNum().getValue();
        }
    }

    @Override
    public void onCreateHeader(NavigationBar container) {
        // This page has no navigation bar, so there is no header back button; together with the
        // empty onBackPressed, back navigation does not close the page.
        container.setVisibility(View.GONE);
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.tebackup_activity_register_backup,null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        llRoot = view.findViewById(R.id.ll_tebackup_register_root);
        svRoot = view.findViewById(R.id.sv_tebackup_register_root);
        tvTitle = (TextView) view.findViewById(R.id.tv_title_backup_title);
        tvHint = (TextView) view.findViewById(R.id.tv_title_backup_hint);
        etPwd = (EditText) view.findViewById(R.id.et_backup_pwd);
        tvProtocol = (TextView) view.findViewById(R.id.tv_backup_protocol);
        tvSaveKnow = (TextView) view.findViewById(R.id.tv_save_know);
        tvSaveHint = (TextView) view.findViewById(R.id.tv_save_hint);
        tvLearnMore = (TextView) view.findViewById(R.id.tv_backup_learn_more);
        vFirstDivider = view.findViewById(R.id.tebackup_registr_backup_divider_first);
        tvStrengthTitle = (TextView) view.findViewById(R.id.tv_tebackup_backup_pwd_strength_title);
        vStrengthWeak = view.findViewById(R.id.v_tebackup_backup_pwd_strength_weak);
        vStrengthMiddle = view.findViewById(R.id.v_tebackup_backup_pwd_strength_middle);
        vStrengthStrong = view.findViewById(R.id.v_tebackup_backup_pwd_strength_strong);
        tvStrengthHint = (TextView) view.findViewById(R.id.tv_tebackup_backup_pwd_strength);
    }

    private void showView() {
        if (!TextUtils.isEmpty(phoneNum)) {

            // The position of %s in the unformatted string is also where the number begins after
            // formatting, provided %s is the first placeholder; for example, a template "Sent to
            // %s." gives index 8, and an 11-digit number is then coloured from 8 to 19.
            int index = getString(R.string.tebackup_register_backup_save_hint).indexOf("%s");
            String saveHint = String.format(getString(R.string.tebackup_register_backup_save_hint), phoneNum);
            SpannableString stringBuilder = new SpannableString(saveHint);
            stringBuilder.setSpan(new ForegroundColorSpan(SkinUtils.getTxtMainColor3()),
                    index,
                    index + phoneNum.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvSaveHint.setText(stringBuilder);
        }
        String protocolFirst = getString(R.string.tebackup_register_backup_protocol_first);
        String protocolSecond = getString(R.string.tebackup_register_backup_protocol_second);

        int firstLength = protocolFirst.length();
        int secondLength = protocolSecond.length();

        SpannableString spannableString = new SpannableString(protocolFirst + protocolSecond);
        // The empty updateDrawState skips the default link styling, so the agreement part gets no
        // underline, and its colour comes only from the ForegroundColorSpan below.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                new TSettingRouter().openTcloudUseProtocol(RegisterBackupActivity.this);
            }

            @Override
            public void updateDrawState(TextPaint ds) {

            }
        }, firstLength, firstLength + secondLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(SkinUtils.getTxtButtonColor()),
                firstLength,
                firstLength + secondLength,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvProtocol.setText(spannableString);
        //设置该句，否则此处无法点击
        tvProtocol.setClickable(true);
        // LinkMovementMethod is what routes taps on the text to the ClickableSpan's onClick.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void setViewListener() {
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Strength and button state are both recomputed from the full current text on each
                // change, not from the edited range.
                changePwdStrengthUI(PwdStrengthUtils.getPwdStrength(s.toString()));
                changeEncryptBackupBtnUI(s.toString());
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });
        // The activity itself handles these clicks, and onClickListener tells them apart by view
        // id.
        tvSaveKnow.setOnClickListener(this);
        tvLearnMore.setOnClickListener(this);
        llRoot.setOnClickListener(this);
    }

    @Override
    public void onClickListener(View v) {
        super.onClickListener(v);
        int id = v.getId();
        if (id == R.id.tv_save_know) {
            // The button is enabled only while the text is 5 to 18 characters long, and a disabled
            // view receives no clicks, so the password passed on is always within that range.
            new OpenBackupAssist().openRegisterBackupNextActivity(this, etPwd.getText().toString(), temail,REQUEST_NEXT);
        } else if (id == R.id.tv_backup_learn_more) {
            new OpenBackupAssist().openKeyManagerPromptActivity(this, 0);
        } else if (id == R.id.ll_tebackup_register_root) {
            // Tapping blank space on the root hides the keyboard and drops focus from the password
            // field.
            KeyBoardUtil.hideSoftInput(this);
            etPwd.clearFocus();
        }
    }

    // 强度：-1 未知，1 弱，2 中，3 强
    private void changePwdStrengthUI(int strength) {
        // -1 greys all three bars and clears the label; 1 colours only the left bar; 2 colours the
        // left and middle bars; 3 colours all three. Any other value leaves the meter as it was.
        if (strength == -1) {
            tvStrengthHint.setText("");
            vStrengthWeak.setBackground(getPwdBgLeft(R.color.tebackup_c17));
            vStrengthMiddle.setBackground(getPwdBgMiddle(R.color.tebackup_c17));
            vStrengthStrong.setBackground(getPwdBgRight(R.color.tebackup_c17));
        }else if (strength == 1) {
            tvStrengthHint.setText(R.string.tebackup_backup_pwd_strength_weak);
            vStrengthWeak.setBackground(getPwdBgLeft(R.color.tebackup_c12));
            vStrengthMiddle.setBackground(getPwdBgMiddle(R.color.tebackup_c17));
            vStrengthStrong.setBackground(getPwdBgRight(R.color.tebackup_c17));
        }else if (strength == 2) {
            tvStrengthHint.setText(R.string.tebackup_backup_pwd_strength_middle);
            vStrengthWeak.setBackground(getPwdBgLeft(R.color.tebackup_c18));
            vStrengthMiddle.setBackground(getPwdBgMiddle(R.color.tebackup_c18));
            vStrengthStrong.setBackground(getPwdBgRight(R.color.tebackup_c17));
        }else if (strength == 3) {
            tvStrengthHint.setText(R.string.tebackup_backup_pwd_strength_strong);
            vStrengthWeak.setBackground(getPwdBgLeft(R.color.tebackup_c19));
            vStrengthMiddle.setBackground(getPwdBgMiddle(R.color.tebackup_c19));
            vStrengthStrong.setBackground(getPwdBgRight(R.color.tebackup_c19));
        }
    }

    /**
     * Left bar with rounded entries at the start and end of the radii array; the right bar rounds
     * the four middle entries, and the middle bar has no radii.
     */
    private Drawable getPwdBgLeft(@ColorRes int colorRes){
        if (leftPwdShape == null) {
            leftPwdShape = new ShapeUtils(this);
            float[] radii = {ScreenUtil.dp2px(30), ScreenUtil.dp2px(30), 0, 0, 0, 0, ScreenUtil.dp2px(30), ScreenUtil.dp2px(30)};
            leftPwdShape.setCornersRadii(radii);
        }
        leftPwdShape.setSolid(colorRes);
        return leftPwdShape.createDrawable();
    }

    private Drawable getPwdBgMiddle(@ColorRes int colorRes){
        if (middlePwdShape == null) {
            middlePwdShape = new ShapeUtils(this);
        }
        middlePwdShape.setSolid(colorRes);
        return middlePwdShape.createDrawable();
    }

    private Drawable getPwdBgRight(@ColorRes int colorRes){
        if (rightPwdShape == null) {
            rightPwdShape = new ShapeUtils(this);
            float[] radii = {0, 0, ScreenUtil.dp2px(30), ScreenUtil.dp2px(30), ScreenUtil.dp2px(30), ScreenUtil.dp2px(30), 0, 0};
            rightPwdShape.setCornersRadii(radii);
        }
        rightPwdShape.setSolid(colorRes);
        return rightPwdShape.createDrawable();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initSkin();
        StatusBarUtil.setColorNoTranslucentWithSkin(RegisterBackupActivity.this, SkinUtils.getBackgroundColor());
    }

    private void initSkin() {
        tvTitle.setTextColor(SkinUtils.getTxtMainColor1());
        tvHint.setTextColor(SkinUtils.getTxtMainColor1());
        tvProtocol.setTextColor(SkinUtils.getTxtMainColor3());
        tvSaveHint.setTextColor(SkinUtils.getTxtMainColor3());
        tvLearnMore.setTextColor(SkinUtils.getTxtMainColor1());
        etPwd.setTextColor(SkinUtils.getTxtMainColor1());
        tvStrengthTitle.setTextColor(SkinUtils.getTxtMainColor3());
        tvStrengthHint.setTextColor(SkinUtils.getTxtMainColor3());
        etPwd.setHintTextColor(SkinUtils.getTxtSubtitleColor());
        vFirstDivider.setBackgroundColor(SkinUtils.getTxtSubtitleColor());
        ChangeCursorUtils.setCursorDrawableColor(etPwd);
        // Restyles the button here as well so that a skin change shows up without the user typing.
        changeEncryptBackupBtnUI(etPwd.getText().toString());
        llRoot.setBackgroundColor(SkinUtils.getBackgroundColor());
        svRoot.setBackgroundColor(SkinUtils.getBackgroundColor());
        // showView runs on every resume, so both spanned texts are rebuilt with the current skin
        // colours.
        showView();
    }

    private void changeEncryptBackupBtnUI(String pwd){

        // Guards against a call that comes before initView has bound the button.
        if (tvSaveKnow != null) {
            // Boundaries are inclusive: "abcd" (4) and a 19-character password disable the button,
            // while "abcde" (5) and an 18-character password enable it.
            if (pwd.length() >= 5 && pwd.length() <= 18) {
                if (btnEnableShape == null) {
                    btnEnableShape = new ShapeUtils(this);
                    btnEnableShape.setCornersRadius(null,2);
                }
                btnEnableShape.setSolid(SkinUtils.getButtonMainColor());
                tvSaveKnow.setBackgroundDrawable(btnEnableShape.createDrawable());
                tvSaveKnow.setEnabled(true);
                tvSaveKnow.setTextColor(SkinUtils.getButtonTextColor());
            }else{
                if (btnDisableShape == null) {
                    btnDisableShape = new ShapeUtils(this);
                    btnDisableShape.setCornersRadius(null,2);
                }
                // The disabled look is a transparent fill with a thin outline in the disabled text
                // colour.
                btnDisableShape.setSolid(R.color.transparent);
                btnDisableShape.setStrokeWidth(null,0.3f);
                btnDisableShape.setStrokeColor(null,SkinUtils.getButtonTextDisableColor());
                tvSaveKnow.setBackgroundDrawable(btnDisableShape.createDrawable());
                tvSaveKnow.setEnabled(false);
                tvSaveKnow.setTextColor(SkinUtils.getButtonTextDisableColor());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful next step closes this page; a cancelled one returns the user here with
        // the typed password still in place.
        if (REQUEST_NEXT == requestCode && resultCode == RESULT_OK) {
            finish();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Shows at most one toast per result, however many permissions were denied.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                ToastUtils.showTextToast(getString(R.string.tebackup_permission_denied),getApplicationContext());
                break;
            }
        }
    }

    /**
     * The empty body overrides the default, so the system Back key does nothing on this page.
     */
    @Override
    public void onBackPressed() {

    }
}
