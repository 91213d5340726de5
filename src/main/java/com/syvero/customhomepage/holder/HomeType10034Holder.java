package com.syvero.customhomepage.holder;

public class HomeType10034Holder {
}
