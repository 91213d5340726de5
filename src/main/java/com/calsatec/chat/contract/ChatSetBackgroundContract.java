/*
 * Splits chat background setting into view, presenter and model. The presenter reacts to
 * permission results, gallery or camera picks and activity results, and shows a loading dialog
 * while working. The model reads, adds or updates, and deletes background records. Bundle hooks
 * carry presenter state across recreation.
 */
package com.calsatec.chat.contract;

import android.content.Intent;
import android.os.Bundle;

import com.garlatro.bean.chat.ChatBackgroundBean;
import com.syvero.toon.scan.contract.IBasePresenter;
import com.syvero.toon.scan.contract.IBaseView;

import java.util.List;

public interface ChatSetBackgroundContract {

    interface View extends IBaseView<Presenter> {

        void showSetBgLoadingDialog(String message);

        void cancelSetBgLoadingDialog();
    }

    interface Presenter extends IBasePresenter<View> {

        void onPermissionGranted(List<String> perms);

        void onPermissionDenied(List<String> perms);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onChoosePic();

        void onTakePic();

        void resetBackground();

        void getInstanceState(Bundle savedState);

        void saveInstanceState(Bundle outState);
    }

    interface Model {
        String getChatBackground(String myTmail);

        void addOrUpdateChatBackground(ChatBackgroundBean background);

        /**
         * Deletion is keyed by own tmail, peer tmail and chat type, while getChatBackground takes
         * only the own tmail.
         */
        void deleteChatBackground(String myTmail, String toTmail, int chatType);
    }

}
