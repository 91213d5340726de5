/*
 * Hands out one shared service proxy per backend domain, each built by ApiFactory from a
 * Retrofit-style interface. Each public getter reads a static field of a private nested holder
 * class. The JVM initializes a holder class only on its first access and runs that initialization
 * once, so a proxy is created lazily on the first call without explicit locking. The organization
 * and organization-user getters return the same interface type, bound to different domains, so
 * callers choose the backend by choosing the getter.
 */
package com.syvero.customhomepage.models;

import com.syvero.customhomepage.commonlib.net.api.ApiFactory;
import com.syvero.customhomepage.configs.HomepageIPGroupMgr;

public class Api {

    public static HomepageService getHomepageService() {
        return HomepageServiceHolder.instance;
    }

    public static HomepageEcardService getHomepageEcardService() {
        return HomepageEcardServiceHolder.instance;
    }

    public static StepCounterService getStepCounterService() {
        return StepCounterServiceHolder.instance;
    }

    public static OrginazationService getOrginazationService() {
        return OrginazationHolder.instance;
    }

    /**
     * Same OrginazationService interface as getOrginazationService, but built against the user
     * domain; CustomHomePagePreviewModel sends userBind through this one.
     */
    public static OrginazationService getOrginazationUserService() {
        return OrginazationUserHolder.instance;
    }

    /**
     * 组织架构用户域名
     */
    private static class OrginazationUserHolder{
        private static OrginazationService instance = ApiFactory.getInstance().getService(
                HomepageIPGroupMgr.ORGINAZATION_USER_DOMAIN, OrginazationService.class, true);
    }

    /**
     * 组织架构域名
     */
    private static class OrginazationHolder {
        private static OrginazationService instance = ApiFactory.getInstance().getService(
                HomepageIPGroupMgr.ORGINAZATION_DOMAIN, OrginazationService.class, true);
    }
    /**
     * 计步器域名
     */
    private static class StepCounterServiceHolder {
        /**
         * Unlike the other holders, the base address is a fixed literal here rather than a value
         * from HomepageIPGroupMgr.
         */
        private static StepCounterService instance = ApiFactory.getInstance().getService(
                "http://step-counter.example", StepCounterService.class, true);
    }

    /**
     * 获取Homepage接口实例
     *
     */
    private static class HomepageEcardServiceHolder {
        private static HomepageEcardService instance = ApiFactory.getInstance().getService(
                HomepageIPGroupMgr.HOME_PAGE_ECARD_DOMAIN, HomepageEcardService.class, true);
    }

    /**
     * 获取Homepage接口实例
     *
     */
    private static class HomepageServiceHolder {
        private static HomepageService instance = ApiFactory.getInstance().getService(
                HomepageIPGroupMgr.HOME_PAGE_DOMAIN, HomepageService.class, true);
    }

}
