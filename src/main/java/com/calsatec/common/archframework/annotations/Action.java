/*
 * Marks methods with a string value that stays readable by reflection at runtime; the value may be
 * omitted.
 */
package com.calsatec.common.archframework.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Action {

  String value() default "";

}
