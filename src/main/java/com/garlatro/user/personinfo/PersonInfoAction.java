/*
 * Defines the save-card action for the person-info screen. makeSaveCardAction packs the temail,
 * name and avatar into a LightBundle under the KEY_ constants, and PersonInfoViewState reads the
 * same keys back.
 */
package com.garlatro.user.personinfo;

import com.calsatec.common.archframework.avs.AbstractAction;
import com.calsatec.common.archframework.avs.LightBundle;

public class PersonInfoAction extends AbstractAction {
    public PersonInfoAction(String name, LightBundle lightBundle) {
        super(name, lightBundle);
    }

    public static final String ACTION_SAVE_CARD = "action_save_card";

    public static final String KEY_NAME = "key_name";
    public static final String KEY_AVATAR = "key_avatar";
    public static final String KEY_TEMAIL = "key_temail";
    public static final String KEY_PERSON_CARD = "key_person_card";

    /**
     * Preference key under which PersonInfoViewState keeps the id returned by createMyCard; a
     * stored value above zero makes later saves update that card.
     */
    public static final String KEY_DEFALUT_CARD_ID = "key_default_card_id";



    public static PersonInfoAction makeSaveCardAction(String tmail, String name, String avatar){
        LightBundle lightBundle = new LightBundle();
        lightBundle.putValue(KEY_TEMAIL, tmail);
        lightBundle.putValue(KEY_NAME, name);
        lightBundle.putValue(KEY_AVATAR, avatar);

        return new PersonInfoAction(ACTION_SAVE_CARD, lightBundle);
    }
}
