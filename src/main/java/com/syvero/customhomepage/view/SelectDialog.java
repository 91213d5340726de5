package com.syvero.customhomepage.view;

public class SelectDialog {
}
