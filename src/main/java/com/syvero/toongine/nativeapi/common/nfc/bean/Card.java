package com.syvero.toongine.nativeapi.common.nfc.bean;

public class Card {
}
