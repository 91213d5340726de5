/*
 * Runs the phone-and-password login screen. When its view is built, it clears cached user data,
 * resets two global flags, and starts a config fetch and a version check on a thread pool. It
 * prefills the phone number from the "phone_num" extra, or from the stored mobile when the extra
 * is empty. The login button is usable only while the phone number has the configured length and
 * the password is non-empty. Taps either go to the presenter (login, register) or open the
 * code-login or forgot-password screens through OpenLoginAssist, with results routed back to the
 * presenter.
 */
package com.welreren.tuser.login.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ThreadPool;
import com.syvero.tutils.ui.KeyBoardUtil;
import com.welreren.tuser.R;
import com.welreren.tuser.common.base.view.BaseTitleActivity;
import com.welreren.tuser.common.base.view.EditTextWithDel;
import com.welreren.tuser.common.base.view.SpecialStartActivitiesUtil;
import com.welreren.tuser.common.base.view.UserDialogUtils;
import com.welreren.tuser.common.router.ConfigCenterRouter;
import com.welreren.tuser.common.router.UpdateVersionRouter;
import com.welreren.tuser.common.utils.UserCommonConfigs;
import com.welreren.tuser.common.utils.UserSharedPreferenceUtils;
import com.welreren.tuser.login.config.LoginConfigs;
import com.welreren.tuser.login.contract.UserLoginByPwdContract;
import com.welreren.tuser.login.mutual.OpenLoginAssist;
import com.welreren.tuser.login.presenter.UserLoginByPwdPresenter;

/**
 * 用户登录和注册页面
 */
public class UserLoginByPwdActivity extends BaseTitleActivity implements View.OnClickListener, UserLoginByPwdContract.View {

    private EditTextWithDel etPhoneNum;
    private LinearLayout llWholeView;
    protected Button btnEnter;
    private TextView tvRegister;
    private TextView tvLoginByCode;
    private TextView tvForgetPwd;
    private EditTextWithDel etPassword;
    private TextView tvPhoneCode;
    private UserLoginByPwdContract.Presenter mPresenter;


