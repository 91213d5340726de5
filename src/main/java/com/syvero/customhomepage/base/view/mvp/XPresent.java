package com.syvero.customhomepage.base.view.mvp;

public class XPresent<T> {
}
