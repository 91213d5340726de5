package com.syvero.customhomepage.base.view;

public class BaseActivity<T> {
}
