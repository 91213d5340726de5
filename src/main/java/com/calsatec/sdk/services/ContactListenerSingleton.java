/*
 * Lets registered IContactListener instances rewrite contact and card strings in turn, with each
 * listener receiving the previous listener's output.
 */
package com.calsatec.sdk.services;

import com.calsatec.sdk.listener.IContactListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ContactListenerSingleton implements IContactListener {
    private static ContactListenerSingleton instance = new ContactListenerSingleton();
    public static ContactListenerSingleton getInstance() {
        return instance;
    }

    private ContactListenerSingleton() {
    }

    public void addListener(IContactListener listener) {
        if (!iChatListeners.contains(listener)) {
            iChatListeners.add(listener);
        }
    }

    public void removeListener(IContactListener listener) {
        iChatListeners.remove(listener);
    }

    private List<IContactListener> iChatListeners = new CopyOnWriteArrayList<>();

    @Override
    public String updateContactFiled(String contacts) {
        String updateJson = contacts;
        for (IContactListener listener : iChatListeners) {
            updateJson = listener.updateContactFiled(updateJson);
        }
        return updateJson;
    }

    @Override
    public String updateCardFiled(String contacts) {
        String updateJson = contacts;
        for (IContactListener listener : iChatListeners) {
            updateJson = listener.updateCardFiled(updateJson);
        }
        return updateJson;
    }
}
