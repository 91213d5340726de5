package com.syvero.customhomepage.util;

public class ViewUtil {
}
