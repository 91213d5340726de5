/*
 * Contract for the pack-order screen: the presenter loads the user's packs, swaps two positions on
 * each move and persists the new order, and the view only redraws the list.
 */
package com.calsatec.emoji.contract;

import com.calsatec.common.base.IBaseExtraView;
import com.calsatec.common.base.IBasePresenter;
import com.calsatec.emoji.sdk.bean.CTNExpressionModel;

import java.util.List;

public interface EmojiOrderContract {

    interface Presenter extends IBasePresenter {

        void loadData();

        void moveOrder(int from, int to);

        void saveOrder();

    }

    interface View extends IBaseExtraView<Presenter> {

        void updateData(List<CTNExpressionModel> commonList);

    }

}
