package com.welreren.content.business.view.base;

/**
 * Screen with runtime-permission helpers.
 */
public class PermissionActivity extends com.welreren.toon.common.base.PermissionActivity {
}
