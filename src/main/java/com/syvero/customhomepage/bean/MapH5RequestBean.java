package com.syvero.customhomepage.bean;

public class MapH5RequestBean {
}
