package com.syvero.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.syvero.tsetting.R;

/**
 * Base of the titled screens: the frame with the header (header_container) and the content
 * area (main_layout_container).
 */
public class PermissionActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_permission_activity);
    }
}
