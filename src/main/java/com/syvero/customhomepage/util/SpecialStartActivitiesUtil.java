package com.syvero.customhomepage.util;

public class SpecialStartActivitiesUtil {
}
