package com.garlatro;

import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.entitys.CdtpContact;
import com.garlatro.contact.addcontact.AddContactViewState;
import com.garlatro.contact.base.utils.ContactHelper;
import com.garlatro.contact.base.utils.ContactTools;
import com.garlatro.contact.export.router.TmailModuleRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchDebugTest {
    @Test
    public void probe() throws Exception {
        Accounts.signIn("alice@t.email.com", "bob@t.email.com");
        CdtpCard card = new CdtpCard();
        card.setTemail("alice@t.email.com");
        card.setName("Alice A");
        System.out.println("DBG create " + ContactManager.getInstance().createMyCard(card));
        System.out.println("DBG cards " + new TmailModuleRouter().getMyCardsOfTmail("alice@t.email.com"));
        System.out.println("DBG detail " + new ContactHelper().getTemailDetail("bob@t.email.com"));
        try {
            System.out.println("DBG vcf " + new ContactHelper().buildVcf("bob@t.email.com"));
            System.out.println("DBG info " + ContactTools.convertVCardInfo("bob@t.email.com"));
        } catch (Throwable t) {
            t.printStackTrace(System.out);
        }
        final Object[] r = new Object[1];
        CdtpContact c = new CdtpContact();
        c.setMyTemail("alice@t.email.com");
        c.setTemail("bob@t.email.com");
        new TmailModuleRouter().createContact(c).call(o -> r[0] = o);
        System.out.println("DBG created " + r[0]);
    }
}
