/*
 * Captures the type argument of an anonymous subclass, for example List<String> from new
 * TypeCase<List<String>>(){}.
 */
package com.solbeto.router.interfaces;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures the type argument of an anonymous subclass: new TypeCase&lt;List&lt;X&gt;&gt;(){}.
 */
public abstract class TypeCase<T> {
    private final Type type;

    protected TypeCase() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        } else {
            // A raw subclass has no ParameterizedType superclass, so the captured type falls back
            // to Object.
            type = Object.class;
        }
    }

    public Type getType() {
        return type;
    }
}
