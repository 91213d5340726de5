/*
 * Makes a ContentBinder for an item of type T.
 */
package com.syvero.forum.content.lib.content.detail.binder;

import com.welreren.content.business.interfaces.ContentBinder;

public interface BinderFactory<T> {
    ContentBinder<T> createBinder(T item);
}
