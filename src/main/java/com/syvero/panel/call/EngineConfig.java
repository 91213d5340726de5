/*
 * Mutable holder for engine settings whose constructor only this package can call; reset clears
 * mChannel and nothing else.
 */
package com.syvero.panel.call;

public class EngineConfig {
    public String mChannel;
    public int mClientRole;
    public int mVideoProfile;
    public int mUid;

    public void reset() {
        mChannel = null;
    }

    EngineConfig() {}

}
