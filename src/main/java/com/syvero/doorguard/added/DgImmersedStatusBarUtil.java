package com.syvero.doorguard.added;

/**
 * The immersed status bar of this copy is that of the other copy's DgImmersedStatusBarUtil.
 */
public class DgImmersedStatusBarUtil extends com.welreren.doorguard.added.DgImmersedStatusBarUtil {
}
