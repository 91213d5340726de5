/*
 * Registers TUserConfigUnregister.clearData, which takes an Application and a Map<String,Object>,
 * as a System.logoutEvent handler with the SubCollector singleton.
 */
package com.prinoren.mq.subjects;

public final class Subject_eee5882418ba {
  public Subject_eee5882418ba() throws Throwable {
    SubCollector.getInstance().addSubject("System.logoutEvent", new MqSubjectHolder(false, com.welreren.tuser.common.TUserConfigUnregister.class, com.welreren.tuser.common.TUserConfigUnregister.class.getMethod("clearData", android.app.Application.class,java.util.Map.class), "application,params", "android.app.Application,java.util.Map<java.lang.String,java.lang.Object>"));

  }
}
