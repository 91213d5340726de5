package com.syvero.toongine.adapter.bean;

import java.util.HashMap;
import java.util.Map;

/** Extra opening info handed over by toon://toongineProvider/setOpenExtraAppInfo for the next app opened. */
public class ExtraAppInfo {
    public static final Map<String, Object> extraOpenInfoMap = new HashMap<>();
}
