package com.syvero.customhomepage.bean;

public class BaseOutput<T> {
}
