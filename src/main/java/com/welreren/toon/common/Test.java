/*
 * Declares an empty public class that has no fields or methods.
 */
package com.welreren.toon.common;

public class Test {
}
