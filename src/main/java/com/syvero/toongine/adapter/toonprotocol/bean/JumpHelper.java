package com.syvero.toongine.adapter.toonprotocol.bean;

public class JumpHelper {
}
