/*
 * Drives a vCard edit screen: it parses incoming vCard text into a display-ordered list of field
 * configs, tracks the user's field edits and extra email addresses, and rebuilds and saves the
 * card when the user commits. Parsing goes through messageModuleRouter and an Rx chain whose
 * result fills mCardInfoBean, vcardAllInfo and moreEmail and is shown on the view. Edits arrive
 * through updateConfigValue, updateEmailsConfigValue and delEmails, which keep the upload map and
 * addEmails in step and switch the upload button on or off. EditCard validates, blocks double
 * submission with isCommit, builds a TCardModuleVCardInfo, turns it into vCard text and saves it
 * as the user's own card or as a contact; the handler then reports the outcome and closes the
 * activity. Avatar changes run from a choice dialog through camera or gallery, optional cropping,
 * compression and upload, and end in updateConfigValue.
 */
package com.garlatro.card.vcardedit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.email.t.message.R;
import com.garlatro.base.utils.UUIDUtils;
import com.garlatro.card.base.configs.CardCommonFilePathConfig;
import com.garlatro.card.base.utils.VCardServiceUtils;
import com.garlatro.card.base.utils.VcardCharStringUtils;
import com.garlatro.card.bean.CardBasicInfoBean;
import com.garlatro.card.bean.CdtpVCard;
import com.garlatro.card.bean.GetPhotoWay;
import com.garlatro.card.bean.ImageUrlBean;
import com.garlatro.card.bean.ImageUrlListBean;
import com.garlatro.card.bean.TCadModuleVCardTag;
import com.garlatro.card.bean.TCardModuleVCardInfo;
import com.garlatro.card.bean.TNPCustomFieldBean;
import com.garlatro.card.bean.TNPGetVCardInfo;
import com.garlatro.card.bean.TNPVCardValue;
import com.garlatro.card.bean.VcardCdtpContact;
import com.garlatro.card.export.router.ImageModuleRouter;
import com.garlatro.card.export.router.MessageModuleRouter;
import com.garlatro.card.export.router.PhotoMouduleRouter;
import com.garlatro.card.export.router.TViewModuleRouter;
import com.garlatro.card.export.router.TmailModuleRouter;
import com.syvero.tlog.TLog;
import com.syvero.toon.view.ToastUtils;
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
import java.util.Iterator;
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

public class VCardEditInfoPresenter implements VCardEditInfoContract.Presenter {
    /**
     * Holds the field config list and the user-value and pending-upload maps that the edit methods
     * read and change; its isDataChange result, together with addEmails, decides whether EditCard
     * commits and whether onBackPressed asks before leaving.
     */
    private CardBasicInfoBean mCardInfoBean;
    private VCardEditInfoContract.View mView;
    private final ImageModuleRouter mImgCompressRouter;
    private MessageModuleRouter messageModuleRouter;
    /**
     * The config item that an avatar upload writes to; it must be set through
     * updateAvatarVCardInfo before an upload finishes, because uploadAvatarToCloud passes it to
     * updateConfigValue and showAvatarItemView.
     */
    private TNPGetVCardInfo mCardAvatarInfo;
    private static final int AVATAR_SIZE = 600;
    /**
     * Static, so every presenter instance shares it; case 1 of onActivityResult stores the crop
     * target path here and case 3 reads it back to compress and upload the cropped file.
     */
    private static String iconPath;
    /**
     * Rebuilt from the loaded card on each parse; EditCardData later reads its signature and UID
     * entries, so a commit depends on parsing having run first.
     */
    private Map<String, Object> vcardInfoMap;
    private Context context;
    private TOperateDialogBean tdBean;
    /**
     * Pending changes to the extra emails, keyed by the names built in parseVcardInfo ("email1",
     * "email2", and so on) or by whatever name the view passes for new entries; an empty value set
     * by delEmails marks a loaded email as deleted. A non-empty map counts as a change for
     * EditCard and onBackPressed.
     */
    private Map<String, String> addEmails;
    /**
     * Work emails from the loaded card after the first, in card order; their loaded values are
     * kept so later edits can be compared against them and untouched ones re-added on save.
     */
    private List<TNPCustomFieldBean> moreEmail;
    private List<TNPGetVCardInfo> vcardAllInfo;
    /**
     * Collects the parse subscription so onDestroyPresenter can cancel it; once it has been set to
     * null there, a late parse result is unsubscribed immediately instead of being added.
     */
    private CompositeSubscription mSubscription;
    /**
     * 用于判断点击完成按钮的时候，是否重复执行
     */
    private boolean isCommit = false;

    /**
     * context must be assigned before initPopUpWindow runs because that method reads strings
     * through it, which is why the dialog bean is built last.
     */
    public VCardEditInfoPresenter(VCardEditInfoContract.View view) {
        mView = view;
        context = mView.getContext();
        mView.setPresenter(this);
        mCardInfoBean = new CardBasicInfoBean();
        addEmails = new HashMap<>();
        moreEmail = new ArrayList<>();
        mImgCompressRouter = new ImageModuleRouter();
        messageModuleRouter = new MessageModuleRouter();
        mSubscription = new CompositeSubscription();
        tdBean = initPopUpWindow();
    }

