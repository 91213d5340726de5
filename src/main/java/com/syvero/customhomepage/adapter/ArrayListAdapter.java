package com.syvero.customhomepage.adapter;

public class ArrayListAdapter<T> {
}
