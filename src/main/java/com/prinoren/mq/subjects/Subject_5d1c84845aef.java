/*
 * Registers CSTAuthSDK with the SubCollector singleton: clearCache, which takes no arguments, for
 * System.logoutEvent, and loginInit, which takes an Application and a Map, for System.loginEvent.
 */
package com.prinoren.mq.subjects;

public final class Subject_5d1c84845aef {
  public Subject_5d1c84845aef() throws Throwable {
    SubCollector.getInstance().addSubject("System.logoutEvent", new MqSubjectHolder(false, com.syvero.toonauth.CSTAuthSDK.class, com.syvero.toonauth.CSTAuthSDK.class.getMethod("clearCache"), "", ""));

    SubCollector.getInstance().addSubject("System.loginEvent", new MqSubjectHolder(false, com.syvero.toonauth.CSTAuthSDK.class, com.syvero.toonauth.CSTAuthSDK.class.getMethod("loginInit", android.app.Application.class,java.util.Map.class), "application,params", "android.app.Application,java.util.Map"));

  }
}
