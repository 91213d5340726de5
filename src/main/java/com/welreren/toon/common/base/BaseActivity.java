package com.welreren.toon.common.base;

/**
 * Base of the titled toon screens.
 */
public class BaseActivity extends PermissionActivity {
}
