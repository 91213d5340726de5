/*
 * Base view class whose only method, showView, does nothing.
 */
package com.syvero.assistant.base;

public class IBaseView {

    void showView(){};


}
