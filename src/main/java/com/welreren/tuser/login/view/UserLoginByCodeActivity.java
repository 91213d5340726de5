/*
 * Runs the screen where a user signs in with a phone number and an SMS code. Edits to the two
 * fields decide which links and buttons are enabled, and taps pass the entered values to a
 * presenter that makes the actual requests. The presenter's countdown arrives through
 * updateGetCodeButton, and isClickEnabled carries that state into the text watcher so typing
 * cannot re-enable the resend and voice links early. initDataForActivity needs phoneNum from
 * initDataFromFront and the views from onCreateContentView. Results from screens started here go
 * straight to the presenter through onActivityResult.
 */
package com.welreren.tuser.login.view;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.KeyBoardUtil;
import com.welreren.tuser.R;
import com.welreren.tuser.common.base.view.BaseTitleActivity;
import com.welreren.tuser.common.base.view.EditTextWithDel;
import com.welreren.tuser.common.base.view.SpecialStartActivitiesUtil;
import com.welreren.tuser.common.base.view.UserCommonDialogView;
import com.welreren.tuser.common.base.view.UserDialogUtils;
import com.welreren.tuser.common.utils.UserSharedPreferenceUtils;
import com.welreren.tuser.login.config.LoginConfigs;
import com.welreren.tuser.login.contract.UserLoginByCodeContract;
import com.welreren.tuser.login.presenter.UserLoginByCodePresenter;

/**
 * 用户登录和注册页面
 */
public class UserLoginByCodeActivity extends BaseTitleActivity implements View.OnClickListener, UserLoginByCodeContract.View {

    private EditTextWithDel etPhoneNum;
    private TextView tvaAgainSendCode;
    private LinearLayout llWholeView;
    private ImageView ivBack;
    private TextView tvZoneCode;
    private Button btnEnter;
    private TextView tvVoiceCode;

