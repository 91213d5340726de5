package com.calsatec.sdk.listener;

import com.prinoren.annotation.mq.Key;
import com.prinoren.annotation.mq.Topic;

public interface OnCdtpConnectionTopic {

    /**
     * 长连接握手成功
     */
    @Topic("OnCdtpConnectionTopic.onConnect")
    void onConnect();

    /**
     * 网络断开
     * @param code 状态码
     * @param desc 状态码描述
     */
    @Topic("OnCdtpConnectionTopic.onDisconnect")
    void onDisconnect(@Key(desc = "状态码", value = "code") int code,
                      @Key(desc = "状态码描述", value = "desc") String desc);

    /**
     * 登录返回
     * @param temail 登录的temail
     * @param code 状态码
     */
    @Topic("OnCdtpConnectionTopic.onLoginResp")
    void onLoginResp(@Key(value = "temail") String temail,
                     @Key(desc = "状态码", value = "code") int code);

    /**
     * 登出返回
     * @param temail 登出的temail
     * @param code 状态码
     */
    @Topic("OnCdtpConnectionTopic.onLogoutResp")
    void onLogoutResp(@Key(value = "temail") String temail,
                     @Key(desc = "状态码", value = "code") int code);

}