    /**
     * Builds the two-entry dialog used by updateCardAvatar; entry order matters because the
     * dialog's returned index 0 starts the camera and index 1 opens the gallery. The method also
     * assigns tdBean itself, so the constructor's assignment of the return value stores the same
     * object.
     */
    private TOperateDialogBean initPopUpWindow(){
        tdBean = new TOperateDialogBean();
        tdBean.setNotCancel(false);
        List<TDialogBean> listStr = new ArrayList<TDialogBean>();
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
        return  tdBean;
    }



    @Override
    public void initBasicInfo(String vcardInfo) {
        // Parsing and display are asynchronous, so the view is filled only when the Rx chain in
        // InitVCardInfo delivers.
        InitVCardInfo(vcardInfo);
    }

    /**
     * 根据名片信息，展示UI相关控件
     *
     * @param vcardInfo
     */
    private void InitVCardInfo(final String vcardInfo) {
        // Two asynchronous stages: the router turns the vCard text into a TCardModuleVCardInfo,
        // then parseVcardInfo maps it onto the field configs on the computation scheduler, and the
        // result is delivered on the main thread where the view calls run. A router rejection is
        // only logged and the view is not told.
        messageModuleRouter.parseVcfToCdtpVCard(vcardInfo).call(new Resolve<TCardModuleVCardInfo>() {
            @Override
            public void call( final TCardModuleVCardInfo result) {
                Subscription subscription = Observable.create( new Observable.OnSubscribe<List<TNPGetVCardInfo>>() {
                    @Override
                    public void call(Subscriber<? super List<TNPGetVCardInfo>> subscriber) {
                        // parseVcardInfo also fills vcardInfoMap and moreEmail as side effects, so
                        // those fields are ready once this list is delivered.
                        List<TNPGetVCardInfo> vCardInfos = parseVcardInfo(result);
                        subscriber.onNext(vCardInfos);
                    }
                }).subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe( new Action1<List<TNPGetVCardInfo>>() {
                            @Override
                            public void call(List<TNPGetVCardInfo> vCardInfos) {
                                // Stores the parsed list in the bean before showConfigView, so the
                                // maps and info list read by validateData and EditCardData exist
                                // by the time the user can edit.
                                vcardAllInfo = vCardInfos;
                                mCardInfoBean.setUserVcardMap(vCardInfos);
                                mCardInfoBean.setInfoList(vCardInfos);
                                mView.showConfigView(vCardInfos);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                TLog.logE(throwable.toString());
                            }
                        });
                 // If onDestroyPresenter has already run, mSubscription is null and the new
                 // subscription is cancelled at once, so the result does not reach the released
                 // view.
                 if (mSubscription != null) {
                     mSubscription.add(subscription);
                 } else {
                     subscription.unsubscribe();
                 }
            }
        }, new Reject() {
            @Override
            public void call(Exception e) {
                TLog.logE("parse vcf to map error!");
            }
        });
    }

    /**
     * 根据名片的json字符，转化为Info对象数组
     *
     * @return
     */
    private List<TNPGetVCardInfo> parseVcardInfo(TCardModuleVCardInfo result) {
        // Kept in the field because EditCardData reads the loaded signature and UID from it at
        // commit time.
        vcardInfoMap = new VCardServiceUtils().parseNormVcardMap(result);
        String vcfConfig;
        // Only the exact language code "zh" selects the Chinese field config asset; every other
        // language loads the US one.
        if (TextUtils.equals(MultilingualUtil.currentLanguage(), "zh")){
            vcfConfig = "vcardvalue_cn.json";
        } else {
            vcfConfig = "vcardvalue_us.json";
        }
        String strJson = VcardCharStringUtils.getJson(vcfConfig, context);
        List<TNPGetVCardInfo> list = JsonConversionUtil.fromJsonList(strJson, TNPGetVCardInfo.class);
        // Sorts config items ascending by display order: for orders 5 and 3 the comparator returns
        // 1, so the item with 3 comes first; equal orders return 0 and keep their relative
        // position because Collections.sort is stable.
        Collections.sort(list, new Comparator<TNPGetVCardInfo>() {
            @Override
            public int compare(TNPGetVCardInfo p1, TNPGetVCardInfo p2) {
                return p1.getDisplayOrder() > p2.getDisplayOrder() ? 1 : (p1.getDisplayOrder() == p2.getDisplayOrder() ? 0 : -1);
            }
        });
        // Fills each config item whose vcardName exists in the parsed map; items with an empty
        // name or no matching key keep whatever value the config JSON gave them.
        for (TNPGetVCardInfo cIinfo : list) {
            String key = cIinfo.getVcardName();
            if (!TextUtils.isEmpty(key)) {
                if (vcardInfoMap.containsKey(key)) {
                    // Work email is the one multi-valued key, where the parsed map holds a list of
                    // tags instead of a string. With emails a, b, c the field gets a, and
                    // moreEmail gets email1 = b and email2 = c, named by list index.
                    if (TextUtils.equals(key, "EMAIL#WORK")){
                        List<TCadModuleVCardTag> emailList = (List<TCadModuleVCardTag>) vcardInfoMap.get(key);
                        if (emailList != null && emailList.size() > 0){
                            for (int i = 0; i < emailList.size(); i++) {
                                if (i == 0){
                                    String emails = emailList.get(i).m_value;
                                    cIinfo.setFieldValue(emails);
                                }else {
                                    String emails = emailList.get(i).m_value;
                                    TNPCustomFieldBean fb = new TNPCustomFieldBean();
                                    fb.setFieldName("email"+i);
                                    fb.setFieldValue(emails);
                                    moreEmail.add(fb);
                                }
                            }
                        }
                    }else {
                        // Every other matched key is cast to String, so the parsed map must hold a
                        // string for these keys or the cast throws.
                        String value = (String) vcardInfoMap.get(key);
                        cIinfo.setFieldValue(value);
                    }
                }
            }
        }
        return list;
    }

