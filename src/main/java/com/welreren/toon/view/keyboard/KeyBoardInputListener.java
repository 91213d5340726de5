/*
 * Callback that receives text content entered through the custom keyboard.
 */
package com.welreren.toon.view.keyboard;

//内容输入的监听器
public interface KeyBoardInputListener {
    void inputContent(String content);
}
