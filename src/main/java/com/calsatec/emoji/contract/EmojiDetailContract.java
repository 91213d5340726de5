/*
 * Contract between the sticker-pack detail screen and its presenter. The presenter loads a pack by
 * numeric id, turns touches on a face into preview show or dismiss calls, and downloads the pack
 * zip. The view receives the data, download progress, a completion text and preview requests.
 */
package com.calsatec.emoji.contract;

import android.view.MotionEvent;

import com.calsatec.common.base.IBaseExtraView;
import com.calsatec.common.base.IBasePresenter;
import com.calsatec.emoji.sdk.bean.CTNExpressionDetail;
import com.calsatec.emoji.sdk.bean.CTNExpressionModel;

import java.util.List;

public interface EmojiDetailContract {

    interface Presenter extends IBasePresenter {

        void loadData(int packId);

        void openFacePreview(android.view.View view, MotionEvent event, int position);

        void downLoadEmoji(int packId, String zipUrl);

    }

    interface View extends IBaseExtraView<Presenter> {

        /**
         * In EmojiDetailPresenter these two values are msg.arg1 and msg.arg2 of a progress
         * message, in that order.
         */
        void setProgressBar(int speed, int download);

        void completeDownLoad(String toast);

        /**
         * EmojiDetailPresenter always passes 1 as pageNum.
         */
        void updateData(CTNExpressionModel model, List<CTNExpressionDetail> data, int pageNum);

        void showFacePreview(android.view.View view, int popBgPosition, int faceBagId, String staticFileName, String staticPicUrl, String dynamicFileName, String dynamicPicUrl);

        void dismissFacePreview();

    }

}
