/*
 * Drives the screen that adds or edits a saved address. It checks the name, fills the request from
 * a picked location, sends it through the model on an IO thread, and finishes the activity with
 * RESULT_OK when the request succeeds. The picked location is state shared across calls:
 * enterLocationMapActivity opens the map under CommonConfigs.COMMON_REQUEST_CODE, onActivityResult
 * stores the returned position in bean, and a later addAddress or editAddress copies it into the
 * request. Request subscriptions go into one CompositeSubscription that onDestroyPresenter
 * cancels, and the callbacks check for a null view before touching it.
 */
package com.syvero.preSetting.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.network.exception.RxError;
import com.syvero.preSetting.bean.UserAddressInput;
import com.syvero.preSetting.config.CommonConfigs;
import com.syvero.preSetting.contract.AddOrEditAddressContract;
import com.syvero.preSetting.model.AddOrEditAddressModel;
import com.syvero.preSetting.util.ErrorCodeUtil;
import com.syvero.tmstore.bean.TNPUserCommonPosition;
import com.syvero.tsetting.R;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.AndroidRouter;

import java.util.HashMap;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AddOrEditAddressPresenter implements AddOrEditAddressContract.Presenter {
    private AddOrEditAddressContract.View mView;
    private AddOrEditAddressContract.Model mModel;
    private CompositeSubscription mSubscription;
    /**
     * Null until onActivityResult gets a position back from the map, and replaced each time one
     * returns, so the latest pick is the one saved.
     */
    private TNPUserCommonPosition bean;//接收定位回调

    public AddOrEditAddressPresenter(AddOrEditAddressContract.View view) {
        this.mView = view;
        this.mModel = new AddOrEditAddressModel();
        // Holds every request subscription so onDestroyPresenter can cancel any still running in
        // one call.
        this.mSubscription = new CompositeSubscription();
    }

    @Override
    public void addAddress(final Activity activity, String title) {
        // Returns without a prompt once onDestroyPresenter has cleared the view.
        if (mView == null) {
            return;
        }
        // Adding needs both a name and a picked location. For example, a typed name with no map
        // pick only shows the empty-input prompt and sends nothing.
        if (TextUtils.isEmpty(title) || bean == null) {
            ToastUtil.showTextViewPrompt(mView.getContext().getResources().getString(R.string.input_content_empty));
        } else {
            mView.showLoadingDialog(true);
            // The confirm button stays disabled while the request runs, so repeated taps can't
            // send the same address twice. onError turns it back on, and on success the activity
            // finishes.
            mView.setRightBtnIsClick(false);
            UserAddressInput dto = new UserAddressInput();
            dto.setName(title);
            if (bean != null) {
                // The position's address text fills both the address and the location detail
                // fields.
                dto.setAddress(bean.getAddress());
                //填入地址详情
                dto.setLocationDetail(bean.getAddress());
                //填入经纬度
                dto.setLocationCoordinate(bean.getLocationCoordinate());
                dto.setAdcodes(bean.getAdcodes());
            }
            // The request runs on an IO thread and its callbacks on the main thread, where the
            // view and activity can be touched.
            Subscription subscription = mModel.addAddress(dto)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // An RxError shows the message of its code. Any other throwable has no
                            // code and shows the network message.
                            if (e instanceof RxError) {
                                RxError rxError = (RxError) e;
                                if (mView != null) {
                                    mView.dismissLoadingDialog();
                                    mView.setRightBtnIsClick(true);
                                    ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                                }
                            } else if (mView != null) {
                                mView.dismissLoadingDialog();
                                mView.setRightBtnIsClick(true);
                                ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(null).userMessage);
                            }
                        }

                        @Override
                        public void onNext(Object data) {
                            if (mView != null) {
                                mView.dismissLoadingDialog();
                                // RESULT_OK reaches the screen that started this one for a result,
                                // such as the address list, and finish returns there.
                                activity.setResult(Activity.RESULT_OK);
                                activity.finish();
                            }
                        }
                    });
            mSubscription.add(subscription);
        }
    }

    @Override
    public void editAddress(final Activity activity, UserAddressInput dto, String title) {
        if (mView == null) {
            return;
        }
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showTextViewPrompt(mView.getContext().getResources().getString(R.string.input_content_empty));
        } else {
            mView.showLoadingDialog(true);
            // Writes into the caller's object, so the dto passed in carries the new name even if
            // the request later fails.
            dto.setName(title);
            // Set only if the user picked a location on this screen. It then replaces the dto's
            // address, detail, coordinate and adcodes.
            if (bean != null) {
                dto.setAddress(bean.getAddress());
                //填入地址详情
                dto.setLocationDetail(bean.getAddress());
                //填入经纬度
                dto.setLocationCoordinate(bean.getLocationCoordinate());
                dto.setAdcodes(bean.getAdcodes());
            }
            Subscription subscription = mModel.editAddress(dto)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (e instanceof RxError) {
                                RxError rxError = (RxError) e;
                                if (mView != null) {
                                    mView.dismissLoadingDialog();
                                    ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                                }
                            } else if (mView != null) {
                                // No code to look up: the network message is shown.
                                mView.dismissLoadingDialog();
                                ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(null).userMessage);
                            }
                        }

                        @Override
                        public void onNext(Object o) {
                            if (mView != null) {
                                mView.dismissLoadingDialog();
                                activity.setResult(Activity.RESULT_OK);
                                activity.finish();
                            }
                        }
                    });
            mSubscription.add(subscription);
        }
    }

    @Override
    public void enterLocationMapActivity() {
        // Opens the map through the router with the view's context, an enterType of 3 and
        // COMMON_REQUEST_CODE. The picked position is read back in onActivityResult under that
        // same code.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("activity", mView.getContext());
        hashMap.put("enterType", 3);
        hashMap.put("requestCode", CommonConfigs.COMMON_REQUEST_CODE);
        //打开toon定位
        AndroidRouter.open("toon", "mapProvider", "/openLocationMap", hashMap).call();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with another request code, or with no data, are ignored and keep any earlier
        // pick. A result whose data lacks "commonLocation" sets bean to null and drops the earlier
        // pick.
        if (requestCode == CommonConfigs.COMMON_REQUEST_CODE && data != null) {
            bean = (TNPUserCommonPosition) data.getSerializableExtra("commonLocation");
            if (bean != null) {
                // Only the address text is shown. The coordinate and adcodes stay in bean for the
                // next save.
                mView.updatePositionContent(bean.getAddress());
            }
        }
    }

    @Override
    public void onDestroyPresenter() {
        if (bean != null) {
            bean = null;
        }
        if (mView != null) {
            mView = null;
        }
        // Cancelling here stops any request still in flight, so its callbacks never run against
        // the cleared view.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