    /**
     * 更新名片基本信息
     *
     * @param info
     * @param value
     */
    @Override
    public void updateConfigValue(TNPGetVCardInfo info, String value) {
        final String fieldId = info.getFieldId();
        // Null and empty input are treated alike in all the comparisons below.
        value = TextUtils.isEmpty(value) ? "" : value;
        // When the item already shows this value, the map and button work is skipped, but the
        // final assignment still runs.
        if (!TextUtils.equals(info.getFieldValue(), value)) {
            final Map<String, TNPVCardValue> userVcardMap = mCardInfoBean.getUserVcardMap();
            Map<String, TNPVCardValue> uploadVcardMap = mCardInfoBean.getUploadVCardMap();
            TNPVCardValue uploadValue = uploadVcardMap.get(fieldId);
            // Compares with userVcardMap, not with the item: a differing value is recorded as one
            // TNPVCardValue object put into both maps (reusing any pending upload entry), while a
            // matching value cancels a pending upload for the field. Precondition: userVcardMap
            // needs an entry for every field id edited here.
            if (!TextUtils.equals(userVcardMap.get(fieldId).getFieldValue(), value)) {
                if (uploadValue == null) {
                    uploadValue = new TNPVCardValue();
                }
                uploadValue.setFieldId(info.getFieldId());
                uploadValue.setFieldValue(value);
                uploadVcardMap.put(fieldId, uploadValue);
                userVcardMap.put(fieldId, uploadValue);
            } else {
                if (uploadValue != null){
                    uploadVcardMap.remove(fieldId);
                }
            }
            // Any pending field edit enables the upload button; it is disabled only when no field
            // edit and no email change remain, and when field edits are gone but emails are
            // pending it is left as it is.
            if (uploadVcardMap.size() != 0) {
                mView.enableUploadBtn();
            } else {
                if (addEmails.size() == 0){
                   mView.disableUploadBtn();
                }
            }
        }
        info.setFieldValue(value);
    }

    /**
     * Keeps addEmails limited to email entries that differ from the loaded card. A changed value
     * is stored, then dropped again if it turns out to undo an edit of a loaded email or to clear
     * a new one.
     */
    @Override
    public void updateEmailsConfigValue(String fieldName,String value){
        value = TextUtils.isEmpty(value) ? "" : value;
        // The first report for a name is stored without comparison, even if it equals the loaded
        // value, so it counts as a change until a later report reverts it.
        if (!addEmails.containsKey(fieldName)){
            addEmails.put(fieldName, value);
        }else {
            String emailValues = addEmails.get(fieldName);
            if (!TextUtils.equals(emailValues, value)) {
                addEmails.put(fieldName, value);
                boolean isSource = false;
                // Example: moreEmail holds email1 = "a", addEmails holds email1 = "b"; a report of
                // "a" matches name and loaded value, so email1 leaves addEmails and no longer
                // counts as a change.
                for (TNPCustomFieldBean sBean:moreEmail){
                    if (TextUtils.equals(sBean.getFieldName(),fieldName)){
                        isSource = true;
                        if (TextUtils.equals(sBean.getFieldValue(), value)){
                            addEmails.remove(fieldName);
                            break;
                        }
                    }
                }
                // A name not among the loaded emails whose value is now empty is a new entry the
                // user cleared, so it is removed rather than kept as an empty change.
                if (!isSource){
                    if (addEmails.containsKey(fieldName)){
                        if (TextUtils.isEmpty(value)){
                            addEmails.remove(fieldName);
                        }
                    }
                }
            }
        }
        // The email map can enable or disable the button only when no field edits are pending;
        // otherwise the button stays as updateConfigValue set it.
        Map<String, TNPVCardValue> uploadVcardMap = mCardInfoBean.getUploadVCardMap();
        if ((uploadVcardMap == null || uploadVcardMap.size() == 0) && (addEmails != null && addEmails.size() > 0)){
            mView.enableUploadBtn();
        }else if ((uploadVcardMap == null || uploadVcardMap.size() == 0) && addEmails.size() == 0){
            mView.disableUploadBtn();
        }
    }

