/*
 * Fetches a user agreement of a given type from the settings model and shows its heading and body
 * in the view, with a loading dialog around the request. The constructor accepts any IBaseView and
 * casts it, so the object passed in must implement ProtocolToonContract.View. The request runs on
 * the IO scheduler and is delivered on the main thread. onDestroyPresenter cancels it and clears
 * the references, after which getProtocol must not be called.
 */
package com.welreren.tuser.setting.presenter;

import com.syvero.tutils.ui.ToastUtil;
import com.welreren.tuser.R;
import com.welreren.tuser.common.base.view.IBaseView;
import com.welreren.tuser.common.tnp.UserProtocolInput;
import com.welreren.tuser.common.tnp.UserProtocolOutput;
import com.welreren.tuser.setting.contract.ProtocolToonContract;
import com.welreren.tuser.setting.model.SettingModel;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ProtocolToonPresenter implements ProtocolToonContract.Presenter {
    protected ProtocolToonContract.View mView;
    protected ProtocolToonContract.Model mModel;
    private CompositeSubscription mSubscription;

    public ProtocolToonPresenter(IBaseView view) {
        // A view that does not implement the contract fails here with a ClassCastException.
        mView = (ProtocolToonContract.View) view;
        mModel = new SettingModel();
        mSubscription = new CompositeSubscription();
    }

    @Override
    public void getProtocol(String type) {
        mView.showLoadingDialog(true);
        UserProtocolInput userProtocolInput = new UserProtocolInput();
        userProtocolInput.setAgreementType(type);
        // The version sent is fixed at "1.0" for every agreement type.
        userProtocolInput.setVersion("1.0");
        Subscription subscription = mModel.getUserAgreement(userProtocolInput)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserProtocolOutput>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors show a generic fetch-failed toast rather than any message from
                        // the server.
                        if (mView != null) {
                            ToastUtil.showTextViewPrompt(mView.getContext().getResources().getString(R.string.get_message_fail));
                            mView.dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onNext(UserProtocolOutput data) {
                        if (data != null && mView != null) {
                            mView.dismissLoadingDialog();
                            mView.showTitle(data.getHead());
                            mView.showContent(data.getContent());
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void onDestroyPresenter() {
        // The null checks make a second call to destroy do nothing.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        if (mModel != null) {
            mModel = null;
        }
        if (mView != null) {
            mView = null;
        }
    }
}
