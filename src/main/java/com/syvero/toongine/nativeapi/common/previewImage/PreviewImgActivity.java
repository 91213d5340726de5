package com.syvero.toongine.nativeapi.common.previewImage;

public class PreviewImgActivity {
}
