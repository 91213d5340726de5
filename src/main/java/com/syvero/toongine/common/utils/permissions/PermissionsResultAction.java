/*
 * Subclasses get either the granted or the denied permission names of one request.
 */
package com.syvero.toongine.common.utils.permissions;

import java.util.List;

/** Outcome of a permission request. */
public abstract class PermissionsResultAction {
    public abstract void onGranted(List<String> permissions);

    public abstract void onDenied(List<String> permissions);
}
