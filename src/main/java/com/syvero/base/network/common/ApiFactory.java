/*
 * Holds the process-wide IRetrofitProvider. Holder creates a default RetrofitProvider when it is
 * first loaded, and setApi replaces it with any other implementation that later getInstance calls
 * return.
 */
package com.syvero.base.network.common;

import com.syvero.base.network.common.interfaces.IRetrofitProvider;

/**
 * network provider factory
 */

public class ApiFactory {
    private ApiFactory() {

    }

    public static void setApi(IRetrofitProvider api){
        Holder.setInstance(api);
    }

    public static IRetrofitProvider getInstance() {
        return Holder.instance;
    }

    /**
     * Any first access to Holder builds the default provider, even a call through setApi, which
     * then overwrites it.
     */
    private static class Holder{
        private static IRetrofitProvider instance = new RetrofitProvider();
        public static void setInstance(IRetrofitProvider instance) {
            Holder.instance = instance;
        }
    }
}
