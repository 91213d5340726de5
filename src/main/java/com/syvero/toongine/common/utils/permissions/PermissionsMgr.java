package com.syvero.toongine.common.utils.permissions;

public class PermissionsMgr {
}
