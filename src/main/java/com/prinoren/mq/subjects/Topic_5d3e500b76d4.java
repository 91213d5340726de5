/*
 * Its constructor body is empty, so constructing it registers nothing.
 */
package com.prinoren.mq.subjects;

public final class Topic_5d3e500b76d4 {
  public Topic_5d3e500b76d4() throws Throwable {
  }
}
