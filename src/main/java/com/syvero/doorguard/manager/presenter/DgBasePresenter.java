/*
 * Holds the model, the view and one CompositeSubscription for a presenter, plus helpers for paging
 * and error toasts. Subclasses add each Rx subscription to mSubscription, and onDestroyPresenter
 * drops the view and unsubscribes them all at once.
 */
package com.syvero.doorguard.manager.presenter;

import android.content.Context;

import com.syvero.doorguard.R;
import com.syvero.doorguard.added.DgBaseExtraView;
import com.syvero.tutils.ui.ToastUtil;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class DgBasePresenter<M, V extends DgBaseExtraView> {
    protected M model;
    protected V mView;

    protected CompositeSubscription mSubscription;


    public DgBasePresenter(M model, V mView) {
        this.model = model;
        this.mView = mView;
        mSubscription = new CompositeSubscription();
    }

    //判断是否有分页
    public boolean hasMore(List data, int mLimit){
        // With a limit of 20, a page of 20 items gives true, while a page of 19, an empty page or
        // null gives false, so a page exactly at the limit is taken to have more.
        boolean hasMore = true;
        if (data == null || data.size() == 0 || data.size()<mLimit){
            hasMore = false;
            return hasMore;
        }
        return hasMore;
    }


    protected void showErrorOrNetError(Context context, int errorCode, int errorId) {
        // Code -1 appends the network hint to the given message after a comma; any other code
        // shows the message alone.
        if (errorCode == -1){
            String error = context.getResources().getString(errorId) + "," +
                    context.getResources().getString(R.string.dg_toast_check_net);
            ToastUtil.showTextViewPrompt(error);
        }else{
            ToastUtil.showTextViewPrompt(errorId);
        }
    }

    public void onDestroyPresenter(){
        if (mView != null){
            mView = null;
        }
        if (mSubscription != null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
