package com.syvero.customhomepage.interfaces;

public interface CustomHomePageBaseView {
}
