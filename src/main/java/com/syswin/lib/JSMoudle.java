package com.syswin.lib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a JS API module of the H5 container. The JS handler "group.name.method" (or "name.method"
 * without a group) reaches the class nativeapi.factory.Mirror_&lt;group&gt;_&lt;name&gt;_ written
 * for it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JSMoudle {
    String group() default "";

    String name();
}
