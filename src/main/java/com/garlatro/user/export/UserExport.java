/*
 * Declares an empty public class with no fields or methods.
 */
package com.garlatro.user.export;

public class UserExport {

}
