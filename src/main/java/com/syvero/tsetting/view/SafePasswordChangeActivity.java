/*
 * Runs a three-step change of a six-character safe password, one instance of this activity per
 * step, chosen by the "type" extra: check the old password, enter a new one, then confirm it. Each
 * step starts the next instance for a result and passes the passwords forward as extras. TSBRouter
 * checks the old password and performs the reset. Results travel back through the stack: success
 * closes every step, the back arrow's code closes them all, and a failed confirm returns to the
 * entry step.
 */
package com.syvero.tsetting.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.syvero.tsetting.R;
import com.syvero.tsetting.config.TSettingConfig;
import com.syvero.tsetting.router.TSBRouter;
import com.syvero.tutils.ui.StatusBarUtil;
import com.syvero.tutils.ui.ToastUtil;

public class SafePasswordChangeActivity extends FragmentActivity {

    private SafePasswordFragment fragment;
    private int enterType = TSettingConfig.CHANGE_PWD_OLD_CHECK;
    private String oldPwd;
    private String inputPwd;
    /**
     * Result code set by the back arrow. Each step that receives it sets it again and finishes, so
     * the whole chain closes.
     */
    private final int CLOSE_CURRENT_CODE = 10109;

    /**
     * Without extras the defaults stay: the step is the old-password check and both passwords are
     * null.
     */
    private void getFrontData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            enterType = getIntent().getExtras().getInt("type", TSettingConfig.CHANGE_PWD_OLD_CHECK);
            inputPwd = getIntent().getExtras().getString("input_password");
            oldPwd = getIntent().getExtras().getString("old_password");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_password_change);
        getFrontData();

        StatusBarUtil.setColorNoTranslucentWithSkin(this, getResources().getColor(R.color.color_1F2022));
        ImageView ivArrow = (ImageView) findViewById(R.id.iv_safe_pwd_change_arrow);
        ivArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(CLOSE_CURRENT_CODE);
                finish();
            }
        });


        // Reuses a fragment the manager already holds in the container, as after recreation, and
        // adds a new one with an empty bundle otherwise.
        fragment = (SafePasswordFragment) getSupportFragmentManager().findFragmentById(R.id.fl_safe_pwd_change);
        if (fragment == null) {
            fragment = new SafePasswordFragment();
            Bundle bundle = new Bundle();
            fragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fl_safe_pwd_change, fragment);
            fragmentTransaction.commit();
        }
        // Must follow the lookup above, because setViewListener uses fragment.
        setViewListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The prompt is chosen from enterType each time the step comes to the front. Any type
        // other than INPUT or NEW_CHECK gets the old-password prompt.
        if (enterType == TSettingConfig.CHANGE_PWD_INPUT) {
            fragment.showTip(getString(R.string.safe_pwd_input_new_tip));
        } else if (enterType == TSettingConfig.CHANGE_PWD_NEW_CHECK) {
            fragment.showTip(getString(R.string.safe_pwd_check_new_tip));
        } else {
            fragment.showTip(getString(R.string.safe_pwd_input_old_tip));
        }
    }

    private void setViewListener() {
        fragment.setListener(new SafePasswordFragment.InputListener() {
            @Override
            public void inputContent(String str) {
                // Equivalent to length != 6. Any other length only calls setTextContent and
                // returns, so only six-character input moves the flow.
                if (str.length() < 6 || str.length() > 6) {
                    fragment.setTextContent();
                    return;
                }
                // Every forward move starts another instance of this same activity. On a
                // successful reset the same intent is reused as result data.
                Intent intent = new Intent(SafePasswordChangeActivity.this, SafePasswordChangeActivity.class);
                if (enterType == TSettingConfig.CHANGE_PWD_NEW_CHECK) {
                    // On a mismatch, this step finishes with RESULT_OK and no data once the
                    // animation ends. The entry step reads the missing data as a request to enter
                    // the new password again.
                    if (!TextUtils.equals(inputPwd, str)) {
                        fragment.inputFresh(false, true);
                        fragment.showTip(getResources().getString(R.string.safe_pwd_set_no_same_ip));
                        fragment.setAnimListener(new SafePasswordFragment.AnimListener() {
                            @Override
                            public void dealAfterAnim() {
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                    } else {
                        long ret = new TSBRouter().resetPwd(oldPwd, str);
                        // Only 0 counts as success. Any other value, including TSBRouter's -1,
                        // ends the same way as a mismatch.
                        if (ret == 0) {//重置成功
                            fragment.inputFresh(true, true);
                            ToastUtil.showOkToast(getString(R.string.safe_pwd_change_success));
                            // is_finish makes the entry step finish with RESULT_OK too, which in
                            // turn closes the old-check step.
                            intent.putExtra("is_finish", true);
                            setResult(RESULT_OK,intent);
                            finish();
                        } else {//重置失败
                            fragment.inputFresh(false, true);
                            fragment.showTip(getResources().getString(R.string.safe_pwd_set_no_same_ip));
                            fragment.setAnimListener(new SafePasswordFragment.AnimListener() {
                                @Override
                                public void dealAfterAnim() {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            });
                        }
                    }
                } else if (enterType == TSettingConfig.CHANGE_PWD_OLD_CHECK) {
                    // On failure this step stays open: after the animation the box is reset and
                    // cleared for another try.
                    long ret = new TSBRouter().checkOldPwd(str);
                    if (ret == 0) {//正确
                        fragment.inputFresh(true, true);
                        intent.putExtra("type", TSettingConfig.CHANGE_PWD_INPUT);
                        intent.putExtra("old_password", str);
                        startActivityForResult(intent, TSettingConfig.REQUEST_CODE_1000);
                    } else {
                        fragment.inputFresh(false, true);
                        fragment.showTip(getString(R.string.safe_pwd_old_pwd_tip));
                        fragment.setAnimListener(new SafePasswordFragment.AnimListener() {
                            @Override
                            public void dealAfterAnim() {
                                fragment.inputFresh(false, false);
                                fragment.clearContent();
                                fragment.setTextContent();
                            }
                        });
                    }
                } else if (enterType == TSettingConfig.CHANGE_PWD_INPUT) {
                    // Nothing is sent to the server here. The new password is only carried forward
                    // with the old one to the confirm step.
                    fragment.inputFresh(true, false);
                    intent.putExtra("type", TSettingConfig.CHANGE_PWD_NEW_CHECK);
                    intent.putExtra("old_password", oldPwd);
                    intent.putExtra("input_password", str);
                    startActivityForResult(intent, TSettingConfig.REQUEST_CODE_1001);
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked before the request codes, so a close from any later step passes down regardless
        // of which request started it.
        if (resultCode == CLOSE_CURRENT_CODE) {
            setResult(CLOSE_CURRENT_CODE);
            finish();
        } else if (requestCode == TSettingConfig.REQUEST_CODE_1001 && resultCode == RESULT_OK) {
            // A result without extras comes from a mismatch or failed reset in the confirm step.
            // This entry step stays open and asks for the new password again.
            if (data == null || data.getExtras() == null) {
                enterType = TSettingConfig.CHANGE_PWD_INPUT;
                fragment.showTip(getResources().getString(R.string.safe_pwd_set_no_same_ip));
                fragment.refreshView();
            } else {
                // getBoolean defaults to false, so extras without "is_finish" leave this step
                // open.
                boolean isFinish = data.getExtras().getBoolean("is_finish");
                if (isFinish) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        } else if (requestCode == TSettingConfig.REQUEST_CODE_1000 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
