/*
 * Opens the login screens. Registration and code login both open UserLoginByCodeActivity, and a
 * forgotten password opens VerifyCodeActivity in forget-password mode. Each path ends in open(),
 * which merges the bundle and picks the start call.
 */
package com.welreren.tuser.login.mutual;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.welreren.tuser.R;
import com.welreren.tuser.login.view.UserLoginByCodeActivity;
import com.welreren.tuser.setting.view.VerifyCodeActivity;

/**
 * Navigation of the login screens. The bundle carries "phone_num" and "request_code"; a new
 * number registers by logging in with an SMS code.
 */
public class OpenLoginAssist {

    public void openRegisterActivity(Activity activity, Bundle bundle) {
        open(activity, bundle, new Intent(activity, UserLoginByCodeActivity.class));
    }

    public void openLoginByCode(Activity activity, Bundle bundle) {
        open(activity, bundle, new Intent(activity, UserLoginByCodeActivity.class));
    }

    public void openForgetInputPhoneNum(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, VerifyCodeActivity.class);
        intent.putExtra("enter_type", "forget_pwd_by_phone");
        // A null bundle is allowed; then no number is shown and the screen starts without a
        // result.
        String phone = bundle == null ? null : bundle.getString("phone_num");
        if (!TextUtils.isEmpty(phone)) {
            intent.putExtra("show_content_by_type", activity.getString(R.string.verify_code_sent_to));
        }
        intent.putExtra("show_content_by_way", phone);
        open(activity, bundle, intent);
    }

    private void open(Activity activity, Bundle bundle, Intent intent) {
        int requestCode = -1;
        if (bundle != null) {
            // The bundle's extras go in last, so a bundle key such as "enter_type" replaces the
            // value set before.
            intent.putExtras(bundle);
            requestCode = bundle.getInt("request_code", -1);
        }
        // Example: request_code 0 gives startActivityForResult(intent, 0), while a missing key
        // reads as -1 and gives startActivity.
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }
}
