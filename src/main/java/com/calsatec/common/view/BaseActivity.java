package com.calsatec.common.view;

/**
 * Base activity of the messaging screens (support fragments and permission helpers).
 */
public class BaseActivity extends PermissionActivity {
}
