/*
 * Declares only an empty constructor, so constructing it registers nothing.
 */
package com.prinoren.mq.subjects;

public final class Topic_0b8b87acabaf {
  public Topic_0b8b87acabaf() throws Throwable {
  }
}
