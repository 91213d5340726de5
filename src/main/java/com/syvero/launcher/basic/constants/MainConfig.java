package com.syvero.launcher.basic.constants;

import com.syvero.launcher.business.bean.LoginDataBean;

/**
 * State of the current start of the main window.
 */
public class MainConfig {
    /** The account that has just logged in (set before the main window opens). */
    public static LoginDataBean loginDataBean;
}
