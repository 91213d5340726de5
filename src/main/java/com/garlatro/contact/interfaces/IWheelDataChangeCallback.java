/*
 * Callback that receives the newly chosen value from a wheel picker as a string.
 */
package com.garlatro.contact.interfaces;

public interface IWheelDataChangeCallback {
    void wheelDataChangeCallback(String newData);
}
