/*
 * Drives the card application form: the view supplies the form input and the presenter checks it,
 * stamps the current user id and submits it through the model while a loading dialog is shown. A
 * non-null response's message appears in a dialog. Its confirm action closes the activity with
 * RESULT_OK only when the stored result code is "0" or "201". Card choosing is handed to the model
 * with the view's activity, ids and request code. The constructor casts the view to Context, so
 * the view must be one, and onDestroyPresenter drops the view and cancels pending requests.
 */
package com.syvero.doorguard.user.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.syvero.doorguard.R;
import com.syvero.doorguard.added.DgCommonConfig;
import com.welreren.doorguard.added.DgRxError;
import com.syvero.doorguard.common.DGCommonProvider;
import com.welreren.doorguard.common.MyLog;
import com.welreren.doorguard.manager.util.DataUtil;
import com.welreren.doorguard.user.bean.DgCardApplyOnceOutput;
import com.welreren.doorguard.user.bean.TNPDoorGuardCardApplyMultiInput;
import com.syvero.doorguard.user.contract.DoorGuardCardApplyFormActivityContract;
import com.syvero.doorguard.user.model.DoorGuardCardApplyModel;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.Resolve;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class DoorGuardCardApplyFormActivityPresenter implements DoorGuardCardApplyFormActivityContract.Presenter{
    DoorGuardCardApplyFormActivityContract.View mView;
    CompositeSubscription mSubscription;
    private Context mContext;
    private DoorGuardCardApplyFormActivityContract.Model model = null;
    /**
     * Latest response from onNext, possibly null, read later by the dialog callback to decide
     * whether confirming closes the form.
     */
    private DgCardApplyOnceOutput applyResult = null;

    public DoorGuardCardApplyFormActivityPresenter(DoorGuardCardApplyFormActivityContract.View view){
        mView = view;
        mContext = (Context)view;
        mView.setPresenter(this);
        mSubscription = new CompositeSubscription();
        model = new DoorGuardCardApplyModel();
    }

    @Override
    public void onDestroyPresenter() {
        if(mView!=null)
            mView = null;
        // Unsubscribing cancels an in-flight submit so its callbacks stop. The field is then
        // nulled, which submit never reaches after destroy because it returns early on a null
        // view.
        if(mSubscription!=null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    @Override
    public void chooseFeedCard() {
        // After onDestroyPresenter the view is null and the choose call is skipped.
        if(mView!=null)
            model.doChooseFeedCard(mView.getActivity(), mView.getFeedId(), mView.getRequestCode());
    }

    @Override
    public void chooseCard() {
        if(mView!=null)
            model.doChooseCard(mView.getActivity(), mView.getCommunityId(), mView.getChoosedData(), mView.getRequestCode());
    }

    @Override
    public void submit() {
        if(mView==null) return;

        // Checks run in order: name present, phone present, phone format. The first failure shows
        // its toast and returns before any loading dialog is shown.
        TNPDoorGuardCardApplyMultiInput input = mView.getViewFormInfo();

        //申请人姓名、手机号码不能为空
        if(TextUtils.isEmpty(input.getName())) {
            ToastUtil.showTextViewPrompt(R.string.dg_toast_card_apply_name);
            return;
        }
        if(TextUtils.isEmpty(input.getPhone())) {
            ToastUtil.showTextViewPrompt(R.string.dg_toast_card_apply_phone);
            return;
        }
        if(!DataUtil.checkCellphone(input.getPhone())) {
            ToastUtil.showTextViewPrompt(R.string.dg_toast_card_apply_phone_bad);
            return;
        }

        // The target user id always comes from DgCommonConfig, overwriting whatever the view put
        // in the input.
        input.setTargetUserId(DgCommonConfig.getUserId());
        mView.showLoadingDialog(true);
        // No schedulers are set here, so callback threading follows the observable the model
        // returns.
        Subscription subscription = model.doSubmit(input)
                .subscribe(new Observer<DgCardApplyOnceOutput>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(mView!=null)
                            mView.dismissLoadingDialog();
                        MyLog.e(e);

                        // Only DgRxError produces a toast; any other throwable is just logged, and
                        // the loading dialog is dismissed in both cases.
                        if(e instanceof DgRxError){
                            showErrorOrNetError(mView.getContext(), ((DgRxError) e).errorCode, R.string.dg_dialog_card_apply_fail);
                        }
                    }

                    @Override
                    public void onNext(DgCardApplyOnceOutput data) {
                        if(mView!=null)
                            mView.dismissLoadingDialog();

                        // Stored before the null check so the dialog callback always sees the
                        // latest result.
                        applyResult = data;
                        if(data != null){
                            String message = data.getRetMsg();
                            String confirm = mView.getContext().getResources().getString(R.string.dg_dialog_card_apply_confirm);
                            showDialog(message, confirm);
                        }else{
                            ToastUtil.showTextViewPrompt(R.string.dg_dialog_card_apply_fail);
                        }
                    }
                });

        // Registering the subscription lets onDestroyPresenter cancel it.
        mSubscription.add(subscription);
    }

    /**
     * 服务器错误或网络错误处理
     * @param context
     * @param errorCode
     * @param errorId
     */
    protected void showErrorOrNetError(Context context, int errorCode, int errorId) {
        // Code -1 gets a network hint appended: the errorId text, a comma, then the check-network
        // text. Any other code shows the errorId text alone.
        if (errorCode == -1) {
            String error = context.getResources().getString(errorId) + "," + context.getResources().getString(R.string.dg_toast_check_net);
            ToastUtil.showTextViewPrompt(error);
        } else {
            ToastUtil.showTextViewPrompt(errorId);
        }
    }

    private void showDialog(String message, String positiveTitle){
        if(mContext == null) return;
        // The dialog has an empty title and the server message as its body; its Resolve callback
        // receives an integer result.
        DGCommonProvider.showDialog(mContext, "", message, null, positiveTitle, true, new Resolve<Integer>() {
            @Override
            public void call(Integer result) {
                // Only a result of 1 is acted on; any other value leaves the form open.
                if(result == 1) {
                    // A code other than "0" or "201", or a null result, keeps the form open after
                    // confirming.
                    if(applyResult != null && ("0".equals(applyResult.getRetCode()) || "201".equals(applyResult.getRetCode()))) {
                        ((Activity) mContext).setResult(Activity.RESULT_OK);
                        ((Activity) mContext).finish();
                    }
                }
            }
        });
    }
}
