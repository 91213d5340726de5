package com.syvero.forum.view.link;

import android.content.Intent;

import com.welreren.content.business.dependencies.interfaces.IBasePresenter;
import com.syvero.preSetting.base.IBaseView;

import java.util.List;

/**
 * Contract of the link icon picker.
 */
interface LinkIconChooseContract {

    interface View extends IBaseView<Presenter> {
        void setSuggestIcons(List<String> icons);

        /** Closes the picker with the chosen icon in the intent (extra "icon"). */
        void openFrontView(Intent intent);
    }

    interface Presenter extends IBasePresenter {
        void loadActivityData();

        void updateLinkIcon(String iconUrl);
    }
}
