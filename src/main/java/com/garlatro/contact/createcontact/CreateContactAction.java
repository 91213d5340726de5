/*
 * Packs a create-contact request into an AbstractAction. createContact stores the context, the
 * caller's temail and the vCard info in a LightBundle under the Keys names, then names the action
 * CREATE_CONTACT.
 */
package com.garlatro.contact.createcontact;

import android.content.Context;

import com.calsatec.common.archframework.avs.AbstractAction;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.sdk.entitys.CdtpVCardInfo;

public class CreateContactAction extends AbstractAction {

    private static final String PREFIX = "AddContactAction_";

    /**
     * Resolves to "AddContactAction_CREATE_CONTACT".
     */
    public final static String CREATE_CONTACT = PREFIX + "CREATE_CONTACT";

    public CreateContactAction(String name, LightBundle data) {
        super(name, data);
    }

    public static CreateContactAction createContact(Context context, String selfTemail, CdtpVCardInfo vCardInfo){
        LightBundle bundle = new LightBundle();
        bundle.putValue(Keys.A_CONTEXT,context);
        bundle.putValue(Keys.A_TEMAIL,selfTemail);
        bundle.putValue(Keys.A_VCARD_INFO,vCardInfo);
        return new CreateContactAction(CREATE_CONTACT,bundle);
    }

    /**
     * Package-private, so only code in this package can read the bundle values by these names.
     */
    interface Keys {
        public static final String A_CONTEXT = "A_CONTEXT";
        public static final String A_TEMAIL = "A_TEMAIL";
        public static final String A_VCARD_INFO = "A_VCARD_INFO";
    }
}
