/*
 * Fans chat events out to every registered IChatListener. Each static method of the outer class
 * forwards to the single ChatListenerSingletonInner. That inner class implements IChatListener
 * itself and loops over its shared listener list, calling the same method with the same arguments
 * on each listener in registration order. Listeners are added and removed through the same facade.
 * Each callback runs on whichever thread raised the event.
 */
package com.calsatec.sdk.services;

import com.calsatec.sdk.listener.IChatListener;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.CTNSession;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatListenerSingleton {

    public static void addListener(IChatListener listener) {
        ChatListenerSingletonInner.getInstance().addListener(listener);
    }

    public static void removeListener(IChatListener listener) {
        ChatListenerSingletonInner.getInstance().removeListener(listener);
    }

    public static void onSyncSessionList(ArrayList<CTNSession> messages, String temail) {
        ChatListenerSingletonInner.getInstance().onSyncSessionList(messages, temail);
    }

    public static void onSyncUnreadCount(ArrayList<CTNSession> messages) {
        ChatListenerSingletonInner.getInstance().onSyncUnreadCount(messages);
    }

    public static void onRecvOfflineMsgs(ArrayList<CTNMessage> messages) {
        ChatListenerSingletonInner.getInstance().onRecvOfflineMsgs(messages);
    }

    public static void onRecvMsg(ArrayList<CTNMessage> messages) {
        ChatListenerSingletonInner.getInstance().onRecvMsg(messages);
    }

    public static void onMsgRevoked(String sessionId, String msgId) {
        ChatListenerSingletonInner.getInstance().onMsgRevoked(sessionId, msgId);
    }

    public static void onMsgBurned(String sessionId, String msgId) {
        ChatListenerSingletonInner.getInstance().onMsgBurned(sessionId, msgId);
    }

    public static void onRecvMsgAck(CTNMessage message, int ackType) {
        ChatListenerSingletonInner.getInstance().onRecvMsgAck(message, ackType);
    }

    public static void onMsgDeleted(String sessionId, String msgId) {
        ChatListenerSingletonInner.getInstance().onMsgDeleted(sessionId, msgId);
    }

    public static void onSessionArchived(String sessionId, boolean isAchive) {
        ChatListenerSingletonInner.getInstance().onSessionArchived(sessionId, isAchive);
    }

    public static void onMsgSticked(CTNMessage message, boolean isSticked) {
        ChatListenerSingletonInner.getInstance().onMsgSticked(message, isSticked);
    }

    public static void onGroupAtMsgCountChanged(String sessionId, int count) {
        ChatListenerSingletonInner.getInstance().onGroupAtMsgCountChanged(sessionId, count);
    }

    /**
     * Because it is an IChatListener itself, the one instance stands in for the whole group of
     * registered listeners.
     */
    static class ChatListenerSingletonInner implements IChatListener {
        /**
         * Static initializers run in textual order, so this instance is built while iChatListeners
         * further down is still null. The constructor must therefore not touch the list.
         */
        private static ChatListenerSingletonInner instance = new ChatListenerSingletonInner();

        public static ChatListenerSingletonInner getInstance() {
            return instance;
        }

        private ChatListenerSingletonInner() {
        }

        /**
         * Duplicates are detected with equals and ignored, so a listener registered twice still
         * receives each event once.
         */
        public void addListener(IChatListener listener) {
            if (!iChatListeners.contains(listener)) {
                iChatListeners.add(listener);
            }
        }

        /**
         * Removing a listener that was never added leaves the list unchanged.
         */
        public void removeListener(IChatListener listener) {
            iChatListeners.remove(listener);
        }

        /**
         * A copy-on-write list. Each for-each loop iterates a snapshot, so adding or removing a
         * listener from inside a callback, or from another thread during dispatch, takes effect
         * from the next event.
         */
        private static List<IChatListener> iChatListeners = new CopyOnWriteArrayList<>();

        @Override
        public void onSyncSessionList(ArrayList<CTNSession> messages, String temail) {
            // If a listener throws, the exception leaves this loop and the listeners after it miss
            // the event.
            for (IChatListener listener : iChatListeners) {
                listener.onSyncSessionList(messages, temail);
            }
        }

        @Override
        public void onSyncUnreadCount(ArrayList<CTNSession> messages) {
            // With no listeners registered, each of these loops does nothing and the event goes
            // nowhere.
            for (IChatListener listener : iChatListeners) {
                listener.onSyncUnreadCount(messages);
            }
        }

        @Override
        public void onRecvOfflineMsgs(ArrayList<CTNMessage> messages) {
            for (IChatListener listener : iChatListeners) {
                listener.onRecvOfflineMsgs(messages);
            }
        }

        @Override
        public void onRecvMsg(ArrayList<CTNMessage> messages) {
            // Every listener receives the same ArrayList object, so a change one listener makes to
            // it is seen by the listeners after it.
            for (IChatListener listener : iChatListeners) {
                listener.onRecvMsg(messages);
            }
        }

        @Override
        public void onMsgRevoked(String sessionId, String msgId) {
            for (IChatListener listener : iChatListeners) {
                listener.onMsgRevoked(sessionId, msgId);
            }
        }

        @Override
        public void onMsgBurned(String sessionId, String msgId) {
            for (IChatListener listener : iChatListeners) {
                listener.onMsgBurned(sessionId, msgId);
            }
        }

        @Override
        public void onRecvMsgAck(CTNMessage message, int ackType) {
            for (IChatListener listener : iChatListeners) {
                listener.onRecvMsgAck(message, ackType);
            }

        }

        @Override
        public void onMsgDeleted(String sessionId, String msgId) {
            for (IChatListener listener : iChatListeners) {
                listener.onMsgDeleted(sessionId, msgId);
            }
        }

        @Override
        public void onSessionArchived(String sessionId, boolean isAchive) {
            for (IChatListener listener : iChatListeners) {
                listener.onSessionArchived(sessionId, isAchive);
            }
        }

        @Override
        public void onMsgSticked(CTNMessage message, boolean isSticked) {
            for (IChatListener listener : iChatListeners) {
                listener.onMsgSticked(message, isSticked);
            }
        }

        @Override
        public void onGroupAtMsgCountChanged(String sessionId, int count) {
            for (IChatListener listener : iChatListeners) {
                listener.onGroupAtMsgCountChanged(sessionId, count);
            }
        }
    }
}
