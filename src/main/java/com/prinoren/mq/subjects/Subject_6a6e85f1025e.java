/*
 * Registers TSkinDataInit handlers for System.loginEvent and System.logoutEvent with the
 * SubCollector singleton.
 */
package com.prinoren.mq.subjects;

public final class Subject_6a6e85f1025e {
  public Subject_6a6e85f1025e() throws Throwable {
    // The type string spells out Map<String,Object> while getMethod is given the raw Map class;
    // generic arguments are erased, so the lookup matches either way.
    SubCollector.getInstance().addSubject("System.loginEvent", new MqSubjectHolder(false, com.syvero.tskin.provider.TSkinDataInit.class, com.syvero.tskin.provider.TSkinDataInit.class.getMethod("TSkinLoginInEvent", android.app.Application.class,java.util.Map.class), "application,params", "android.app.Application,java.util.Map<java.lang.String,java.lang.Object>"));

    SubCollector.getInstance().addSubject("System.logoutEvent", new MqSubjectHolder(false, com.syvero.tskin.provider.TSkinDataInit.class, com.syvero.tskin.provider.TSkinDataInit.class.getMethod("TSkinLoginOutEvent", android.app.Application.class,java.util.Map.class), "application,params", "android.app.Application,java.util.Map<java.lang.String,java.lang.Object>"));

  }
}
