package com.syvero.toongine.nativeapi.common.photoPick;

public class ChooseImageUtil {
}
