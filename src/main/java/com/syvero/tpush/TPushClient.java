/*
 * Static entry points that an app calls to configure and drive push. Host setup, registration,
 * switching, aliases and unregistration all go to the single TPushManager, whose setHost must run
 * before register. The push id and the third-party push type and token are read from or written to
 * the private preferences file named by PushConstant.PREF_PUSH.
 */
package com.syvero.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.syvero.tpush.client.TPushManager;
import com.syvero.tpush.util.PushConstant;
import com.syvero.tpush.util.PushUtil;

public class TPushClient {

    private static final String TAG = TPushClient.class.getSimpleName();

    /**
     * call this in Application onCreate init host
     * @param pushHost push 域名地址
     * @param httpHost http 域名地址
     */
    public static void setHost(String pushHost,String httpHost){
        TPushManager.getManager().setHost(pushHost, httpHost);
    }

    /**
     * Reads the stored id together with its stored time. A missing or zero time counts as never
     * expiring. Otherwise the id is returned only until the current time passes it: with time
     * 1000, now 999 returns the id and now 1001 returns null.
     */
    public static String getPushId(Context context){
        SharedPreferences sp = context.getSharedPreferences(PushConstant.PREF_PUSH, Context.MODE_PRIVATE);
        long time = sp.getLong(PushConstant.EXTRA_PUSHTIME, 0);
        if (time == 0 || System.currentTimeMillis() <= time){
            return sp.getString(PushConstant.EXTRA_PUSHID,null);
        }
        return null;
    }

    /**
     * 保存第三方推送类型和token
     */
    public static void setThirdPush(Context context,int type, String thirdPushToken){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PushConstant.PREF_PUSH,Context.MODE_PRIVATE);
        // commit() writes synchronously on the calling thread, so the token is on disk when this
        // returns.
        sharedPreferences.edit().putInt(PushConstant.EXTRA_THIRD_TYPE,type).putString(PushConstant.EXTRA_THIRD_PUSH_TOKEN,
                thirdPushToken).commit();
    }

    /**
     * 获取第三方推送token
     */
    public static String getThirdPush(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PushConstant.PREF_PUSH,Context.MODE_PRIVATE);
        return sharedPreferences.getString(PushConstant.EXTRA_THIRD_PUSH_TOKEN, null);
    }

    public static void register(Context context){
        // The helper yields the app id and app key from configuration, or null when they are
        // absent. In that case registration is skipped and only an error is logged.
        String[] ids = PushUtil.getAppID_Key(context);
        if (ids == null) {
            Log.e(TAG, "register: appid or appkey not configed int manifest");
            return;
        }
        TPushManager.getManager().registerPush(context, ids[0], ids[1]);
    }

    /**
     * 打开推送
     */
    public static void enablePush(){
        TPushManager.getManager().enablePush();
    }

    /**
     * 关闭推送
     */
    public static void disablePush(){
        TPushManager.getManager().disablePush();
    }

    public static void unRegister(Context context) {
        TPushManager.getManager().unRegister(context);
    }

    /**
     * 为当前设备添加一个标签
     * @param alias
     */
    public static void setAlias(String alias) {
        TPushManager.getManager().setAlias(alias);
    }

    public static void setUnAlias(String alias) {
        TPushManager.getManager().setUnAlias(alias);
    }

}
