/*
 * Shared constants and static helpers for calls: preference names, a local version string, video
 * profile values, and enums for call state and operations. Also holds an on/off flag for calling
 * and a parser that compares a peer's version with the local one. The flag lives both in
 * SharedPreferences and in two static fields. enableCall writes both, while isCallEnabled reads
 * the preference only the first time and then serves the cached value.
 */
package com.syvero.panel.call;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.syvero.tutils.TAppManager;

public class ConstantCall {
    final public static String PREF_NAME = "temail_message_call";
    final public static String SHARED_KEY_ENABLE_CALL="enable_call";
    final public static String CallVersion = "1.0";

    public static final int DEFAULT_PROFILE_IDX = 2;
    public static int[] VIDEO_PROFILES = new int[]{0, 10, 20, 30, 40, 50};

    final public static String ACTION_KEY_CROLE = "C_Role";
    final public static String ACTION_KEY_ROOM_NAME = "ecHANEL";
    /**
     * Once true, isCallEnabled returns s_call_enabled_value without reading preferences again.
     */
    static boolean s_call_enabled_initialize = false;
    static boolean s_call_enabled_value = false;

    public enum CallStatus {
        IDLE,
        INITIATE,
        INCOMING,
        IN_CALL,
        ANSWERING,
        DISCONNECTED,
    }

    public static class PrefManager {
        public static final String PREF_PROPERTY_PROFILE_IDX = "pref_profile_index";
        public static final String PREF_PROPERTY_UID = "pOCXx_uid";
    }

    public enum CallOperation {
        INVALID,
        // Direct Engine operation
        INITIATE_VIDEO_CALL,
        INITIATE_AUDIO_CALL,
        INCOMING_VIDEO_CALL,
        INCOMING_AUDIO_CALL,
        PEER_ANSWER,
        PEER_REJECT,
        HANGUP,
        PAUSE_VIDEO,
        PAUSE_AUDIO,
        RESUME_VIDEO,
        RESUME_AUDIO,
        SWITCH_VIDEO_MODE,
        SWITCH_AUDIO_MODE,

        // Conference Engine Operation
        CONF_INITIATE_VIDEO_CALL,
        CONF_INITIATE_AUDIO_CALL,
        CONF_INCOMING_VIDEO_CALL,
        CONF_INCOMING_AUDIO_CALL,
        CONF_INITIATOR_DESTROY
    }

    public static void enableCall(boolean ec){
        SharedPreferences sh = TAppManager.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sh.edit();
        ed.putBoolean(SHARED_KEY_ENABLE_CALL, ec);
        // apply writes to disk in the background, so the cached fields set next are what
        // isCallEnabled returns right away.
        ed.apply();
        s_call_enabled_value= ec;
        s_call_enabled_initialize=true;
    }

    public static boolean isCallEnabled(){
        if(s_call_enabled_initialize){
            return s_call_enabled_value;
        }
        s_call_enabled_initialize = true;
        SharedPreferences sh = TAppManager.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Falls back to false when the key has never been written.
        s_call_enabled_value = sh.getBoolean(SHARED_KEY_ENABLE_CALL, false);
        return s_call_enabled_value;
    }

    /**
     * Both strings must be exactly major.minor, or an Exception is thrown, and a non-numeric part
     * makes Integer.valueOf throw NumberFormatException. The result is local minus peer, with
     * major weighted by 1000: against peer "1.2", local "1.0" gives 1000 - 1002 = -2, so a
     * negative value means the peer is newer and 0 means equal.
     */
    public static int compareVersion(String otherVersion)throws Exception {
        String[] otherVpart = otherVersion.split("\\.");
        if(otherVpart.length!=2){
            throw new Exception("Parse peer call version failed");
        }
        String[] currentVpart = CallVersion.split("\\.");
        if(currentVpart.length!=2){
            throw new Exception("Parse local call version failed");
        }
        int P_MAJOR = Integer.valueOf(otherVpart[0]);
        int P_MINOR = Integer.valueOf(otherVpart[1]);
        int L_MAJOR = Integer.valueOf(currentVpart[0]);
        int L_MINOR = Integer.valueOf(currentVpart[1]);
        if(L_MAJOR!=P_MAJOR||L_MINOR!=P_MINOR){
            return (L_MAJOR*1000+L_MINOR)-(P_MAJOR*1000+P_MINOR);
        }
        return 0;
    }

    public static CallOperation getCallOperation(String callOp){
        CallOperation op;
        try {
            // valueOf needs the exact, case-sensitive constant name; an unknown name or null
            // throws, and the catch maps it to INVALID.
            op = CallOperation.valueOf(callOp);
        }catch (Exception e){
            Log.e("call", "Invalid CallOperation: "+callOp);
            op = CallOperation.INVALID;
        }
        return op;
    }
}
