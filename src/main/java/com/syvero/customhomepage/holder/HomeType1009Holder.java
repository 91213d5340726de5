package com.syvero.customhomepage.holder;

public class HomeType1009Holder {
}
