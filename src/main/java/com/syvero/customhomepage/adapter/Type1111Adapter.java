package com.syvero.customhomepage.adapter;

public class Type1111Adapter {
}
