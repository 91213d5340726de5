package com.syvero.customhomepage.listener.drager;

public interface OnStartDragListener {
}
