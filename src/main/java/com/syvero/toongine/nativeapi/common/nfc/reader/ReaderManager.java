package com.syvero.toongine.nativeapi.common.nfc.reader;

public class ReaderManager {
}
