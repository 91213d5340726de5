/*
 * Stores login, token and push settings in one private SharedPreferences file through a lazily
 * created singleton. A single static editor serves every setter, and each write commits
 * synchronously. Token and push-bind keys end with the current user id, read from the same file,
 * so setUserId decides which user's values later calls see. When no id is stored, getUserId
 * returns null and the key ends in the text "null". Arbitrary objects are kept as Base64 text of
 * their Java serialization.
 */
package com.syvero.tnoticebox.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.syvero.base.utils.DLog;
import com.syvero.tutils.TAppManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class BoxSpUtils {
    //保存信息
    private static SharedPreferences saveInfo;
    /**
     * Shared by all setters; each setter calls commit itself, so a put is written before the
     * method returns.
     */
    private static SharedPreferences.Editor saveEditor;
    private static final String SH_DATA_NAME = "notice_box";
    private static volatile BoxSpUtils uniqueInstance;
    /*登录用户信息start*/
    private static final String LOGIN_USER_ID = "USER_ID";
    private static final String LOGIN_USER_TOKEN = "LOGIN_USER_TOKEN";
    private static final String LOGIN_PERSON_TOKEN = "LOGIN_PERSON_TOKEN";
    private static final String PUSH_BIND_STATUS = "PUSH_BIND_STATUS";
    private static final String PUSH_ID = "PUSH_ID";
    private static final String PUSH_LIST = "PUSH_LIST";

    private BoxSpUtils() {

    }

    /**
     * Double-checked locking on the volatile uniqueInstance creates the instance and opens the
     * preferences once; TAppManager must already hold a context when this first runs.
     */
    public static BoxSpUtils getInstance() {
        if (uniqueInstance == null) {
            synchronized (BoxSpUtils.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new BoxSpUtils();
                    saveInfo = TAppManager.getContext().
                            getSharedPreferences(SH_DATA_NAME, Context.MODE_PRIVATE);
                    saveEditor = saveInfo.edit();
                }
            }
        }
        return uniqueInstance;
    }


    /**
     * The write happens only when a user id is stored, otherwise the call is silently dropped; for
     * user id "42" the key becomes PUSH_BIND_STATUS42.
     */
    public void setRegStatus(boolean result){
        if(!TextUtils.isEmpty(getUserId()))
            saveEditor.putBoolean(PUSH_BIND_STATUS+getUserId(), result).commit();
    }

    public boolean getRegStatus(){
        String userId = getUserId();
        // With no user id the key is PUSH_BIND_STATUSnull, which setRegStatus never writes, so the
        // result is false.
        boolean result = saveInfo.getBoolean(PUSH_BIND_STATUS+userId, false);
        DLog.d("userId:"+userId+"===>reg.status:"+result);
        return result;
    }

    /**
     * 保存对象到 Preferences
     */
    public boolean setObject(String key, Object object) {
        // Serializes the object, Base64-encodes the bytes and stores the text under key; returns
        // commit's result, or false when serialization throws, for example on a non-Serializable
        // field.
        ObjectOutputStream out = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            out = new ObjectOutputStream(baos);
            out.writeObject(object);
            String objectVal = Base64.encode(baos.toByteArray());
            return saveEditor.putString(key, objectVal).commit();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                baos.close();
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 从Preferences获取对象
     */
    public <T> T getObject(String key, Class<T> classOfT) {
        ObjectInputStream ois = null;
        Object object = null;
        // The contains check keeps objectVal non-null before decoding; a missing key or any
        // failure while reading returns null.
        if (saveInfo.contains(key)) {
            String objectVal = saveInfo.getString(key, null);
            byte[] buffer = Base64.decode(objectVal);
            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
            try {
                ois = new ObjectInputStream(bais);
                object = ois.readObject();
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    bais.close();
                    if (ois != null) {
                        ois.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The cast is unchecked, so a stored object of another type shows up as a
        // ClassCastException where the caller assigns the result.
        return (T) object;
    }
    public String getUserId(){
        // A missing id and an empty string both come back as null, which callers can test with
        // TextUtils.isEmpty.
        if (saveInfo!= null && !TextUtils.isEmpty(saveInfo.getString(LOGIN_USER_ID, ""))) {
            return saveInfo.getString(LOGIN_USER_ID, "");
        }
        return null;
    }

    public void setUserId(String user_id){
        saveEditor.putString(LOGIN_USER_ID,user_id).commit();
    }


    public void setMobile(String mobile){
        saveEditor.putString("mobile",mobile).commit();
    }

    public String getMobile(){
        return saveInfo.getString("mobile", "");
    }

    public synchronized String getPersonToken(){
       String temp = saveInfo.getString(LOGIN_PERSON_TOKEN+getUserId(),"");
        return  temp;
    }

    /**
     * The key is the prefix plus the current user id, so a token saved for one user is not visible
     * after setUserId switches to another user.
     */
    public void setPersonToken(String person_token){
        saveEditor.putString(LOGIN_PERSON_TOKEN+getUserId(),person_token).commit();
    }

    public String getUserToken(){
        return saveInfo.getString(LOGIN_USER_TOKEN+getUserId(),"");
    }

    public void setUserToken(String user_token){
        saveEditor.putString(LOGIN_USER_TOKEN+getUserId(),user_token).commit();
    }

    /**
     * Unlike the tokens, the push id is kept under one fixed key shared by all users.
     */
    public String getPushId(){
        return saveInfo.getString(PUSH_ID,"");
    }

    public void setPushId(String push_id){
        saveEditor.putString(PUSH_ID,push_id).commit();
    }

}
