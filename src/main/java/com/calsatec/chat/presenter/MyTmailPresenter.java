/*
 * Presenter for the screen listing the user's own account and its cards. Navigation clicks go to
 * MessageModel, which opens the settings, QR code, blacklist, card creation, card editing,
 * signature and card reader screens. The card list is loaded by getCardList from ContactManager on
 * a computation thread and cached in mCardList. setDefaultCard and showDeleteDialog call
 * ContactManager, rewrite that cache in place and push it back to the view on the main thread.
 * Those two only change anything once getCardList has filled the cache, and their callbacks stop
 * touching the view after onDestroyPresenter clears mView.
 */
package com.calsatec.chat.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.email.t.message.R;
import com.garlatro.bean.chat.ChatReaderBean;
import com.garlatro.card.bean.TmailEditVcardParams;
import com.syvero.tlog.TLog;
import com.calsatec.chat.contract.MyTmailContract;
import com.calsatec.chat.tmailsignature.TmailSignatureFragment;
import com.calsatec.chat.view.ChatBlackListFragment;
import com.calsatec.chat.view.MyTmailSettingFragment;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.entitys.CdtpError;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MyTmailPresenter implements MyTmailContract.Presenter {
    private final String TAG = MyTmailPresenter.class.getSimpleName();

    /**
     * Taken once from the view in the constructor and used by the screen-opening methods that cast
     * it to Activity. onDestroyPresenter leaves it set.
     */
    private Context context;

    private MyTmailContract.View mView;
    /**
     * Holds the list from the last getCardList or from a successful default or delete step. The
     * map steps in setDefaultCard and showDeleteDialog modify this same list object.
     */
    private List<CdtpCard> mCardList;

    public MyTmailPresenter(MyTmailContract.View view) {
        mView = view;
        context = mView.getContext();
    }

    @Override
    public void clickToDetailSetting(String tmail) {
        Bundle bundle = new Bundle();
        bundle.putString("sourceTmail", tmail);
        // The account goes under the key "sourceTmail". The action string is passed as it stands.
        MessageModel.getInstance().openSingleFragment(mView.getContext(), "", "RESET_NICK_NAME_ACTION",
                bundle, MyTmailSettingFragment.class);
    }

    @Override
    public void showQRCode(String myTmail) {
        // Nothing opens, and only a log line is written, when the view is gone, has no context, or
        // the account is empty.
        if (mView == null || mView.getContext() == null || TextUtils.isEmpty(myTmail)) {
            IMLog.log_i(TAG, "go tmail QrCode is failed,param is illegal");
        } else {
            // The view's context must be an Activity or this cast throws.
            MessageModel.getInstance().openQRTmail((Activity) mView.getContext(), "", myTmail, 0);
        }
    }

    @Override
    public void createVcard(String mTmail) {
        // 101 is the request code passed to the card creation screen.
        MessageModel.getInstance().openCreateCard((Activity) context, mTmail, 101);
    }

    @Override
    public void showBlackList(String myTmail) {
        // Only the context is checked, so mView itself must still be set when this runs.
        if (mView.getContext() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("myTmail",myTmail);
            MessageModel.getInstance().openSingleFragment((Activity) mView.getContext(),
                    mView.getContext().getString(R.string.activity_detail_blacklist), bundle,ChatBlackListFragment.class);
        }
    }

    @Override
    public void getCardList(final String tmail) {
        if(!TextUtils.isEmpty(tmail)) {
            // An empty account does nothing, and no view callback follows. Otherwise the lookup
            // runs on a computation thread and the result arrives on the main thread.
            Observable.fromCallable(new Callable<List<CdtpCard>>() {
                @Override
                public List<CdtpCard> call() throws Exception {
                    return ContactManager.getInstance().getMyCardsOfTmail(tmail);
                }
            }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<CdtpCard>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed lookup is only logged, and both the view and mCardList stay
                            // as they were.
                            TLog.logE(e.toString());
                        }

                        @Override
                        public void onNext(List<CdtpCard> list) {
                            if (mView != null){
                                // The cache is replaced only while a view is attached, so a result
                                // arriving after onDestroyPresenter is dropped.
                                mCardList = list;
                                mView.showCardListView(list);
                            }
                        }
                    });

        }
    }

    /**
     * The map step runs on the computation thread, because subscribeOn applies upstream and
     * observeOn comes after it. mCardList is therefore changed off the main thread. A failed call,
     * or an empty or null cached list, yields null, and onNext then shows the cached list again.
     */
    @Override
    public void setDefaultCard(final CdtpCard vcardinfo) {
        // A null card starts nothing.
        if (vcardinfo != null) {
            Observable.fromCallable(new Callable<CdtpError>() {
                @Override
                public CdtpError call() throws Exception {
                    return ContactManager.getInstance().setDefaultCard(vcardinfo.getTemail(),
                            vcardinfo.getCardId());
                }
            }).map(new Func1<CdtpError, List<CdtpCard>>() {
                @Override
                public List<CdtpCard> call(CdtpError cdtpError) {
                    List<CdtpCard> cardList = null;
                    if (cdtpError != null && cdtpError.getErrorCode() == CdtpError.ErrorCode.ERROR_NO_ERROR
                            && mCardList != null && !mCardList.isEmpty()) {
                        for (CdtpCard model : mCardList) {
                            // Example: for cached ids 5, 7 and 9 with target 7, only card 7 ends
                            // with default true and the other two are set to false.
                            if (model.getCardId() == vcardinfo.getCardId()) {
                                model.setDefault(true);
                            } else {
                                model.setDefault(false);
                            }
                        }
                        cardList = mCardList;
                    }

                    return cardList;
                }
            }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<CdtpCard>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            TLog.logE(e.toString());
                        }

                        @Override
                        public void onNext(List<CdtpCard> list) {
                            if (mView != null) {
                                if (list != null) {
                                    mCardList = list;
                                }
                                mView.showCardListView(mCardList);
                            }
                        }
                    });
        }

    }

    @Override
    public void showDeleteDialog(final CdtpCard vcardinfo) {
        // No dialog is shown here. The card is deleted straight away through ContactManager.
        if(vcardinfo != null) {
            Observable.fromCallable(new Callable<CdtpError>() {
                @Override
                public CdtpError call() throws Exception {
                    return ContactManager.getInstance().deleteMyCard(vcardinfo.getTemail(), vcardinfo.getCardId());
                }
            }).map(new Func1<CdtpError, List<CdtpCard>>() {
                @Override
                public List<CdtpCard> call(CdtpError cdtpError) {
                    List<CdtpCard> cardList = null;
                    // A null error, a missing or empty cache, or a non-success code all give null,
                    // which onNext turns into the failure toast.
                    if (cdtpError != null && mCardList != null && !mCardList.isEmpty()) {
                        if (cdtpError.getErrorCode() == CdtpError.ErrorCode.ERROR_NO_ERROR) {
                            // Removal goes through the iterator so the list can shrink while it is
                            // walked. Every entry with the matching id is removed.
                            Iterator<CdtpCard> iterator = mCardList.iterator();
                            while (iterator.hasNext()) {
                                CdtpCard xBean = iterator.next();
                                if (xBean.getCardId() == vcardinfo.getCardId()) {
                                    iterator.remove();
                                }
                            }
                            cardList = mCardList;
                        }
                    }
                    return cardList;
                }
            }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<CdtpCard>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            TLog.logE(e.toString());
                        }

                        @Override
                        public void onNext(List<CdtpCard> list) {
                            if (mView != null) {
                                if (list == null) {
                                    mView.showToast(mView.getContext().getString(R.string.chat_file_delete_fail));
                                } else {
                                    mCardList = list;
                                    mView.showCardListView(list);
                                    // When the deleted card was the default, the first remaining
                                    // card is made default through a second ContactManager round
                                    // trip. Example: deleting default A from A, B, C leaves B, C
                                    // and calls setDefaultCard(B).
                                    if (vcardinfo.isDefault()) {
                                        CdtpCard cc = mCardList.get(0);
                                        setDefaultCard(cc);
                                    }
                                }
                            }
                        }
                    });
        }

    }

    @Override
    public void openEditCard(String mTmail, CdtpCard cdtpcard) {
        // Source 7 and the self flag mark the editor as opened on one of the user's own cards,
        // with no reader contact attached.
        TmailEditVcardParams params = new TmailEditVcardParams();
        params.setTargetTmail(mTmail);
        // The card's own account fills mTmail, while the method's account argument becomes the
        // target.
        params.setmTmail(cdtpcard.getTemail());
        params.setCardid(cdtpcard.getCardId());
        params.setSource(7);
        params.setTcreaderCdtpContact(null);
        params.setIsmSelf(true);
        params.setDefault(cdtpcard.isDefault());
        params.setVcardinfo(cdtpcard.getContent());
        MessageModel.getInstance().openEditCard((Activity) context, params);
    }

    @Override
    public void openSignatureFragment(CdtpCard cdtpcard) {
        Bundle bundle = new Bundle();
        // The whole card is handed over as a Serializable under the key "cdtpcard".
        bundle.putSerializable("cdtpcard", cdtpcard);
        MessageModel.getInstance().openSingleFragment(context, bundle, TmailSignatureFragment.class);
    }

    @Override
    public void openVcardReader(String mTmail, CdtpCard cdtpcard) {
        // String.valueOf never returns an empty string, so the id test cannot fail. Only a null
        // card or empty card content stops the reader from opening.
        if (cdtpcard != null && !TextUtils.isEmpty(cdtpcard.getContent())
                && !TextUtils.isEmpty(String.valueOf(cdtpcard.getCardId()))) {
            ChatReaderBean chatReaderBean = new ChatReaderBean();
            chatReaderBean.setTargetTmail(cdtpcard.getTemail());
            chatReaderBean.setMyTemail(mTmail);
            chatReaderBean.setVcardInfo(cdtpcard.getContent());
            chatReaderBean.setCardid(cdtpcard.getCardId());
            // Editing is allowed only for cards that are not organisation cards.
            chatReaderBean.setEdit(!cdtpcard.isOrg());
            chatReaderBean.setIsmSelf(true);
            // The reader is given 101 as its result code, the same value createVcard uses as its
            // request code.
            chatReaderBean.setResultCode(101);
            chatReaderBean.setDefault(cdtpcard.isDefault());
            chatReaderBean.setSource(7);
            MessageModel.getInstance().openVcardReader((Activity) context, chatReaderBean, null);
        }
    }

    @Override
    public void onDestroyPresenter() {
        // Running ContactManager calls are not cancelled. Their onNext handlers see the null view
        // and skip the update.
        mView = null;
    }
}
