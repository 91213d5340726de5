package com.syvero.toonauth.authentication.facecheck;

/**
 * Result of a liveness check: the face picture, or a failure.
 */
public interface CheckFaceCallBack {
    void onSuccess(byte[] face);

    void onFail();
}
