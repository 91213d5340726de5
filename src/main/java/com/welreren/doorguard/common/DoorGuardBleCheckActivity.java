/*
 * Sets no content view and always finishes, either right after starting the target or once the
 * Bluetooth request returns.
 */
package com.welreren.doorguard.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import com.syvero.doorguard.common.BleUtil;

/**
 * Asks the user to switch Bluetooth on, then opens the page named by the extra
 * targetPageClassName; leaves without it when Bluetooth stays off.
 */
public class DoorGuardBleCheckActivity extends Activity {
    private String targetPageClassName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        targetPageClassName = getIntent().getStringExtra("targetPageClassName");
        if (BleUtil.getInstance().checkBleEnabled(this)) {
            openTarget();
        } else {
            BleUtil.getInstance().toOpenBleSetting(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Bluetooth is checked again here instead of relying on resultCode, so it counts as on
        // however the user enabled it. Any other request code finishes the activity.
        if (requestCode == DGConstants.REQUEST_ENABLE_BT && BleUtil.getInstance().checkBleEnabled(this)) {
            openTarget();
        } else {
            finish();
        }
    }

    private void openTarget() {
        // With no class name given, the activity only finishes and opens nothing.
        if (!TextUtils.isEmpty(targetPageClassName)) {
            Intent intent = new Intent();
            intent.setClassName(this, targetPageClassName);
            startActivity(intent);
        }
        finish();
    }
}
