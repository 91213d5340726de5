package com.syvero.customhomepage.listener.drager;

public class SimpleItemTouchHelperCallback {
}
