/*
 * Base for actions: it holds a fixed action name and a replaceable payload and promise list, which
 * ActionDispatcher fills in with the bound promises before running middlewares.
 */
package com.calsatec.common.archframework.avs;

import java.util.List;

public abstract class AbstractAction implements AvsAction {

  private final String action;

  /**
   * Null until setPromises runs; getPromises returns this same list, not a copy.
   */
  private List<Promise> mPromise;

  private LightBundle mPayload;

  public AbstractAction(String action, LightBundle payload) {
    this.action = action;
    this.mPayload = payload;
  }

  @Override public List<Promise> getPromises() {
    return mPromise;
  }

  @Override public void setPromises(List<Promise> promises) {
    mPromise = promises;
  }

  @Override
  public String getAction() {
    return action;
  }

  @Override public LightBundle getPayload() {
    return mPayload;
  }

  @Override public void setPayload(LightBundle args) {
    mPayload = args;
  }
}
