package com.welreren.doorguard.common;

/**
 * The Bluetooth checks of this copy are those of the other copy's BleUtil (getInstance and
 * BleCheckCallback are inherited).
 */
public class BleUtil extends com.syvero.doorguard.common.BleUtil {
}
