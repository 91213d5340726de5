/*
 * Runtime-retained method marker with an optional string value, the same shape as ActionReject,
 * read through reflection.
 */
package com.calsatec.common.archframework.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 * Promise机制 assign annotation for Promise resolve
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ActionResolve {

  String value() default "";
}
