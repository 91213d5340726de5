/*
 * Builds the fixed JSON replies sent back to the WebView side: Gson serializes a CallbackObj with
 * code 0 for success or -1 for failure, each with default message and data strings.
 */
package com.syvero.toongine.utils.event;

import com.google.gson.Gson;
import com.syvero.toongine.aewebview.bean.CallbackObj;

/**
 * @Description: Native 处理结果：回调到 WebView 端的字符串
 */
public class EventCallBack {
    public static String getSuccessBack(){
        return new Gson().toJson(new CallbackObj(0,"msg-default-success", "data-default-success"));
    }
    public static String getFaileBack(){
        return new Gson().toJson(new CallbackObj(-1,"msg-default-failure", "data-default-failure"));
    }
}
