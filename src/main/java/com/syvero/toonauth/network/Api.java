/*
 * Lazily creates and caches one service instance per backend interface, built through ApiFactory
 * on first request and reused afterwards. Each getter uses double-checked locking on the shared
 * Api.class lock, so concurrent first calls build a given service only once.
 */
package com.syvero.toonauth.network;

import com.syvero.toonauth.network.api.ApiFactory;

public class Api {
    /**
     * volatile lets a thread that skips the synchronized block still see the fully assigned
     * service.
     */
    private static volatile CSTAuthService cstAuthService;
    private static volatile CSTAuthPWDService cstAuthPWDService;
    private static volatile ECardService ecardService;

    public static CSTAuthService getCSTAuthService() {
        if (cstAuthService == null) {
            synchronized (Api.class) {
                if (cstAuthService == null) {
                    cstAuthService = ApiFactory.getInstance().getService(
                            CSTAuthService.DOMAIN,
                            CSTAuthService.class, true);
                }
            }
        }
        return cstAuthService;
    }

    public static CSTAuthPWDService getCSTAuthPWDService() {
        if (cstAuthPWDService == null) {
            synchronized (Api.class) {
                if (cstAuthPWDService == null) {
                    // Unlike the other two services, this one takes its base address from a fixed
                    // literal rather than from a DOMAIN constant.
                    cstAuthPWDService = ApiFactory.getInstance().getService(
                            "https://api.certapply.vendor.example/",
                            CSTAuthPWDService.class, true);
                }
            }
        }
        return cstAuthPWDService;
    }

    public static ECardService getECardService() {
        if (ecardService == null) {
            synchronized (Api.class) {
                if (ecardService == null) {
                    ecardService = ApiFactory.getInstance().getService(
                            ECardService.DOMAIN,
                            ECardService.class, true);
                }
            }
        }
        return ecardService;
    }
}
