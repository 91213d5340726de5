/*
 * Manages a user's group chats and their members by combining local database reads and writes,
 * through ChatDBManager and GroupChatManager, with server calls through TNPChatService. Local
 * queries run synchronously and return null or zero on blank identifiers. Server operations return
 * RxJava 1 Observables whose map or flatMap steps update the database only after the server emits.
 * Leaving or destroying a group erases its local description and messages, removing members
 * deletes their local rows, and fetching members fills in nickname and avatar from TmailModel
 * before saving them. Group creation reports through a ModelListener callback instead of an
 * Observable.
 */
package com.garlatro.chat.group;

import android.text.TextUtils;

import com.garlatro.bean.chat.TNPGroupChat;
import com.garlatro.bean.chat.TNPGroupChatMember;
import com.calsatec.chat.contract.ChatGroupMemberContract;
import com.calsatec.chat.model.ChatBaseModel;
import com.calsatec.chat.utils.TNPChatService;
import com.calsatec.common.base.callback.ModelListener;
import com.calsatec.common.base.exception.RxError;
import com.calsatec.common.util.IMThreadPool;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.module.TmailModel;
import com.calsatec.sdk.chat.ChatDBManager;
import com.calsatec.sdk.chat.GroupChatManager;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.entitys.CdtpError;
import com.calsatec.sdk.http.BizCallback;
import com.calsatec.sdk.message.TmailDetail;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Holds no fields, so every method works only on its arguments and on the shared managers and
 * services it calls.
 */
public class ChatGroupMemberModel implements ChatGroupMemberContract.Model {

    @Override
    public TNPGroupChat getGroupChatInfoFromDB(String myTemail, String groupTemail) {

        // Returns null only when both identifiers are blank; if just one is blank, the lookup
        // still goes to GroupChatManager with that blank value.
        if (TextUtils.isEmpty(myTemail) && TextUtils.isEmpty(groupTemail)) {
            return null;
        }

        return GroupChatManager.getInstance().getGroupInfoFromLocal(myTemail, groupTemail);
    }

    @Override
    public boolean isChatGroupMember(String memberTmail, String groupTmail) {

        // Membership is decided purely by whether the local store returns group info for this
        // member and group pair, so it reflects only data already saved locally.
        boolean isGroupMember = false;

        if (!TextUtils.isEmpty(memberTmail) && !TextUtils.isEmpty(groupTmail)) {

            TNPGroupChat groupChat = getGroupChatInfoFromDB(memberTmail, groupTmail);
            if (groupChat != null) {
                isGroupMember = true;
            }
        }

        return isGroupMember;
    }

    @Override
    public int getGroupChatMemberCount(String groupTmail) {

        int count = 0;
        // A blank group identifier yields 0 without a database query.
        if (TextUtils.isEmpty(groupTmail)) {
            return count;
        }

        count = ChatDBManager.getGroupChatMemberCount(groupTmail);
        return count;
    }

    @Override
    public List<TNPGroupChatMember> getChatGroupMembersFromDB(String myTemail, String talkerTemail) {

        // Unlike getGroupChatInfoFromDB, a blank value in either identifier returns null here.
        if (TextUtils.isEmpty(myTemail) || TextUtils.isEmpty(talkerTemail)) {
            return null;
        }

        return GroupChatManager.getInstance().getGroupMembersFromLocal(myTemail, talkerTemail);
    }

    @Override
    public TNPGroupChatMember getGroupChatMemberByIdFromDB(String myTemail, String groupTmail, String memberTmail) {

        if (TextUtils.isEmpty(myTemail) || TextUtils.isEmpty(groupTmail) || TextUtils.isEmpty(memberTmail)) {
            return null;
        }

        return GroupChatManager.getInstance().getGroupMemberInfoFromLocal(myTemail, groupTmail, memberTmail);
    }

