/*
 * Pairs a view that supplies its Context with a presenter whose only action starts sharing;
 * QRCodePresenter implements the presenter side.
 */
package com.syvero.toon.scan.contract;

import android.content.Context;

/**
 * QRCode界面的Contract
 */
public interface QRCodeContractor{

    interface QRView {
        Context getContext();

        void initView();
    }

    interface Presenter{
        /**
         * 分享
         */
        void dealShare();
    }
}
