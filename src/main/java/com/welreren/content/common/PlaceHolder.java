/*
 * An empty class that declares no fields, methods or constructors of its own.
 */
package com.welreren.content.common;

public class PlaceHolder {
}
