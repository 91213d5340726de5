/*
 * Runs one step of a fullscreen password flow, chosen by the "type" extra: first entry,
 * confirmation, or checking the old password. The activity hosts a SafePasswordFragment and sets
 * the step's prompt in onResume. Once the input reaches six characters, it either relaunches
 * itself with the next step's extras or calls TSBRouter to store or check the password. The
 * fragment's animation end is used to sequence retries. The back key is consumed, so this screen
 * is left only by finish.
 */
package com.syvero.tsetting.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.syvero.tsetting.R;
import com.syvero.tsetting.config.TSettingConfig;
import com.syvero.tsetting.router.TSBRouter;
import com.syvero.tsetting.router.TemailModuleRouter;
import com.syvero.tutils.ui.StatusBarUtil;
import com.solbeto.router.Resolve;

public class SafePasswordSetActivity extends FragmentActivity {

    private SafePasswordFragment fragment;
    /**
     * Chooses the branch in onResume and in the input listener. When the intent carries no extras,
     * it stays SET_PWD_INPUT (first entry).
     */
    private int enterType = TSettingConfig.SET_PWD_INPUT;
    /**
     * Password typed in the previous step, received as "input_password". Only the SET_PWD_CHECK
     * branch compares against it.
     */
    private String inputPwd = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusBarUtil.setColorNoTranslucentWithSkin(this, getResources().getColor(R.color.color_1F2022));
        setContentView(R.layout.activity_set_safe_password);
        // Runs before the listener is wired and before onResume, so enterType is already settled
        // when the prompt is chosen and the first input arrives.
        getFrontData();
        // Reuses a fragment the manager already holds in the container, for example one restored
        // after recreation, and adds a new one only otherwise.
        fragment = (SafePasswordFragment) getSupportFragmentManager().findFragmentById(R.id.fl_safe_pwd_set);
        if (fragment == null) {
            fragment = new SafePasswordFragment();
            Bundle bundle = new Bundle();
            fragment.setArguments(bundle);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.fl_safe_pwd_set, fragment);
            ft.commit();
        }
        // setListener only stores a field on the fragment object, so it works even though the
        // commit above has not run yet.
        setViewListener();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (enterType == TSettingConfig.SET_PWD_CHECK) {
            fragment.showTip(getString(R.string.safe_pwd_check_new_tip));
        } else if (enterType == TSettingConfig.CHANGE_PWD_OLD_CHECK) {
            fragment.showTip(getString(R.string.safe_pwd_input_tip));
        } else {
            fragment.showTip(getString(R.string.safe_pwd_set_tip));
        }

    }

    private void getFrontData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // A missing "type" falls back to SET_PWD_INPUT.
            enterType = getIntent().getExtras().getInt("type", TSettingConfig.SET_PWD_INPUT);
            inputPwd = getIntent().getExtras().getString("input_password");
        }
    }

    private void setViewListener() {

        fragment.setListener(new SafePasswordFragment.InputListener() {
            @Override
            public void inputContent(String s) {

                // The condition reduces to a length of exactly six. Shorter inputs only update the
                // fragment's display.
                if (s.length() >= 6 && s.length() <= 6) {
                    // Relaunches this same activity. In the mismatch branch no extras are added,
                    // so the new instance reads no extras and restarts at the first-entry step.
                    final Intent intent = new Intent(SafePasswordSetActivity.this, SafePasswordSetActivity.class);
                    if (enterType == TSettingConfig.SET_PWD_CHECK) {

                        // Confirmation mismatch: show the tip and fail image, then relaunch and
                        // finish once the animation ends.
                        if (!TextUtils.equals(inputPwd, s)) {

                            fragment.showTip(getString(R.string.safe_pwd_set_no_same_ip));
                            fragment.inputFresh(false, false);
                            fragment.setAnimListener(new SafePasswordFragment.AnimListener() {
                                @Override
                                public void dealAfterAnim() {

                                    startActivity(intent);
                                    finish();
                                }
                            });
                        } else {
                            TSBRouter router = new TSBRouter();
                            // A result of 0 is treated as stored. Any other value takes the
                            // failure branch.
                            long result = router.setPwd(s);
                            // The empty callback is registered only to start the animation.
                            fragment.setAnimListener(new SafePasswordFragment.AnimListener() {
                                @Override
                                public void dealAfterAnim() {
                                }
                            });
                            if (0 == result) {
                                // After 100 ms on the main thread, the success image is shown and
                                // the input cleared. The activity finishes only when
                                // loginOrRegister invokes the Resolve callback.
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        fragment.firstSetRefresh();
                                        // 判断是否已经登录、未登录 登录邮箱
                                        new TemailModuleRouter().loginOrRegister(SafePasswordSetActivity.this)
                                                .call(new Resolve() {
                                                    @Override
                                                    public void call(Object o) {
                                                        finish();
                                                    }
                                                });
                                    }
                                }, 100);
                            } else {
                                //设置密码失败
                                fragment.inputFresh(false, true);
                                // After the animation, inputFresh(false, false) empties the
                                // fragment's copy of the input and keeps the fail image.
                                fragment.setAnimListener(new SafePasswordFragment.AnimListener() {
                                    @Override
                                    public void dealAfterAnim() {

                                        fragment.inputFresh(false, false);
                                    }
                                });
                            }
                        }
                    } else if (enterType == TSettingConfig.CHANGE_PWD_OLD_CHECK) {
                        //验证原始密码
                        TSBRouter router = new TSBRouter();
                        // A result of 0 means the old password matched.
                        long result = router.checkOldPwd(s);
                        if (0 == result) {
                            // On a match, the success image is shown with no animation, and
                            // finishing waits on the Resolve callback.
                            fragment.inputFresh(true, true);
                            // 判断是否已经登录、未登录 登录邮箱
                            new TemailModuleRouter().loginOrRegister(SafePasswordSetActivity.this)
                                    .call(new Resolve() {
                                        @Override
                                        public void call(Object o) {
                                            finish();
                                        }
                                    });

                        } else {

                            fragment.inputFresh(false, true);
                            fragment.showTip(getString(R.string.safe_pwd_old_pwd_tip));
                            // After the animation, both the fragment's copy and the keyboard
                            // buffer are cleared, and setTextContent resets the image to empty for
                            // another attempt.
                            fragment.setAnimListener(new SafePasswordFragment.AnimListener() {
                                @Override
                                public void dealAfterAnim() {
                                    fragment.clearContent();
                                    fragment.setTextContent();
                                }
                            });
                        }
                    } else {
                        //跳转设置密码

                        fragment.inputFresh(true, false);
                        // Forwards the typed password to a new confirmation step. Finishing this
                        // instance leaves only that one running.
                        intent.putExtra("type", TSettingConfig.SET_PWD_CHECK);
                        intent.putExtra("input_password", s);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed, so the flow cannot be left this way. Other keys go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
