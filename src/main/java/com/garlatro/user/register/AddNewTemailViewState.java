/*
 * Handles the AddNewTemailAction types: each @Action method takes the action's payload and a
 * promise, calls the native contact services, and settles the promise under an action type.
 * Registration completes a bare name with the first server domain, then maps the returned
 * CdtpError code to success, an activation request or a rejection message read through the Context
 * in the payload. Login with code 200 and the default-card action both build a vCard from the
 * address and its local part. Both save that vCard as the user's default card and store its id in
 * SPUtils under "key_default_card_id".
 */
package com.garlatro.user.register;

import android.content.Context;
import android.text.TextUtils;

import com.email.t.message.R;
import com.syvero.tutils.SPUtils;
import com.solbeto.router.Resolve;
import com.calsatec.common.archframework.annotations.Action;
import com.calsatec.common.archframework.avs.AbstractViewState;
import com.calsatec.common.archframework.avs.ActionPromise;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.entitys.CdtpDomain;
import com.calsatec.sdk.entitys.CdtpError;
import com.calsatec.sdk.services.NativeApiServices;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddNewTemailViewState extends AbstractViewState {

    public static final String TAG = AddNewTemailViewState.class.getSimpleName();

    /*获取Domain列表*/
    @Action(AddNewTemailAction.ACTION_GET_DOMAIN)
    public void getDomainList(LightBundle payload, ActionPromise promise) {

        // A null payload is replaced so that the domain list can still travel back in a fresh
        // bundle.
        if (payload == null) {
            payload = new LightBundle();
        }

        List<CdtpDomain> domainList = NativeApiServices.ContactServer.jGetDomainList();

        // An empty list counts as a failure like null, rejecting with code -1.
        if (domainList != null && domainList.size() > 0) {
            payload.putValue(AddNewTemailAction.KEY_DOMAINLIST,domainList);
            promise.resolve(AddNewTemailAction.ACTION_GET_DOMAIN, payload);
        } else {
            promise.reject(AddNewTemailAction.ACTION_GET_DOMAIN, -1, "获取DOMAIN失败!");
        }
    }

    /*执行注册TP*/
    @Action(AddNewTemailAction.ACTION_REGISTER)
    public void register(LightBundle payload, ActionPromise promise) {
        CdtpError cdtpError = null;
        // The "" default sends a missing name straight to the cdtpError == null rejection below.
        String temail = payload.getString(AddNewTemailAction.KEY_MY_TMAIL, "");
        // Every rejection branch below dereferences this, so the payload needs a non-null Context,
        // as makeRegisterAction supplies.
        Context context = (Context) payload.getValue(AddNewTemailAction.KEY_CONTEXT);
        if (!TextUtils.isEmpty(temail)) {

            // A full address is sent as is; a bare name is completed with a domain first.
            if (temail.contains("@")) {
                cdtpError = NativeApiServices.registerTemail(temail);
            } else {

                List<CdtpDomain> domainList = NativeApiServices.ContactServer.jGetDomainList();

                if (domainList != null && domainList.size() > 0) {

                    // Only the first domain in the server's list is used.
                    String domain = domainList.get(0).getDomain();

                    if (!domain.startsWith("@")) {
                        temail = temail + "@" + domain;
                    } else {
                        temail = temail + domain;
                    }
                    //更新payload
                    payload.putValue(AddNewTemailAction.KEY_MY_TMAIL, temail);
                    // Writing the completed address back makes a resolve carry the full address
                    // and domain list to the subscriber.
                    payload.putValue(AddNewTemailAction.KEY_DOMAINLIST, domainList);

                    cdtpError = NativeApiServices.registerTemail(temail);
                } else {
                    promise.reject(AddNewTemailAction.ACTION_GET_DOMAIN, -1, "获取DOMAIN失败!");
                }
            }
        }

        // Null when the name was empty, no domain was found, or registerTemail returned null.
        if (cdtpError == null) {
            //注册失败
            String msg = context.getResources().getString(R.string.tmail_register_failed);
            promise.reject(AddNewTemailAction.ACTION_REGISTER, -1, msg);
        } else if (cdtpError.getErrorCode() == CdtpError.ErrorCode.ERROR_NO_ERROR) {
            //注册成功
            promise.resolve(AddNewTemailAction.ACTION_REGISTER, payload);
        } else if (cdtpError.getErrorCode() == 412) {
            // 412 resolves under a different type instead of rejecting, so the subscriber sees
            // success tagged ACTION_NEED_ACTIVATE.
            promise.resolve(AddNewTemailAction.ACTION_NEED_ACTIVATE, payload);
        } else if (cdtpError.getErrorCode() == 409) {
            String msg = context.getResources().getString(R.string.tmail_register_already_registered);
            // 409 and 416 keep their codes; any other code gets the prohibited message with the
            // raw code.
            promise.reject(AddNewTemailAction.ACTION_REGISTER, 409, msg);
        } else if (cdtpError.getErrorCode() == 416) {
            String msg = context.getResources().getString(R.string.tmail_wrong_format);
            promise.reject(AddNewTemailAction.ACTION_REGISTER, 416, msg);
        } else {
            //禁止注册
            String msg = context.getResources().getString(R.string.tmail_register_prohibited);
            promise.reject(AddNewTemailAction.ACTION_REGISTER, cdtpError.getErrorCode(), msg);
        }
    }

    /*登录TP*/
    @Action(AddNewTemailAction.ACTION_LOGIN)
    public void login(LightBundle payload, ActionPromise promise) {

        // A missing code yields -1, which fails the 200 check and is passed on as the rejection
        // code.
        int code = payload.getInt("code", -1);

        if (code == 200) {
            //登录成功
            createCard(payload, promise);
        } else {
            promise.reject(AddNewTemailAction.ACTION_LOGIN, code, "登录失败!");
        }
    }

    /*创建默认名片*/
    @Action(AddNewTemailAction.ACTION_CREATE_DEFAULT_CARD)
    public void createDefaultCard(LightBundle payload, ActionPromise promise) {
        String tmailName = (String) payload.getValue(AddNewTemailAction.KEY_MY_TMAIL);
        if (!TextUtils.isEmpty(tmailName)) {
            final CdtpCard card = new CdtpCard();
            card.setTemail(tmailName);
            card.setName(getTmailName(tmailName));
            card.setDefault(true);
            Map<String, Object> map = new HashMap<>();
            map.put("N", card.getName());
            map.put("EMAIL#WORK", card.getTemail());
            // The promise resolves only inside this callback, after the card is saved and its id
            // stored.
            MessageModel.getInstance().builderDataToVCardStr(map, new Resolve<String>() {
                @Override
                public void call(String msg) {
                    card.setContent(msg);
                    int id = ContactManager.getInstance().createMyCard(card);
                    SPUtils.getInstance().put("key_default_card_id", id);
                    payload.putValue(AddNewTemailAction.KEY_MY_TMAIL, tmailName);
                    promise.resolve(AddNewTemailAction.ACTION_CREATE_DEFAULT_CARD,payload);
                }
            });
        }
    }

    private void createCard(LightBundle payload, ActionPromise promise) {
        String tmailName = (String) payload.getValue(AddNewTemailAction.KEY_MY_TMAIL);
        if (!TextUtils.isEmpty(tmailName)) {
            final CdtpCard card = new CdtpCard();
            card.setTemail(tmailName);
            card.setName(getTmailName(tmailName));
            card.setDefault(true);
            Map<String, Object> map = new HashMap<>();
            map.put("N", card.getName());
            map.put("EMAIL#WORK", card.getTemail());
            MessageModel.getInstance().builderDataToVCardStr(map, new Resolve<String>() {
                @Override
                public void call(String msg) {
                    card.setContent(msg);
                    int id = ContactManager.getInstance().createMyCard(card);
                    SPUtils.getInstance().put("key_default_card_id",id );
                }
            });
            // Resolves ACTION_LOGIN right after handing the map to builderDataToVCardStr, without
            // waiting for its callback.
            promise.resolve(AddNewTemailAction.ACTION_LOGIN, payload);
        }
    }

    private String getTmailName(String tmail) {
        // lastIndexOf splits at the last "@", so "a@b@c" gives "a@b"; a string with no "@" makes
        // substring throw StringIndexOutOfBoundsException.
        return tmail.substring(0, tmail.lastIndexOf("@"));
    }
}
