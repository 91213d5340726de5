package com.syvero.toon.scan.bean;

public class EventNetChange {
    public boolean isConnect;
}
