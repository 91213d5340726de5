/*
 * Names the add-contact action and the bundle keys shared by the fragment that dispatches it and
 * the view state that handles it. The A_ keys carry inputs and S_NEW_CONTACT carries the result.
 */
package com.garlatro.contact.addcontact;

import android.content.Context;

import com.calsatec.common.archframework.avs.AbstractAction;
import com.calsatec.common.archframework.avs.LightBundle;

public class AddContactAction extends AbstractAction {

    private static final String PREFIX = "AddContactAction_";

    public static final String ADD_CONTACT = PREFIX + "ADD_CONTACT";

    public interface Keys {
        String A_CONTEXT = "A_CONTEXT";
        String A_MY_TEMAIL = "A_MY_TEMAIL";
        String A_TALKER_TEMAIL = "A_TALKER_TEMAIL";

        String S_NEW_CONTACT = "S_NEW_CONTACT";
    }

    /**
     * Puts the three inputs into a new bundle. The view state casts A_CONTEXT to Activity when it
     * opens card creation, so callers pass an Activity.
     */
    public static AddContactAction addContact(Context context, String myTemail, String talkerTemail) {
        LightBundle bundle = new LightBundle();
        bundle.putValue(Keys.A_CONTEXT, context);
        bundle.putValue(Keys.A_MY_TEMAIL, myTemail);
        bundle.putValue(Keys.A_TALKER_TEMAIL, talkerTemail);
        return new AddContactAction(ADD_CONTACT, bundle);
    }

    public AddContactAction(String action, LightBundle payload) {
        super(action, payload);
    }
}
