/*
 * Drives a screen where the user creates their own vCard. It loads a language-specific field list,
 * tracks which fields differ from the stored values, runs the avatar flow of capture, crop,
 * compression and upload, and then builds a vcf string and submits it. Edits go through
 * updateConfigValue, updateEmailsConfigValue and delEmails, which keep the upload map in
 * mCardInfoBean and the extra emails map in step and switch the view's upload button.
 * initBasicInfo must run first, because CreateCard returns and onBackPressed finishes at once
 * while the old card info is null. CreateCard then leads through createCardData and createVcard to
 * setResultAndFinish.
 */
package com.garlatro.card.vcardcreate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.email.t.message.R;
import com.garlatro.base.utils.UUIDUtils;
import com.garlatro.card.base.configs.CardCommonFilePathConfig;
import com.garlatro.card.base.utils.LocalBroadcastUtils;
import com.garlatro.card.base.utils.VcardCharStringUtils;
import com.garlatro.card.bean.CardBasicInfoBean;
import com.garlatro.card.bean.CdtpVCard;
import com.garlatro.card.bean.GetPhotoWay;
import com.garlatro.card.bean.ImageUrlBean;
import com.garlatro.card.bean.ImageUrlListBean;
import com.garlatro.card.bean.TCadModuleVCardTag;
import com.garlatro.card.bean.TCardInfo;
import com.garlatro.card.bean.TCardModuleVCardInfo;
import com.garlatro.card.bean.TNPGetVCardInfo;
import com.garlatro.card.bean.TNPVCardValue;
import com.garlatro.card.export.router.ImageModuleRouter;
import com.garlatro.card.export.router.MessageModuleRouter;
import com.garlatro.card.export.router.PhotoMouduleRouter;
import com.garlatro.card.export.router.TViewModuleRouter;
import com.syvero.tlog.TLog;
import com.syvero.toon.view.bean.TDialogBean;
import com.syvero.toon.view.bean.TOperateDialogBean;
import com.syvero.tutils.JsonConversionUtil;
import com.syvero.tutils.Multilingual.MultilingualUtil;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.solbeto.router.operators.CPromise;
import com.calsatec.chat.utils.CameraUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class VCardCreateInfoPresenter implements VCardCreateInfoContract.Presenter {

    /**
     * Passed as both dimensions to the camera capture and to the crop request, so the avatar is
     * asked for as a 600 by 600 square.
     */
    private static final int AVATAR_SIZE = 600;
    /**
     * Static, so the crop target path set while handling request 1 is still there when request 3
     * arrives; every instance shares it.
     */
    private static String iconPath;

    private VCardCreateInfoContract.View mView;
    private Context context;
    /**
     * Holds the old and new card info, the loaded field list, the user value map and the pending
     * upload map of changed values keyed by field id; onDestroyPresenter sets it to null.
     */
    private CardBasicInfoBean mCardInfoBean;
    /**
     * Extra email addresses keyed by field name, kept apart from the upload map. Their non-empty
     * values follow getMyTmail in the EMAIL list, and their count also decides the upload button
     * state.
     */
    private Map<String, String> emails;

    private final ImageModuleRouter mImgCompressRouter;
    private MessageModuleRouter messageModuleRouter;
    private CompositeSubscription mSubscription;
    /**
     * The avatar field row set by updateAvatarVCardInfo; an upload result is written into it, so
     * it must be set before any upload finishes.
     */
    private TNPGetVCardInfo mCardAvatarInfo;
    /**
     * Camera/album option dialog, built in the constructor and rebuilt by updateCardAvatar if it
     * is null.
     */
    private TOperateDialogBean tdBean;
    /**
     * True while a build-and-create chain runs; CreateCard sets it and each callback of that chain
     * clears it.
     */
    private boolean isCommit = false;

    /**
     * context must be assigned before initPopUpWindow runs, because building the dialog reads
     * string resources through it.
     */
    public VCardCreateInfoPresenter(final VCardCreateInfoContract.View view) {
        this.mView = view;
        this.context = mView.getContext();
        mView.setPresenter(this);
        mCardInfoBean = new CardBasicInfoBean();
        emails = new HashMap<>();
        mImgCompressRouter = new ImageModuleRouter();
        messageModuleRouter = new MessageModuleRouter();
        mSubscription = new CompositeSubscription();
        tdBean = initPopUpWindow();
    }

    @Override
    public void initBasicInfo() {
        // The same fresh TCardInfo is used as both old and new info; a non-null old info is what
        // lets CreateCard proceed and makes onBackPressed look at the pending changes.
        TCardInfo tCardInfo = new TCardInfo();
        this.mCardInfoBean.setOldCardInfo(tCardInfo);
        this.mCardInfoBean.setNewCardInfo(tCardInfo);
        InitVCardInfo();
    }

    /**
     * Index 0 of the list is the camera entry and index 1 the album entry; these are the integers
     * that updateCardAvatar's Resolve receives.
     */
    private TOperateDialogBean initPopUpWindow() {
        tdBean = new TOperateDialogBean();
        tdBean.setNotCancel(false);
        List<TDialogBean> listStr = new ArrayList<>();
        int mainColor = Color.parseColor("#222222");
        TDialogBean tb = new TDialogBean();
        tb.setColor(mainColor);
        tb.setName(context.getString(R.string.vcard_photograph_photograph));
        TDialogBean tb1 = new TDialogBean();
        tb1.setColor(mainColor);
        tb1.setName(context.getString(R.string.vcard_photograph_activity_choose_from_album));
        listStr.add(tb);
        listStr.add(tb1);
        tdBean.setListStr(listStr);
        return tdBean;
    }

    /**
     * Reads and sorts the configuration on the computation scheduler, then on the main thread
     * stores it in the bean and passes it to the view. The subscription is added to mSubscription
     * so onDestroyPresenter can cancel a load still running. The error handler does nothing, so if
     * the load fails the view never receives a field list.
     */
    private void InitVCardInfo() {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<List<TNPGetVCardInfo>>() {
            @Override
            public void call(Subscriber<? super List<TNPGetVCardInfo>> subscriber) {
                // Emits exactly one list; onCompleted is never called, and the subscriber only
                // handles onNext and errors.
                subscriber.onNext(getVcardValud());
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<TNPGetVCardInfo>>() {
                    @Override
                    public void call(List<TNPGetVCardInfo> vCardInfos) {
                        mCardInfoBean.setUserVcardMap(vCardInfos);
                        mCardInfoBean.setInfoList(vCardInfos);
                        mView.showConfigView(vCardInfos);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }

                });
        mSubscription.add(subscription);
    }

    private List<TNPGetVCardInfo> getVcardValud() {
        String vcfConfig;
        // Only an exact "zh" selects the Chinese file; any other language code, such as "en" or
        // "fr", loads vcardvalue_us.json.
        if (TextUtils.equals(MultilingualUtil.currentLanguage(), "zh")) {
            vcfConfig = "vcardvalue_cn.json";
        }else{
            vcfConfig = "vcardvalue_us.json";
        }
        String strJson = VcardCharStringUtils.getJson(vcfConfig, context);
        List<TNPGetVCardInfo> list = JsonConversionUtil.fromJsonList(strJson, TNPGetVCardInfo.class);
        // Sorts ascending by display order: for orders 5 and 2 compare returns 1, so the field
        // with order 2 comes first; Collections.sort is stable, so equal orders keep their file
        // order.
        Collections.sort(list, new Comparator<TNPGetVCardInfo>() {
            @Override
            public int compare(TNPGetVCardInfo p1, TNPGetVCardInfo p2) {
                return p1.getDisplayOrder() > p2.getDisplayOrder() ? 1 : (p1.getDisplayOrder() == p2.getDisplayOrder() ? 0 : -1);
            }
        });
        // Only the field with id "3" is changed. It gets getMyTmail as its shown value and is also
        // put in the upload map, so that address counts as pending even if the user never edits
        // it. The loop stops if the view is gone or has no such value, which leaves the field
        // empty. This runs on the computation thread and reads mView from there.
        for (TNPGetVCardInfo vcardInfo : list) {
            if (!TextUtils.equals(vcardInfo.getFieldId(), "3")) {
                continue;
            }
            if (mView == null || TextUtils.isEmpty(mView.getMyTmail())) {
                break;
            }
            vcardInfo.setFieldValue(mView.getMyTmail());
            Map<String, TNPVCardValue> uploadVcardMap = mCardInfoBean.getUploadVCardMap();
            TNPVCardValue uploadValue = new TNPVCardValue();
            uploadValue.setFieldId(vcardInfo.getFieldId());
            uploadValue.setFieldValue(mView.getMyTmail());
            uploadVcardMap.put(vcardInfo.getFieldId(), uploadValue);

        }
        return list;
    }

    @Override
    public void updateConfigValue(TNPGetVCardInfo info, String value) {

        // A null or empty value is treated as "". The upload map is touched only when the value
        // differs from what the row shows, while the row value itself is written at the end on
        // every call.
        String fieldId = info.getFieldId();
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        if (!TextUtils.equals(info.getFieldValue(), value)) {
            Map<String, TNPVCardValue> userVcardMap = mCardInfoBean.getUserVcardMap();
            Map<String, TNPVCardValue> uploadVcardMap = mCardInfoBean.getUploadVCardMap();
            TNPVCardValue uploadValue = uploadVcardMap.get(fieldId);
            // Every field id passed in must exist in the user map, because its value is read
            // without a null check. A value that differs from the user's stored value becomes a
            // pending upload; if it is empty it is removed again instead.
            if (!TextUtils.equals(userVcardMap.get(fieldId).getFieldValue(), value)) {
                if (uploadValue == null) {
                    uploadValue = new TNPVCardValue();
                }
                uploadValue.setFieldId(info.getFieldId());
                uploadValue.setFieldValue(value);
                uploadVcardMap.put(fieldId, uploadValue);
                if (TextUtils.isEmpty(value) && uploadValue != null) {
                    uploadVcardMap.remove(fieldId);
                }
            } else if (TextUtils.equals(userVcardMap.get(fieldId).getFieldValue(), value) && TextUtils.equals(info.getFieldId(), "3")) {
                if (uploadValue == null) {
                    uploadValue = new TNPVCardValue();
                    uploadValue.setFieldId(info.getFieldId());
                    uploadValue.setFieldValue(value);
                    uploadVcardMap.put(fieldId, uploadValue);
                } else if (!TextUtils.equals(uploadValue.getFieldValue(), value)) {
                    uploadValue.setFieldId(info.getFieldId());
                    uploadValue.setFieldValue(value);
                    uploadVcardMap.put(fieldId, uploadValue);
                }
                if (TextUtils.isEmpty(value) && uploadValue != null) {
                    uploadVcardMap.remove(fieldId);
                }
            } else if (uploadValue != null) {
                uploadVcardMap.remove(fieldId);
            }
            // The button is disabled when the only pending entry is field "3" still equal to
            // getMyTmail. For example, a map holding just the prefilled address disables it, while
            // adding a changed name enables it.
            if (uploadVcardMap.size() != 0) {
                if (uploadVcardMap.size() == 1 && uploadVcardMap.get("3") != null && mView != null && TextUtils.equals(uploadVcardMap.get("3").getFieldValue(), mView.getMyTmail())) {
                    mView.disableUploadBtn();
                } else {
                    mView.enableUploadBtn();
                }
            } else {
                // With no pending fields the button is disabled only when there are also no extra
                // emails; otherwise its current state is left as it is.
                if (emails.size() == 0) {
                    mView.disableUploadBtn();
                }

            }


        }
        info.setFieldValue(value);
    }

    @Override
    public void updateCardAvatar() {
        if (tdBean == null) {
            tdBean = initPopUpWindow();
        }
        CPromise cp = new TViewModuleRouter().operateDialogs(context, tdBean);
        cp.call(new Resolve<Integer>() {
            @Override
            public void call(Integer integer) {
                if (integer == 0) {
                    GetPhotoWay.getInstance().takePhoto((Activity) context, true, AVATAR_SIZE, AVATAR_SIZE, 1, 2);

                } else if (integer == 1) {
                    new PhotoMouduleRouter().openGalleryActivity((Activity) context, null, true, 1, 1);
                }
            }
        }, new Reject() {
            @Override
            public void call(Exception e) {

            }
        });

    }


    @Override
    public void updateEmailsConfigValue(String fieldName, String value) {
        if (TextUtils.isEmpty(value)) {
            value = "";
        }


        if (!emails.containsKey(fieldName)) {
            emails.put(fieldName, value);
        } else {
            String emailValues = emails.get(fieldName);
            if (!TextUtils.equals(emailValues, value)) {
                if (TextUtils.isEmpty(value)) {
                    emails.remove(fieldName);
                } else {
                    emails.put(fieldName, value);
                }
            }
        }
        Map<String, TNPVCardValue> uploadVcardMap = mCardInfoBean.getUploadVCardMap();
        if (uploadVcardMap != null && uploadVcardMap.size() != 0 || emails.size() <= 0) {
            if ((uploadVcardMap == null || uploadVcardMap.size() == 0) && emails.size() == 0) {
                mView.disableUploadBtn();
            }
        } else {
            mView.enableUploadBtn();
        }


    }

    @Override
    public void delEmails(String key) {
        if (emails.containsKey(key)) {
            emails.remove(key);
            Map<String, TNPVCardValue> uploadVcardMap = mCardInfoBean.getUploadVCardMap();
            if (uploadVcardMap != null && uploadVcardMap.size() != 0 || emails.size() <= 0) {
                if ((uploadVcardMap == null || uploadVcardMap.size() == 0) && emails.size() == 0) {
                    mView.disableUploadBtn();
                }
            } else {
                mView.enableUploadBtn();
            }
        }
    }

    @Override
    public void updateAvatarVCardInfo(TNPGetVCardInfo info) {
        this.mCardAvatarInfo = info;
    }

    /**
     * A null result, a non-String result, an empty path or a rejection each show the upload error.
     * A usable path is posted to the UI thread before uploadAvatarToCloud runs, since that method
     * drives the loading dialog.
     */
    private void compressAndUploadLocalImg(String imgPath) {
        mImgCompressRouter.compressBitmap(imgPath).call(new Resolve<Object>() {
            @Override
            public void call(Object imgResult) {
                if (mView != null) {

                    if (imgResult == null || !(imgResult instanceof String)) {
                        mView.showImageUploadError();
                        return;
                    }

                    final String compressedImg = (String) imgResult;
                    if (!TextUtils.isEmpty(compressedImg)) {
                        ((Activity) mView.getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                uploadAvatarToCloud(compressedImg);
                            }
                        });
                    } else {
                        mView.showImageUploadError();
                    }
                }

            }
        }, new Reject() {
            @Override
            public void call(Exception e) {
                if (mView != null) {
                    mView.showImageUploadError();
                }

            }
        });
    }

    /**
     * Uploads the compressed file under getMyTmail. The "url" from the response is passed through
     * updateConfigValue as a new value of mCardAvatarInfo, so it enters the upload map like a
     * typed edit, and then the row is redrawn. Both callbacks return early if the view is gone.
     */
    private void uploadAvatarToCloud(String localUrl) {
        mView.showLoadingDialog(true);
        CPromise<String> cp = messageModuleRouter.uploadFile(mView.getMyTmail(), localUrl);
        cp.call(new Resolve<String>() {
            @Override
            public void call(String jsonStr) {
                if (mView != null) {
                    mView.dismissLoadingDialog();
                    if (TextUtils.isEmpty(jsonStr) || TextUtils.isEmpty(jsonStr)) {
                        mView.showImageUploadError();
                        return;
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        // The response must carry "url"; without it getString throws, and the
                        // upload error is shown.
                        String url = jsonObject.getString("url");
                        updateConfigValue(mCardAvatarInfo, url);
                        mView.showAvatarItemView(mCardAvatarInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mView.showImageUploadError();
                    }
                }
            }
        }, new Reject() {
            @Override
            public void call(Exception e) {
                if (mView != null) {
                    mView.showImageUploadError();
                    mView.dismissLoadingDialog();
                }

            }
        });
    }

    @Override
    public void CreateCard() {
        // Before initBasicInfo has run this does nothing.
        if (mCardInfoBean.getOldCardInfo() == null) {
            return;
        }
        mView.makeAllEditLoseFocus();
        // Submits only when validateData passes and the bean reports a change. Clearing edit focus
        // comes before both checks.
        if (validateData() && mCardInfoBean.isDataChange()) {
            // Only onBuildVcfFailed enables the right button again; the success and failure paths
            // of createVcard leave it disabled.
            mView.setRightBtnEnable(false);
            // isCommit allows only one createCardData at a time. It is reset in the createVcard
            // callbacks or when the vcf build fails, and until then later taps do nothing.
            synchronized (VCardCreateInfoPresenter.this) {
                if (!isCommit) {
                    isCommit = true;
                    mView.showLoadingDialog(true);
                    createCardData();
                }
            }
        }
    }

    /**
     * Builds two objects side by side: CdtpVCard gets temail, avatar, name, title and org, and
     * TCardModuleVCardInfo gets the vCard properties that the message router turns into vcf text.
     */
    private void createCardData() {
        Map<String, TNPVCardValue> map = mCardInfoBean.getUploadVCardMap();
        final CdtpVCard vCard = new CdtpVCard();
        TCardModuleVCardInfo vcadinfo = new TCardModuleVCardInfo();
        // The EMAIL list starts with getMyTmail and then adds each non-empty extra email in
        // HashMap order, which is not the order of entry. Without a getMyTmail value no EMAIL list
        // or temail is set, and the extra emails are left out too.
        if (mView != null && !TextUtils.isEmpty(mView.getMyTmail())) {
            String email = mView.getMyTmail();
            vCard.setTemail(email);
            List<TCadModuleVCardTag> emailList = new ArrayList<>();
            TCadModuleVCardTag vCardTagtag = new TCadModuleVCardTag();
            vCardTagtag.m_value = email;
            emailList.add(vCardTagtag);
            if (emails != null && emails.size() > 0) {
                for (String key : emails.values()) {
                    if (!TextUtils.isEmpty(key)) {
                        TCadModuleVCardTag tag = new TCadModuleVCardTag();
                        tag.m_value = key;
                        emailList.add(tag);
                    }
                }
            }
            vcadinfo.EMAIL = (emailList);
        }


        // Field ids map to properties as follows: 12 to PHOTO and avatar, 15 to N and name, 1 to
        // TEL, 7 to TITLE and title, 4 to ORG and org, 5 to ADR, 8 to BDAY, 20 to NOTE. Any other
        // id in the map, "3" included, is not read here.
        if (map.containsKey("12")) {
            TNPVCardValue tv = map.get("12");
            vCard.setAvatar(tv.getFieldValue());
            vcadinfo.PHOTO = new TCadModuleVCardTag();
            vcadinfo.PHOTO.m_value = tv.getFieldValue();
        }
        if (map.containsKey("15")) {
            TNPVCardValue tv = map.get("15");
            vCard.setName(tv.getFieldValue());
            vcadinfo.N = new TCadModuleVCardTag();
            vcadinfo.N.m_value = tv.getFieldValue();
        }
        if (map.containsKey("1")) {
            TNPVCardValue tv = map.get("1");
            TCadModuleVCardTag telTag = new TCadModuleVCardTag();
            telTag.m_value = tv.getFieldValue();
            List<TCadModuleVCardTag> telList = new ArrayList<>();
            telList.add(telTag);
            vcadinfo.TEL = telList;
        }
        if (map.containsKey("7")) {
            TNPVCardValue tv = map.get("7");
            vCard.setTitle(tv.getFieldValue());
            vcadinfo.TITLE = new TCadModuleVCardTag();
            vcadinfo.TITLE.m_value = tv.getFieldValue();
        }
        if (map.containsKey("4")) {
            TNPVCardValue tv = map.get("4");
            vCard.setOrg(tv.getFieldValue());
            vcadinfo.ORG = new TCadModuleVCardTag();
            vcadinfo.ORG.m_value = tv.getFieldValue();

        }
        if (map.containsKey("5")) {
            TNPVCardValue tv = map.get("5");
            TCadModuleVCardTag adrTag = new TCadModuleVCardTag();
            adrTag.m_value = tv.getFieldValue();
            List<TCadModuleVCardTag> adrList = new ArrayList<>();
            adrList.add(adrTag);
            vcadinfo.ADR = adrList;
        }
        if (map.containsKey("8")) {
            TNPVCardValue tv = map.get("8");
            vcadinfo.BDAY = new TCadModuleVCardTag();
            vcadinfo.BDAY.m_value = tv.getFieldValue();
        }

        if (map.containsKey("20")) {
            TNPVCardValue tv = map.get("20");
            vcadinfo.NOTE = new TCadModuleVCardTag();
            vcadinfo.NOTE.m_value = tv.getFieldValue();
        }
        String tmail = "";
        if (mView != null && !TextUtils.isEmpty(mView.getMyTmail())) {
            tmail = mView.getMyTmail();
        }
        // The UID is the MD5 of getMyTmail followed by the current milliseconds, so each submit
        // gets a new one; without a view the hash input is the time alone.
        String uid = UUIDUtils.MD5(tmail + System.currentTimeMillis());
        if (!TextUtils.isEmpty(uid)) {
            vcadinfo.UID = new TCadModuleVCardTag();
            vcadinfo.UID.m_value = uid;
        }

        // An empty vcf string and a rejection are both handled as a failed build; only a non-empty
        // string goes on to createVcard.
        messageModuleRouter.buildCdtpVCardToVcf(vcadinfo).call(new Resolve<String>() {
            @Override
            public void call(String vCardinfo) {
                if (!TextUtils.isEmpty(vCardinfo)) {
                    createVcard(vCard, vCardinfo);
                } else {
                    onBuildVcfFailed();
                }
            }
        }, new Reject() {
            @Override
            public void call(Exception e) {
                TLog.logE("build vcf error");
                onBuildVcfFailed();
            }
        });
    }

    /**
     * The guard is cleared before the view check, so it is released even when the view is already
     * gone.
     */
    private void onBuildVcfFailed() {
        isCommit = false;
        if (mView == null) {
            return;
        }
        mView.dismissLoadingDialog();
        mView.setRightBtnEnable(true);
        ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.tcard_create_fail));
    }

    /**
     * Attaches the vcf text as the card content and submits it. Success shows a toast and finishes
     * with RESULT_OK. Failure shows a toast and keeps the screen open; in both cases isCommit is
     * cleared first.
     */
    private void createVcard(CdtpVCard vCard, String vCardinfo) {
        vCard.setContent(vCardinfo);
        messageModuleRouter.createMyCard(vCard).call(new Resolve() {
            @Override
            public void call(Object o) {
                isCommit = false;
                if (mView == null) {
                    return;
                }
                mView.dismissLoadingDialog();
                ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.tcard_create_success));
                setResultAndFinish(true);
            }
        }, new Reject() {
            @Override
            public void call(Exception e) {
                isCommit = false;
                if (mView == null) {
                    return;
                }
                mView.dismissLoadingDialog();
                ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.tcard_create_fail));
            }
        });

    }


    /**
     * With no pending changes this returns true without checking anything, required fields and
     * extra emails included. Otherwise it walks the fields in display order and stops at the first
     * failure, showing one dialog for it.
     */
    private boolean validateData() {
        if (mCardInfoBean.getUploadVCardMap() == null || mCardInfoBean.getUploadVCardMap().size() <= 0) {
            return true;
        }
        boolean valid = true;

        for (TNPGetVCardInfo info : mCardInfoBean.getInfoList()) {
            TNPVCardValue value = mCardInfoBean.getUploadVCardMap().get(info.getFieldId());
            // A required field that has no pending entry fails at once with the empty-data dialog.
            if (value == null) {
                if (info != null && "1".equals(info.getIsRequire())) {
                    valid = false;
                    mView.showDataEmptyDialog(info.getFieldName());
                    return valid;
                }
                continue;
            }

            // An empty required value shows the empty-data dialog; an empty optional value passes.
            // A value made only of spaces shows the data-error dialog, whether or not the field is
            // required.
            if (TextUtils.isEmpty(value.getFieldValue())) {
                if ("1".equals(info.getIsRequire())) {
                    valid = false;
                    mView.showDataEmptyDialog(info.getFieldName());
                }
            } else {
                String fieldValue = value.getFieldValue().trim();
                if (TextUtils.isEmpty(fieldValue)) {
                    valid = false;
                    mView.showDataErrorDialog(info.getFieldName());
                } else {
                    if (!TextUtils.isEmpty(info.getValidateRegex())) {
                        try {
                            String regex = info.getValidateRegex();
                            Pattern p = Pattern.compile(regex);
                            Matcher matcher = p.matcher(value.getFieldValue());
                            // matches() tests the whole untrimmed value. For example, a regex of
                            // \d+ accepts "123" but rejects "123a" and " 123". An invalid pattern
                            // is caught and also counts as a format error, and the finally block
                            // shows the dialog in both cases.
                            if (!(matcher.matches() && !TextUtils.isEmpty(regex.trim()))) {
                                valid = false;
                            }

                        } catch (Exception e) {
                            valid = false;
                            TLog.logD("RegexItem", "RegexItem error \uff1a " + e.getMessage());
                        } finally {

                            if (!valid) {
                                mView.showDataFormErrorDialog(info.getFieldName());
                            }

                        }
                    }
                }
            }

            if (valid) {
                continue;
            } else {
                break;
            }

        }
        // The extra emails are checked even after a field has failed, so a second dialog can
        // follow the first.
        if (emails != null && emails.size() > 0) {
            String regex = "^^[A-Za-z0-9]+([-_.][A-Za-z0-9]+)*@([A-Za-z0-9]+[-.])+[A-Za-z0-9]{2,6}$";

            for (String email : emails.values()) {
                Pattern p = Pattern.compile(regex);
                Matcher matcher = p.matcher(email);
                if (!(matcher.matches() && !TextUtils.isEmpty(regex.trim()))) {
                    valid = false;
                    mView.showDataFormErrorDialog("\u7535\u5b50\u90ae\u4ef6");
                    break;
                }
            }
        }
        return valid;
    }


    @Override
    public void onBackPressed() {
        if (mCardInfoBean.getOldCardInfo() == null) {
            setResultAndFinish(false);
        } else {
            mView.makeAllEditLoseFocus();
            Map<String, TNPVCardValue> uploadVcardMap = mCardInfoBean.getUploadVCardMap();
            if (uploadVcardMap.size() > 1) {
                mView.showBackDialog();
            } else {
                if (uploadVcardMap.size() == 1 && uploadVcardMap.get("3") != null && mView != null && TextUtils.equals(uploadVcardMap.get("3").getFieldValue(), mView.getMyTmail())) {
                    setResultAndFinish(false);
                    return;
                } else if (uploadVcardMap.size() == 1 && uploadVcardMap.get("3") == null) {
                    mView.showBackDialog();
                    return;
                }
                if (mCardInfoBean.isDataChange()) {
                    mView.showBackDialog();
                } else {
                    setResultAndFinish(false);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            // Takes the first path in the "PHOTOS" list, so the list needs at least one entry, and
            // starts a crop into a new cache file named "<millis>icon.jpg". The crop reports back
            // as request 3. The result code is not checked here; a missing extra is simply
            // ignored.
            case 1: {//photo
                if (data == null || data.getSerializableExtra("PHOTOS") == null) {

                } else {
                    ArrayList<String> photos;
                    photos = (ArrayList<String>) data.getSerializableExtra("PHOTOS");
                    if (photos != null) {
                        String imageUrl = photos.get((0));
                        if (!TextUtils.isEmpty(imageUrl)) {
                            iconPath = CardCommonFilePathConfig.DIR_APP_CACHE_IMAGE_COMPRESS;
                            File imageFileDir = new File(iconPath);
                            if (!imageFileDir.exists()) {
                                imageFileDir.mkdirs();
                            }

                            iconPath += "/" + System.currentTimeMillis() + "icon.jpg";
                            CameraUtils.getIntance().startPhotoZoom(new File(imageUrl), Uri.fromFile(new File(iconPath)), CardCommonFilePathConfig.DIR_APP_CACHE_IMAGE_BIG, AVATAR_SIZE, AVATAR_SIZE, (Activity) mView.getContext(), 3);
                        }

                    }
                }

                break;
            }

            // Compresses and uploads the first image's local path directly, without cropping; the
            // bean list needs at least one entry.
            case 2: {
                if (data == null || data.getExtras() == null) {
                    return;
                }
                Bundle extras = data.getExtras();
                ImageUrlListBean imageUrlListBean = (ImageUrlListBean) extras.get("imageUrlListBean");
                if (imageUrlListBean != null && imageUrlListBean.getImageUrlBeans() != null) {
                    String imgPath = imageUrlListBean.getImageUrlBeans().get(0).getLocationUrl();
                    compressAndUploadLocalImg(imgPath);
                }

                break;
            }
            case 3: {
                // A cancelled crop uploads nothing.
                if (resultCode != Activity.RESULT_OK || TextUtils.isEmpty(iconPath)) {
                    return;
                }
                compressAndUploadLocalImg(iconPath);
                break;
            }
            default:
                break;
        }


    }

    @Override
    public void setResultAndFinish(boolean isChange) {
        Activity activity = (Activity) mView.getContext();
        if (isChange) {
            TCardInfo newCardInfo = mCardInfoBean.getNewCardInfo();
            LocalBroadcastUtils.sendRefreshTCard(mView.getContext(), newCardInfo.getVcardUrl(), newCardInfo.getCardId(), newCardInfo.getUserDomain(), 3);
            Intent intent = new Intent();
            intent.putExtra("vCardInfo", JsonConversionUtil.toJson(mCardInfoBean.getUploadVCardMap().values()));
            activity.setResult(Activity.RESULT_OK, intent);
        } else {
            activity.setResult(Activity.RESULT_CANCELED);
        }
        activity.finish();
        activity.overridePendingTransition(0, R.anim.tcard_edit_info_out);
    }


    @Override
    public void onDestroyPresenter() {
        mCardInfoBean = null;
        mView = null;
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }


    }
}
