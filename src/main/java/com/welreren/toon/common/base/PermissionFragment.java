package com.welreren.toon.common.base;

/**
 * Fragment with runtime-permission helpers.
 */
public class PermissionFragment extends com.calsatec.common.view.PermissionFragment {
}
