package com.syvero.toongine.nativeapi.common.nfc;

import android.content.Context;

/** State of the NFC card reader: the context of the page listening, and reader events. */
public final class SPEC {
    public static Context context;

    public enum EVENT {
        IDLE, READING, ERROR, FINISHED
    }

    private SPEC() {
    }
}
