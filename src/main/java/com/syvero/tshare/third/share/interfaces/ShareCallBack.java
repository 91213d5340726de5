/*
 * Keeps, in static fields, the channel just shared to and a map of per-channel follow-up
 * operations. On callBack it opens the router URL stored for that channel, passing the bean's
 * params plus the channel. Callers set both values first. callBack acts only when both are present
 * and then clears both, so each pair of settings fires at most one follow-up.
 */
package com.syvero.tshare.third.share.interfaces;

import android.text.TextUtils;

import com.syvero.tshare.third.share.bean.ShareOperatorBean;
import com.solbeto.router.AndroidRouter;

import java.util.HashMap;
import java.util.Map;

public class ShareCallBack {

    public static String sharedChannel;
    public static Map<String,ShareOperatorBean> operatorBeanMap;

    public static void setOperatorBean(Map<String,ShareOperatorBean> operatorBean){
        operatorBeanMap=operatorBean;
    }
    public static void setSharedChannel(String channel){
        sharedChannel=channel;
    }

    public static void callBack(){
        if(operatorBeanMap!=null && sharedChannel!=null) {
            ShareOperatorBean bean=operatorBeanMap.get(sharedChannel);
            if(bean!=null && !TextUtils.isEmpty(bean.getShareOtherOperatorUrl())) {
                Object object=bean.getShareOtherOperatorParams();
                Map<String,Object> params=new HashMap<>();
                // When the bean's params are a Map, that same map object is used and gains the
                // channel entry. Otherwise a fresh map holds only the channel.
                if(object!=null && object instanceof Map){
                    params=(Map<String,Object>)object;
                }
                params.put("channel",sharedChannel);
                AndroidRouter.open(bean.getShareOtherOperatorUrl(), params).call();
            }
            // Cleared even when no bean or URL was found, so a stale channel cannot fire on a
            // later call.
            operatorBeanMap=null;
            sharedChannel=null;
        }
    }
}
