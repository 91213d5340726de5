/*
 * Action type for the contact-source screen. Each static factory packs its arguments into a
 * LightBundle under Keys constants and pairs it with one action name, so a handler can match the
 * name and read the same keys back. Every name carries PREFIX, so INIT_DATA is
 * "ContactSourceActions_INIT_DATA". Only the A_ keys are filled by the factories here; the S_ keys
 * are not used in this class.
 */
package com.garlatro.contact.source;

import android.app.Activity;

import com.calsatec.common.archframework.avs.AbstractAction;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.sdk.entitys.CdtpContact;

import java.util.List;

public class ContactSourceActions extends AbstractAction {
    private static final String PREFIX = "ContactSourceActions_";
    public static final String INIT_DATA = PREFIX + "INIT_DATA";
    public static final String GET_SOURCE_CONTACT = PREFIX + "GET_SOURCE_CONTACT";
    public static final String SEARCH_SOURCE_CONTACT = PREFIX + "SEARCH_SOURCE_CONTACT";
    public static final String ON_ITEM_CLICK = PREFIX + "ON_ITEM_CLICK";
    public static final String SET_SELECT_RESULT = PREFIX + "SET_SELECT_RESULT";

    /**
     * Each value equals its constant name, so no two keys share a string.
     */
    public interface Keys {
        String A_TEMAIL = "A_TEMAIL";
        String A_SELECT_TYPE = "A_SELECT_TYPE";
        String A_SEARCH = "A_SEARCH";
        String A_CONTACT = "A_CONTACT";
        String A_IS_SEARCH = "A_IS_SEARCH";
        String A_ACTIVITY = "A_ACTIVITY";
        String A_GRAY_SELECT_LIST = "A_GRAY_SELECT_LIST";
        String A_PROMISE_TAG = "A_PROMISE_TAG";
        String S_SELECT_LIST = "S_SELECT_LIST";
        String S_DEPT_LIST = "S_DEPT_LIST";
        String S_CONTACT_LIST = "S_CONTACT_LIST";
        String S_SEARCH = "S_SEARCH";
        String S_IS_SEARCH = "S_IS_SEARCH";
        String S_SEARCH_RESULT = "S_SEARCH_RESULT";
    }

    public ContactSourceActions(String action, LightBundle payload) {
        super(action, payload);
    }

    /**
     * The payload keeps the Activity object itself, together with the gray list and the promise
     * tag.
     */
    public static ContactSourceActions initData(Activity activity, List<String> grayList, String promiseTag) {
        LightBundle payload = new LightBundle();
        payload.putValue(ContactSourceActions.Keys.A_ACTIVITY, activity);
        payload.putValue(ContactSourceActions.Keys.A_GRAY_SELECT_LIST, grayList);
        payload.putValue(ContactSourceActions.Keys.A_PROMISE_TAG, promiseTag);
        return new ContactSourceActions(ContactSourceActions.INIT_DATA, payload);
    }

    /**
     * selectType is stored as a boxed Integer. temail goes under A_TEMAIL, the same key
     * searchSourceContact uses, so a reader of that key gets whichever one was sent.
     */
    public static ContactSourceActions getSourceContact(String temail, int selectType) {
        LightBundle payload = new LightBundle();
        payload.putValue(ContactSourceActions.Keys.A_TEMAIL, temail);
        payload.putValue(ContactSourceActions.Keys.A_SELECT_TYPE, selectType);
        return new ContactSourceActions(ContactSourceActions.GET_SOURCE_CONTACT, payload);
    }

    public static ContactSourceActions searchSourceContact(String myTemail, String search) {
        LightBundle payload = new LightBundle();
        payload.putValue(ContactSourceActions.Keys.A_TEMAIL, myTemail);
        payload.putValue(ContactSourceActions.Keys.A_SEARCH, search);
        return new ContactSourceActions(ContactSourceActions.SEARCH_SOURCE_CONTACT, payload);
    }

    /**
     * Stores the clicked contact and the isSearch flag as a boxed Boolean.
     */
    public static ContactSourceActions onItemClick(CdtpContact contact, boolean isSearch) {
        LightBundle payload = new LightBundle();
        payload.putValue(ContactSourceActions.Keys.A_CONTACT, contact);
        payload.putValue(ContactSourceActions.Keys.A_IS_SEARCH, isSearch);
        return new ContactSourceActions(ContactSourceActions.ON_ITEM_CLICK, payload);
    }

    /**
     * Carries an empty payload, so the action name alone identifies the request.
     */
    public static ContactSourceActions setSelectResult() {
        LightBundle payload = new LightBundle();
        return new ContactSourceActions(ContactSourceActions.SET_SELECT_RESULT, payload);
    }
}
