/*
 * Fans group events out to every registered listener: one eagerly created inner dispatcher keeps
 * the listener list, and the outer class's static methods forward each registration call and each
 * event to that instance. Event producers call the static on... and memberChanged... methods.
 * These loop over the list in registration order and invoke the same callback with the same
 * arguments on each listener. Because the dispatcher itself implements the listener interface, it
 * has one relaying method per callback. Listeners may be added or removed at any time, even while
 * another thread is dispatching.
 */
package com.calsatec.sdk.services;

import com.calsatec.sdk.listener.IGroupListener;
import com.calsatec.sdk.message.CTNMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GroupListenerSingleton {

    /**
     * Package-private dispatcher that implements the listener interface only to relay every
     * callback to the registered listeners; the outer class always reaches it through getInstance.
     */
    static class GroupListenerSingletonInner implements IGroupListener {

        /**
         * Created during class initialization, which the JVM runs once, so every static entry
         * point shares this one instance without any locking.
         */
        private static GroupListenerSingletonInner instance = new GroupListenerSingletonInner();
        /**
         * Holds each listener at most once, in registration order. The list is copy-on-write, so
         * registration on one thread may overlap dispatch on another.
         */
        private List<IGroupListener> iGroupListeners = new CopyOnWriteArrayList<>();

        /**
         * Private so the static field above remains the only instance.
         */
        private GroupListenerSingletonInner() {

        }

        /**
         * Returns the eagerly built instance and never creates a new one.
         */
        public static GroupListenerSingletonInner getInstance() {
            return instance;
        }

        /**
         * The contains check compares by equals, so a listener registered twice stays in the list
         * once and still gets one callback per event.
         */
        public void addListener(IGroupListener iGroupListener) {
            if (!this.iGroupListeners.contains(iGroupListener))
                this.iGroupListeners.add(iGroupListener);
        }

        /**
         * Removes by equals; removing a listener that was never added leaves the list unchanged.
         */
        public void removeListener(IGroupListener iGroupListener) {
            this.iGroupListeners.remove(iGroupListener);
        }

        @Override
        public void onRecvInvitation(String invitee, String inviteePubKey, String groupTemail) {
            // The for-each walks a snapshot of the copy-on-write array taken when the loop starts.
            // Listeners added or removed meanwhile take effect from the next event. If one
            // listener throws, the loop ends and the exception reaches the caller, so later
            // listeners miss that event.
            for (IGroupListener iGroupListener : iGroupListeners)
                iGroupListener.onRecvInvitation(invitee, inviteePubKey, groupTemail);
        }

        @Override
        public void onRecvAcception(String sessionId, String groupId, String invitee) {
            for (IGroupListener iGroupListener : iGroupListeners)
                iGroupListener.onRecvAcception(sessionId, groupId, invitee);
        }

        @Override
        public void onRecvDeclination(String sessionId, String groupId, String invitee) {
            for (IGroupListener iGroupListener : iGroupListeners)
                iGroupListener.onRecvDeclination(sessionId, groupId, invitee);
        }

        @Override
        public void onRecvJoinApplication(String sessionId, String groupId, String from, String auditor) {
            for (IGroupListener iGroupListener : iGroupListeners)
                iGroupListener.onRecvJoinApplication(sessionId, groupId, from, auditor);
        }

        @Override
        public void onRecvJoinRejection(String sessionId, String groupId, String message) {
            for (IGroupListener iGroupListener : iGroupListeners)
                iGroupListener.onRecvJoinRejection(sessionId, groupId, message);
        }

        @Override
        public void onRecvJoinApproval(String sessionId, String groupId, String who) {
            for (IGroupListener iGroupListener : iGroupListeners)
                iGroupListener.onRecvJoinApproval(sessionId, groupId, who);
        }

        @Override
        public void onGroupDisbanded(String sessionId, String groupId, String whoDisbands) {
            for (IGroupListener iGroupListener : iGroupListeners)
                iGroupListener.onGroupDisbanded(sessionId, groupId, whoDisbands);
        }

        @Override
        public void onCreateGroup(String groupId, String who) {
            for (IGroupListener iGroupListener : iGroupListeners)
                iGroupListener.onCreateGroup(groupId, who);
        }

        /**
         * The same system message reference is handed to each listener in turn, so every listener
         * sees one shared object.
         */
        @Override
        public void onNewMemberJoinGroup(String sessionId, String groupId, String member, CTNMessage sysMsg) {
            for (IGroupListener iGroupListener : iGroupListeners)
                iGroupListener.onNewMemberJoinGroup(sessionId, groupId, member, sysMsg);
        }

        @Override
        public void onLeaveGroup(String groupId, String whoLeaves, String whoReceives, CTNMessage sysMsg) {
            for (IGroupListener iGroupListener : iGroupListeners)
                iGroupListener.onLeaveGroup(groupId, whoLeaves, whoReceives, sysMsg);
        }

        /**
         * Takes the same parameters as onLeaveGroup but relays to a different callback, which lets
         * listeners tell a kick from a voluntary leave.
         */
        @Override
        public void onKickedOutOfGroup(String groupId, String whoLeaves, String whoReceives, CTNMessage sysMsg) {
            for (IGroupListener iGroupListener : iGroupListeners)
                iGroupListener.onKickedOutOfGroup(groupId, whoLeaves, whoReceives, sysMsg);
        }

        @Override
        public void onReceiveGroupCardUpdated(String sessionId, String groupId, String who, CTNMessage sysMsg) {
            for (IGroupListener iGroupListener : iGroupListeners)
                iGroupListener.onReceiveGroupCardUpdated(sessionId, groupId, who, sysMsg);
        }

        /**
         * Both flags are relayed unchanged. No filtering on isMyself happens here; each listener
         * decides what to do with it.
         */
        @Override
        public void memberChangedInBlackList(String sessionId, String groupId, String who, boolean isMyself, boolean inBlacklist) {
            for (IGroupListener iGroupListener : iGroupListeners)
                iGroupListener.memberChangedInBlackList(sessionId, groupId, who, isMyself, inBlacklist);
        }

        /**
         * Relayed the same way as the blacklist change, with isAdmin in place of inBlacklist.
         */
        @Override
        public void memberChangedInAdminRole(String sessionId, String groupId, String who, boolean isMyself, boolean isAdmin) {
            for (IGroupListener iGroupListener : iGroupListeners)
                iGroupListener.memberChangedInAdminRole(sessionId, groupId, who, isMyself, isAdmin);
        }

    }

    /**
     * This and the static methods below each fetch the shared dispatcher and delegate to it, so
     * callers never need a reference to the inner class.
     */
    public static void addListener(IGroupListener iGroupListener) {
        GroupListenerSingletonInner.getInstance().addListener(iGroupListener);
    }

    public static void removeListener(IGroupListener iGroupListener) {
        GroupListenerSingletonInner.getInstance().removeListener(iGroupListener);
    }

    /**
     * Delivery is synchronous: the call returns only after every listener has run the callback on
     * the calling thread.
     */
    public static void onRecvInvitation(String invitee, String inviteePubKey, String groupTemail) {
        GroupListenerSingletonInner.getInstance().onRecvInvitation(invitee, inviteePubKey, groupTemail);
    }

    public static void onRecvAcception(String sessionId, String groupId, String invitee) {
        GroupListenerSingletonInner.getInstance().onRecvAcception(sessionId, groupId, invitee);
    }

    public static void onRecvDeclination(String sessionId, String groupId, String invitee) {
        GroupListenerSingletonInner.getInstance().onRecvDeclination(sessionId, groupId, invitee);
    }

    public static void onRecvJoinApplication(String sessionId, String groupId, String from, String auditor) {
        GroupListenerSingletonInner.getInstance().onRecvJoinApplication(sessionId, groupId, from, auditor);
    }

    public static void onRecvJoinRejection(String sessionId, String groupId, String message) {
        GroupListenerSingletonInner.getInstance().onRecvJoinRejection(sessionId, groupId, message);
    }

    public static void onRecvJoinApproval(String sessionId, String groupId, String who) {
        GroupListenerSingletonInner.getInstance().onRecvJoinApproval(sessionId, groupId, who);
    }

    public static void onGroupDisbanded(String sessionId, String groupId, String whoDisbands) {
        GroupListenerSingletonInner.getInstance().onGroupDisbanded(sessionId, groupId, whoDisbands);
    }

    public static void onCreateGroup(String groupId, String who) {
        GroupListenerSingletonInner.getInstance().onCreateGroup(groupId, who);
    }

    public static void onNewMemberJoinGroup(String sessionId, String groupId, String member, CTNMessage sysMsg) {
        GroupListenerSingletonInner.getInstance().onNewMemberJoinGroup(sessionId, groupId, member, sysMsg);
    }

    public static void onLeaveGroup(String groupId, String whoLeaves, String whoReceives, CTNMessage sysMsg) {
        GroupListenerSingletonInner.getInstance().onLeaveGroup(groupId, whoLeaves, whoReceives, sysMsg);
    }

    public static void onKickedOutOfGroup(String groupId, String whoLeaves, String whoReceives, CTNMessage sysMsg) {
        GroupListenerSingletonInner.getInstance().onKickedOutOfGroup(groupId, whoLeaves, whoReceives, sysMsg);
    }

    public static void onReceiveGroupCardUpdated(String sessionId, String groupId, String who, CTNMessage sysMsg) {
        GroupListenerSingletonInner.getInstance().onReceiveGroupCardUpdated(sessionId, groupId, who, sysMsg);
    }

    public static void memberChangedInBlackList(String sessionId, String groupId, String who, boolean isMyself, boolean inBlacklist) {
        GroupListenerSingletonInner.getInstance().memberChangedInBlackList(sessionId, groupId, who, isMyself, inBlacklist);
    }

    public static void memberChangedInAdminRole(String sessionId, String groupId, String who, boolean isMyself, boolean isAdmin) {
        GroupListenerSingletonInner.getInstance().memberChangedInAdminRole(sessionId, groupId, who, isMyself, isAdmin);
    }


}
