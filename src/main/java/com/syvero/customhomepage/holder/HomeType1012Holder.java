package com.syvero.customhomepage.holder;

public class HomeType1012Holder {
}
