package com.syvero.toon.scan.core;

public class QRCodeUtil {
}
