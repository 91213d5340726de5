/*
 * Handles the save-card action. It turns the bundle's name, avatar and temail into a default
 * CdtpCard, builds the card's vCard content asynchronously, and then updates or creates the user's
 * card.
 */
package com.garlatro.user.personinfo;

import com.syvero.tutils.SPUtils;
import com.solbeto.router.Resolve;
import com.calsatec.common.archframework.annotations.Action;
import com.calsatec.common.archframework.avs.AbstractViewState;
import com.calsatec.common.archframework.avs.ActionPromise;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpCard;

import java.util.HashMap;
import java.util.Map;

public class PersonInfoViewState extends AbstractViewState {

    public static final String TAG = PersonInfoViewState.class.getSimpleName();

    @Action(PersonInfoAction.ACTION_SAVE_CARD)
    public void getDomainList(final LightBundle lightBundle, final ActionPromise promise) {
        if (lightBundle == null) {
            promise.reject(PersonInfoAction.ACTION_SAVE_CARD, -2, "传入参数错误");
            return;
        }

        final CdtpCard cdtpCard = new CdtpCard();
        cdtpCard.setName(lightBundle.getString(PersonInfoAction.KEY_NAME, ""));
        cdtpCard.setAvatar((String) lightBundle.getValue(PersonInfoAction.KEY_AVATAR));
        cdtpCard.setTemail((String) lightBundle.getValue(PersonInfoAction.KEY_TEMAIL));
        cdtpCard.setDefault(true);

        // These keys are the vCard property names passed to builderDataToVCardStr.
        Map<String, Object> map = new HashMap<>();
        map.put("N", cdtpCard.getName());
        map.put("PHOTO", cdtpCard.getAvatar());
        map.put("EMAIL#WORK", cdtpCard.getTemail());

        // -1 is the default when no id has been stored, which leads to the create branch.
        final int cardId = SPUtils.getInstance().getInt(PersonInfoAction.KEY_DEFALUT_CARD_ID, -1);
        MessageModel.getInstance().builderDataToVCardStr(map, new Resolve<String>() {
            @Override
            public void call(String vcardStr) {
                IMLog.log_d(TAG, "vcardStr "+vcardStr);
                cdtpCard.setContent(vcardStr);

                if (cardId > 0) {//需要更新
                    cdtpCard.setCardId(cardId);
                    ContactManager.getInstance().updateMyCard(cdtpCard);
                } else { //需要创建
                    int newCardId = ContactManager.getInstance().createMyCard(cdtpCard);
                    if (newCardId > 0) {
                        SPUtils.getInstance().put(PersonInfoAction.KEY_DEFALUT_CARD_ID, newCardId);
                    }
                }

                promise.resolve(PersonInfoAction.ACTION_SAVE_CARD, lightBundle);
            }
        });

    }


}
