package com.garlatro.base.thridpart.subscaleview.decoder;

import java.lang.reflect.InvocationTargetException;

/**
 * A simple interface for an object to create decoders for images.
 */
public interface DecoderFactory<T> {
    /**
     * Creates a new decoder. The declared exceptions are the ones reflective construction can
     * raise.
     */
    T make() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;
}
