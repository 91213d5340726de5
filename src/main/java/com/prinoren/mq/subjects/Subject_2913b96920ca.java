/*
 * Registers four handlers with the SubCollector singleton: login and logout responses go to
 * MessageListenerReceiver, while the System login and logout events go to TNoticeBoxSDK.
 */
package com.prinoren.mq.subjects;

public final class Subject_2913b96920ca {
  public Subject_2913b96920ca() throws Throwable {
    // The name and type strings line up by position with the looked-up parameters, here temail
    // with String and code with int.
    SubCollector.getInstance().addSubject("OnCdtpConnectionTopic.onLogoutResp", new MqSubjectHolder(false, com.syvero.tnoticebox.receiver.MessageListenerReceiver.class, com.syvero.tnoticebox.receiver.MessageListenerReceiver.class.getMethod("onLogoutResp", java.lang.String.class,int.class), "temail,code", "java.lang.String,int"));

    SubCollector.getInstance().addSubject("System.loginEvent", new MqSubjectHolder(false, com.syvero.tnoticebox.TNoticeBoxSDK.class, com.syvero.tnoticebox.TNoticeBoxSDK.class.getMethod("loginInit", android.app.Application.class,java.util.Map.class), "application,params", "android.app.Application,java.util.Map"));

    // A method with no parameters gets empty strings for both names and types.
    SubCollector.getInstance().addSubject("System.logoutEvent", new MqSubjectHolder(false, com.syvero.tnoticebox.TNoticeBoxSDK.class, com.syvero.tnoticebox.TNoticeBoxSDK.class.getMethod("clearCache"), "", ""));

    SubCollector.getInstance().addSubject("OnCdtpConnectionTopic.onLoginResp", new MqSubjectHolder(false, com.syvero.tnoticebox.receiver.MessageListenerReceiver.class, com.syvero.tnoticebox.receiver.MessageListenerReceiver.class.getMethod("onLoginResp", java.lang.String.class,int.class), "temail,code", "java.lang.String,int"));

  }
}
