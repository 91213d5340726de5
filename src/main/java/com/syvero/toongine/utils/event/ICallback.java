/*
 * One-method callback; GlobalEventBus calls it with each matching event.
 */
package com.syvero.toongine.utils.event;

public interface ICallback<T> {
    void call(T t);
}
