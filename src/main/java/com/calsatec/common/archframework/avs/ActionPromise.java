/*
 * Passes resolve and reject on to each promise in a list; the short overloads fill in the action
 * name given at construction.
 */
package com.calsatec.common.archframework.avs;

import java.util.List;

public class ActionPromise implements Promise {

  private final String action;

  /**
   * Kept by reference, not copied, so changes to the list change who is notified.
   */
  private final List<Promise> promises;

  public ActionPromise(String action, List<Promise> promises) {
    this.action = action;
    this.promises = promises;
  }

  public void resolve(LightBundle args) {
    resolve(action, args);
  }

  public void reject(int code, String message) {
    reject(action, code,message);
  }

  @Override public void resolve(String action, LightBundle args) {
    for (Promise p : promises) {
      p.resolve(action, args);
    }
  }

  @Override public void reject(String action, int code, String message) {
    for (Promise p : promises) {
      p.reject(action, code, message);
    }
  }
}
