/*
 * Empty class with no state; an instance conveys nothing beyond its type.
 */
package com.syvero.tnoticebox.util.tab;

public class RefreshSessionViewEvent {
}
