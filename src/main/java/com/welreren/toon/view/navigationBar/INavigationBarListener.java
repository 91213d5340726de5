package com.welreren.toon.view.navigationBar;

/**
 * 导航控件事件监听器
 * 根据需要继承此接口，以进行点击操作
 * 为了方便自动对象转型，所以没有方法
 */
public interface INavigationBarListener {
}
