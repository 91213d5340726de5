package com.calsatec.module.utils;

import java.lang.reflect.Field;

/**
 * Resource ids looked up by name in a generated R class.
 */
public class ResourceUtils {

    /**
     * The id of the named resource in rClass (e.g. R.drawable.class), or -1 when there is none.
     */
    public static int getResId(String name, Class<?> rClass) {
        try {
            Field field = rClass.getField(name);
            return field.getInt(null);
        } catch (Exception e) {
            return -1;
        }
    }
}
