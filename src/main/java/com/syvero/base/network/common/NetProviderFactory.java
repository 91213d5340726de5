/*
 * Supplies the shared INetProvider. If nothing has been set, it lazily creates a
 * ToonHeaderProvider under double-checked locking on the class. setInstance may replace the
 * provider at any time, and passing null makes the next getInstance build the default again.
 */
package com.syvero.base.network.common;

import com.syvero.base.network.common.interfaces.INetProvider;
import com.syvero.tnoticebox.io.custom.ToonHeaderProvider;

public class NetProviderFactory {

    /**
     * Volatile, so a provider written by one thread is seen fully built by others and the unlocked
     * first check in getInstance is valid.
     */
    private static volatile INetProvider mInstance;

    private NetProviderFactory() {

    }

    public static void setInstance(INetProvider iNetProvider) {
        mInstance = iNetProvider;
    }

    public final static INetProvider getInstance() {
        if (mInstance == null) {
            synchronized (NetProviderFactory.class) {
                if (mInstance == null) {
                    mInstance = new ToonHeaderProvider();
                }
            }
        }
        return mInstance;
    }

}
