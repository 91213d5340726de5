/*
 * Empty class with no fields or methods, so it holds no state.
 */
package com.calsatec.module;

public class MainViewManager {
}
