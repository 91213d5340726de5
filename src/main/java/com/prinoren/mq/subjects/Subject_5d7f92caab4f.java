/*
 * Registers the no-argument AssistantProvider.updateAssistantMain for
 * OnCdtpConnectionTopic.onLoginResp, so its name and type strings are empty.
 */
package com.prinoren.mq.subjects;

public final class Subject_5d7f92caab4f {
  public Subject_5d7f92caab4f() throws Throwable {
    SubCollector.getInstance().addSubject("OnCdtpConnectionTopic.onLoginResp", new MqSubjectHolder(false, com.syvero.assistant.presenter.AssistantProvider.class, com.syvero.assistant.presenter.AssistantProvider.class.getMethod("updateAssistantMain"), "", ""));

  }
}
