package com.syvero.customhomepage.adapter;

public class CustomManagerGroupAdapter {
}
