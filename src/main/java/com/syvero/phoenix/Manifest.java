/*
 * Holds permission name strings as compile-time constants in a nested class, so other code can use
 * them without repeating the literal text.
 */
package com.syvero.phoenix;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.syvero.beijinghuairoutoon.permission.C2D_MESSAGE";
        public static final String center="com.syvero.beijinghuairoutoon.permission.service.center";
        public static final String MESSAGE="com.syvero.beijinghuairoutoon.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE="com.syvero.beijinghuairoutoon.permission.MIPUSH_RECEIVE";
    }
}
