/*
 * Pairs the QR code screen's view and presenter. The presenter loads a QR drawable for an address,
 * saves or shares a snapshot, and reports back through showQRcode or qrcodeLoadFail; getGroupName
 * feeds the share path.
 */
package com.garlatro.card.qr;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.garlatro.base.ui.contract.IBaseExtraView;
import com.garlatro.base.ui.contract.IBasePresenter;

public interface QRCodeTemailContract {
    interface View extends IBaseExtraView<QRCodeTemailContract.Presenter> {
        void showQRcode(Drawable drawable);

        void qrcodeLoadFail();

        void closeActivity();

        String getGroupName();
    }

    interface Presenter extends IBasePresenter<QRCodeTemailContract.View> {

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void openScan();

        void saveQRCodePic(android.view.View rootView, int type);

        void loadData(String temail, int type);
    }
}
