package com.syvero.customhomepage.holder;

public class HomeType1002Holder {
}
