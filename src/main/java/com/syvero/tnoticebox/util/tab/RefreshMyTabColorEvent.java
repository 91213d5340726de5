/*
 * Empty class: instances carry no data, only their type.
 */
package com.syvero.tnoticebox.util.tab;

public class RefreshMyTabColorEvent {
}
