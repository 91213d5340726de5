package com.syvero.customhomepage.holder;

public class HomeType1018Holder {
}
