/*
 * Runs the verification-code step for changing a phone number or password. The enter_type extra
 * chooses which presenter call requests a code by SMS or email and which one checks the entered
 * code. initDataForActivity uses both the extras read in initDataFromFront and the views built in
 * onCreateContentView. The confirm button is enabled only while the input is exactly
 * LoginConfigs.VERIFY_CODE_LENGTH characters long. The presenter updates the resend label, shows
 * dialogs and clears the input through the view methods, and onDestroy stops its timer and
 * releases it.
 */
package com.welreren.tuser.setting.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.KeyBoardUtil;
import com.welreren.toon.view.navigationBar.INavigationBarRightListener;
import com.welreren.toon.view.navigationBar.NavigationBar;
import com.welreren.toon.view.navigationBar.NavigationBuilder;
import com.welreren.tuser.R;
import com.welreren.tuser.common.base.view.BaseTitleActivity;
import com.welreren.tuser.common.base.view.SpecialStartActivitiesUtil;
import com.welreren.tuser.common.base.view.UserDialogUtils;
import com.welreren.tuser.login.config.LoginConfigs;
import com.welreren.tuser.setting.contract.VerifyCodeContract;
import com.welreren.tuser.setting.presenter.VerifyCodePresenter;
import com.welreren.tuser.setting.util.ChangeCursorUtils;

/**
 * 验证页面
 */
public class VerifyCodeActivity extends BaseTitleActivity implements View.OnClickListener, VerifyCodeContract.View {

