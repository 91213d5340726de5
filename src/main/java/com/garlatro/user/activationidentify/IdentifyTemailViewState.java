/*
 * Handles the activate action in two ways. For an organization domain, an unactivated address is
 * activated and the result resolves as ACTION_TMAIL_ACTIVATE. Any other address is registered
 * first, and only a register result with error code 412 goes on to activation. A successful
 * activation then builds a default card whose creation resolves as
 * ACTION_TMAIL_CREATE_VCARD_SUCCEED. Rejections use -1 for an already activated address and -2 for
 * every other failure.
 */
package com.garlatro.user.activationidentify;

import android.text.TextUtils;

import com.syvero.tutils.SPUtils;
import com.solbeto.router.Resolve;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.common.archframework.annotations.Action;
import com.calsatec.common.archframework.avs.AbstractViewState;
import com.calsatec.common.archframework.avs.ActionPromise;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.entitys.CdtpError;
import com.calsatec.sdk.services.NativeApiServices;

import java.util.HashMap;
import java.util.Map;

public class IdentifyTemailViewState extends AbstractViewState {

    private static final String TAG = IdentifyTemailViewState.class.getSimpleName();

    @Action(IdentifyTemailAction.ACTION_TMAIL_ACTIVATE)
    public void activateCode(LightBundle payload, ActionPromise promise) {
        // Missing keys default to an empty string rather than null.
        String temail = payload.getString(IdentifyTemailAction.KEY_IDENTIFY_TEMAIL_TMAIL, "");
        String activateCode = payload.getString(IdentifyTemailAction.KEY_IDENTIFY_TEMAIL_ACTIVETECODE, "");
        // Activation status is read once, before branching, and is used by both paths.
        boolean tmailActivated = NativeApiServices.ContactServer.isActivatedTmail(temail);
        if (ChatUtils.getInstance().isOrgDomain(temail)) {
            //组织域名，只需要判断是否激活，然后激活就可以
            ActivateOrgAccount(tmailActivated, temail, activateCode, payload, promise);
            return;
        }

        // A null result rejects, and any code other than 412 rejects. With 412, an unactivated
        // address whose activation returns ERROR_NO_ERROR goes on to card creation.
        CdtpError registerResult = NativeApiServices.registerTemail(temail);
        if (registerResult != null) {
            if (registerResult.getErrorCode() == 412) {
                if (tmailActivated) {
                    promise.reject(IdentifyTemailAction.ACTION_TMAIL_ACTIVATE, -1, "已经激活!");
                } else {
                    CdtpError error = NativeApiServices.ContactServer.activateTemail(temail, activateCode);
                    if (error.getErrorCode() == CdtpError.ErrorCode.ERROR_NO_ERROR) {
                        //激活成功之后进行创建vcard操作
                        createVcard(payload, promise);
                    } else {
                        promise.reject(IdentifyTemailAction.ACTION_TMAIL_ACTIVATE, -2, temail + "激活失败!");
                    }
                }
            } else {
                promise.reject(IdentifyTemailAction.ACTION_TMAIL_ACTIVATE, -2, temail + "激活失败!");
            }
        } else {
            promise.reject(IdentifyTemailAction.ACTION_TMAIL_ACTIVATE, -2, temail + "激活失败!");
        }
    }

    /**
     * 创建vcard
     */
    public void createVcard(LightBundle payload, ActionPromise promise) {
        // Reads the address with getValue and a cast, not getString, so there is no default value.
        String temail = (String) payload.getValue(IdentifyTemailAction.KEY_IDENTIFY_TEMAIL_TMAIL);
        if (!TextUtils.isEmpty(temail)) {
            CdtpCard card = new CdtpCard();
            card.setTemail(temail);
            // The card name is the part of the address before its last "@".
            card.setName(getTmailName(temail));
            card.setDefault(true);
            Map<String, Object> vcardProMap = new HashMap<>();
            // Keys "N" and "EMAIL#WORK" carry the name and address into the vCard string builder.
            vcardProMap.put("N", card.getName());
            vcardProMap.put("EMAIL#WORK", card.getTemail());
            MessageModel.getInstance().builderDataToVCardStr(vcardProMap, new Resolve<String>() {
                @Override
                public void call(String vCardStr) {
                    // Runs when the builder hands back the vCard string. The stored card id under
                    // "key_default_card_id" is saved before resolving.
                    card.setContent(vCardStr);
                    int id = ContactManager.getInstance().createMyCard(card);
                    SPUtils.getInstance().put("key_default_card_id", id);
                    payload.putValue(IdentifyTemailAction.KEY_IDENTIFY_TEMAIL_TMAIL, temail);
                    promise.resolve(IdentifyTemailAction.ACTION_TMAIL_CREATE_VCARD_SUCCEED, payload);
                }
            });
        }
    }

    /**
     * Organization path: no registration or card creation, and success resolves with the activate
     * key itself.
     */
    private void ActivateOrgAccount(boolean tmailActivated, String temail, String activateCode, LightBundle payload, ActionPromise promise) {
        if (tmailActivated) {
            promise.reject(IdentifyTemailAction.ACTION_TMAIL_ACTIVATE, -1, "已经激活!");
        } else {
            CdtpError error = NativeApiServices.ContactServer.activateTemail(temail, activateCode);
            if (error.getErrorCode() == CdtpError.ErrorCode.ERROR_NO_ERROR) {
                payload.putValue(IdentifyTemailAction.KEY_IDENTIFY_TEMAIL_TMAIL, temail);
                promise.resolve(IdentifyTemailAction.ACTION_TMAIL_ACTIVATE, payload);
            } else {
                promise.reject(IdentifyTemailAction.ACTION_TMAIL_ACTIVATE, -2, temail + "激活失败!");
            }
        }
    }

    /**
     * 从temail获取名称
     */
    private String getTmailName(String temail) {
        return temail.substring(0, temail.lastIndexOf("@"));
    }
}
