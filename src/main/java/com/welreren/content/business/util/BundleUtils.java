/*
 * Reads a fragment's string argument, giving null when any step along the way is missing.
 */
package com.welreren.content.business.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Reads a fragment's arguments.
 */
public class BundleUtils {

    public String getBundleStringValue(Fragment fragment, String key) {
        // A null fragment, or one with no arguments, gives null rather than a crash.
        Bundle arguments = fragment != null ? fragment.getArguments() : null;
        return arguments != null ? arguments.getString(key) : null;
    }
}