    /**
     * Starts as "", but an intent extra without "phone_num" sets it to null; TextUtils.isEmpty
     * treats null and "" the same in initDataForActivity.
     */
    private String phoneNum = "";

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        // Both null checks are needed because getExtras() is null when the intent carries no
        // extras.
        if (getIntent() != null && getIntent().getExtras() != null) {
            //获取另一个页面给的数据
            phoneNum = getIntent().getExtras().getString("phone_num");
        }
        //有提示信息时弹框显示
        if (!TextUtils.isEmpty(UserCommonConfigs.COMMON_PROMPT)) {
            // A pending global prompt is shown in a one-button dialog; onCreateContentView resets
            // COMMON_PROMPT to "".
            new UserDialogUtils().showDialogOneBtn(this, "", UserCommonConfigs.COMMON_PROMPT);
        }
    }

    @Override
    public View onCreateContentView() {

        //先清除用户信息,后缓存时有用。
        UserSharedPreferenceUtils.getInstance().removeUserData();
        // Global flag set to true whenever this screen's view is built.
        UserCommonConfigs.NET_KICK_TO_LOGIN = true;
        UserCommonConfigs.COMMON_PROMPT="";
        //获取配置表
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the thread pool, off the UI thread; the screen does not wait for the
                // config list.
                new ConfigCenterRouter().getListAppConfig();
            }
        });
        //检查版本升级
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The version check gets this activity as its context and also runs on the pool
                // without being awaited.
                new UpdateVersionRouter().checkVersion(UserLoginByPwdActivity.this);
            }
        });

        // This presenter is used unless setPresenter later replaces it.
        mPresenter = (UserLoginByPwdContract.Presenter) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(UserLoginByPwdPresenter.class, this);
        View view = View.inflate(this, R.layout.toon_activity_user_login_by_pwd, null);
        llWholeView = (LinearLayout) view.findViewById(R.id.ll_phone_num);
        tvRegister = (TextView) view.findViewById(R.id.tv_user_register);
        tvLoginByCode = (TextView) view.findViewById(R.id.tv_login_by_code);
        tvForgetPwd = (TextView) view.findViewById(R.id.tv_forget_pwd);
        tvPhoneCode = (TextView) view.findViewById(R.id.btn_phone_code);
        etPhoneNum = (EditTextWithDel) view.findViewById(R.id.et_phone_num);
        etPassword = (EditTextWithDel) view.findViewById(R.id.et_password);
        btnEnter = (Button) view.findViewById(R.id.btn_login_enter);
        // Starts gray; afterTextChanged turns it to the main color once both fields are valid.
        btnEnter.setBackground(ThemeConfigUtil.getDrawableWithColor("btn_login_red_gray", "button_unableColor"));
        return view;
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        // The extra takes priority; the stored mobile is used only when the extra was missing or
        // empty.
        if (TextUtils.isEmpty(phoneNum)) {
            //从sp中拿手机号缓存
            phoneNum = UserSharedPreferenceUtils.getInstance().getMobile();
        }
        if (!TextUtils.isEmpty(phoneNum)) {
            etPhoneNum.setText(phoneNum);
            etPhoneNum.setSelection(etPhoneNum.length());
        }

    }

    @Override
    public void setViewListener() {
        tvPhoneCode.setOnClickListener(this);
        tvLoginByCode.setOnClickListener(this);
        tvForgetPwd.setOnClickListener(this);
        tvRegister.setOnClickListener(this);

        llWholeView.setOnClickListener(this);
        btnEnter.setOnClickListener(this);
        //当填写了手机号和密码后才可点击的登录.
        etPassword.addTextChangedListener(new PhoneNumTextWatcher());
        // Each field gets its own watcher instance, and each recomputes button state from both
        // fields.
        etPhoneNum.addTextChangedListener(new PhoneNumTextWatcher());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the phone row background hides the keyboard.
        if (id == R.id.ll_phone_num) {
            KeyBoardUtil.hideSoftInput(this);
        } else if (id == R.id.tv_user_register) {
            //注册
            mPresenter.openRegister(etPhoneNum.getText().toString());
        } else if (id == R.id.btn_login_enter) {
            //登录操作
            String countryCode = tvPhoneCode.getText().toString();
            String phone = etPhoneNum.getText().toString();
            String pwd = etPassword.getText().toString();
            // The password is passed as typed, without trimming.
            mPresenter.loginWithPwd(countryCode, phone, pwd);
        } else if (id == R.id.tv_login_by_code) {
            Bundle bundle = new Bundle();
            // The code-login screen receives request code 10000 and the current number in its
            // bundle; its result comes back through onActivityResult.
            bundle.putInt("request_code", 10000);
            bundle.putString("phone_num", etPhoneNum.getText().toString());
            new OpenLoginAssist().openLoginByCode(this, bundle);
        } else if (id == R.id.tv_forget_pwd) {
            //忘记密码
            Bundle bundle = new Bundle();
            bundle.putString("phone_num", etPhoneNum.getText().toString());
            bundle.putInt("request_code", 10000);
            // Same bundle keys as the code-login branch, in a different put order.
            new OpenLoginAssist().openForgetInputPhoneNum(this, bundle);
        }
    }

    @Override
    public void setPresenter(UserLoginByPwdContract.Presenter presenter) {
        // Replaces the presenter built in onCreateContentView.
        this.mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return UserLoginByPwdActivity.this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to the presenter, whatever its request code.
        super.onActivityResult(requestCode, resultCode, data);
        //分发数据
        mPresenter.dealBackData(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        //返回键时回到桌面
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            home.addCategory(Intent.CATEGORY_HOME);
            this.startActivity(home);
            handled = true;
        } else {
            // All other keys keep the default behavior.
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    public class PhoneNumTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: a phone number at PHONE_NUMBER_LENGTH with a one-character password gets
            // the main-color background; an empty password turns it gray again.
            if (etPhoneNum.getText().toString().length() == LoginConfigs.PHONE_NUMBER_LENGTH && etPassword.getText().toString().length() > 0) {
                btnEnter.setBackground(ThemeConfigUtil.getDrawableWithColor("btn_login_red", "mainColor"));
            } else {
                btnEnter.setBackground(ThemeConfigUtil.getDrawableWithColor("btn_login_red_gray", "button_unableColor"));
            }
            // Enabled state uses the same condition as the background, so the two never disagree.
            btnEnter.setEnabled(etPhoneNum.getText().toString().length() == LoginConfigs.PHONE_NUMBER_LENGTH
                    && etPassword.getText().toString().length() > 0);
        }

    }


}
