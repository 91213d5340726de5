/*
 * Callback contract for group events: invitations and whether they are accepted or declined, join
 * applications and whether they are approved or rejected, members joining and leaving, kicks,
 * disbanding, creation, admin and blacklist changes, and group card updates. Several callbacks
 * also receive the CTNMessage that announced the event.
 */
package com.calsatec.sdk.listener;

import com.calsatec.sdk.message.CTNMessage;

public interface IGroupListener 

{
	void onRecvInvitation(String from, String to, String groupId);

	void onRecvAcception(String from, String to, String groupId);

	void onRecvDeclination(String from, String to, String groupId);

	/**
	 * The parameter order differs from the invitation callbacks: here to comes before from.
	 */
	void onRecvJoinApplication(String to, String from, String groupId,
			String applyReason);

	void onRecvJoinApproval(String from, String reply, String groupId);

	void onRecvJoinRejection(String from, String reply, String groupId);

	void onNewMemberJoinGroup(String invitor, String groupId, String semail, CTNMessage msg);

	void onGroupDisbanded(String groupId, String groupName, String masterSemail);

	void onCreateGroup(String groupId, String masterSemail);

	void memberChangedInAdminRole(String groupId, String memberSemail, String invitor, boolean isAdmin, boolean manualPromotion);

	void memberChangedInBlackList(String groupId, String invitor, String semail, boolean isInBlackList, boolean manualRemove);

	void onKickedOutOfGroup(String masterSemail, String groupId,
			String groupName, CTNMessage msg);

	void onReceiveGroupCardUpdated(String groupId, String invitor, String temail,
			CTNMessage msg);

	void onLeaveGroup(String groupId, String groupName, String operator, CTNMessage msg);
}
