package com.prinoren.framework;

import java.util.HashMap;

/**
 * State shared by the tab host: plugin class name to its tab index.
 */
public class GlobalConfig {
    public static HashMap<String, Integer> sTabIndexNameMap = new HashMap<>();
}
