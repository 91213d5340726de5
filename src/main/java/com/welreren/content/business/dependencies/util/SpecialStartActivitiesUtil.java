/*
 * Instantiates content classes and starts activities for a result with optional extras. It prefers
 * the replacement class registered with the base module's SpecialStartActivitiesUtil and falls
 * back to the class asked for.
 */
package com.welreren.content.business.dependencies.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.lang.reflect.Constructor;

/**
 * Makes the current version of a content-module class (with a view: through its one-argument
 * constructor taking it) and starts screens.
 */
public class SpecialStartActivitiesUtil {

    private static final SpecialStartActivitiesUtil INSTANCE = new SpecialStartActivitiesUtil();

    public static SpecialStartActivitiesUtil getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T> T getCurrentVersionObj(Class<T> clazz, Object view) {
        Class target = com.garlatro.base.utils.SpecialStartActivitiesUtil.getInstance().getCurrentVersionClass(clazz);
        if (target == null) {
            target = clazz;
        }
        try {
            // Takes the first public one-argument constructor whose parameter type accepts the
            // view. With a null view none match, and the no-argument constructor is used.
            for (Constructor constructor : target.getConstructors()) {
                Class[] types = constructor.getParameterTypes();
                if (types.length == 1 && types[0].isInstance(view)) {
                    return (T) constructor.newInstance(view);
                }
            }
            return (T) target.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void startActivityForResult(Activity activity, Bundle bundle, Class targetClass, int requestCode) {
        Intent intent = new Intent(activity, targetClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
