/*
 * Pairs the shop view with its presenter: the presenter loads the packs and passes them to the
 * view through updateCommonList, and opens a pack's detail or the user's own packs.
 */
package com.calsatec.emoji.contract;

import com.calsatec.common.base.IBasePresenter;
import com.calsatec.common.base.IBaseView;
import com.calsatec.emoji.bean.TNPFaceShopOutputForm;

import java.util.List;

/**
 * Sticker shop screen.
 */
public interface EmojiShopContract {

    interface Presenter extends IBasePresenter {
        void loadData();

        void openFaceDetail(TNPFaceShopOutputForm appSort, String titleContent);

        void openMyFace(String titleContent);
    }

    interface View extends IBaseView<Presenter> {
        void updateCommonList(List<TNPFaceShopOutputForm> commonList);
    }
}
