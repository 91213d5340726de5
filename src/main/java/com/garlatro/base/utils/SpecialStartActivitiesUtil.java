package com.garlatro.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.garlatro.base.ui.contract.IBaseView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class SpecialStartActivitiesUtil {
    /**
     * Lazily created single instance; it is volatile so the double-checked locking in getInstance
     * publishes a fully built object.
     */
    private static volatile SpecialStartActivitiesUtil mSpecialStartActivities;

    private static final int START_NONE = 0;
    private static final int START_FOR_RESULT = 1;
    private static final int NONE_REQUEST_CODE = -1;
    public static final String ENTER_ANIM = "enterAnim";
    public static final String EXIT_ANIM = "exitAnim";
    public static final String IS_FINISH = "isFinish";

    public static final String PREFIX_PROMPT = "prefix";
    /**
     * Cache of the class-name prefix. Once it holds a non-empty value it is never read from
     * preferences again, so a later initSpecialName call does not change it while the value stays
     * cached.
     */
    public static String PREFIX = "";

    public static SpecialStartActivitiesUtil getInstance() {
        if (mSpecialStartActivities == null) {
            synchronized (SpecialStartActivitiesUtil.class) {
                if (mSpecialStartActivities == null) {
                    mSpecialStartActivities = new SpecialStartActivitiesUtil();
                }
            }
        }
        return mSpecialStartActivities;
    }

    /**
     * Writes the prefix only to preferences under PREFIX_PROMPT; it is picked up only when the
     * PREFIX cache is still empty.
     */
    public void initSpecialName(String name) {
        SharedPreferencesUtil.getInstance().setObject(PREFIX_PROMPT, name);
    }

    public void startActivity(Activity activity, Class targetClass) {
        specialStartActivity(activity, null, targetClass, null, START_NONE, NONE_REQUEST_CODE, null);
    }

    public void startActivity(Activity activity, Uri data, Class targetClass) {
        specialStartActivity(activity, null, targetClass, data, START_NONE, NONE_REQUEST_CODE, null);
    }

    public void startActivity(Activity activity, Bundle args, Class targetClass) {
        specialStartActivity(activity, args, targetClass, null, START_NONE, NONE_REQUEST_CODE, null);
    }

    public void startActivityForResult(Activity activity, Class targetClass, int requestCode) {
        specialStartActivity(activity, null, targetClass, null, START_FOR_RESULT, requestCode, null);
    }

    public void startActivityForResult(Activity activity, Bundle args, Class targetClass, int requestCode) {
        specialStartActivity(activity, args, targetClass, null, START_FOR_RESULT, requestCode, null);
    }

    /**
     * animIds may be null or have 2 or 4 entries. startType picks the launch call, and requestCode
     * is used only for START_FOR_RESULT.
     */
    public void specialStartActivity(Activity activity, Bundle args, Class targetClass,
                                     Uri data, int startType, int requestCode, int[] animIds) {
        // Prefer a prefixed variant of the class from the same package, if one exists
        try {
            // For example, target com.x.LoginActivity with prefix "V2" gives
            // com.x.V2LoginActivity. With an empty prefix the name is the target's own name. A
            // missing class leaves targetClass unchanged.
            String specialClassName = targetClass.getPackage().getName() + ".";
            specialClassName += getCurrentVersionClassName();
            specialClassName += targetClass.getSimpleName();
            Class target = Class.forName(specialClassName);
            if (target != null)
                targetClass = target;
        } catch (ClassNotFoundException e) {
            e.getStackTrace();
        }

        int enterAnim = 0;
        int exitAnim = 0;
        int intentEnterAnim = 0;
        int intentExitAnim = 0;
        // With two entries, both are passed to overridePendingTransition on the caller. With four,
        // the last two also travel in the intent as extras. Any other length leaves all four at 0.
        if (animIds != null) {
            if (animIds.length == 2) {
                enterAnim = animIds[0];
                exitAnim = animIds[1];
            } else if (animIds.length == 4) {
                enterAnim = animIds[0];
                exitAnim = animIds[1];
                intentEnterAnim = animIds[2];
                intentExitAnim = animIds[3];
            }
        }

        Intent intent = new Intent(activity, targetClass);

        if (data != null) intent.setData(data);
        boolean isFinish = false;
        // All of args are copied into the intent, including the IS_FINISH flag and the flag keys
        // read below.
        if (args != null) {
            isFinish = args.getBoolean(IS_FINISH);
            intent.putExtras(args);

            // The int stored under each key is added to the intent as-is, so the caller must store
            // the real Intent flag value, such as Intent.FLAG_ACTIVITY_CLEAR_TOP. An absent key or
            // 0 adds nothing.
            int flag = args.getInt("FLAG_ACTIVITY_CLEAR_TOP", 0);
            if (flag != 0) {
                intent.addFlags(flag);
            }
            flag = args.getInt("FLAG_ACTIVITY_CLEAR_TASK", 0);
            if (flag != 0) {
                intent.addFlags(flag);
            }
            flag = args.getInt("FLAG_ACTIVITY_NEW_TASK", 0);
            if (flag != 0) {
                intent.addFlags(flag);
            }
        }

        // Both extras are written when either value is non-zero, so the started activity can read
        // a 0 for the unset one.
        if (intentEnterAnim != 0 || intentExitAnim != 0) {
            intent.putExtra(ENTER_ANIM, intentEnterAnim);
            intent.putExtra(EXIT_ANIM, intentExitAnim);
        }

        // A startType other than the two constants starts nothing, but the transition step below
        // still runs.
        switch (startType) {
            case START_NONE:
                activity.startActivity(intent);
                break;
            case START_FOR_RESULT:
                activity.startActivityForResult(intent, requestCode);
                break;
        }

        // The caller is finished only inside this branch. IS_FINISH without a non-zero transition
        // pair leaves the calling activity open, and finish runs before overridePendingTransition.
        if (enterAnim != 0 || exitAnim != 0) {
            if (isFinish) activity.finish();
            activity.overridePendingTransition(enterAnim, exitAnim);
        }
    }

    /**
     * Uses the same package + prefix + simple-name lookup as specialStartActivity and returns
     * clazz itself when no prefixed class is found.
     */
    public Class getCurrentVersionClass(Class clazz) {
        try {
            String className = clazz.getPackage().getName() + ".";
            className += getCurrentVersionClassName();
            className += clazz.getSimpleName();
            Class target = Class.forName(className);
            if (target != null)
                clazz = target;
        } catch (ClassNotFoundException e) {
            e.getStackTrace();
        }
        return clazz;
    }

    /**
     * The resolved class needs a public constructor taking a single Context. Any reflective
     * failure is printed, and the method returns null.
     */
    public Object getCurrentVersionView(Class clazz, Context context) {
        Class myClass = getCurrentVersionClass(clazz);
        Constructor constructor = null;
        try {
            constructor = myClass.getConstructor(new Class[]{Context.class});
            return constructor.newInstance(context);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * If the cache is empty it loads the prefix from preferences, and it turns a null or empty
     * result into "". The result is never null, so it can be joined into class names safely.
     */
    private String getCurrentVersionClassName() {
        if (TextUtils.isEmpty(PREFIX)) {
            PREFIX = SharedPreferencesUtil.getInstance().getObject(PREFIX_PROMPT, String.class);
        }
        if (TextUtils.isEmpty(PREFIX)) {
            PREFIX = "";
        }
        return PREFIX;
    }

    public Object getCurrentVersionObj(Class myClazz) {
        return getCurrentVersionObj(myClazz, null);
    }


    /**
     * With a view, the resolved class needs a public constructor taking IBaseView. Without one,
     * its no-arg constructor is used. Caught reflective failures leave the result null.
     */
    public Object getCurrentVersionObj(Class myClazz, IBaseView iBaseView) {
        Object object = null;
        try {
            if (iBaseView != null) {
                myClazz = getCurrentVersionClass(myClazz);
                if (myClazz != null) {
                    Constructor constructor = myClazz.getConstructor(new Class[]{IBaseView.class});
                    object = constructor.newInstance(new Object[]{iBaseView});
                }
            } else {
                object = getCurrentVersionClass(myClazz).newInstance();
            }
        } catch (NoSuchMethodException e) {
            e.getStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return object;
    }

}
