package com.syvero.toon.scan.utils;

public class QRCodeShowUtils {
}
