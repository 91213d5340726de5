package com.syvero.toon.view.wheel;

/** Told the wheel's value (as text) each time it changes. */
public interface OnWheelFinishListener {
    void onChange(String result);
}