    @Override
    public List<TNPGroupChat> getChatGroupByTmailFromDB(String memberTmail, int... groupType) {

        // A blank identifier or the literal "-1" both lead to a query with an empty string instead
        // of the given identifier.
        if (TextUtils.isEmpty(memberTmail) || TextUtils.equals("-1", memberTmail)) {
            return ChatDBManager.getGroupInfos("");
        }

        return ChatDBManager.getGroupInfos(memberTmail);
    }

    @Override
    public List<String> getGroupTmailsByMemberTmailFromDB(String memberTmail) {

        // The result stays null, not empty, when the identifier is blank or no member rows exist,
        // so callers must null-check. Otherwise it holds each row's group identifier in row order,
        // keeping duplicates: rows in groups A, B, A give [A, B, A].
        List<String> groupTmailList = null;
        if (TextUtils.isEmpty(memberTmail)) {
            IMLog.log_d("ChatGroupMemberModel", "getChatGroupMemberByFeedIdFromDB is failed");
        } else {
            List<TNPGroupChatMember> tnpGroupChatMemberList = ChatDBManager.getGroupMembersWithTmail(memberTmail);
            if (tnpGroupChatMemberList != null && tnpGroupChatMemberList.size() > 0) {
                groupTmailList = new ArrayList<>();
                for (TNPGroupChatMember element : tnpGroupChatMemberList) {
                    groupTmailList.add(element.getGroupTmail());
                }
            }
        }

        return groupTmailList;
    }

    @Override
    public long getGroupDesCountByTmailFromDB(String myTmail, int... groupType) {

        // Counts the list from getChatGroupByTmailFromDB, so the same blank or "-1" fallback
        // applies, and a null list counts as 0.
        List<TNPGroupChat> groupChats = getChatGroupByTmailFromDB(myTmail, groupType);
        if (groupChats != null) {
            return groupChats.size();
        }
        return 0;
    }

    @Override
    public void deleteGroupByGroupTmail(String groupTmail) {

        if (!TextUtils.isEmpty(groupTmail)) {

            // The group's description row is deleted first, then its stored messages are cleared;
            // a blank identifier skips both steps.
            deleteGroupChatDesByGroupTmail(groupTmail);

            ChatBaseModel chatBaseModel = new ChatBaseModel();
            // Clears this group's stored chat messages through a new ChatBaseModel, passing null
            // for the other identifiers.
            chatBaseModel.clearChatMessage(null, groupTmail, null, 1);
        }
    }

    private void deleteGroupChatDesByGroupTmail(String groupTmail) {
        if (!TextUtils.isEmpty(groupTmail)) {
            ChatDBManager.deleteGroupChatDes(groupTmail);
        }
    }

    @Override
    public void removeGroupChatMember(String memberTmail, String groupTmail) {
        // Only the group identifier is checked; a blank member identifier is still passed on to
        // deleteGroupMember.
        if (!TextUtils.isEmpty(groupTmail)) {
            ChatDBManager.deleteGroupMember(groupTmail, memberTmail);
        }
    }

    @Override
    public void updateGroupChatMembers(List<TNPGroupChatMember> groupChatMembers) {

        // A null or empty list is ignored, so the database is never asked to update nothing.
        if (groupChatMembers != null && groupChatMembers.size() > 0) {
            ChatDBManager.updateGroupChatMembers(groupChatMembers);
        }
    }

    @Override
    public Observable<TNPGroupChat> getChatGroupDesByGroupTmailFromServer(final String myTemail,
                                                                          final String groupTemail) {

        // A blank group identifier fails the stream at once with an RxError instead of reaching
        // the database or the server.
        if (TextUtils.isEmpty(groupTemail)) {
            return Observable.error(RxError.create(2, -1));
        }

        // Local first: this map step loads the group and attaches its locally stored member list,
        // which can itself be null. The next flatMap asks the server only when no local group was
        // found.
        return Observable.just(groupTemail).map(new Func1<String, TNPGroupChat>() {
            @Override
            public TNPGroupChat call(String s) {

                TNPGroupChat groupChat = getGroupChatInfoFromDB(myTemail, s);
                if (groupChat != null) {
                    groupChat.setMembers(getChatGroupMembersFromDB(myTemail, s));
                }

                return groupChat;
            }
        }).flatMap(new Func1<TNPGroupChat, Observable<TNPGroupChat>>() {
            @Override
            public Observable<TNPGroupChat> call(TNPGroupChat tnpGroupChat) {

                if (tnpGroupChat == null) {
                    // The group returned by this server fallback is passed to subscribers but not
                    // written to the local database here.
                    return TNPChatService.obtainGroupChatInfoByGroupTmail(myTemail, groupTemail);
                }

                return Observable.just(tnpGroupChat);
            }
        });
    }

