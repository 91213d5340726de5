/*
 * Registers eight handlers from several classes with the SubCollector singleton. They cover
 * application creation, logout, MainOnCreate and the connection topics for connect, disconnect,
 * login responses and logout responses. OnCdtpConnectionTopic.onLoginResp is registered twice,
 * once for ContactSubjects and once for MQReceiver. Each getMethod lookup runs in order, so one
 * missing method throws out of the constructor and skips every registration after it.
 */
package com.prinoren.mq.subjects;

public final class Subject_b5e80aab7b48 {
  public Subject_b5e80aab7b48() throws Throwable {
    SubCollector.getInstance().addSubject("ApplicationTopic.onCreate", new MqSubjectHolder(false, com.garlatro.global.TemailSubjects.class, com.garlatro.global.TemailSubjects.class.getMethod("onCreate", android.app.Application.class), "application", "android.app.Application"));

    // Registered under System.logoutEvent, this handler takes the Application and a Map of
    // parameters, and its type string gives the generic Map<String,Object> form.
    SubCollector.getInstance().addSubject("System.logoutEvent", new MqSubjectHolder(false, com.calsatec.sdk.SdkSubjects.class, com.calsatec.sdk.SdkSubjects.class.getMethod("logoutEvent", android.app.Application.class,java.util.Map.class), "application,params", "android.app.Application,java.util.Map<java.lang.String,java.lang.Object>"));

    SubCollector.getInstance().addSubject("OnCdtpConnectionTopic.onConnect", new MqSubjectHolder(false, com.garlatro.user.MQReceiver.class, com.garlatro.user.MQReceiver.class.getMethod("onConnect"), "", ""));

    SubCollector.getInstance().addSubject("OnCdtpConnectionTopic.onLoginResp", new MqSubjectHolder(false, com.garlatro.contact.export.contactexport.ContactSubjects.class, com.garlatro.contact.export.contactexport.ContactSubjects.class.getMethod("onLoginResp", java.lang.String.class,int.class), "temail,code", "java.lang.String,int"));

    SubCollector.getInstance().addSubject("MainOnCreate", new MqSubjectHolder(false, com.garlatro.global.TemailSubjects.class, com.garlatro.global.TemailSubjects.class.getMethod("mainOnCreate"), "", ""));

    SubCollector.getInstance().addSubject("OnCdtpConnectionTopic.onLogoutResp", new MqSubjectHolder(false, com.garlatro.user.MQReceiver.class, com.garlatro.user.MQReceiver.class.getMethod("onLogoutResp", java.lang.String.class,int.class), "temail,code", "java.lang.String,int"));

    SubCollector.getInstance().addSubject("OnCdtpConnectionTopic.onLoginResp", new MqSubjectHolder(false, com.garlatro.user.MQReceiver.class, com.garlatro.user.MQReceiver.class.getMethod("onLoginResp", java.lang.String.class,int.class), "temail,code", "java.lang.String,int"));

    // Here the int code comes first and the String description second, the reverse of the response
    // handlers' String-then-int order; the name string follows that same order.
    SubCollector.getInstance().addSubject("OnCdtpConnectionTopic.onDisconnect", new MqSubjectHolder(false, com.garlatro.user.MQReceiver.class, com.garlatro.user.MQReceiver.class.getMethod("onDisconnect", int.class,java.lang.String.class), "code,desc", "int,java.lang.String"));

  }
}
