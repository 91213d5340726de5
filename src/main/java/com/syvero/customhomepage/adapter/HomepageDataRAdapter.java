package com.syvero.customhomepage.adapter;

public class HomepageDataRAdapter {
}
