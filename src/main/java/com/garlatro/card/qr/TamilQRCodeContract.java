/*
 * View and presenter contract for a screen listing addresses. The presenter loads them into
 * showTmailList, can scroll the view to a position, saves a view as a picture, and handles results
 * and navigation.
 */
package com.garlatro.card.qr;

import android.content.Intent;

import com.garlatro.base.ui.contract.IBaseExtraView;
import com.garlatro.base.ui.contract.IBasePresenter;

import java.util.List;

public interface TamilQRCodeContract {
    interface View extends IBaseExtraView<TamilQRCodeContract.Presenter> {

        void showTmailList(List<String> data);

        void scrollToPositionWithOffset(int position);

    }

    interface Presenter extends IBasePresenter<TamilQRCodeContract.View> {

        void loadData();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void saveQRCodePic(android.view.View rootView);

        void JumpToQRList();
    }
}
