/*
 * Exposes the push ID held by BoxSpUtils as a routed call, reachable under scheme toon, host
 * TPushProvider, path /getPushId.
 */
package com.syvero.launcher.provider;

import com.syvero.tnoticebox.util.BoxSpUtils;
import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;

@RouterModule(scheme = "toon", host = "TPushProvider")
public class TPushProvider {
    @RouterPath("/getPushId")
    public static String getPushId(){
        return BoxSpUtils.getInstance().getPushId();
    }
}
