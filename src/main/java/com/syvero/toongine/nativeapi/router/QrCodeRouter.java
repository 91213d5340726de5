package com.syvero.toongine.nativeapi.router;

public class QrCodeRouter {
}
