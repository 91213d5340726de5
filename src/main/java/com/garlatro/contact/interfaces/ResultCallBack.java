/*
 * Result callback with separate success and failure paths, each receiving an untyped object.
 */
package com.garlatro.contact.interfaces;

public interface ResultCallBack {

    void success(Object o);
    void fail(Object a);
}
