/*
 * Empty base class for presenters; it declares no members.
 */
package com.syvero.assistant.base;

public class IPresenter {

}
