package com.syvero.toongine.nativeapi.share;

public interface IShareSuper {
}
