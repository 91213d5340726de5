package com.syvero.doorguard.base;

import java.io.Serializable;

public class DgBaseInput implements Serializable {
  private Class targetClass = null;
  private String requestCode;

  public Class getTargetClass() {
    return targetClass;
  }

  public void setTargetClass(Class targetClass) {
    this.targetClass = targetClass;
  }

  public String getRequestCode() {
    return requestCode;
  }

  /**
   * Stored as text, e.g. 100 becomes "100".
   */
  public void setRequestCode(int requestCode) {
    this.requestCode = String.valueOf(requestCode);
  }
}
