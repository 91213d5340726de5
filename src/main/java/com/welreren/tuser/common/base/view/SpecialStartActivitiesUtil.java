package com.welreren.tuser.common.base.view;

import java.lang.reflect.Constructor;

/**
 * Makes the current version of a user-module class (the class of the same package whose simple
 * name starts with PREFIX, else the class itself): with a view, through the public one-argument
 * constructor that takes it; otherwise through the no-argument constructor. Returns null when the
 * class cannot be made that way.
 */
public class SpecialStartActivitiesUtil {

    /**
     * Prefix of the user module's replacement classes, set by the app's start (ToonApplication).
     */
    public static String PREFIX = "";

    private static final SpecialStartActivitiesUtil INSTANCE = new SpecialStartActivitiesUtil();

    public static SpecialStartActivitiesUtil getInstance() {
        return INSTANCE;
    }

    public Object getCurrentVersionObj(Class clazz) {
        return getCurrentVersionObj(clazz, null);
    }

    public Object getCurrentVersionObj(Class clazz, Object view) {
        Class target = clazz;
        try {
            try {
                target = Class.forName(clazz.getPackage().getName() + "." + PREFIX + clazz.getSimpleName());
            } catch (ClassNotFoundException e) {
                target = clazz;
            }
            if (view == null) {
                return target.newInstance();
            }
            for (Constructor constructor : target.getConstructors()) {
                Class[] types = constructor.getParameterTypes();
                if (types.length == 1 && types[0].isInstance(view)) {
                    return constructor.newInstance(view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
