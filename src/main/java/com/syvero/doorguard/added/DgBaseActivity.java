package com.syvero.doorguard.added;

/**
 * Root activity of the titled screens: immersive frame plus runtime permissions.
 */
public class DgBaseActivity extends DgPermissionActivity {
}
