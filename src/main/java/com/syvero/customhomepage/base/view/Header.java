package com.syvero.customhomepage.base.view;

public class Header {
}
