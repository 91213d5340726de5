package com.syvero.customhomepage.holder;

public class MangerMyAppsHolder {
}
