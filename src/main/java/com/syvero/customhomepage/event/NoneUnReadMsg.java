/*
 * Empty class with no members, so only its type carries meaning.
 */
package com.syvero.customhomepage.event;

public class NoneUnReadMsg {

}
