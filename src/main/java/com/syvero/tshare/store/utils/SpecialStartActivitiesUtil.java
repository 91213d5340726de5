/*
 * Launches activities and builds objects after swapping each requested class for a variant named
 * by the shared static PREFIX, keeping the requested class when no such variant loads. Every start
 * method funnels into specialStartActivity, which resolves the class, builds the Intent from the
 * optional Uri and Bundle, launches it plainly or for a result, then applies transition
 * animations. The object factories resolve through getCurrentVersionClass and call a public
 * constructor by reflection. PREFIX is read on every call, so changing it affects all later
 * lookups.
 */
package com.syvero.tshare.store.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.syvero.base.IBaseView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * [特殊跳转管理]<BR>
 *
 */
public class SpecialStartActivitiesUtil {
	
	/**
	 * Extra keys that carry the second animation pair of a four-element array to the started
	 * activity. IS_FINISH is the boolean Bundle key that asks for the caller to be finished.
	 */
	public static final String ENTER_ANIM = "enterAnim";
	public static final String EXIT_ANIM = "exitAnim";
	public static final String IS_FINISH = "isFinish";
	public static final String PREFIX_PROMPT = "prefix";
	/**
	 * Launch modes for specialStartActivity; any other value starts nothing. NONE_REQUEST_CODE
	 * fills the request code when no result is wanted.
	 */
	private static final int START_FOR_RESULT = 1;
	private static final int START_NONE = 0;
	private static final int NONE_REQUEST_CODE = -1;
	
	
	/**
	 * Prepended to a class's simple name to find its variant: with "V2", com.a.Foo resolves to
	 * com.a.V2Foo if that class exists.
	 */
	public static String PREFIX = "";
	
	private static volatile SpecialStartActivitiesUtil mSpecialStartActivities;
	
	/**
	 * Creates the single instance lazily with double-checked locking; the volatile field stops
	 * other threads from seeing a partly built object.
	 */
	public static SpecialStartActivitiesUtil getInstance(){
		if(mSpecialStartActivities == null){
			synchronized (SpecialStartActivitiesUtil.class) {
				if(mSpecialStartActivities == null){
					mSpecialStartActivities = new SpecialStartActivitiesUtil();
				}
			}
		} 
		return mSpecialStartActivities;
	}
	
	
	public void startActivity(Activity activity,Class toClazz){
		specialStartActivity(activity, null, toClazz, null, START_NONE, NONE_REQUEST_CODE, null);
	}
	
	public void startActivity(Activity activity,Uri uri,Class toClazz){
		specialStartActivity(activity, null, toClazz, uri, START_NONE, NONE_REQUEST_CODE, null);
	}
	
	public void startActivity(Activity activity,Bundle bundle,Class toClass){
		specialStartActivity(activity, bundle, toClass, null, START_NONE, NONE_REQUEST_CODE, null);
	}
	
	public void startActivityForResult(Activity activity, Class toClass, int requestCode){
		specialStartActivity(activity, null, toClass, null, START_FOR_RESULT, requestCode, null);
	}
	
	public void startActivityForResult(Activity activity, Bundle bundle, Class toClass, int requestCode){
		specialStartActivity(activity, bundle, toClass, null, START_FOR_RESULT, requestCode, null);
	}
	
