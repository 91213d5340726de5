/*
 * Presenter for the pack-order screen. It keeps the user's packs in dataList, and on each move it
 * swaps two entries along with their orderBy values. On save it compares a comma-joined id string
 * with the one taken at load time. The packs are persisted and RESULT_OK is set only when the two
 * differ; the screen closes in every case.
 */
package com.calsatec.emoji.presenter;

import android.app.Activity;

import com.calsatec.emoji.R;
import com.calsatec.emoji.contract.EmojiOrderContract;
import com.calsatec.emoji.sdk.bean.CTNExpressionModel;
import com.calsatec.emoji.util.EmojiUtils;

import java.util.Collections;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class EmojiOrderPresenter implements EmojiOrderContract.Presenter {

    private List<CTNExpressionModel> dataList;
    private EmojiOrderContract.View mView;
    private CompositeSubscription mSubscription;
    /**
     * Snapshot of the order as loaded; for example ids 3, 7, 9 give "3,7,9,".
     */
    private String oldOrder;

    public EmojiOrderPresenter(EmojiOrderContract.View view) {
        mView = view;
        mSubscription = new CompositeSubscription();
    }

    @Override
    public void loadData() {
        // The user's packs are read on the first call. A null or empty list shows the empty view.
        // Otherwise the current order is kept in oldOrder.
        if (dataList == null) {
            dataList = EmojiUtils.getInstance().getMyFaceBags();
        }
        if(dataList == null || dataList.isEmpty()){
            mView.showNoDataView(R.drawable.icon_empty_face_shop, "face_shop_no_data", 707, 340);
        }else {
            mView.updateData(dataList);
            oldOrder = list2String(dataList);
        }
    }

    /**
     * The trailing comma is harmless because this string is only ever compared with another one
     * built the same way.
     */
    private String list2String(List<CTNExpressionModel> list) {
        StringBuilder str = new StringBuilder();
        for (CTNExpressionModel item:list) {
            str.append(item.getFaceBagId()).append(",");
        }
        return str.toString();
    }

    @Override
    public void moveOrder(int fromPosition, int toPosition) {
        // Moves that arrive before any data has loaded are ignored.
        if(dataList == null || dataList.isEmpty()){
            return;
        }
        CTNExpressionModel fromModel = dataList.get(fromPosition);
        CTNExpressionModel toModel = dataList.get(toPosition);

        if(fromModel == null ||toModel == null){
            return;
        }
        // The orderBy values stay with the positions, not with the items. If A at 0 has orderBy 1
        // and C at 2 has orderBy 3, then after the swap C sits at 0 with orderBy 1 and A sits at 2
        // with orderBy 3.
        int oldOrder1 = fromModel.getOrderBy();
        int oldOrder2 = toModel.getOrderBy();

        fromModel.setOrderBy(oldOrder2);
        toModel.setOrderBy(oldOrder1);

        Collections.swap(dataList, fromPosition, toPosition);


        mView.updateData(dataList);
    }

    /**
     * Keeps a changed order and reports RESULT_OK, then closes; EmojiEditPresenter reacts to it by
     * marking the order changed.
     */
    @Override
    public void saveOrder() {
        // Moving items back to their original order gives an equal string, so nothing is saved and
        // no result is set. finish runs either way.
        if (dataList != null && !list2String(dataList).equals(oldOrder)) {
            EmojiUtils.getInstance().saveMyFaceBags(dataList);
            ((Activity) (mView.getContext())).setResult(Activity.RESULT_OK);
        }
        ((Activity) (mView.getContext())).finish();
    }

    @Override
    public void onDestroyPresenter() {
        if (dataList != null) {
            dataList.clear();
            dataList = null;
        }

        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }

        mView = null;
    }

}