    /**
     * A loaded email is not removed but set to "" in addEmails, so EditCardData's merge does not
     * restore its loaded value and the empty marker is stripped before saving; an email the user
     * added is simply removed. Button handling matches updateEmailsConfigValue.
     */
    @Override
    public void delEmails(String key) {
        boolean isSource = false;
        for (TNPCustomFieldBean sBean:moreEmail){
            if (TextUtils.equals(sBean.getFieldName(),key)){
                isSource = true;
                addEmails.put(key,"");
                break;
            }
        }
        if (!isSource){
            if (addEmails.containsKey(key)){
                addEmails.remove(key);
            }
        }
        Map<String, TNPVCardValue> uploadVcardMap = mCardInfoBean.getUploadVCardMap();
        if ((uploadVcardMap == null || uploadVcardMap.size() == 0) && (addEmails != null && addEmails.size() > 0)){
            mView.enableUploadBtn();
        }else if ((uploadVcardMap == null || uploadVcardMap.size() == 0) && addEmails.size() == 0){
            mView.disableUploadBtn();
        }
    }

    @Override
    public void updateAvatarVCardInfo(TNPGetVCardInfo info) {
        // Must run before an avatar upload completes, since the upload result is written into this
        // item.
        mCardAvatarInfo = info;
    }

