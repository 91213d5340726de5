/*
 * Binds four short action keys to routes on the tcontactProvider host by registering each pair on
 * a new MessageModuleRouter.
 */
package com.garlatro.contact.export.contactexport;

import android.app.Application;

import com.garlatro.contact.export.router.MessageModuleRouter;

public class TContactApplicationInit {

    /**
     * The keys are the strings "0" to "3", and each one is paired with exactly one route in
     * initContact.
     */
    private static final String ACTION_TCONTACT_GETSOURCEPARAMS = "0";
    private static final String ACTION_TCONTACT_SELECTSOURCEPARAMS = "1";
    private static final String ACTION_TCONTACT_GETMOBILECONTACTS = "2";
    private static final String ACTION_TCONTACT_SEARCHMOBILECONTACT = "3";

    public void initContact(Application context) {
        // The router instance is local to this method and is not kept once the registrations are
        // done.
        MessageModuleRouter mRouter = new MessageModuleRouter();

        mRouter.registerDataInterface(ACTION_TCONTACT_GETSOURCEPARAMS, "toon://tcontactProvider/getSourceParams");
        mRouter.registerDataInterface(ACTION_TCONTACT_SELECTSOURCEPARAMS, "toon://tcontactProvider/selectSourceParams");
        mRouter.registerDataInterface(ACTION_TCONTACT_GETMOBILECONTACTS, "toon://tcontactProvider/getMobileContacts");
        mRouter.registerDataInterface(ACTION_TCONTACT_SEARCHMOBILECONTACT, "toon://tcontactProvider/searchMobileContact");

    }

}
