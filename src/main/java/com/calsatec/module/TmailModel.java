/*
 * Singleton that fills in TmailDetail display data and wraps changes to per-contact settings
 * (black, top, disturb, VIP, burn) in RxJava 1 Observables. Most setting methods look up the
 * contact for the pair (target, mine). If it matches, they change one flag and call
 * jUpdateContact; otherwise they create a stranger contact with a status code and call
 * jCreateContact. The returned CdtpError becomes onNext or onError. Work inside fromEmitter runs
 * only when someone subscribes, on the subscriber's thread or scheduler. The emitters send one
 * value or one error and do not signal completion. createContact builds a contact from a vCard and
 * generates a minimal one when none is given.
 */
package com.calsatec.module;

import android.text.TextUtils;

import com.email.t.message.R;
import com.syvero.tutils.SPUtils;
import com.syvero.tutils.TAppManager;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.chat.utils.TNPChatService;
import com.calsatec.common.base.callback.ModelListener;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.entitys.CdtpError;
import com.calsatec.sdk.entitys.CdtpVCardInfo;
import com.calsatec.sdk.entitys.CdtpVCardTag;
import com.calsatec.sdk.message.TmailDetail;
import com.calsatec.sdk.services.NativeApiServices;

import java.util.ArrayList;
import java.util.List;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class TmailModel {

    /**
     * Private so instances come only from getInstance.
     */
    private TmailModel() {
    }

    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static TmailModel mInstance;
    private static final String TAG = TmailModel.class.getSimpleName();

    public static TmailModel getInstance() {
        // The second null check inside the lock stops two threads that both saw null from creating
        // two instances.
        if (null == mInstance) {
            synchronized (TmailModel.class) {
                if (null == mInstance) {
                    mInstance = new TmailModel();
                }
            }
        }
        return mInstance;
    }

    /**
     *
     * 获取T-mail详细信息
     *
     * @param temail
     * @param _callback
     */
    public void queryTmailDetail(String temail, final ModelListener<TmailDetail> _callback) {
        // Runs synchronously and calls onSuccess on the caller's thread; it never calls onFail.
        TmailDetail tmailDetail = new TmailDetail();
        tmailDetail.setTmail(temail);
        // my own address by its default card, another's by the contact of one of my addresses,
        // else the name part of the address
        ContactManager manager = ContactManager.getInstance();
        List<String> myTmails = manager.getMyTemailList();
        // A default card is looked up only for the user's own addresses. If that card is missing,
        // the contact search below runs instead.
        CdtpCard card = null != myTmails && myTmails.contains(temail) ? manager.getDefaultCard(temail) : null;
        if (null != card) {
            tmailDetail.setNickname(card.getName());
            tmailDetail.setAvatar(card.getAvatar());
        }
        // The loop runs only when no card was found. The first contact with a non-empty name
        // supplies both the nickname and the avatar, and the loop stops there.
        for (int i = 0; null != myTmails && null == card && i < myTmails.size(); i++) {
            CdtpContact contact = manager.getContact(temail, myTmails.get(i));
            if (null != contact && !TextUtils.isEmpty(contact.getName())) {
                tmailDetail.setNickname(contact.getName());
                tmailDetail.setAvatar(contact.getAvartar());
                break;
            }
        }
        // The fallback also covers a card whose name is empty: the avatar from the card is kept
        // and only the nickname is replaced.
        if (TextUtils.isEmpty(tmailDetail.getNickname())) {
            tmailDetail.setNickname(ChatUtils.getTmailSuffix(temail));
        }
        if (null != _callback) {
            _callback.onSuccess(tmailDetail);
        }
    }

    /**
     * 获取T-mail详细信息列表
     *
     * @param temails
     * @param _callback
     */
    public void queryTmailDetailList(List<String> temails, final ModelListener<List<TmailDetail>> _callback) {
        // A null or empty list fails with code -1. Each detail returned holds only the address;
        // unlike queryTmailDetail, no nickname or avatar is looked up.
        if (null == temails || temails.size() == 0) {
            IMLog.log_i(TAG, "query tmail list return, list is empty!");
            if (null != _callback) {
                _callback.onFail(-1, "tmail list is empty");
            }
            return;
        }

        //结果
        List<TmailDetail> result = new ArrayList<TmailDetail>();

        //根据temails循环
        for (String temail : temails) {
            //邮箱为空，continue
            if (TextUtils.isEmpty(temail)) {
                // Empty entries are skipped, so ["a", "", "b"] gives two details.
                continue;
            }

            //获取详细信息
            TmailDetail tmailDetail = new TmailDetail();
            tmailDetail.setTmail(temail);

            //添加到结果集
            result.add(tmailDetail);
        }

        //成功回调
        if (null != _callback) {
            _callback.onSuccess(result);
        }
    }

    /**
     * 获取T-mail详细信息列表
     *
     * @param temails
     */
    public Observable<List<TmailDetail>> queryTmailDetailList(List<String> temails) {
        // An empty input emits a single null instead of an empty list. Otherwise the mapping runs
        // when subscribed, with the same skipping of empty entries as the callback version.
        Observable<List<TmailDetail>> result;

        if (null == temails || temails.size() == 0) {
            IMLog.log_i(TAG, "query tmail list return, list is empty!");
            result = Observable.just(null);
        } else {
            result = Observable.<List<String>>just(temails).map(new Func1<List<String>, List<TmailDetail>>() {
                @Override
                public List<TmailDetail> call(List<String> temails) {
                    //结果
                    List<TmailDetail> result = new ArrayList<TmailDetail>();

                    if (null == temails || temails.isEmpty()) {
                        return result;
                    }

                    //根据temails循环
                    for (String temail : temails) {
                        //邮箱为空，continue
                        if (TextUtils.isEmpty(temail)) {
                            continue;
                        }

                        //获取详细信息
                        TmailDetail tmailDetail = new TmailDetail();
                        tmailDetail.setTmail(temail);

                        //添加到结果集
                        result.add(tmailDetail);
                    }

                    return result;
                }
            });
        }

        return result;
    }

    /**
     * 设置是否黑名单
     *
     * @param myTmail
     * @param targetTmail
     * @param status
     * @return
     */
    public Observable<CdtpContact> setBlackStatus(final String myTmail, final String targetTmail, final boolean status) {
        // Empty addresses give an Observable that emits null.
        Observable<CdtpContact> result;
        if (TextUtils.isEmpty(myTmail) || TextUtils.isEmpty(targetTmail)) {
            IMLog.log_i(TAG, "setBlackStatus is return,tmail is empty!");
            result = Observable.just(null);
        } else {
            result = Observable.<CdtpContact>fromEmitter(new Action1<Emitter<CdtpContact>>() {
                @Override
                public void call(Emitter<CdtpContact> emitter) {
                    final ContactManager manager = ContactManager.getInstance();
                    CdtpContact contact = manager.getContact(targetTmail, myTmail);

                    CdtpError error;

                    // A contact counts as existing only if both its addresses match exactly.
                    // Otherwise a new stranger contact with status code 8 is created, and
                    // setBlackStatus is not called on it.
                    if (null == contact || !TextUtils.equals(contact.getMyTemail(), myTmail) || !TextUtils.equals(contact.getTemail(), targetTmail)) {
                        contact = createStrangerContract(myTmail, targetTmail, 8);
                        error = null != contact ? NativeApiServices.ContactServer.jCreateContact(contact) : null;
                    } else {
                        contact.setBlackStatus(status);
                        error = NativeApiServices.ContactServer.jUpdateContact(contact);
                    }

                    // On success the stored or created contact is emitted. A server error passes
                    // its description on, and a null result gives the network-failure string.
                    if (null != error) {
                        if (error.getErrorCode() == CdtpError.ErrorCode.ERROR_NO_ERROR) {
                            emitter.onNext(contact);
                        } else {
                            emitter.onError(new Exception(error.getDescription()));
                        }
                    } else {
                        emitter.onError(new Exception(TAppManager.getContext().getString(R.string.network_failed_result)));
                    }

                }
            }, Emitter.BackpressureMode.BUFFER);
        }
        return result;
    }

    /**
     * 设置是否阅后即焚
     *
     * @param myTmail
     * @param targetTmail
     * @param status
     * @return
     */
    public Observable<Boolean> setBurnStatus(final String myTmail, final String targetTmail, final String sessionId, final boolean status) {
        // Only stores the flag locally under "burn_prefix" plus sessionId, with no server call,
        // then emits the requested status. The two addresses serve only as the guard, so empty
        // ones emit false. A null sessionId becomes the key "burn_prefixnull" through string
        // concatenation.
        Observable<Boolean> result;
        if (TextUtils.isEmpty(myTmail) || TextUtils.isEmpty(targetTmail)) {
            IMLog.log_i(TAG, "setBurnStatus is return,tmail is empty!");
            result = Observable.just(false);
        } else {
            result = Observable.<Boolean>fromEmitter(new Action1<Emitter<Boolean>>() {
                @Override
                public void call(Emitter<Boolean> emitter) {
                    SPUtils.getInstance().put("burn_prefix" + sessionId, status);
                    emitter.onNext(status);
                }
            }, Emitter.BackpressureMode.BUFFER);
        }

        return result;
    }

    /**
     * 设置单聊置顶按钮
     *
     * @param myTmail
     * @param targetTmail
     * @param addTop
     * @return
     */
    public Observable<Boolean> setTopStatus(final String myTmail, final String targetTmail, final boolean addTop) {
        // Wraps setSingleTopStatus. Success emits true, and a null error gives the setting_fail
        // string.
        Observable<Boolean> result;
        if (TextUtils.isEmpty(myTmail) || TextUtils.isEmpty(targetTmail)) {
            IMLog.log_i(TAG, "setTopStatus is return, sessionId is empty!");
            result = Observable.just(null);
        } else {
            result = Observable.<Boolean>fromEmitter(new Action1<Emitter<Boolean>>() {
                @Override
                public void call(Emitter<Boolean> emitter) {
                    CdtpError error = setSingleTopStatus(myTmail, targetTmail, addTop);
                    if (null != error) {
                        if (error.getErrorCode() == CdtpError.ErrorCode.ERROR_NO_ERROR) {
                            emitter.onNext(true);
                        } else {
                            emitter.onError(new Exception(error.getDescription()));
                        }
                    } else {
                        emitter.onError(new Exception(TAppManager.getContext().getString(R.string.setting_fail)));
                    }

                }
            }, Emitter.BackpressureMode.BUFFER);
        }
        return result;
    }

    /**
     * Synchronous, so callers outside Rx can use it. A missing or mismatched contact is created
     * with status code 16 and addTop is not applied. Null comes back only when the stranger
     * contact could not be built.
     */
    public CdtpError setSingleTopStatus(String myTmail, String targetTmail, boolean addTop) {
        CdtpContact contact = ContactManager.getInstance().getContact(targetTmail, myTmail);

        CdtpError error;
        if (null == contact || !TextUtils.equals(contact.getMyTemail(), myTmail) || !TextUtils.equals(contact.getTemail(), targetTmail)) {
            contact = createStrangerContract(myTmail, targetTmail, 16);
            error = null != contact ? NativeApiServices.ContactServer.jCreateContact(contact) : null;
        } else {
            contact.setTopStatus(addTop);
            error = NativeApiServices.ContactServer.jUpdateContact(contact);
        }
        return error;
    }

    /**
     * 设置群聊置顶
     *
     * @param sessionId
     * @param addTop
     */
    public void setGroupTopStatus(String sessionId, boolean addTop) {
        // No result is returned, so callers cannot tell whether it succeeded.
        NativeApiServices.ChatServer.setSessionTopStatus(sessionId, addTop);
    }

    /**
     * 设置免打扰状态
     *
     * @param myTmail
     * @param targetTmail
     * @param status
     * @return
     */
    public Observable<Boolean> setDisturbStatus(final String myTmail, final String targetTmail, final boolean status) {
        // A stranger contact here gets status code 4. The value emitted is read back from the
        // contact, so in the create branch it is the new contact's own flag, not the requested
        // status.
        Observable<Boolean> result;
        if (TextUtils.isEmpty(myTmail) || TextUtils.isEmpty(targetTmail)) {
            IMLog.log_i(TAG, "setDisturbStatus is return, sessionId is empty!");
            result = Observable.just(null);
        } else {
            result = Observable.<Boolean>fromEmitter(new Action1<Emitter<Boolean>>() {
                @Override
                public void call(Emitter<Boolean> emitter) {
                    final ContactManager manager = ContactManager.getInstance();
                    CdtpContact contact = manager.getContact(targetTmail, myTmail);

                    CdtpError error;
                    if (null == contact || !TextUtils.equals(contact.getMyTemail(), myTmail) || !TextUtils.equals(contact.getTemail(), targetTmail)) {
                        contact = createStrangerContract(myTmail, targetTmail, 4);
                        error = null != contact ? NativeApiServices.ContactServer.jCreateContact(contact) : null;
                    } else {
                        contact.setDisturbStatus(status);
                        error = NativeApiServices.ContactServer.jUpdateContact(contact);
                    }

                    if (null != error) {
                        if (error.getErrorCode() == CdtpError.ErrorCode.ERROR_NO_ERROR) {
                            emitter.onNext(contact.getDisturbStatus());
                        } else {
                            emitter.onError(new Exception(error.getDescription()));
                        }
                    } else {
                        emitter.onError(new Exception(TAppManager.getContext().getString(R.string.setting_fail)));
                    }
                }
            }, Emitter.BackpressureMode.BUFFER);
        }
        return result;
    }

    /**
     * 设置是否VIP
     *
     * @param myTmail
     * @param targetTmail
     * @param status
     * @return
     */
    public Observable<Boolean> setVipStatus(final String myTmail, final String targetTmail, final boolean status) {
        // Same pattern as setDisturbStatus with status code 2; the emitted value is read back
        // through getVipStatus.
        Observable<Boolean> result;
        if (TextUtils.isEmpty(myTmail) || TextUtils.isEmpty(targetTmail)) {
            IMLog.log_i(TAG, "setVipStatus is return, sessionId is empty!");
            result = Observable.just(null);
        } else {
            result = Observable.<Boolean>fromEmitter(new Action1<Emitter<Boolean>>() {
                @Override
                public void call(Emitter<Boolean> emitter) {
                    final ContactManager manager = ContactManager.getInstance();
                    CdtpContact contact = manager.getContact(targetTmail, myTmail);

                    CdtpError error;
                    if (null == contact || !TextUtils.equals(contact.getMyTemail(), myTmail) || !TextUtils.equals(contact.getTemail(), targetTmail)) {
                        contact = createStrangerContract(myTmail, targetTmail, 2);
                        error = null != contact ? NativeApiServices.ContactServer.jCreateContact(contact) : null;
                    } else {
                        contact.setVipStatus(status);
                        error = NativeApiServices.ContactServer.jUpdateContact(contact);
                    }

                    if (null != error) {
                        if (error.getErrorCode() == CdtpError.ErrorCode.ERROR_NO_ERROR) {
                            emitter.onNext(contact.getVipStatus());
                        } else {
                            emitter.onError(new Exception(error.getDescription()));
                        }
                    } else {
                        emitter.onError(new Exception(TAppManager.getContext().getString(R.string.setting_fail)));
                    }

                }
            }, Emitter.BackpressureMode.BUFFER);
        }
        return result;
    }

    /**
     * Returns null when either address is empty. Otherwise it sets only the two addresses and the
     * status code the caller chose.
     */
    private CdtpContact createStrangerContract(String myTmail, String targetTmail, int status) {
        CdtpContact contact;

        if (TextUtils.isEmpty(myTmail) || TextUtils.isEmpty(targetTmail)) {
            contact = null;
        } else {
            contact = new CdtpContact();
            contact.setMyTemail(myTmail);
            contact.setTemail(targetTmail);
            contact.setStatus(status);
        }

        return contact;
    }


    /**
     * 添加联系人
     *
     * @param temail
     * @param myCard
     * @param vcardString
     * @return
     */
    public Observable<String> createContact(String myTemail, String temail, CdtpCard myCard, String vcardString, boolean isEmail) {
        // Empty addresses give Observable.empty(), which completes without items. A missing vCard
        // is replaced by a generated one, the status is set to 1, and a null myCard stores card id
        // -1. Fields parsed from the vCard then override the matching contact fields.
        Observable<String> result;

        if (TextUtils.isEmpty(myTemail) || TextUtils.isEmpty(temail)) {
            result = Observable.empty();
        } else {
            if (TextUtils.isEmpty(vcardString)) {
                vcardString = buildVcf(temail);
            }

            CdtpContact contact = new CdtpContact();
            contact.setStatus(1);
            contact.setMyTemail(myTemail);
            contact.setTemail(temail);
            contact.setMyCardId(null == myCard ? -1 : myCard.getCardId());
            contact.setCardContent(vcardString);
            contact.setLatestCardContent(vcardString);
            contact.setIsEmail(isEmail ? 1 : 0);

            CdtpVCardInfo vcardInfo;
            // The check covers buildVcf returning an empty string, in which case nothing is parsed
            // and only the fields set above are sent.
            if (TextUtils.isEmpty(vcardString)) {
                vcardInfo = null;
            } else {
                vcardInfo = ContactManager.getInstance().parseVcard(vcardString);
            }
            if (null != vcardInfo) {
                if (null != vcardInfo.EMAIL && vcardInfo.EMAIL.size() > 0) {
                    // The first EMAIL entry in the vCard replaces the temail argument as the
                    // contact's address.
                    contact.setTemail(vcardInfo.EMAIL.get(0).m_value);
                }

                if (null != vcardInfo.N && !TextUtils.isEmpty(vcardInfo.N.m_value)) {
                    contact.setName(vcardInfo.N.m_value);
                }

                if (null != vcardInfo.X_GARLATRO_SPELL && !TextUtils.isEmpty(vcardInfo.X_GARLATRO_SPELL.m_value)) {
                    contact.setNamePinyin(vcardInfo.X_GARLATRO_SPELL.m_value);
                }

                if (null != vcardInfo.PHOTO && !TextUtils.isEmpty(vcardInfo.PHOTO.m_value)) {
                    contact.setAvartar(vcardInfo.PHOTO.m_value);
                }

                if (null != vcardInfo.TITLE && !TextUtils.isEmpty(vcardInfo.TITLE.m_value)) {
                    contact.setTitle(vcardInfo.TITLE.m_value);
                }

                if (null != vcardInfo.ORG && !TextUtils.isEmpty(vcardInfo.ORG.m_value)) {
                    contact.setOrg(vcardInfo.ORG.m_value);
                }
            }

            // The network request and its result come from TNPChatService's Observable.
            result = TNPChatService.createContact(contact);
        }
        return result;
    }

    /**
     * 添加联系人
     *
     * @param temail
     * @param myCard
     * @param vcardString
     */
    public void createContact2(String myTemail, String temail, CdtpCard myCard, String vcardString, boolean isEmail) {
        // Builds the contact the same way as createContact but hands it to ContactManager
        // directly. It returns nothing, and empty addresses make it return silently.
        if (TextUtils.isEmpty(myTemail) || TextUtils.isEmpty(temail)) {
            return;
        } else {
            if (TextUtils.isEmpty(vcardString)) {
                vcardString = buildVcf(temail);
            }

            CdtpContact contact = new CdtpContact();
            contact.setStatus(1);
            contact.setMyTemail(myTemail);
            contact.setTemail(temail);
            contact.setMyCardId(null == myCard ? -1 : myCard.getCardId());
            contact.setCardContent(vcardString);
            contact.setLatestCardContent(vcardString);
            contact.setIsEmail(isEmail ? 1 : 0);

            CdtpVCardInfo vcardInfo;
            if (TextUtils.isEmpty(vcardString)) {
                vcardInfo = null;
            } else {
                vcardInfo = ContactManager.getInstance().parseVcard(vcardString);
            }
            if (null != vcardInfo) {
                if (null != vcardInfo.EMAIL && vcardInfo.EMAIL.size() > 0) {
                    contact.setTemail(vcardInfo.EMAIL.get(0).m_value);
                }

                if (null != vcardInfo.N && !TextUtils.isEmpty(vcardInfo.N.m_value)) {
                    contact.setName(vcardInfo.N.m_value);
                }

                if (null != vcardInfo.X_GARLATRO_SPELL && !TextUtils.isEmpty(vcardInfo.X_GARLATRO_SPELL.m_value)) {
                    contact.setNamePinyin(vcardInfo.X_GARLATRO_SPELL.m_value);
                }

                if (null != vcardInfo.PHOTO && !TextUtils.isEmpty(vcardInfo.PHOTO.m_value)) {
                    contact.setAvartar(vcardInfo.PHOTO.m_value);
                }

                if (null != vcardInfo.TITLE && !TextUtils.isEmpty(vcardInfo.TITLE.m_value)) {
                    contact.setTitle(vcardInfo.TITLE.m_value);
                }

                if (null != vcardInfo.ORG && !TextUtils.isEmpty(vcardInfo.ORG.m_value)) {
                    contact.setOrg(vcardInfo.ORG.m_value);
                }
            }

            ContactManager.getInstance().createContact(contact);
        }
    }

    /**
     * 根据邮箱创建默认名片
     *
     * @param temail
     * @return
     */
    private String buildVcf(String temail) {
        // The generated card holds an N tag taken from getTmailSuffix and one EMAIL tag with the
        // full address, serialized by ContactManager.buildVcard.
        String fullName = ChatUtils.getTmailSuffix(temail);
        CdtpVCardInfo vcardInfo = new CdtpVCardInfo();

        CdtpVCardTag fullNameTag = new CdtpVCardTag();
        fullNameTag.m_value = fullName;
        vcardInfo.N = fullNameTag;

        CdtpVCardTag email = new CdtpVCardTag();
        email.m_value = temail;
        List<CdtpVCardTag> emails = new ArrayList<CdtpVCardTag>();
        emails.add(email);
        vcardInfo.EMAIL = emails;

        return ContactManager.getInstance().buildVcard(vcardInfo);
    }

}
