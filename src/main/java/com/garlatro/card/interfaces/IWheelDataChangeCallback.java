/*
 * Receives the string a picker popup confirmed, such as a date or region text.
 */
package com.garlatro.card.interfaces;

public interface IWheelDataChangeCallback {

    void wheelDataChangeCallback(String date);
	
}