	/**
	 * animation holds two or four animation resource ids. Indices 0 and 1 go to
	 * overridePendingTransition, and indices 2 and 3 travel as extras; other lengths are ignored.
	 */
	public void specialStartActivity(final Activity activity, final Bundle bundle, Class toClass, final Uri uri
			, final int startForResult, final int requestCode, int[] animation){
			try {
				String versionToActivityName = toClass.getPackage().getName() + "." 
						+ getCurrentVersionClassName() + toClass.getSimpleName();
				// A failed lookup leaves toClass unchanged, so the requested class is started.
				Class versionClass = Class.forName(versionToActivityName);
				if(versionClass != null){
					toClass = versionClass;
				} 
			} catch (ClassNotFoundException e) {
				e.getStackTrace();
			}
			
			
			int enterAnimDefault = 0;
			int exitAnimDefault = 0;
			
			int enterAnimExtra = 0;
			int exitAnimExtra = 0;
			
			
			if(animation != null){
				if(animation.length == 2){
					 enterAnimDefault = animation[0];
					 exitAnimDefault = animation[1];
					 
				}else if(animation.length == 4){
					
					enterAnimDefault = animation[0];
					exitAnimDefault = animation[1];
					enterAnimExtra = animation[2];
					exitAnimExtra = animation[3];
				}
			}
			boolean isFinish = false;
			Intent intent = new Intent(activity, toClass);
			if (uri != null) {
				intent.setData(uri);
			}
			if (bundle != null) {
				isFinish = bundle.getBoolean(IS_FINISH);
				intent.putExtras(bundle);
				// Each flag key holds the flag's int value, which is added to the Intent's flags;
				// a 0 or absent key adds nothing. The keys also remain in the extras copied above.
				int clearTopFlag = bundle.getInt("FLAG_ACTIVITY_CLEAR_TOP", 0);
				if (clearTopFlag != 0){
					intent.addFlags(clearTopFlag);
				}
				int clearTaskFlag = bundle.getInt("FLAG_ACTIVITY_CLEAR_TASK", 0);
				if (clearTaskFlag != 0) {
					intent.addFlags(clearTaskFlag);
				}
				int newTaskFlag = bundle.getInt("FLAG_ACTIVITY_NEW_TASK", 0);
				if (newTaskFlag != 0) {
					intent.addFlags(newTaskFlag);
				}
			}
			// These extras are written only when the four-element form supplied a nonzero id.
			if(enterAnimExtra != 0 || exitAnimExtra != 0){
				intent.putExtra(ENTER_ANIM, enterAnimExtra);
				intent.putExtra(EXIT_ANIM, exitAnimExtra);
			}
			if(startForResult == START_NONE){
				activity.startActivity(intent);
			}else if(startForResult == START_FOR_RESULT){
				activity.startActivityForResult(intent, requestCode);
			}
			// The caller is finished only when a nonzero default animation is present and the
			// bundle's isFinish is true.
			if(enterAnimDefault != 0 || exitAnimDefault != 0){
				if(isFinish){
					activity.finish();
				}
				
				activity.overridePendingTransition(enterAnimDefault, exitAnimDefault);
			}
	}
	
	/**
	 * Performs the same lookup as specialStartActivity and returns the PREFIX variant if it loads,
	 * otherwise the class passed in.
	 */
	public Class getCurrentVersionClass(Class toClass){
		try {
			String versionToActivityName = toClass.getPackage().getName() + "." 
					+ getCurrentVersionClassName() + toClass.getSimpleName();
			Class versionClass = Class.forName(versionToActivityName);
			if(versionClass != null){
				toClass = versionClass;
			}
		} catch (ClassNotFoundException e) {
			e.getStackTrace();
		}
		return toClass;
	}
	
	public Object getCurrentVersionObj(Class toClass){
		return getCurrentVersionObj(toClass,null);
	}
	
	/**
	 * Needs a public constructor that takes exactly Context; any reflection failure is printed and
	 * null is returned.
	 */
	public Object getCurrentVersionView(Class toClass,Context context){
		Class theFragment = getCurrentVersionClass(toClass);
		try {
			Constructor c = theFragment.getConstructor(Context.class);
			return c.newInstance(context);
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
	 * Constructor parameter types come from each argument's runtime class, so they must match the
	 * declared types exactly: an Integer argument will not find an int parameter. A null argument
	 * or a missing constructor is caught and yields null, and passing no arguments selects the
	 * public no-arg constructor.
	 */
	public Object getCurrentVersionObjForParams(Class toClass, Object... clazz){
		Class<?> claz = getCurrentVersionClass(toClass);
		Object obj = null;
		try {
			if(clazz != null) {
				Class<?>[] clazzs = new Class[clazz.length];
				for(int i = 0 ;i< clazz.length;i++){
					clazzs[i] = clazz[i].getClass();
				}
				Constructor<?> con =claz.getConstructor(clazzs);
                obj = con.newInstance(clazz);
			}else{
				obj = claz.newInstance();
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				return null;
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return obj;
	}
	
	/**
	 * With a baseView, this requires a public constructor taking IBaseView; without one, it uses
	 * the no-arg constructor. Failures return null.
	 */
	public Object getCurrentVersionObj(Class toClass,IBaseView baseView){
		Object object = null;
		try {
			if(baseView != null){
				Class theFragment = getCurrentVersionClass(toClass);
				if(theFragment != null){
					Class[] clazz = {IBaseView.class};
					Constructor c = theFragment.getConstructor(clazz);
					Object[] obj = {baseView};
					object = c.newInstance(obj);
				}
			}else{
				Class theFragment = getCurrentVersionClass(toClass);
				object = theFragment.newInstance();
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
	 * Turns a null PREFIX into an empty string so that the concatenation never inserts the text
	 * "null".
	 */
	private  String getCurrentVersionClassName(){
		if(TextUtils.isEmpty(PREFIX)){
			PREFIX = "";
		}
		return PREFIX;
	}

}
