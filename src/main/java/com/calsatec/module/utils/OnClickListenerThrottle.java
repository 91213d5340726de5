package com.calsatec.module.utils;

/**
 * Click listener that ignores a second click within half a second (onClickBack gets the rest):
 * the content module's throttle, under the name the messaging code uses.
 */
public abstract class OnClickListenerThrottle extends com.welreren.content.business.listener.OnClickListenerThrottle {
}
