package com.syvero.customhomepage.event;

public class EventNetChange {
}
