/*
 * Groups int constants for scan states, lock states, a timeout message and an unlock time limit.
 * The @Deprecated mark makes the compiler warn wherever the class is used.
 */
package com.welreren.doorguard.manager.configs;

@Deprecated
public class LockConfig {
    /**
     * Values across the scan, status and message groups are all distinct, running -1 and 0 through
     * 8, so a single int can be told apart from every other constant here.
     */
    public static final int SCAN_PAUSE = 0;
    public static final int SCAN_LOADING = 1;
    public static final int SCAN_SUCCESS = 2;
    public static final int SCAN_FAIL = 3;

    public static final int STATUS_NON_LOCK = -1;
    public static final int STATUS_LOCKED = 4;
    public static final int STATUS_OPENING = 5;
    public static final int STATUS_UNLOCK_SUCCESS = 6;
    public static final int STATUS_UNLOCK_FAIL = 7;

    public static final int MSG_UNLOCK_TIME_OUT = 8;

    /**
     * Evaluates to 2000.
     */
    public static final int MAX_UNLOCK_TIME = 2 * 1000;
}
