package com.syvero.toongine.nativeapi.common.code;

public class CodeKey {
}
