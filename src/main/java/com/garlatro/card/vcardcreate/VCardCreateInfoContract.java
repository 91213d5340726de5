/*
 * Declares the view and presenter roles of the card-creation screen, each typed to the other
 * through the base interfaces. The presenter loads field configuration, records edits and email
 * changes, handles avatar upload, results and back presses. The view renders the fields, shows
 * prompts and toggles the upload button, and supplies the user's address and email key on request.
 */
package com.garlatro.card.vcardcreate;

import android.content.Intent;

import com.garlatro.base.ui.contract.IBaseExtraView;
import com.garlatro.base.ui.contract.IBasePresenter;
import com.garlatro.card.bean.TNPGetVCardInfo;

import java.util.List;

public interface VCardCreateInfoContract {

    /**
     * Passive side: every method is a display command or a query the presenter makes.
     */
    interface View extends IBaseExtraView<Presenter> {
        void setRightBtnEnable(boolean enable);

        void showDataEmptyDialog(String text);

        void showDataErrorDialog(String text);

        void showDataFormErrorDialog(String text);

        void showConfigView(List<TNPGetVCardInfo> infoList);

        void showAvatarItemView(TNPGetVCardInfo info);

        void makeAllEditLoseFocus();

        void enableUploadBtn();

        void disableUploadBtn();

        void showImageUploadError();

        String getMyTmail();

        void showBackDialog();

        int returnCustomEmailKey();
    }

    /**
     * Receives user actions and lifecycle callbacks forwarded by the view, and tells the view what
     * to show.
     */
    interface Presenter extends IBasePresenter<View> {

        void initBasicInfo();

        void updateConfigValue(TNPGetVCardInfo info, String newValue);

        void updateAvatarVCardInfo(TNPGetVCardInfo info);

        void CreateCard();

        void updateCardAvatar();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onBackPressed();

        void setResultAndFinish(boolean isChanged);

        void updateEmailsConfigValue(String key, String newValue);

        void delEmails(String key);
    }

    interface Model {

    }
}