    @Override
    public void updateCardAvatar() {
        if (tdBean == null){
            tdBean = initPopUpWindow();
        }
        CPromise cp = new TViewModuleRouter().operateDialogs(context, tdBean);
        cp.call(new Resolve<Integer>() {
            @Override
            public void call(Integer result) {
                // Indexes 0 and 1 are the positions of the two entries added in initPopUpWindow;
                // any other result, and a rejected dialog, do nothing. Both branches cast context
                // to Activity, so the view's context must be an Activity.
                if (result == 0){
                    GetPhotoWay.getInstance().takePhoto((Activity) context,true, AVATAR_SIZE,AVATAR_SIZE,1,2);
                }else if(result == 1) {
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
    public List<TNPCustomFieldBean> getMoreEmail() {
        return moreEmail;
    }

    /**
     * Compresses the chosen file and uploads the compressed path; a non-String or empty result and
     * a rejection each show the image upload error, and nothing happens once the view has been
     * released.
     */
    private void compressAndUploadLocalImg(final String imgPath) {
        mImgCompressRouter.compressBitmap( imgPath).call(new Resolve<Object>() {
            @Override
            public void call(final Object result) {
                if (mView != null) {
                    if (result != null && result instanceof String) {
                        final String compressedImg = (String) result;
                        if (!TextUtils.isEmpty(compressedImg)) {
                            ((Activity) mView.getContext()).runOnUiThread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            uploadAvatarToCloud(compressedImg);
                                        }
                                    });
                        } else {
                            mView.showImageUploadError();
                        }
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
     * 上传图片到文件服务器
     *
     * @param localUrl
     */
    private void uploadAvatarToCloud(String localUrl) {
        // The loading dialog is opened here and dismissed in both the success and the failure
        // callback.
        mView.showLoadingDialog(true);
        CPromise<String> cp = messageModuleRouter.uploadFile(mView.getTargetTmail(), localUrl);
        cp.call(new Resolve<String>() {
            @Override
            public void call(String result) {//这里返回的是包含文件远端url的json
                if (mView != null){
                    mView.dismissLoadingDialog();
                    if (!TextUtils.isEmpty(result)){
                        try {
                            // The reply is JSON whose "url" string becomes the avatar field value;
                            // a reply without "url" throws JSONException, which is only printed,
                            // so the field stays unchanged and no error is shown. An empty reply
                            // likewise only dismisses the dialog.
                            JSONObject json = new JSONObject(result);
                            String url = json.getString("url");
                            mView.dismissLoadingDialog();
                            // Going through updateConfigValue makes the new avatar URL a pending
                            // change that enables the upload button just as a typed edit does.
                            updateConfigValue(mCardAvatarInfo, url);
                            mView.showAvatarItemView(mCardAvatarInfo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, new Reject() {
            @Override
            public void call(Exception e) {
                if (mView != null){
                    mView.showImageUploadError();
                    mView.dismissLoadingDialog();
                }
            }
        });
    }

    /**
     * 编辑名片
     *
     * @param targetTmail
     * @param mTmail
     * @param ismSelf
     * @param isDef
     * @param vcardCdtpContact
     */
    @Override
    public void EditCard(String targetTmail, String mTmail, boolean ismSelf, boolean isDef, VcardCdtpContact vcardCdtpContact) {
        //去除输入框焦点
        mView.makeAllEditLoseFocus();
        // A commit needs valid data and at least one field or email change; otherwise nothing
        // happens after focus is cleared. The synchronized check-and-set of isCommit lets only one
        // commit start until a completion path resets the flag.
        if (validateData() && (mCardInfoBean.isDataChange() || addEmails.size() > 0)) {
            mView.setRightBtnEnable(false);
            synchronized(this) {
                if (!isCommit){
                    // The flag is cleared again on each exit of the save flow: parameter errors,
                    // an empty or failed vCard build, the parameter check in editSelfVcard and
                    // editOtherVcard, and the handler once the save result arrives.
                    isCommit = true;
                    mView.showLoadingDialog(true);
                    EditCardData(targetTmail,mTmail,ismSelf,isDef,vcardCdtpContact);
                }
            }
        }
    }

    private void EditCardData(String targetTmail, String mTmail, boolean ismSelf, boolean isDef,VcardCdtpContact vcardCdtpContact){
        // A contact edit (ismSelf false) requires vcardCdtpContact; without it the commit is
        // undone and a parameter error toast is shown.
        if(!ismSelf && vcardCdtpContact == null){
            isCommit = false;
            mView.dismissLoadingDialog();
            ToastUtils.showTextToast(context.getString(R.string.params_error));
        }else {
            // Loaded extra emails the user never touched are copied into saveEmails, a copy of
            // addEmails, so the rebuilt card keeps them. A name already present, whether edited or set to "" by delEmails,
            // is not overwritten, so edits and deletions win over the loaded value.
            final Map<String, String> saveEmails = new HashMap<>(addEmails);
            if (moreEmail != null && moreEmail.size() > 0){
                for (TNPCustomFieldBean beans:moreEmail){
                    String key = beans.getFieldName();
                    String value = beans.getFieldValue();
                    if (!saveEmails.containsKey(key) && !TextUtils.isEmpty(value)){
                        saveEmails.put(key,value);
                    }
                }
            }
            // After the merge, empty values (deletion markers and cleared entries) are dropped.
            // Example: addEmails {email1: "", email3: "c"} with loaded email1 = "a", email2 = "b"
            // merges to {email1: "", email3: "c", email2: "b"} and ends as {email3: "c", email2:
            // "b"}.
            Iterator<Map.Entry<String, String>> it = saveEmails.entrySet().iterator();
            while (it.hasNext()){
                Map.Entry<String, String> item = it.next();
                if (TextUtils.isEmpty(item.getValue())){
                    it.remove();
                }
            }
            // Two outputs are filled side by side: vcard carries the plain fields for a self edit,
            // and vcardinfo is the structure converted to vCard text; when a contact is edited,
            // vcardCdtpContact is updated as well.
            final CdtpVCard vcard = new CdtpVCard();
            Map<String, TNPVCardValue> userVcardMap = mCardInfoBean.getUserVcardMap();
            final TCardModuleVCardInfo vcardinfo = new TCardModuleVCardInfo();
            if (mView != null) {
                // Emails are written only when targetTmail is non-empty: it becomes the first
                // EMAIL entry and the kept extras follow in HashMap value order, which need not
                // match their names. With an empty targetTmail the card gets no EMAIL entry at
                // all, extras included.
                if (!TextUtils.isEmpty(targetTmail)) {
                    List<TCadModuleVCardTag> emailList = new ArrayList<TCadModuleVCardTag>();
                    TCadModuleVCardTag vCardTagtag = new TCadModuleVCardTag();
                    vCardTagtag.m_value = targetTmail;
                    emailList.add(vCardTagtag);
                    if (saveEmails.size() > 0){
                        for (String key:saveEmails.values()){
                            if (!TextUtils.isEmpty(key)){
                                TCadModuleVCardTag tag = new TCadModuleVCardTag();
                                tag.m_value = key;
                                emailList.add(tag);
                            }
                        }
                    }
                    vcardinfo.EMAIL = emailList;
                }
            }
            // Only keys present in userVcardMap are written; a missing key leaves the matching
            // vcardinfo member unset.
            if (userVcardMap.containsKey("12")) {//头像
                TNPVCardValue tv = userVcardMap.get("12");
                vcard.setAvatar(tv.getFieldValue());
                vcardinfo.PHOTO = new TCadModuleVCardTag();
                vcardinfo.PHOTO.m_value = tv.getFieldValue();
                if (!ismSelf && vcardCdtpContact != null) {
                    vcardCdtpContact.setAvartar(tv.getFieldValue());
                }
            }
            if (userVcardMap.containsKey("15")) {//姓名
                TNPVCardValue tv = userVcardMap.get("15");
                vcard.setName(tv.getFieldValue());
                vcardinfo.N = new TCadModuleVCardTag();
                vcardinfo.N.m_value = tv.getFieldValue();
                if (!ismSelf && vcardCdtpContact != null) {
                    vcardCdtpContact.setName(tv.getFieldValue());
                }
            }
            // TEL is list-typed, so the single value is wrapped in a one-element list, as ADR is
            // below; neither of these nor BDAY or NOTE is copied into vcard or the contact.
            if (userVcardMap.containsKey("1")) {//电话
                TNPVCardValue tv = userVcardMap.get("1");
                TCadModuleVCardTag telTag = new TCadModuleVCardTag();
                telTag.m_value = tv.getFieldValue();
                List<TCadModuleVCardTag> telList = new ArrayList<TCadModuleVCardTag>();
                telList.add(telTag);
                vcardinfo.TEL = telList;
            }
            if (userVcardMap.containsKey("7")) {//职位
                TNPVCardValue tv = userVcardMap.get("7");
                vcard.setTitle(tv.getFieldValue());
                vcardinfo.TITLE = new TCadModuleVCardTag();
                vcardinfo.TITLE.m_value = tv.getFieldValue();
                if (!ismSelf && vcardCdtpContact != null) {
                    vcardCdtpContact.setTitle(tv.getFieldValue());
                }
            }
            if (userVcardMap.containsKey("4")) {//公司
                TNPVCardValue tv = userVcardMap.get("4");
                vcard.setOrg(tv.getFieldValue());
                vcardinfo.ORG = new TCadModuleVCardTag();
                vcardinfo.ORG.m_value = tv.getFieldValue();
                if (!ismSelf && vcardCdtpContact != null) {
                    vcardCdtpContact.setOrg(tv.getFieldValue());
                }
            }
            if (userVcardMap.containsKey("5")) {//地址
                TNPVCardValue tv = userVcardMap.get("5");
                TCadModuleVCardTag adrTag = new TCadModuleVCardTag();
                adrTag.m_value = tv.getFieldValue();
                List<TCadModuleVCardTag> adrList = new ArrayList<TCadModuleVCardTag>();
                adrList.add(adrTag);
                vcardinfo.ADR = adrList;
            }
            if (userVcardMap.containsKey("8")) {//生日
                TNPVCardValue tv = userVcardMap.get("8");
                vcardinfo.BDAY = new TCadModuleVCardTag();
                vcardinfo.BDAY.m_value = tv.getFieldValue();
            }
            if (userVcardMap.containsKey("20")) {//备注
                TNPVCardValue tv = userVcardMap.get("20");
                vcardinfo.NOTE = new TCadModuleVCardTag();
                vcardinfo.NOTE.m_value = tv.getFieldValue();
            }
            // The signature comes from the loaded card's parsed map rather than from any edit, so
            // it is carried over unchanged.
            if (vcardInfoMap.containsKey("X_MAIL_SIGNATURE")) {//签名
                String signatureStr = (String) vcardInfoMap.get("X_MAIL_SIGNATURE");
                vcard.setSignature(signatureStr);
                TCadModuleVCardTag signaturetag = new TCadModuleVCardTag();
                signaturetag.m_value = signatureStr;
                vcardinfo.X_MAIL_SIGNATURE = signaturetag;
            }
            // A loaded UID is reused so the card keeps its identity; without one a new id is the
            // MD5 of mTmail followed by the current time in milliseconds. A loaded but empty UID
            // means no UID is written.
            boolean isUid = vcardInfoMap.containsKey("UID");
            String uid;
            if (isUid) {
                uid = (String) vcardInfoMap.get("UID");
            } else {
                uid = UUIDUtils.MD5(mTmail + System.currentTimeMillis());
            }
            if (!TextUtils.isEmpty(uid)) {
                vcardinfo.UID = new TCadModuleVCardTag();
                vcardinfo.UID.m_value = uid;
            }
            // A non-empty vCard text goes to editSelfVcard or editOtherVcard; an empty result or a
            // rejection clears isCommit and closes the loading dialog without any message.
            messageModuleRouter.buildCdtpVCardToVcf(vcardinfo).call(new Resolve<String>() {
                @Override
                public void call(final String vCardinfo) {
                    if (!TextUtils.isEmpty(vCardinfo)) {
                        if (ismSelf) {
                            // For a self edit the card id comes from the view and the vCard text
                            // becomes the content; editSelfVcard then also needs a non-empty
                            // targetTmail.
                            vcard.setCardId(mView.getCardId());
                            vcard.setContent(vCardinfo);
                            vcard.setDefault(isDef);
                            vcard.setTemail(targetTmail);
                            editSelfVcard(vcard);
                        } else {
                            // vcardCdtpContact is non-null here, because EditCardData enters this
                            // branch for a contact edit only when one was passed.
                            vcardCdtpContact.setTemail(targetTmail);
                            vcardCdtpContact.setMyTemail(mTmail);
                            vcardCdtpContact.setCardContent(vCardinfo);
                            editOtherVcard(vcardCdtpContact);
                        }
                    } else {
                        isCommit = false;
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                        }
                    }
                }
            }, new Reject() {
                @Override
                public void call(Exception e) {
                    TLog.logE("build vcf error");
                    isCommit = false;
                    if (mView != null) {
                        mView.dismissLoadingDialog();
                    }
                }
            });
        }
    }

    /**
     * Created with the no-argument Handler constructor, it handles the save results posted by the
     * sub-thread callbacks on the thread that built the presenter. what 1 carries the vCard text:
     * when it is non-empty a success toast, onCardModify and setResultAndFinish(true, text)
     * follow. what 0 shows the failure toast and keeps the screen open for another try.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // isCommit is cleared before the view check, so the guard in EditCard is released even
            // after the view is gone.
            isCommit = false;
            if (mView == null) {
                return;
            }
            mView.dismissLoadingDialog();
            if (msg.what == 1){// 保存成功
                String vcardInfo = (String) msg.obj;
                if(!TextUtils.isEmpty(vcardInfo)) {
                    ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.edit_success));
                    new TmailModuleRouter().onCardModify();
                    setResultAndFinish(true, vcardInfo);
                }
            }else if (msg.what == 0){
                ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.edit_false));
            }
        }
    };

    /**
     * 编辑自己的名片
     *
     * @param vcard
     */
    private void editSelfVcard(final CdtpVCard vcard) {
        // A missing card or empty temail aborts with the parameter error. On success the card
        // content is posted with what = 1; on rejection an empty message with what = 0 is sent.
        if (vcard != null && !TextUtils.isEmpty(vcard.getTemail())) {
            messageModuleRouter.updateMyCard(vcard).callOnSubThread().call(new Resolve() {
                @Override
                public void call(Object result) {
                    String vcardinfo = vcard.getContent();
                    // obtainMessage takes a message bound to this handler; the fallback branch
                    // builds the same message by hand.
                    Message msg = handler.obtainMessage();
                    if (msg != null){
                        msg.obj = vcardinfo;
                        msg.what = 1;
                    }else {
                        msg = new Message();
                        msg.obj = vcardinfo;
                        msg.what = 1;
                    }
                    handler.sendMessage(msg);
                }
            }, new Reject() {
                @Override
                public void call(Exception e) {
                    handler.sendEmptyMessage(0);
                }
            });
        }else {
            isCommit = false;
            mView.dismissLoadingDialog();
            ToastUtils.showTextToast(context.getString(R.string.params_error));
        }
    }

    /**
     * 编辑非自己的名片
     *
     * @param vcardCdtpContact
     */
    private void editOtherVcard(final VcardCdtpContact vcardCdtpContact) {
        // Same flow as editSelfVcard, but saves through updateContact and posts the contact's card
        // content.
        if (vcardCdtpContact == null) {
            isCommit = false;
            mView.dismissLoadingDialog();
            ToastUtils.showTextToast(context.getString(R.string.params_error));
        } else {
            CPromise cp = messageModuleRouter.updateContact(vcardCdtpContact);
            cp.callOnSubThread().call(new Resolve() {
                @Override
                public void call(Object result) {
                    String vcardinfo = vcardCdtpContact.getCardContent();
                    Message msg = handler.obtainMessage();
                    if (msg != null){
                        msg.obj = vcardinfo;
                        msg.what = 1;
                    }else {
                        msg = new Message();
                        msg.obj = vcardinfo;
                        msg.what = 1;
                    }
                    handler.sendMessage(msg);
                }
            }, new Reject() {
                @Override
                public void call(Exception e) {
                    handler.sendEmptyMessage(0);
                }
            });
        }
    }

    /**
     * Checks every config item against the user values, then every non-empty pending email. For a
     * present value, empty on a required field shows the empty dialog, whitespace-only shows the
     * error dialog, and otherwise a non-empty regex must match the whole value, with a bad pattern
     * counting as a failure. Since legalInfo is never set back to true, a missing required field
     * records failure and keeps looping, and the loop then stops at the next item that has a
     * value.
     */
    private boolean validateData(){
        boolean legalInfo = true;
        // Field checks are skipped entirely when userVcardMap is null or empty; a present but
        // empty value on a field that is not required passes.
        if (mCardInfoBean.getUserVcardMap() != null && mCardInfoBean.getUserVcardMap().size() > 0) {
            for (TNPGetVCardInfo info : mCardInfoBean.getInfoList()) {
                TNPVCardValue value = mCardInfoBean.getUserVcardMap().get(info.getFieldId());//判空
                if (value != null) {
                    String fieldValue = value.getFieldValue();
                    if (TextUtils.isEmpty(fieldValue)){
                        if ("1".equals(info.getIsRequire())) {
                            legalInfo = false;
                            mView.showDataEmptyDialog(info.getFieldName());
                        }
                    }else {
                        String trimFieldValue = fieldValue.trim();
                        if (TextUtils.isEmpty(trimFieldValue)){
                            legalInfo = false;
                            mView.showDataErrorDialog(info.getFieldName());
                        } else if (!TextUtils.isEmpty(info.getValidateRegex())) {
                            try {
                                String regex = info.getValidateRegex();
                                Pattern p = Pattern.compile(regex);
                                Matcher matcher = p.matcher(value.getFieldValue());
                                // matches() requires the whole value to fit: with the regex
                                // "[0-9]+", "123" passes but "123a" fails.
                                if (!matcher.matches() || TextUtils.isEmpty(regex.trim())) {
                                    legalInfo = false;
                                }
                            } catch (Exception e) {
                                legalInfo = false;
                                TLog.logD("RegexItem", "RegexItem error ： " + e.getMessage());
                            } finally {
                                if (!legalInfo) {
                                    mView.showDataFormErrorDialog(info.getFieldName());
                                }
                            }
                        }
                    }
                    if (!legalInfo) {
                        break;
                    }
                } else {
                    // 必填项缺失时继续检查后续字段
                    if (info != null && "1".equals(info.getIsRequire())) {
                        legalInfo = false;
                        mView.showDataEmptyDialog(info.getFieldName());
                    }
                }
            }
        }

        if (addEmails != null && addEmails.size() > 0){
            // Empty entries are deletion markers and are skipped. A domain needs at least one dot
            // or dash followed by 2 to 6 letters or digits, so a bare host name after the @ fails;
            // only the first bad email shows the dialog.
            String regex = "^^[A-Za-z0-9]+([-_.][A-Za-z0-9]+)*@([A-Za-z0-9]+[-.])+[A-Za-z0-9]{2,6}$";
            for (String email:addEmails.values()){
                if (!TextUtils.isEmpty(email)){
                    Pattern p = Pattern.compile(regex);
                    Matcher matcher = p.matcher(email);
                    if(!matcher.matches() || TextUtils.isEmpty(regex.trim())){
                        legalInfo = false;
                        mView.showDataFormErrorDialog("电子邮件");
                        break;
                    }
                }
            }
        }
        return legalInfo;
    }

    @Override
    public void onBackPressed() {
        //去除输入框焦点
        mView.makeAllEditLoseFocus();
        // Any pending field or email change asks through the back dialog; with none the screen
        // closes as cancelled.
        if (mCardInfoBean.isDataChange() || addEmails.size() > 0) {
            mView.showBackDialog();
        } else {
            setResultAndFinish(false, "");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Three request codes are handled: 1 returns picked photos, 2 returns an ImageUrlListBean,
        // and 3 returns from the crop started in case 1; cases 1 and 2 use only the first image.
        switch (requestCode) {
            // 处理照片选择后返回
            case 1:
                if (data != null && data.getSerializableExtra("PHOTOS") != null){
                    @SuppressWarnings("unchecked")
                    ArrayList<String> photos = (ArrayList<String>) data.getSerializableExtra("PHOTOS");
                    if (photos != null){
                        String imageUrl = photos.get(0);
                       if (!TextUtils.isEmpty(imageUrl)){
                           // The compress cache folder is created if missing, and the crop output
                           // is named from the current milliseconds plus "icon.jpg", so each crop
                           // writes a new file.
                           iconPath = CardCommonFilePathConfig.DIR_APP_CACHE_IMAGE_COMPRESS ;
                           File imageFileDir = new File(iconPath);
                           if(!imageFileDir.exists()){
                               imageFileDir.mkdirs();
                           }
                           iconPath = iconPath + "/" + System.currentTimeMillis() + "icon.jpg";
                           // The crop is started with 3 as its last argument, matching case 3
                           // below, which uploads the file at the same static iconPath.
                           CameraUtils.getIntance().startPhotoZoom(new File(imageUrl), Uri.fromFile(new File(iconPath)),
                                   CardCommonFilePathConfig.DIR_APP_CACHE_IMAGE_BIG, AVATAR_SIZE, AVATAR_SIZE, (Activity) mView.getContext(), 3);
                       }
                    }
                }
                break;
            case 2:
                if (data != null && data.getExtras() != null){
                    // Gallery results skip cropping and go straight to compression using the first
                    // image's local path.
                    ImageUrlListBean imageUrlListBean = (ImageUrlListBean) data.getExtras().get("imageUrlListBean");
                    if(imageUrlListBean!=null&&imageUrlListBean.getImageUrlBeans()!=null){
                        String imgPath = imageUrlListBean.getImageUrlBeans().get(0).getLocationUrl();
                        compressAndUploadLocalImg(imgPath);
                    }
                }

                break;
            case 3:
                // Only a RESULT_OK crop is uploaded; a cancelled crop leaves the avatar as it was.
                if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(iconPath)) {
                    compressAndUploadLocalImg(iconPath);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setResultAndFinish(boolean isChange, String vcardinfo) {
        // On a change the vCard text and the view's source value go back with RESULT_OK; otherwise
        // RESULT_CANCELED is set. mView must be non-null here because its context is read before
        // the later null check.
        Activity activity = (Activity) mView.getContext();
        if (isChange) {
            Intent intent = new Intent();
            intent.putExtra("vCardInfo", vcardinfo);
            if (mView != null){
                int source = mView.getSource();
                intent.putExtra("vcard_source", source);
            }
            activity.setResult(Activity.RESULT_OK, intent);
        } else {
            activity.setResult(Activity.RESULT_CANCELED);
        }
        activity.finish();
        activity.overridePendingTransition(0, R.anim.tcard_edit_info_out);
    }

    @Override
    public void onDestroyPresenter() {
        // After this, callbacks that check mView do nothing, the pending parse subscription is
        // cancelled, and a parse result that arrives later is unsubscribed on arrival.
        mCardInfoBean = null;
        mView = null;
        if (mSubscription != null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
