/*
 * Turns a raw vCard string into what a contact-card screen shows, and handles that screen's
 * actions. getVcardInfo sends the string to the message router for parsing. parseVcardInfo then
 * maps the parsed fields on a computation thread, using a JSON field list for order and labels,
 * and hands the result to the view on the main thread. The parsed email list is kept in a field,
 * and jumpToTmail later uses it to open a chat. The phone list is kept the same way. Once the
 * editor returns, handleActivityResult re-parses the edited card and broadcasts it, and
 * onDestroyPresenter ends the pending work and drops the view and context.
 */
package com.garlatro.card.vcardread;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.email.t.message.R;
import com.garlatro.card.base.utils.TCReaderTools;
import com.garlatro.card.base.utils.VcardCharStringUtils;
import com.garlatro.card.bean.EditVcardParams;
import com.garlatro.card.bean.TCReaderTNPGetVCardInfo;
import com.garlatro.card.bean.TcReaderModuleVCardInfo;
import com.garlatro.card.bean.TcReaderModuleVCardTag;
import com.garlatro.card.bean.VCardListItem;
import com.garlatro.card.bean.VcardBean;
import com.garlatro.card.bean.VcardCdtpContact;
import com.garlatro.card.export.cardexport.OpenCardAssist;
import com.garlatro.card.export.router.MessageModuleRouter;
import com.garlatro.card.export.router.TViewModuleRouter;
import com.garlatro.card.vcardphotopreview.PhotoPreViewActivity;
import com.syvero.tlog.TLog;
import com.syvero.toon.scan.utils.RxBus;
import com.syvero.toon.view.bean.TDialogBean;
import com.syvero.toon.view.bean.TOperateDialogBean;
import com.syvero.tutils.JsonConversionUtil;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.permissions.PermissionsMgr;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.solbeto.router.operators.CPromise;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class VcardReaderPresenter implements VcardContract.Presenter {
    /**
     * Holds the simple class name; no code here reads it.
     */
    private String TAG = VcardReaderPresenter.class.getSimpleName();
    /**
     * Set to null by onDestroyPresenter, so async callbacks that check it stop touching the screen
     * after teardown.
     */
    private VcardContract.View mView;
    /**
     * Collects the parse subscription so onDestroyPresenter can cancel it; after that unsubscribe,
     * RxJava 1 cancels any subscription added later right away.
     */
    private CompositeSubscription mSubscription;
    /**
     * Last non-empty TEL list seen by parseVcardInfo; it is written on the computation thread.
     */
    private List<TcReaderModuleVCardTag> telList;
    /**
     * Email tags of the last parsed card, or null when the card had none; jumpToTmail reads this,
     * so it only has data after a parse has finished.
     */
    private List<TcReaderModuleVCardTag> emails;
    /**
     * Field definitions loaded from the JSON asset list; their order decides the order of summary
     * rows.
     */
    private List<TCReaderTNPGetVCardInfo> fvList;
    private Context mContext;
    private byte[] avatarByte;
    /**
     * Raw vCard text last passed to getVcardInfo; it is forwarded to the editor and put in the
     * refresh broadcast.
     */
    private String vcardinfo;
    private long cardId;
    /**
     * Becomes true after any RESULT_OK activity result and is never reset; the view reads it
     * through getIsEdit.
     */
    private boolean isEdit = false;
    private TViewModuleRouter tViewModuleRouter;
    private MessageModuleRouter messageRouter;
    public static final String VCARD_SOURCE = "vcard_source";  // vcard来源字段

    /**
     * The view's context is later cast to Activity in sendMessage and handleActivityResult, so the
     * view must supply an Activity context.
     */
    public VcardReaderPresenter(VcardContract.View view) {
        this.mView = view;
        mContext = mView.getContext();
        this.mSubscription = new CompositeSubscription();
        tViewModuleRouter = new TViewModuleRouter();
        messageRouter = new MessageModuleRouter();
    }

    @Override
    public void getVcardInfo(final String vcardinfo) {
        // Stored at once, before the async parse, so handleActivityResult can put the new string
        // into its broadcast right after this call.
        this.vcardinfo = vcardinfo;
        cardId = cardId;
        // Parsing runs through the message module's promise; a null result and a rejection both
        // end as a network error with the loading dialog dismissed, while success hands the dialog
        // dismissal to parseVcardInfo.
        messageRouter.parseVcfToCdtpVCard(vcardinfo).call(new Resolve<TcReaderModuleVCardInfo>() {
            @Override
            public void call(TcReaderModuleVCardInfo vcardInfo) {
                if (vcardInfo != null) {
                    parseVcardInfo(vcardInfo);
                } else {
                    if (mView != null) {
                        mView.networkError();
                        mView.dismissLoadingDialog();
                    }
                }
            }
        }, new Reject() {
            @Override
            public void call(Exception reason) {
                if (mView != null) {
                    mView.networkError();
                    mView.dismissLoadingDialog();
                }
                TLog.logE("parse vcardinfo error");
            }
        });
    }

    /**
     * Builds a VcardBean by walking the field list and picking matching values from the parsed
     * card. The header fields (name, photo, org, title, phone) become bean properties, and the
     * others become labelled summary rows.
     */
    private void parseVcardInfo(TcReaderModuleVCardInfo vcardinfo) {
        // Emits the single parsed object without onCompleted; the map and the subscriber still run
        // once for it.
        Subscription subscription = Observable.create(new Observable.OnSubscribe<TcReaderModuleVCardInfo>() {
            @Override
            public void call(Subscriber<? super TcReaderModuleVCardInfo> subscriber) {
                subscriber.onNext(vcardinfo);
            }
        }).map(new Func1<TcReaderModuleVCardInfo, VcardBean>() {
            @Override
            public VcardBean call(TcReaderModuleVCardInfo vcardinfo) {
                // A missing or empty JSON list makes the map return null, which the subscriber
                // shows as a network error.
                String vCardJson = VcardCharStringUtils.getJson("vcardvalue_cn.json", mContext);
                if (!TextUtils.isEmpty(vCardJson)) {
                    fvList = JsonConversionUtil.fromJsonList(vCardJson, TCReaderTNPGetVCardInfo.class);
                    if (fvList != null && !fvList.isEmpty()) {
                        VcardBean bean = new VcardBean();
                        // The status here is 1, so the subscriber takes its base-info branch for
                        // every bean built by this map.
                        bean.setCardStatus(1);
                        List<VCardListItem> vInfo = new ArrayList<>();

                        // Rows are added in the JSON list's order, not the vCard's; a field name
                        // with no branch below is skipped.
                        for (TCReaderTNPGetVCardInfo bean1 : fvList) {
                            if (TextUtils.equals(bean1.getVcardName(), "N")) {
                                if (vcardinfo.N != null) {
                                    if (!TextUtils.isEmpty(vcardinfo.N.m_value)) {
                                        String name = vcardinfo.N.m_value;
                                        bean.setName(name);
                                    }
                                }
                            } else if (TextUtils.equals(bean1.getVcardName(), "PHOTO")) {
                                if (vcardinfo.PHOTO != null) {
                                    if (!TextUtils.isEmpty(vcardinfo.PHOTO.m_value)) {
                                        String photp = vcardinfo.PHOTO.m_value;
                                        bean.setPhoto(photp);
                                    }
                                }
                            } else if (TextUtils.equals(bean1.getVcardName(), "ORG")) {
                                if (vcardinfo.ORG != null) {
                                    if (!TextUtils.isEmpty(vcardinfo.ORG.m_value)) {
                                        String value = vcardinfo.ORG.m_value;
                                        bean.setOrg(value);
                                    }
                                }
                            } else if (TextUtils.equals(bean1.getVcardName(), "TITLE")) {
                                if (vcardinfo.TITLE != null) {
                                    if (!TextUtils.isEmpty(vcardinfo.TITLE.m_value)) {
                                        String value = vcardinfo.TITLE.m_value;
                                        bean.setTitle(value);
                                    }
                                }
                            } else if (TextUtils.equals(bean1.getVcardName(), "TEL#WORK")) {
                                // An absent or empty TEL list sets the phone to "" and skips the
                                // row. In that case telList keeps any list it held from an earlier
                                // parse.
                                if (vcardinfo.TEL != null) {
                                    if (vcardinfo.TEL.size() > 0) {
                                        telList = vcardinfo.TEL;

                                    } else {
                                        bean.setPhone("");
                                        continue;
                                    }
                                } else {
                                    bean.setPhone("");
                                    continue;
                                }
                                String single = "";
                                VCardListItem vItem = new VCardListItem();
                                // The first number becomes the header phone, and all numbers are
                                // joined by newlines into one row; for numbers "111" and "222" the
                                // phone is "111" and the row reads "111\n222".
                                String value = telList.get(0).m_value;
                                vItem.setType(bean1.getVcardName());
                                vItem.setTitle(bean1.getFieldName());
                                bean.setPhone(value);
                                for (int i = 0; i < telList.size(); i++) {
                                    if (i == 0) {
                                        single = single + telList.get(i).m_value;
                                    } else {
                                        single = single + "\n" + telList.get(i).m_value;
                                    }
                                }
                                if (!TextUtils.isEmpty(single)) {
                                    vItem.setContent(single);
                                    vInfo.add(vItem);
                                }

                            } else if (TextUtils.equals(bean1.getVcardName(), "ADR")) {
                                // Only the first address is shown; any further ADR entries are
                                // ignored.
                                if (vcardinfo.ADR != null) {
                                    if (vcardinfo.ADR.size() > 0) {
                                        String value = vcardinfo.ADR.get(0).m_value;
                                        if (!TextUtils.isEmpty(value)) {
                                            VCardListItem vItem = new VCardListItem();
                                            vItem.setType(bean1.getVcardName());
                                            vItem.setTitle(bean1.getFieldName());
                                            vItem.setContent(value);
                                            vInfo.add(vItem);
                                        }

                                    }
                                }
                            } else if (TextUtils.equals(bean1.getVcardName(), "NOTE")) {
                                if (vcardinfo.NOTE != null) {
                                    if (!TextUtils.isEmpty(vcardinfo.NOTE.m_value)) {
                                        String value = vcardinfo.NOTE.m_value;
                                        if (!TextUtils.isEmpty(value)) {
                                            VCardListItem vItem = new VCardListItem();
                                            vItem.setType(bean1.getVcardName());
                                            vItem.setTitle(bean1.getFieldName());
                                            vItem.setContent(value);
                                            vInfo.add(vItem);
                                        }
                                    }
                                }
                            } else if (TextUtils.equals(bean1.getVcardName(), "EMAIL#WORK")) {
                                // Unlike TEL, the email field is reset to null when the card has
                                // no emails, so jumpToTmail does nothing for such a card.
                                if (vcardinfo.EMAIL != null) {
                                    if (vcardinfo.EMAIL.size() > 0) {
                                        emails = vcardinfo.EMAIL;

                                    } else {
                                        emails = null;
                                        continue;
                                    }
                                } else {
                                    emails = null;
                                    continue;
                                }
                                // Each non-empty email gets its own row, so three emails give
                                // three rows with the same title.
                                for (int i = 0; i < emails.size(); i++) {
                                    if (emails.get(i) != null && !TextUtils.isEmpty(emails.get(i).m_value)) {
                                        VCardListItem vItem = new VCardListItem();
                                        vItem.setType(bean1.getVcardName());
                                        vItem.setTitle(bean1.getFieldName());
                                        vItem.setContent(emails.get(i).m_value);
                                        vInfo.add(vItem);
                                    }
                                }
                            } else if (TextUtils.equals(bean1.getVcardName(), "BDAY")) {
                                if (vcardinfo.BDAY != null) {
                                    if (!TextUtils.isEmpty(vcardinfo.BDAY.m_value)) {
                                        String value = vcardinfo.BDAY.m_value;

                                        VCardListItem vItem = new VCardListItem();
                                        vItem.setType(bean1.getVcardName());
                                        vItem.setTitle(bean1.getFieldName());
                                        vItem.setContent(value);
                                        vInfo.add(vItem);
                                    }
                                }

                            }
                        }
                        // With no rows, vInfo stays unset on the bean rather than being set to an
                        // empty list.
                        if (!vInfo.isEmpty()) {
                            bean.setvInfo(vInfo);
                        }

                        return bean;
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<VcardBean>() {
            @Override
            public void call(VcardBean vcardBean) {
                // The view gets the header fields first, then the summary rows, then its
                // empty-state view is hidden.
                if (vcardBean != null && mView != null) {
                    if (vcardBean.getCardStatus() == 0) {
                        mView.nullData();
                    } else {
                        mView.setVcardBaseInfo(vcardBean.getName(), vcardBean.getPhoto(), vcardBean.getOrg(),
                                vcardBean.getPhone(), vcardBean.getTitle());
                        mView.setVcardSummary(vcardBean.getvInfo());
                        mView.cancelNoDataView();
                    }
                } else {
                    mView.networkError();
                }
                // The loading dialog is closed on every result path, success or null.
                mView.dismissLoadingDialog();
            }

        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (mView != null) {
                    mView.networkError();
                    mView.dismissLoadingDialog();
                }
            }
        });
        mSubscription.add(subscription);
    }

    /**
     * Starts the photo preview with the image path and zoom; the default icon is only added when
     * it is non-zero, so 0 means none.
     */
    @Override
    public void openBigIcon(Activity activity, String avatar, int zoom, int defaultIcon) {
        Intent intent = new Intent(activity, PhotoPreViewActivity.class);
        intent.putExtra("imagePath", avatar);
        intent.putExtra("imageZoom", zoom);
        if (defaultIcon != 0)
            intent.putExtra("imageIcon", defaultIcon);
        activity.startActivity(intent);
    }

    /**
     * Needs both targetTmail and mTmail to be non-empty, otherwise it shows an error toast. It
     * opens the editor with request code 101 and passes the last stored vCard text, so
     * getVcardInfo should have run first.
     */
    @Override
    public void openCardEditInfoActivity(Activity activity, String targetTmail, String mTmail, int cardid,
                                         int source, VcardCdtpContact cdtpContact, boolean isSelf, boolean isDefault) {
        if (TextUtils.isEmpty(targetTmail)) {
            ToastUtil.showErrorToast("参数错误");
        } else {
            EditVcardParams params = new EditVcardParams();
            params.setTargetTmail(targetTmail);
            params.setmTmail(mTmail);
            params.setCardid(cardid);
            params.setSource(source);
            params.setTcreaderCdtpContact(cdtpContact);
            params.setIsmSelf(isSelf);
            params.setDefault(isDefault);
            params.setVcardinfo(vcardinfo);
            if (params != null && !TextUtils.isEmpty(params.getmTmail())) {
                new OpenCardAssist().openVCardEditInfoActivity(activity, params, 101);
            } else {
                ToastUtil.showErrorToast("参数错误");
            }
        }

    }

    @Override
    public void jumpToTmail(Activity activity, String mTmail) {
        if (TextUtils.isEmpty(mTmail)) {
            ToastUtil.showErrorToast(activity.getResources().getString(R.string.tcreader_params_error));
        } else {
            // Every dialog entry uses the theme's main colour.
            int mainColor = ThemeConfigUtil.getColor("mainColor");
            List<TDialogBean> listStr = new ArrayList<>();
            if (emails != null && emails.size() > 0) {
                for (TcReaderModuleVCardTag tag : emails) {
                    TDialogBean tBean = new TDialogBean();
                    tBean.setName(tag.m_value);
                    tBean.setColor(mainColor);
                    listStr.add(tBean);
                }
                if (emails != null && emails.size() == 1 && !TextUtils.isEmpty(emails.get(0).m_value)) {
                    messageRouter.accordingRecordOpenChat(activity, emails.get(0).m_value, mTmail);
                } else if (emails != null && emails.size() > 1 && !listStr.isEmpty()) {
                    TOperateDialogBean tdBean = new TOperateDialogBean();
                    tdBean.setListStr(listStr);
                    tdBean.setNotCancel(false);
                    selectMyTmail(activity, tdBean, emails, mTmail);
                }
            }
        }
    }

    /**
     * Opens the chat and then finishes the hosting screen; this needs mContext to still be set, so
     * it does nothing after teardown.
     */
    @Override
    public void sendMessage(Activity activity, String talkerTmail, String mTmail) {
        messageRouter.accordingRecordOpenChat(activity, talkerTmail, mTmail);
        if (mContext != null) {
            ((Activity) mContext).finish();
        }
    }

    /**
     * Shows an operation dialog whose promise resolves with the chosen index. The index is checked
     * against the list bounds, so with three emails index 2 is accepted and index 3 is ignored.
     */
    private void selectMyTmail(final Activity activity, TOperateDialogBean tdBea, final List<TcReaderModuleVCardTag> talkerTmails, final String mTmail) {
        CPromise cp = tViewModuleRouter.operateDialogs(activity, tdBea);
        cp.call(new Resolve<Integer>() {
            @Override
            public void call(Integer object) {
                if (talkerTmails != null && !talkerTmails.isEmpty() && object >= 0 && object <= talkerTmails.size() - 1) {
                    TcReaderModuleVCardTag tag = talkerTmails.get(object);
                    if (tag != null && !TextUtils.isEmpty(tag.m_value)) {
                        String talkerTmail = talkerTmails.get(object).m_value;
                        messageRouter.accordingRecordOpenChat(activity, talkerTmail, mTmail);
                    } else {
                        // A chosen entry that is empty shows a parameter-error prompt instead of
                        // opening a chat.
                        ToastUtil.showTextViewPrompt(mContext.getResources().getString(R.string.tcreader_params_error));
                    }
                }
            }
        }, new Reject() {
            @Override
            public void call(Exception reason) {
                TLog.logE(reason.toString());
            }
        });
    }

    /**
     * Calls only when the READ_CONTACTS permission is held and the number is non-empty; either
     * failure shows the same no-permission prompt.
     */
    @Override
    public void makingCall(Activity activity, String phone) {
        if (PermissionsMgr.getInstance().hasPermission(activity, Manifest.permission.READ_CONTACTS) &&
                !TextUtils.isEmpty(phone)) {
            TCReaderTools.callPhone(mContext, phone);
        } else {
            ToastUtil.showTextViewPrompt(R.string.tcreader_contact_no_permission);
        }
    }

    /**
     * Any RESULT_OK marks the card as edited and shows loading, whatever the request code. The
     * edited text is re-parsed, and the same text is sent back as this screen's result and over
     * RxBus with the "refresh_vcf" action.
     */
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data, String fromScan) {
        if (resultCode == Activity.RESULT_OK) {
            isEdit = true;
            mView.showLoadingDialog(true);
            if (data != null) {
                String vCardInfo = data.getStringExtra("vCardInfo");
                // The source defaults to 1 when the result intent has no such extra.
                int source = data.getIntExtra(VCARD_SOURCE, 1);
                if (!TextUtils.isEmpty(vCardInfo)) {
                    // This call replaces the vcardinfo field synchronously, so the next lines put
                    // the edited text, not the old one, into the broadcast.
                    getVcardInfo(vCardInfo);
                    Intent intent = new Intent();
                    intent.putExtra("vCardInfo", vcardinfo);
                    intent.putExtra(VCARD_SOURCE, source);
                    intent.setAction("refresh_vcf");

                    if (mView != null) {
                        // The target and own addresses are added only when the view gives
                        // non-empty values; listeners must accept intents that lack them.
                        String targetTmail = mView.getTargetTmail();
                        if (!TextUtils.isEmpty(targetTmail)) {
                            intent.putExtra("targetTmail", targetTmail);
                        }
                        String mTmail = mView.getmTmail();
                        if (!TextUtils.isEmpty(mTmail)) {
                            intent.putExtra("myTemail", mTmail);
                        }
                    }
                    ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
                    RxBus.getInstance().send(intent);
                }
            }
        }
    }

    @Override
    public boolean getIsEdit() {
        return isEdit;
    }

    /**
     * Should run when the screen is destroyed. It cancels the pending parse, clears the field list
     * and nulls the view and context, so later callbacks that check mView skip their work.
     */
    @Override
    public void onDestroyPresenter() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        if (fvList != null) {
            fvList.clear();
            fvList = null;
        }
        avatarByte = null;
        mContext = null;
        mView = null;
    }
}
