package com.syvero.customhomepage.util;

public abstract class AnimatorUtil {
}
