/*
 * Starts activities and creates objects from classes that can be swapped for a variant in the same
 * package whose simple name is prefixed with PREFIX; when no such variant loads, the given class
 * is used. A lazily created singleton offers launch overloads that all pass through
 * specialStartActivity. That method resolves the class, builds the Intent from extras, data and
 * optional animation ids, starts it, and may finish the source. The object factories resolve the
 * class the same way and return null when reflection fails. PREFIX is static state read on every
 * lookup, so it must be set before the calls it should affect.
 */
package com.welreren.doorguard.added;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class DgSpecialStartActivitiesUtil {

    public static final String PREFIX_PROMPT = "prefix";

    /**
     * Boolean extra key; when it is true and a transition pair is given, the source activity is
     * finished after the launch.
     */
    public static final String IS_FINISH = "isFinish";

    /**
     * Extra keys placed on the started Intent; they carry the third and fourth entries of a
     * four-element anims array.
     */
    public static final String ENTER_ANIM = "enterAnim";

    public static final String EXIT_ANIM = "exitAnim";

    /**
     * Inserted between the package name and the simple name when resolving a variant; for example,
     * with "V2" the class com.a.Home resolves to com.a.V2Home.
     */
    public static String PREFIX = "";

    /**
     * startMode values that specialStartActivity understands; any other value builds the Intent
     * but starts nothing.
     */
    private static final int START_FOR_RESULT = 1;

    private static final int START_NONE = 0;

    /**
     * Request code used by the plain start overloads, where it is ignored because startActivity
     * takes none.
     */
    private static final int NONE_REQUEST_CODE = -1;

    private static volatile DgSpecialStartActivitiesUtil mSpecialStartActivities;

    /**
     * Double-checked locking: the volatile field plus a second null check under the class lock
     * means only one instance is created even when threads race on the first call.
     */
    public static DgSpecialStartActivitiesUtil getInstance() {
        if (null == mSpecialStartActivities) {
            synchronized (DgSpecialStartActivitiesUtil.class) {
                if (null == mSpecialStartActivities) {
                    mSpecialStartActivities = new DgSpecialStartActivitiesUtil();
                }
            }
        }
        return mSpecialStartActivities;
    }
    public void initSpecialName(String namePrefix) {
    }

    public void startActivity(Activity srcActivity, Class<?> cls) {
        specialStartActivity(srcActivity, null,  cls,null, START_NONE, NONE_REQUEST_CODE, null);
    }

    public void startActivity(Activity srcActivity, Uri data, Class<?> cls) {
        specialStartActivity(srcActivity, null, cls, data, START_NONE, NONE_REQUEST_CODE, null);
    }

    public void startActivity(Activity srcActivity, Bundle extras, Class<?> cls) {
        specialStartActivity(srcActivity, extras, cls, null, START_NONE, NONE_REQUEST_CODE, null);
    }

    public void startActivityForResult(Activity srcActivity, Class<?> cls, int requestCode) {
        specialStartActivity(srcActivity, null,  cls, null, START_FOR_RESULT, requestCode, null);
    }

    public void startActivityForResult(Activity srcActivity, Bundle extras, Class<?> cls, int
            requestCode) {
        specialStartActivity(srcActivity, extras, cls,  null, START_FOR_RESULT, requestCode, null);
    }

    public void specialStartActivity(Activity srcActivity, Bundle extras, Class<?> cls, final Uri
            data, int startMode, final int requestCode, final int anims[]) {

        // Swaps in the prefixed variant when it loads; on ClassNotFoundException, cls stays the
        // class that was passed in.
        try {
            String clsName = cls.getPackage().getName() + "." + getCurrentVersionClassName() +
                    cls.getSimpleName();

            Class<?> klass = Class.forName(clsName);
            if (null != klass) {
                cls = klass;
            }
        } catch (ClassNotFoundException e) {
            e.getStackTrace();
        }

        int anim_enter_version = 0;
        int anim_exit_version = 0;
        int anim_enter = 0;
        int anim_exit = 0;
        // anims is either {enter, exit} for overridePendingTransition, or {enter, exit,
        // enterForTarget, exitForTarget}, where the last two travel as the ENTER_ANIM and
        // EXIT_ANIM extras; null or any other length leaves all four at zero.
        if (anims != null && anims.length == 2) {
            anim_enter = anims[0];
            anim_exit = anims[1];
        } else if (anims != null && anims.length == 4) {
            anim_enter = anims[0];
            anim_exit = anims[1];
            anim_enter_version = anims[2];
            anim_exit_version = anims[3];
        }

        Intent intent = new Intent(srcActivity, cls);
        if (data != null) {
            intent.setData(data);
        }
        boolean isFinish = false;
        // All extras are copied onto the Intent, including the flag entries read below.
        if (extras != null) {
            isFinish = extras.getBoolean(IS_FINISH);
            intent.putExtras(extras);

            // The int stored under each flag-named key is itself OR-ed into the Intent flags, so a
            // caller puts, for example, Intent.FLAG_ACTIVITY_NEW_TASK under
            // "FLAG_ACTIVITY_NEW_TASK"; a missing key reads as 0 and adds nothing.
            int flag = extras.getInt("FLAG_ACTIVITY_CLEAR_TOP", 0);
            if (flag != 0) {
                intent.addFlags(flag);
            }

            flag = extras.getInt("FLAG_ACTIVITY_CLEAR_TASK", 0);
            if (flag != 0) {
                intent.addFlags(flag);
            }

            flag = extras.getInt("FLAG_ACTIVITY_NEW_TASK", 0);
            if (flag != 0) {
                intent.addFlags(flag);
            }
        }

        // Both extras are written when either one is non-zero, so the target always receives them
        // as a pair.
        if (anim_enter_version != 0 || anim_exit_version != 0) {
            intent.putExtra(ENTER_ANIM, anim_enter_version);
            intent.putExtra(EXIT_ANIM, anim_exit_version);
        }
        if (startMode == START_NONE) {
            srcActivity.startActivity(intent);
        } else if (startMode == START_FOR_RESULT) {
            srcActivity.startActivityForResult(intent, requestCode);
        }

        // Finishing and the transition override happen only after the start call, and only when
        // the enter or exit id is non-zero; the public overloads pass null anims, so through them
        // isFinish does nothing.
        if (anim_enter != 0 || anim_exit != 0) {
            if (isFinish) {
                srcActivity.finish();
            }
            srcActivity.overridePendingTransition(anim_enter, anim_exit);
        }
    }

    /**
     * Uses the same prefixed-name lookup as specialStartActivity and returns the variant, or the
     * given class unchanged.
     */
    public Class<?> getCurrentVersionClass(Class<?> cls) {
        try {
            String clsName = cls.getPackage().getName() + "." + getCurrentVersionClassName() +
                    cls.getSimpleName();
            Class<?> klass = Class.forName(clsName);
            if (null != klass) {
                cls = klass;
            }
        } catch (ClassNotFoundException e) {
            e.getStackTrace();
        }
        return cls;
    }

    public Object getCurrentVersionObj(Class<?> cls) {
        return getCurrentVersionObj(cls, null);
    }

    /**
     * Requires a public constructor that takes exactly a Context; returns null when that
     * constructor is missing or throws.
     */
    public Object getCurrentVersionView(Class<?> cls, Context context) {
        Class currentClasss = getCurrentVersionClass(cls);
        Constructor<?> instance;
        try {
            instance = currentClasss.getConstructor(android.content.Context.class);
            return  instance.newInstance(context);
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
     * Constructor parameter types are the runtime classes of the arguments, and getConstructor
     * matches exactly, so an Integer argument finds no int or Number parameter. A null element
     * throws inside the try, and every failure returns null. Passing no arguments gives an empty
     * array, which matches the public no-arg constructor.
     */
    public Object getCurrentVersionObjForParams(Class<?> cls,Object...obj) {
        Class currentClasss = getCurrentVersionClass(cls);
        try {
            if(null != obj){
                Class[] mTypes = new Class[obj.length];
                for(int i = 0 ;i<obj.length;i++){
                    mTypes[i] = obj[i].getClass()   ;
                }
                Constructor<?> instance = currentClasss.getConstructor(mTypes);
                return instance.newInstance(obj);
            }else {
                return currentClasss.newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * When obj is non-null, this needs a public constructor declared with exactly one DgBaseView
     * parameter; when obj is null, it needs the no-arg constructor. Any failure returns null.
     */
    public Object getCurrentVersionObj(Class<?> cls,DgBaseView obj) {
        Class currentClasss = getCurrentVersionClass(cls);
        Object object = null;
        try {
            if(null != obj){
                Class[] mTypes = new Class[1];
                mTypes[0] = DgBaseView.class;
                Constructor<?> instance = currentClasss.getConstructor(mTypes);
                Object []objes = new Object[1];
                objes[0] = obj;
                object = (Object) instance.newInstance(objes);
            }else {
                object = currentClasss.newInstance();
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

    /**
     * TextUtils.isEmpty treats null as empty, so a null PREFIX is reset here and the concatenation
     * never produces the text "null".
     */
    private String getCurrentVersionClassName() {
        if (TextUtils.isEmpty(PREFIX)) {
            PREFIX = "";
        }
        return PREFIX;
    }
}
