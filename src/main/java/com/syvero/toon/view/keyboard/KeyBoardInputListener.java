/*
 * Callback that receives each content string TKeyBoardView relays from its keyboard.
 */
package com.syvero.toon.view.keyboard;

public interface KeyBoardInputListener{
    void inputContent(String content);
}