    protected Button btnEnter;
    protected String type;
    private TextView tvAgainSendCode;
    private VerifyCodeContract.Presenter mPresenter;
    public EditText etVerifyCode;
    private TextView tvContentByType;
    private TextView tvContentByWay;
    private String showContentByType;
    private String showContentByWay;
    /**
     * One of five enter_type values that select the request and check calls. Any other value, or
     * null, makes every branch do nothing.
     */
    private String enterType;
    /**
     * Passed only to the forgot-password requests and checks.
     */
    private String verifyToken;

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        // A missing intent or missing extras leave all four fields null.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            enterType = bundle.getString("enter_type");
            showContentByType = bundle.getString("show_content_by_type");
            showContentByWay = bundle.getString("show_content_by_way");
            verifyToken = bundle.getString("verify_token");
        }
    }

    @Override
    public View onCreateContentView() {
        // The presenter is fetched before the views are wired, since the click handlers call it.
        mPresenter = (VerifyCodeContract.Presenter) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(VerifyCodePresenter.class, this);
        View view = View.inflate(this, R.layout.toon_activity_verify_phone_code, null);
        NavigationBar navigationBar = (NavigationBar) view.findViewById(R.id.in_1);
        navigationBar.init(new NavigationBuilder()
                .setTitle(getResources().getString(R.string.verify_code_title))
                .setType(1)
                .setNavigationBarListener(new INavigationBarRightListener() {
                    @Override
                    public void onRightClick() {
                    }

                    @Override
                    public void onBackClick() {
                        finish();
                    }

                    @Override
                    public void onTitleClick(String title) {

                    }
                }));
        LinearLayout rlWholeView = (LinearLayout) view.findViewById(R.id.ll_verify_code);
        tvContentByType = (TextView) view.findViewById(R.id.tv_change_phone_tip1);
        tvContentByWay = (TextView) view.findViewById(R.id.tv_change_phone_tip2);
        tvAgainSendCode = (TextView) view.findViewById(R.id.tv_send_code_again);
        etVerifyCode = (EditText) view.findViewById(R.id.et_input_verify_code);
        btnEnter = (Button) view.findViewById(R.id.btn_verify_code_enter);
        // Starts with the disabled-look background. PhoneTextWatcher swaps it once the code
        // reaches full length.
        btnEnter.setBackground(ThemeConfigUtil.getDrawableWithColor("btn_login_red_gray", "button_unableColor"));


        etVerifyCode.addTextChangedListener(new PhoneTextWatcher());
        tvAgainSendCode.setOnClickListener(this);
        btnEnter.setOnClickListener(this);
        // A tap on the whole layout hides the keyboard in onClick.
        rlWholeView.setOnClickListener(this);

        ChangeCursorUtils.setCursorDrawableColor(this, etVerifyCode);
        return view;
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        tvContentByType.setText(showContentByType);
        tvContentByWay.setText(showContentByWay);

        // Sends the first code once the screen is set up. The phone and email change flows use the
        // changeMobile purpose, the password change flow sends an SMS with changePwd, and the
        // forgot-password flows pass verifyToken instead of a purpose.
        if (TextUtils.equals(enterType, "change_phone_by_phone")) {
            mPresenter.getMobileAuthCode("changeMobile");
        } else if (TextUtils.equals(enterType, "change_phone_by_emails")) {
            mPresenter.getEmailCode("changeMobile");
        } else if (TextUtils.equals(enterType, "forget_pwd_by_phone")) {
            mPresenter.getMobileAuthCodeToChangePwd(verifyToken);
        } else if (TextUtils.equals(enterType, "forget_pwd_by_emails")) {
            mPresenter.getEmailCodeToChangePwd(verifyToken);
        } else if (TextUtils.equals(enterType, "change_password_type")) {
            mPresenter.getMobileAuthCode("changePwd");
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void showOneButtonNoticeDialog(String title, String message) {
        new UserDialogUtils().showDialogOneBtn(this, title, message);
    }

    @Override
    public void updateGetCodeButton(String text, boolean enable, int colorRes) {
        tvAgainSendCode.setEnabled(enable);
        tvAgainSendCode.setText(text);
        tvAgainSendCode.setTextColor(getResources().getColor(colorRes));
    }

    @Override
    public void updateEditTextContext() {
        // Clearing the text runs PhoneTextWatcher, which disables the confirm button again.
        etVerifyCode.setText("");
    }


    @Override
    public void setPresenter(VerifyCodeContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        //重新发送
        if (i == R.id.tv_send_code_again) {
            // Resending repeats the same enterType mapping as the first request in
            // initDataForActivity.
            if (TextUtils.equals(enterType, "change_phone_by_phone")) {
                mPresenter.getMobileAuthCode("changeMobile");
            } else if (TextUtils.equals(enterType, "change_phone_by_emails")) {
                mPresenter.getEmailCode("changeMobile");
            } else if (TextUtils.equals(enterType, "forget_pwd_by_phone")) {
                mPresenter.getMobileAuthCodeToChangePwd(verifyToken);
            } else if (TextUtils.equals(enterType, "forget_pwd_by_emails")) {
                mPresenter.getEmailCodeToChangePwd(verifyToken);
            } else if (TextUtils.equals(enterType, "change_password_type")) {
                mPresenter.getMobileAuthCode("changePwd");
            }
        } else if (i == R.id.ll_verify_code) {
            // Hides the keyboard.
            KeyBoardUtil.hideSoftInput(this);
        } else if (i == R.id.btn_verify_code_enter) {
            //校验
            if (TextUtils.equals(enterType, "change_phone_by_phone")) {
                // Checks the trimmed input. SMS checks carry a purpose, the email change check
                // takes only the code, and the forgot-password checks add verifyToken.
                mPresenter.checkSMSCode(etVerifyCode.getText().toString().trim(), "changeMobile");
            } else if (TextUtils.equals(enterType, "change_phone_by_emails")) {
                mPresenter.checkEMSCode(etVerifyCode.getText().toString().trim());
            } else if (TextUtils.equals(enterType, "forget_pwd_by_phone")) {
                mPresenter.checkSMSCodeToChangePwd(etVerifyCode.getText().toString().trim(), verifyToken);
            } else if (TextUtils.equals(enterType, "forget_pwd_by_emails")) {
                mPresenter.checkEMSCodeToChangePwd(etVerifyCode.getText().toString().trim(), verifyToken);
            } else if (TextUtils.equals(enterType, "change_password_type")) {
                mPresenter.checkSMSCode(etVerifyCode.getText().toString().trim(), "changePwd");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10000 with RESULT_OK is acted on: this screen returns RESULT_OK to its
        // caller and closes. Any other result leaves the screen open.
        if (requestCode == 10000) {
            if (resultCode == RESULT_OK) {
                //绑定成功
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * 验证码个数发生变化
     */
    private class PhoneTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Compares the raw length to LoginConfigs.VERIFY_CODE_LENGTH. If that length were 6,
            // typing the sixth character enables the button and deleting one disables it again.
            // Spaces count toward the length, although the check trims them.
            if (etVerifyCode.getText().toString().length() == LoginConfigs.VERIFY_CODE_LENGTH) {
                btnEnter.setEnabled(true);
                btnEnter.setBackground(ThemeConfigUtil.getDrawableWithColor("btn_login_red", "mainColor"));
            } else {
                btnEnter.setEnabled(false);
                btnEnter.setBackground(ThemeConfigUtil.getDrawableWithColor("btn_login_red_gray", "button_unableColor"));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's countdown timer before releasing the presenter, then clears the
        // field.
        if (mPresenter != null) {
            mPresenter.cancelCountDownTimer();
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
