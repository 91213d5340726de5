package com.syvero.customhomepage.util;

public class HomepageRecentlyUsedDataUtils {
}
