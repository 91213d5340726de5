package com.syvero.toongine.common.utils.permissions;

public abstract class PermissionsResultAction {
}
