/*
 * Shows one FAQ entry passed in by Intent and records whether it solved the user's problem.
 * loadData keeps the entry and its id. updateResolveStatus then sends a yes or no count for that
 * id with a timestamp token, and on success updates both the icon and the kept entry. loadData
 * must run first, since the update reads faqId and mPojo.
 */
package com.syvero.preSetting.presenter;

import android.app.Activity;
import android.content.Intent;

import com.syvero.preSetting.bean.SysFaq;
import com.syvero.preSetting.bean.TNPFAQOutput;
import com.syvero.preSetting.contract.CommonQuestionContract;
import com.syvero.preSetting.model.CommonQuestionModel;
import com.syvero.preSetting.util.EncryptUtil;
import com.syvero.tsetting.R;
import com.syvero.tutils.NetworkUtils;
import com.syvero.tutils.ui.ToastUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CommonQuestionPresenter implements CommonQuestionContract.Presenter {
    /**
     * token
     */
    private static final String TOKEN_UUID = "YOUR_TOKEN_SALT";
    private CommonQuestionContract.View mView;
    private CommonQuestionContract.Model mModel;
    private CompositeSubscription mSubscription;
    /**
     * Pojo -- FAQOutPut.
     */
    private TNPFAQOutput mPojo;

    /**
     * faqId
     */
    private long faqId;

    public CommonQuestionPresenter(CommonQuestionContract.View v) {
        mView = v;
        mModel = new CommonQuestionModel();
        mSubscription = new CompositeSubscription();
    }

    @Override
    public void loadData(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            // The entry arrives as a Serializable extra under "bean". A missing intent, extras or
            // entry leaves the screen and faqId unchanged.
            mPojo = (TNPFAQOutput) intent.getExtras().getSerializable("bean");
            if (mPojo != null) {
                mView.showData(mPojo.getTitle(), mPojo.getContent());
                mView.showResolvedIcon(mPojo.getResolvedStatus());
                faqId = mPojo.getFaqId();
            }
        }
    }

    @Override
    public void updateResolveStatus(final int status) {
        // The view itself is cast to Activity for the network check, so it must be an Activity.
        // With no network, only a toast is shown and no request is sent.
        if (!NetworkUtils.isNetworkAvailable(((Activity) mView))) {
            ToastUtil.showTextViewPrompt(R.string.setting_common_error);
            return;
        }
        SysFaq reqDto = new SysFaq();

        long currentTimeMillis = System.currentTimeMillis();
        // The token is the MD5 of the millisecond time as text followed by TOKEN_UUID. The same
        // millis value is sent with it in the request.
        String md5 = EncryptUtil.getMD5(currentTimeMillis + TOKEN_UUID);

        reqDto.setCurrentTimeMillis(currentTimeMillis);
        reqDto.setToken(md5);
        reqDto.setId(faqId);

        // Status 2 adds one yes count. Any other value, for example 1, adds one no count instead.
        if (status == 2) {// 解决
            reqDto.setYesCount(1);
        } else {
            reqDto.setNoCount(1);
        }
        Subscription subscription = mModel.updateSysFaqYesNoCount(reqDto)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        mView.showResolvedIcon(status);
                        // The kept entry takes the new status too, so it matches the icon.
                        mPojo.setResolvedStatus(status);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.showTextViewPrompt("更新失败");
                    }
                });

        mSubscription.add(subscription);
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
        // Cancels a pending update so its callback never reaches the view cleared above.
        mSubscription.unsubscribe();
        mSubscription = null;
    }
}
