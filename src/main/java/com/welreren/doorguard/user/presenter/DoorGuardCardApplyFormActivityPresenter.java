/*
 * Runs a door card application form. Submit checks the name and phone from the view, stamps the
 * user id from DgCommonConfig, and sends the request through the model. The server's return
 * message is shown in a dialog. Its confirm callback closes the activity with RESULT_OK only when
 * the stored result's retCode is "0" or "201". The result is held in applyResult between onNext
 * and that callback. The picker actions forward the view's activity, ids and request code to the
 * model. The constructor registers itself with the view and casts the view to Context, so the view
 * must be a Context, and an Activity for the closing path.
 */
package com.welreren.doorguard.user.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.Resolve;
import com.welreren.doorguard.R;
import com.welreren.doorguard.added.DgCommonConfig;
import com.welreren.doorguard.added.DgRxError;
import com.welreren.doorguard.common.DGCommonProvider;
import com.welreren.doorguard.common.MyLog;
import com.welreren.doorguard.manager.util.DataUtil;
import com.welreren.doorguard.user.bean.DgCardApplyOnceOutput;
import com.welreren.doorguard.user.bean.TNPDoorGuardCardApplyMultiInput;
import com.welreren.doorguard.user.contract.DoorGuardCardApplyFormActivityContract;
import com.welreren.doorguard.user.model.DoorGuardCardApplyModel;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class DoorGuardCardApplyFormActivityPresenter implements DoorGuardCardApplyFormActivityContract.Presenter {
    DoorGuardCardApplyFormActivityContract.View mView;
    CompositeSubscription mSubscription;
    private DoorGuardCardApplyFormActivityContract.Model model = null;
    /**
     * This is the view cast to Context. It is used to build the dialog and is cast to Activity to
     * set the result and finish. onDestroyPresenter clears only mView, so this reference stays.
     */
    private Context mContext;
    /**
     * Holds the last submit result, which the dialog callback reads later to decide whether to
     * close the screen.
     */
    private DgCardApplyOnceOutput applyResult = null;

    public DoorGuardCardApplyFormActivityPresenter(DoorGuardCardApplyFormActivityContract.View view) {
        this.mView = view;
        this.mContext = (Context) view;
        // The presenter registers itself with the view here, so creating it is enough to wire the
        // two together.
        this.mView.setPresenter(this);
        mSubscription = new CompositeSubscription();
        model = new DoorGuardCardApplyModel();
    }

    @Override
    public void onDestroyPresenter() {
        if (mView != null) {
            mView = null;
        }
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    @Override
    public void chooseFeedCard() {
        if (mView == null) {
            return;
        }

        // The view's request code is passed through so the result of the picker can be matched to
        // this request.
        model.doChooseFeedCard(mView.getActivity(), mView.getFeedId(), mView.getRequestCode());
    }

    @Override
    public void chooseCard() {
        if (mView == null) {
            return;
        }

        // Sends the community id and the cards already chosen in the view, along with the same
        // request code.
        model.doChooseCard(mView.getActivity(), mView.getCommunityId(), mView.getChoosedData(), mView.getRequestCode());
    }

    @Override
    public void submit() {
        if (mView == null) {
            return;
        }

        TNPDoorGuardCardApplyMultiInput input = mView.getViewFormInfo();
        // Checks run in order: name not empty, phone not empty, then phone format. The first
        // failure shows its own prompt and stops before any loading dialog or request. For
        // example, an empty name with a valid phone shows only the name prompt.
        if (TextUtils.isEmpty(input.getName())) {
            ToastUtil.showTextViewPrompt(R.string.dg_toast_card_apply_name);
            return;
        }
        if (TextUtils.isEmpty(input.getPhone())) {
            ToastUtil.showTextViewPrompt(R.string.dg_toast_card_apply_phone);
            return;
        }
        if (!DataUtil.checkCellphone(input.getPhone())) {
            ToastUtil.showTextViewPrompt(R.string.dg_toast_card_apply_phone_bad);
            return;
        }

        // The target user id is always overwritten with the user id from DgCommonConfig, whatever
        // the form held.
        input.setTargetUserId(DgCommonConfig.getUserId());
        mView.showLoadingDialog(true);

        Subscription subscription = model.doSubmit(input)
                .subscribe(new Observer<DgCardApplyOnceOutput>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                        }
                        // Every error is logged, but only a DgRxError leads to a toast.
                        MyLog.e(e);
                        if (e instanceof DgRxError) {
                            showErrorOrNetError(mView.getContext(), ((DgRxError) e).errorCode,
                                    R.string.dg_dialog_card_apply_fail);
                        }
                    }

                    @Override
                    public void onNext(DgCardApplyOnceOutput data) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                        }
                        // The result is stored even when it is null. The dialog callback later
                        // checks it for null before reading retCode.
                        applyResult = data;

                        // 返回成功，关闭界面，展示成功与否的结果
                        if (data != null) {
                            String message = data.getRetMsg();
                            String confirm = mView.getContext().getResources().getString(R.string.dg_dialog_card_apply_confirm);

                            // Success and failure both go through the dialog with the server's
                            // text. The retCode decides on confirm whether the screen closes.
                            showDialog(message, confirm);
                        }
                        // 保险措施，不为null的情况下一般返回值都不为null
                        else {
                            ToastUtil.showTextViewPrompt(R.string.dg_dialog_card_apply_fail);
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    private void showDialog(final String message, String positiveTitle) {
        if (mContext != null) {
            DGCommonProvider.showDialog(mContext, "", message, null,
                    positiveTitle, true, new Resolve<Integer>() {
                        @Override
                        public void call(Integer index) {
                            // Only index 1 from the dialog triggers the close check.
                            if (index == 1) {
                                // A retCode of "201" or "0" closes the form with RESULT_OK. Any
                                // other code, or a null code, leaves the form open so it can be
                                // edited.
                                if (applyResult != null && ("0".equals(applyResult.getRetCode()) || "201".equals(applyResult.getRetCode()))) {
                                    ((Activity) mContext).setResult(Activity.RESULT_OK);
                                    ((Activity) mContext).finish();
                                }
                            }
                        }
                    });
        }

    }


    /**
     * Error code -1 shows the errorId text followed by a comma and the network hint. Any other
     * code shows the errorId text alone.
     */
    protected void showErrorOrNetError(Context context, int errorCode, int errorId) {
        if (errorCode == -1) {
            String error = context.getResources().getString(errorId) + ","
                    + context.getResources().getString(R.string.dg_toast_check_net);
            ToastUtil.showTextViewPrompt(error);
        } else {
            ToastUtil.showTextViewPrompt(errorId);
        }
    }
}
