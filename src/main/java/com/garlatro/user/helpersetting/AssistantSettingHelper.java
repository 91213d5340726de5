/*
 * Stores and reads the assistant position as an int under one SPUtils key; getPosition returns
 * TOP_RIGHT, 2, when nothing has been stored yet.
 */
package com.garlatro.user.helpersetting;

import com.syvero.tutils.SPUtils;

public class AssistantSettingHelper {

    public @interface Location {
        int BOTTOM = 1;
        int TOP_RIGHT = 2;
    }

    private static String ASSISTANT_SP_KEY = "assistant_setting_sp_key";

    /**
     * 存储当前位置
     */
    public static void setPosition(@Location int position){
        SPUtils.getInstance().put(ASSISTANT_SP_KEY, position);
    }

    /**
     * 获取当前位置
     */
    public static int getPosition(){
        return SPUtils.getInstance().getInt(ASSISTANT_SP_KEY, Location.TOP_RIGHT);
    }

}
