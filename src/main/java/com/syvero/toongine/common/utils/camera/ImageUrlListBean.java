package com.syvero.toongine.common.utils.camera;

public class ImageUrlListBean {
}