    @Override
    public void createChatGroup(final String myTmail, final CdtpCard myCard,
                                final String groupTmail,
                                final ModelListener<TNPGroupChat> listener) {

        // The group is built before the request, and this same instance is handed to the listener
        // on success; the server's response content is not read.
        final TNPGroupChat groupChat = new TNPGroupChat();
        groupChat.setCreatorTmail(myTmail);
        groupChat.setGroupTmail(groupTmail);
        if (myCard != null) {
            groupChat.setCreatorCard(myCard.getContent());
        }

        TNPChatService.createGroupChat(groupChat, new BizCallback() {
            @Override
            public void onCallSuccess(String content) {

                if (listener != null) {
                    listener.onSuccess(groupChat);
                }
            }

            @Override
            public void onCallFailed(int status, String msg) {

                if (listener != null) {
                    // Failure passes the server status on but replaces its message with an empty
                    // string.
                    listener.onFail(status, "");
                }
            }
        });
    }

    @Override
    public Observable<String> quitChatGroup(String groupTmail, String memberTmail) {

        // The local deletion sits inside map, so it runs only after the server emits a value and
        // is skipped when the call errors; the server's string passes through unchanged.
        return TNPChatService.quitGroupChat(groupTmail, memberTmail)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {

                        deleteGroupByGroupTmail(groupTmail);

                        return s;
                    }
                });
    }

    @Override
    public Observable<String> destroyChatGroup(final String myTemail, final String name, String groupTmail) {

        // As with quitChatGroup, the group's local description and messages are removed only after
        // the server call emits.
        return TNPChatService.destroyGroupChat(myTemail, name, groupTmail)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {

                        deleteGroupByGroupTmail(groupTmail);

                        return s;
                    }
                });
    }

    @Override
    public Observable<List<TNPGroupChatMember>> getChatGroupMemberByGroupTmailFromServer(String myTemail, String groupTmail) {

        // Every member list from the server goes through updateChatGroupMemberBySync, so
        // subscribers receive the enriched list only after it has been saved.
        return TNPChatService.obtainMembersByGroupTmail(myTemail, groupTmail)
                .flatMap(new Func1<List<TNPGroupChatMember>, Observable<List<TNPGroupChatMember>>>() {
                    @Override
                    public Observable<List<TNPGroupChatMember>> call(List<TNPGroupChatMember> tnpGroupChatMembers) {

                        // 更新群成员资料
                        return updateChatGroupMemberBySync(tnpGroupChatMembers);
                    }
                });
    }

    /**
     * 1.获取用户资料
     * 2.更新数据库群成员数据
     *
     * @param groupChatMembers 用户资料
     */
    @Override
    public Observable<List<TNPGroupChatMember>> updateChatGroupMemberBySync(final List<TNPGroupChatMember> groupChatMembers) {

        // Null or empty input emits a single null item rather than an empty list, so downstream
        // steps and subscribers must handle null.
        if (groupChatMembers == null || groupChatMembers.size() == 0) {
            return Observable.just(null);
        }

        // observeOn moves the steps that follow, including the profile lookup and the database
        // write, onto the IMThreadPool executor. The first map passes the list through unchanged.
        return Observable.just(groupChatMembers).observeOn(Schedulers.from(IMThreadPool.mThreadPoolExecutor))
                .map(new Func1<List<TNPGroupChatMember>, List<TNPGroupChatMember>>() {
                    @Override
                    public List<TNPGroupChatMember> call(List<TNPGroupChatMember> list) {
                        return list;
                    }
                }).flatMap(new Func1<List<TNPGroupChatMember>, Observable<List<TNPGroupChatMember>>>() {
                    @Override
                    public Observable<List<TNPGroupChatMember>> call(List<TNPGroupChatMember> tnpGroupChatMembers) {
                        return getChatGroupMembersByMemberTmail(tnpGroupChatMembers);
                    }
                })
                .map(new Func1<List<TNPGroupChatMember>, List<TNPGroupChatMember>>() {
                    @Override
                    public List<TNPGroupChatMember> call(List<TNPGroupChatMember> tnpGroupChatMembers) {
                        // Saves the enriched members and passes the same list on, so subscribers
                        // see data that is already stored.
                        updateGroupChatMembers(tnpGroupChatMembers);
                        return tnpGroupChatMembers;
                    }
                });
    }

    private Observable<List<TNPGroupChatMember>> getChatGroupMembersByMemberTmail(final List<TNPGroupChatMember> memberList) {

        // Same null emission as updateChatGroupMemberBySync for null or empty input.
        if (memberList == null || memberList.size() == 0) {
            return Observable.just(null);
        }

        return Observable.just(memberList).map(new Func1<List<TNPGroupChatMember>, List<String>>() {
            @Override
            public List<String> call(List<TNPGroupChatMember> tnpGroupChatMembers) {

                // Collects each non-null member's identifier; null entries are skipped, so the
                // list sent to TmailModel can be shorter than memberList.
                List<String> feedIds = new ArrayList<>();
                for (TNPGroupChatMember tnpGroupChatMember : memberList) {
                    if (tnpGroupChatMember != null) {
                        feedIds.add(tnpGroupChatMember.getMemberTmail());
                    }
                }

                return feedIds;
            }
        }).flatMap(new Func1<List<String>, Observable<List<TmailDetail>>>() {
            @Override
            public Observable<List<TmailDetail>> call(List<String> strings) {
                // All identifiers are looked up in one TmailModel query rather than one call per
                // member.
                return TmailModel.getInstance().queryTmailDetailList(strings);
            }
        }).map(new Func1<List<TmailDetail>, List<TNPGroupChatMember>>() {
            @Override
            public List<TNPGroupChatMember> call(List<TmailDetail> tmailDetails) {

                // Every detail is compared with every member by identifier, and matches are
                // updated in place, so memberList itself is returned with new values. For members
                // [a, b] and one detail for a with nickname "Ann", a becomes "Ann" and b keeps its
                // old nickname and head image.
                for (TmailDetail tmailDetail : tmailDetails) {

                    for (TNPGroupChatMember tnpGroupChatMember : memberList) {

                        if (tmailDetail != null && tnpGroupChatMember != null) {

                            if (TextUtils.equals(tmailDetail.getTmail(), tnpGroupChatMember.getMemberTmail())) {
                                tnpGroupChatMember.setNickname(tmailDetail.getNickname());
                                tnpGroupChatMember.setHeadImage(tmailDetail.getAvatar());
                            }
                        }
                    }
                }

                return memberList;
            }
        });
    }

    @Override
    public Observable<List<TNPGroupChatMember>> updateChatGroupMembers(final String myTemail, final String groupTmail) {

        // Delegates to the server fetch, which also fills in profiles and saves the members
        // locally.
        return getChatGroupMemberByGroupTmailFromServer(myTemail, groupTmail);
    }

    @Override
    public Observable<String> joinToChatGroup(String myTmail, String groupTmail, String inviteSourceTmail, String inviteSourceTittle, int joinType) {
        return null;
    }

    @Override
    public Observable<String> addChatGroupMembers(List<TmailDetail> groupChatMembers, final String myTmail, final String groupTmail) {

        // Turns each TmailDetail into a member record tied to groupTmail, mapping avatar to
        // avatarId and infourl to the vCard. A null or empty input still results in an empty list
        // being sent to the server.
        final ArrayList<TNPGroupChatMember> memberList = new ArrayList<>();
        if (groupChatMembers != null && groupChatMembers.size() > 0) {

            for (TmailDetail tmailDetail : groupChatMembers) {

                TNPGroupChatMember member = new TNPGroupChatMember();
                member.setMemberTmail(tmailDetail.getTmail());
                member.setAvatarId(tmailDetail.getAvatar());
                member.setGroupTmail(groupTmail);
                member.setMemberCardId(tmailDetail.getCardId());
                member.setNickname(tmailDetail.getNickname());
                member.setMemberVCard(tmailDetail.getInfourl());

                memberList.add(member);
            }
        }

        // Nothing is written to the local member table here; only the server is asked to add the
        // members.
        return TNPChatService.addGroupChatMembers(groupTmail, myTmail, memberList);
    }

    /**
     * Builds the same member records as addChatGroupMembers but returns TNPChatService's CdtpError
     * result directly instead of an Observable.
     */
    public CdtpError addChatGroupMembersNoRx(List<TmailDetail> groupChatMembers, final String myTmail, final String groupTmail) {

        final ArrayList<TNPGroupChatMember> memberList = new ArrayList<>();
        if (groupChatMembers != null && groupChatMembers.size() > 0) {

            for (TmailDetail tmailDetail : groupChatMembers) {

                TNPGroupChatMember member = new TNPGroupChatMember();
                member.setMemberTmail(tmailDetail.getTmail());
                member.setAvatarId(tmailDetail.getAvatar());
                member.setGroupTmail(groupTmail);
                member.setMemberCardId(tmailDetail.getCardId());
                member.setNickname(tmailDetail.getNickname());
                member.setMemberVCard(tmailDetail.getInfourl());

                memberList.add(member);
            }
        }

        return TNPChatService.addGroupChatMembersNoRx(groupTmail, myTmail, memberList);
    }

    @Override
    public Observable<String> removeChatGroupMembers(final List<TmailDetail> groupChatMembers,
                                                     String myTmail,
                                                     final String groupTmail) {

        // Only identifier, avatar, card and group are copied here; nickname and vCard are not set,
        // unlike in the add methods.
        final ArrayList<TNPGroupChatMember> memberList = new ArrayList<>();
        if (groupChatMembers != null && groupChatMembers.size() > 0) {

            for (TmailDetail tmailDetail : groupChatMembers) {

                TNPGroupChatMember member = new TNPGroupChatMember();
                member.setMemberTmail(tmailDetail.getTmail());
                member.setAvatarId(tmailDetail.getAvatar());
                member.setMemberCardId(tmailDetail.getCardId());
                member.setGroupTmail(groupTmail);

                memberList.add(member);
            }
        }

        // The server receives myTmail before groupTmail here, the reverse of the add call. Local
        // rows are deleted in map, so only after the server emits.
        return TNPChatService.removeGroupChatMembers(myTmail, groupTmail, memberList)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {

                        // Re-checks the input because the server request is sent even for an empty
                        // list. A blank groupTmail leaves the local rows untouched, and otherwise
                        // one row is deleted per original TmailDetail.
                        if (groupChatMembers != null && groupChatMembers.size() > 0
                                && !TextUtils.isEmpty(groupTmail)) {
                            for (TmailDetail tmailDetail : groupChatMembers) {
                                removeGroupChatMember(tmailDetail.getTmail(), groupTmail);
                            }
                        }

                        return s;
                    }
                });
    }

    @Override
    public Observable<String> applyToJoinGroup(String fromTemail, String groupTemail, String pubKey,
                                               String memberName, String avatarUrl, String vCard) {
        // Passes the request straight to the server without touching local data.
        return TNPChatService.applyToJoinGroup(fromTemail, groupTemail, pubKey, memberName, avatarUrl, vCard);
    }

    @Override
    public Observable<String> replyJoinGroupInvitation(String sender, String groupTemail, boolean bAccepted,
                                                       String vCard, String inviteName) {
        // Passes the reply straight to the server; joining or declining does not change the local
        // database here.
        return TNPChatService.replyJoinGroupInvitation(sender, groupTemail, bAccepted, vCard, inviteName);
    }
}
