package com.syvero.customhomepage.widget;

public abstract class HomePtrClassicHeader {
}
