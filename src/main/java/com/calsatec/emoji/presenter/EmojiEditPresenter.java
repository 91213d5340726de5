/*
 * Presenter for the "my packs" edit screen. It lists the user's packs, removes one and reloads the
 * list, opens a pack's detail page, and opens the order screen for a result. The isChanged flag is
 * set by a deletion or by an OK result from the order screen. finishAndSendBroadcast reads it when
 * the user leaves.
 */
package com.calsatec.emoji.presenter;

import android.app.Activity;
import android.content.Intent;

import com.calsatec.emoji.contract.EmojiEditContract;
import com.calsatec.emoji.mutual.OpenFaceAssist;
import com.calsatec.emoji.sdk.bean.CTNExpressionModel;
import com.calsatec.emoji.util.DownloadEmojiUtil;
import com.calsatec.emoji.util.EmojiUtils;

import rx.subscriptions.CompositeSubscription;

public class EmojiEditPresenter implements EmojiEditContract.Presenter {

    private final String TAG = this.getClass().getSimpleName();
    /**
     * Used both to start the order screen and to match its result in onActivityResult.
     */
    private final int REQUEST_CODE_FOR_ACTIVITY = 1001;

    private EmojiEditContract.View mView;
    private CompositeSubscription mSubscription;

    /*
     * 当emoji按顺序排列发生变化时 (or a pack was removed)
     */
    private boolean isChanged = false;

    public EmojiEditPresenter(EmojiEditContract.View view) {
        mView = view;
        mSubscription = new CompositeSubscription();
    }

    @Override
    public void loadData() {
        // Runs again after every delete, so the view always shows the current set of packs.
        mView.updateData(EmojiUtils.getInstance().getMyFaceBags());
    }

    /**
     * The pack leaves the user's packs and the list is shown again; leaving the screen then tells
     * the panel.
     */
    @Override
    public void deleteFace(Object appSort) {
        if (appSort instanceof CTNExpressionModel) {
            EmojiUtils.getInstance().removeMyFaceBag(((CTNExpressionModel) appSort).getFaceBagId());
            isChanged = true;
            loadData();
        }
    }

    @Override
    public void openFaceDetail(Object appSort, String titleContent) {
        if (appSort instanceof CTNExpressionModel) {
            CTNExpressionModel data = (CTNExpressionModel) appSort;
            OpenFaceAssist openFaceAssist = new OpenFaceAssist();
            // The view's context must be an Activity for this cast. The bag id is turned into text
            // with + "" because the detail route takes a String id.
            openFaceAssist.openFaceDetailActivity((Activity) mView.getContext(), data.getFaceBagId() + "", titleContent);
        }
    }

    @Override
    public void openFaceOrder(String titleContent) {
        OpenFaceAssist openFaceAssist = new OpenFaceAssist();
        openFaceAssist.openFaceOrderActivity((Activity) mView.getContext(), REQUEST_CODE_FOR_ACTIVITY, titleContent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for this request code counts. A cancelled order screen leaves
        // isChanged as it was.
        if (requestCode == REQUEST_CODE_FOR_ACTIVITY && resultCode == Activity.RESULT_OK) {
            isChanged = true;
        }
    }

    @Override
    public void finishAndSendBroadcast() {
        // Broadcasts with code 2, and only if the order or the packs changed, before the activity
        // finishes.
        if (isChanged) {
            sendEmojiBroadCastReceiver();
        }
        // After onDestroyPresenter the view is null, so the activity is not finished from here.
        if(mView != null) {
            ((Activity)(mView.getContext())).finish();
        }
    }

    private void sendEmojiBroadCastReceiver() {
        DownloadEmojiUtil downloadEmojiUtil = new DownloadEmojiUtil();
        downloadEmojiUtil.sendEmojiBroadCastReceiver(2);
    }

    @Override
    public void onDestroyPresenter() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }

        mView = null;
    }

}
