package com.syvero.customhomepage.widget;

public class HomepageCusPtrClassicFrameLayout {
}
