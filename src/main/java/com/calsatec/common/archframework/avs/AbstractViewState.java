/*
 * Base view state that starts valid and stays invalid for good once cleanUp runs.
 */
package com.calsatec.common.archframework.avs;

/**
 * <p>
 * 默认的ViewState
 */
public abstract class AbstractViewState implements ViewState {

  private boolean valid = true;

  @Override
  public boolean isValid() {
    return valid;
  }

  @Override
  public void cleanUp() {
    valid = false;
  }
}
