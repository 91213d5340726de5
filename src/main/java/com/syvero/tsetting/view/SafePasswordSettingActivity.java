/*
 * Shows a settings screen with a title bar, whose back button calls onBackPressed, and one row
 * that opens SafePasswordChangeActivity for a result under REQUEST_CODE_1000. The row's text
 * color, background and separator color come from ThemeConfigUtil keys. Text size comes from
 * FontConvertUtil with the key "DX1" and 16f.
 */
package com.syvero.tsetting.view;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.base.BaseStyleTitleActivity;
import com.syvero.toon.view.navigationBar.INavigationBarBackListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tsetting.R;
import com.syvero.tsetting.config.TSettingConfig;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.font.FontConvertUtil;

public class SafePasswordSettingActivity extends BaseStyleTitleActivity implements View.OnClickListener {

    /**
     * Assigned in onCreateContentView and used by setViewListener to attach the click handler, so
     * the content view must be created first.
     */
    private RelativeLayout rlResetPwd;

    @Override
    public void onCreateHeader(NavigationBar container) {

        NavigationBuilder builder = new NavigationBuilder();
        // The back listener delegates to onBackPressed, so the title-bar back and the system back
        // behave the same.
        container.init(builder.setTitle(getString(R.string.safe_pwd_setting))
                .setType(1)
                .setNavigationBarListener(new INavigationBarBackListener() {
                    @Override
                    public void onBackClick() {
                        onBackPressed();
                    }
                }));
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_safe_pwd_set, null);
        rlResetPwd = (RelativeLayout) view.findViewById(R.id.rl_reset_pwd);
        TextView tvChangePwd = (TextView) view.findViewById(R.id.tv_change_pwd);
        tvChangePwd.setTextColor(ThemeConfigUtil.getColor("text_main_color"));
        rlResetPwd.setBackgroundColor(ThemeConfigUtil.getColor("list_background_color"));
        view.findViewById(R.id.v_setting_safe_pwd)
                .setBackgroundColor(ThemeConfigUtil.getColor("separator_color"));

        // The size is applied in dip units.
        tvChangePwd.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontConvertUtil.getRealFloatValue("DX1", 16f));
        return view;
    }

    @Override
    public void setViewListener() {
        // The base class's listener setup runs before this row's click handler is added.
        super.setViewListener();
        rlResetPwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the reset row is wired to this listener, and only its id opens the change screen.
        if (v.getId() == R.id.rl_reset_pwd) {
            Intent intent = new Intent(this, SafePasswordChangeActivity.class);
            startActivityForResult(intent, TSettingConfig.REQUEST_CODE_1000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is passed to the base class, with nothing handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
