package com.syvero.customhomepage.listener;

public class HeadFragmentCallback {
}
