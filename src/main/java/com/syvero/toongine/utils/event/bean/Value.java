package com.syvero.toongine.utils.event.bean;

public class Value {
}
