package com.calsatec.emoji.contract;

import android.content.Intent;

import com.calsatec.common.base.IBasePresenter;
import com.calsatec.common.base.IBaseView;
import com.calsatec.emoji.sdk.bean.CTNExpressionModel;

import java.util.List;

/**
 * "My stickers" screen: open a pack, reorder or remove the packs, leave telling the panel of a
 * change.
 */
public interface EmojiEditContract {

    interface Presenter extends IBasePresenter {
        void loadData();

        void openFaceDetail(Object appSort, String titleContent);

        void openFaceOrder(String titleContent);

        void deleteFace(Object appSort);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void finishAndSendBroadcast();
    }

    interface View extends IBaseView<Presenter> {
        void updateData(List<CTNExpressionModel> list);
    }
}