    /**
     * False while a resend countdown runs, and set only in updateGetCodeButton. While it is false,
     * the watcher leaves the resend and voice links disabled even once the phone number reaches
     * full length.
     */
    private boolean isClickEnabled = true;
    private UserLoginByCodeContract.Presenter mPresenter;
    public EditText etVerifyCode;
    /**
     * Set from the "phone_num" extra; stays null when the intent has no extras, and then the phone
     * field is not prefilled.
     */
    private String phoneNum;

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        // Both checks are needed because getExtras() returns null when no extras were put on the
        // intent.
        if (getIntent() != null && getIntent().getExtras() != null) {
            //获取另一个页面给的数据
            phoneNum = getIntent().getExtras().getString("phone_num");
        }
    }

    @Override
    public View onCreateContentView() {
        //先清除用户信息,后缓存时有用。
        UserSharedPreferenceUtils.getInstance().removeUserData();

        // setPresenter is empty in this class, so this is the only place mPresenter is assigned,
        // and every click handler depends on it.
        mPresenter = (UserLoginByCodeContract.Presenter) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(UserLoginByCodePresenter.class, this);
        View view = View.inflate(this, R.layout.toon_activity_user_login_by_code, null);
        llWholeView = (LinearLayout) view.findViewById(R.id.ll_phone_num);

        ivBack = (ImageView) view.findViewById(R.id.iv_base_user_register_back);
        tvaAgainSendCode = (TextView) view.findViewById(R.id.tv_code_again);
        tvVoiceCode = (TextView) view.findViewById(R.id.tv_register_with_voice);
        tvZoneCode = (TextView) view.findViewById(R.id.tv_phone_code);
        etPhoneNum = (EditTextWithDel) view.findViewById(R.id.et_phone_num);
        etVerifyCode = (EditText) view.findViewById(R.id.et_verify_code);
        btnEnter = (Button) view.findViewById(R.id.btn_register_enter);
        // Only the background starts gray; the watcher switches both background and enabled state
        // once both fields have full length.
        btnEnter.setBackground(ThemeConfigUtil.getDrawableWithColor("btn_login_red_gray", "button_unableColor"));
        return view;
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        if (!TextUtils.isEmpty(phoneNum)) {
            etPhoneNum.setText(phoneNum);
            // Puts the cursor after the prefilled number so typing continues at its end.
            etPhoneNum.setSelection(etPhoneNum.length());
        }

    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        tvaAgainSendCode.setOnClickListener(this);
        llWholeView.setOnClickListener(this);
        etPhoneNum.addTextChangedListener(new PhoneTextWatcher());
        // The watcher reads both fields on every change, so one class serves the phone and code
        // fields alike.
        etVerifyCode.addTextChangedListener(new PhoneTextWatcher());
        btnEnter.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvVoiceCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch sends the current field texts, with the zone code taken from tvZoneCode, to
        // the presenter; only the verify code is trimmed.
        int id = v.getId();
        if (id == R.id.tv_code_again) {
            //重新获取验证码
            mPresenter.getMobileAuthCode(etPhoneNum.getText().toString(), tvZoneCode.getText().toString());
        } else if (id == R.id.ll_phone_num) {
            // Tapping the background of the phone row hides the keyboard.
            KeyBoardUtil.hideSoftInput(this);
        } else if (id == R.id.btn_register_enter) {
            //下一步
            mPresenter.checkSMS(etPhoneNum.getText().toString(), etVerifyCode.getText().toString().trim(),
                    tvZoneCode.getText().toString());
        } else if (id == R.id.iv_base_user_register_back) {
            // The back icon closes only this screen.
            finish();
        } else if (id == R.id.tv_register_with_voice) {
            //语音验证码
            showTwoButton(getResources().getString(R.string.voice_call_tip),
                    getResources().getString(R.string.cancel),
                    getResources().getString(R.string.voice_call_agree),
                    getResources().getColor(R.color.c8),
                    getResources().getColor(R.color.c1),
                    new UserCommonDialogView.DialogViews_ask() {
                        @Override
                        public void doOk() {
                            // The voice code is requested only after the user confirms in the
                            // dialog; cancel and dismiss do nothing.
                            mPresenter.getVoiceCode(etPhoneNum.getText().toString(), tvZoneCode.getText().toString());
                        }

                        @Override
                        public void doCancel() {
                        }

                        @Override
                        public void doDismiss() {
                        }
                    });
        }
    }

    @Override
    public void showTwoButton(String message, String btnLeftContent, String btnRightContent, int btnLeftTextColor, int btnRightTextColor, UserCommonDialogView.DialogViews_ask listener) {
        // Builds a two-button dialog with an empty title and passes the caller's listener through,
        // so doOk runs the confirmed action.
        new UserDialogUtils().dialogExistTitleTwoBtnHaveCallBack(this, "", message, btnLeftContent, btnRightContent, false, btnLeftTextColor, btnRightTextColor, listener);
    }

    /**
     * Left empty, so a presenter handed in here is ignored and the one built in
     * onCreateContentView stays in use.
     */
    @Override
    public void setPresenter(UserLoginByCodeContract.Presenter presenter) {

    }

    @Override
    public Context getContext() {
        return UserLoginByCodeActivity.this;
    }

    @Override
    public void updateGetCodeButton(long time) {
        // A time of 0 ends the countdown and restores the "again" text. Any other value, e.g. 42,
        // shows "42s" and disables both links.
        if (time == 0) {
            isClickEnabled = true;
            // The dark text color returns only if a phone number is typed. The link is re-enabled
            // even with an empty field, until the next edit disables it again.
            if (etPhoneNum.getText().toString().length() > 0) {
                tvaAgainSendCode.setTextColor(getResources().getColor(R.color.color_222222));
            }
            tvaAgainSendCode.setText(getString(R.string.again_verify_code));
            tvaAgainSendCode.setEnabled(true);
            // The voice link is made visible only here, so it appears after the first countdown
            // finishes; nothing in this class hides it again.
            tvVoiceCode.setVisibility(View.VISIBLE);
            tvVoiceCode.setEnabled(true);
            tvVoiceCode.setTextColor(getResources().getColor(R.color.color_4a4f5c));
        } else {
            // Cleared so that afterTextChanged does not re-enable the links during the countdown.
            isClickEnabled = false;
            tvaAgainSendCode.setTextColor(getResources().getColor(R.color.color_c5c5c5));
            tvaAgainSendCode.setText(time + "s");
            tvaAgainSendCode.setEnabled(false);
            tvVoiceCode.setEnabled(false);
            tvVoiceCode.setTextColor(getResources().getColor(R.color.c8));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, goes to the presenter to handle.
        super.onActivityResult(requestCode, resultCode, data);
        //分发数据
        mPresenter.dealBackData(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check keeps teardown from failing if no presenter was ever built.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
        }
    }

    private class PhoneTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A phone number shorter than PHONE_NUMBER_LENGTH disables both links, even if no
            // countdown is running.
            if (etPhoneNum.getText().toString().length() < LoginConfigs.PHONE_NUMBER_LENGTH) {
                tvaAgainSendCode.setEnabled(false);
                tvaAgainSendCode.setTextColor(getResources().getColor(R.color.c8));
                //语音验证码
                tvVoiceCode.setEnabled(false);
                tvVoiceCode.setTextColor(getResources().getColor(R.color.c8));
            } else if (isClickEnabled) {
                tvaAgainSendCode.setEnabled(true);
                tvaAgainSendCode.setTextColor(getResources().getColor(R.color.color_222222));
                //语音验证码
                tvVoiceCode.setEnabled(true);
                tvVoiceCode.setTextColor(getResources().getColor(R.color.color_4a4f5c));
            }
            // Needs exact lengths on both fields. A phone number one digit longer than
            // PHONE_NUMBER_LENGTH keeps the button disabled, while the "<" check above still
            // leaves the links enabled.
            if (etPhoneNum.getText().toString().length() == LoginConfigs.PHONE_NUMBER_LENGTH && etVerifyCode.getText().toString().length() == LoginConfigs.VERIFY_CODE_LENGTH) {
                btnEnter.setBackground(ThemeConfigUtil.getDrawableWithColor("btn_login_red", "mainColor"));
                btnEnter.setEnabled(true);
                // The keyboard is hidden as soon as both fields are complete, so the enabled
                // button is in view.
                KeyBoardUtil.hideSoftInput(UserLoginByCodeActivity.this);
            } else {
                btnEnter.setBackground(ThemeConfigUtil.getDrawableWithColor("btn_login_red_gray", "button_unableColor"));
                btnEnter.setEnabled(false);
            }
        }

    }

}
