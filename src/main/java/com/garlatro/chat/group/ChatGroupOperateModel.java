/*
 * Supplies group-chat data to the group-operate contract by delegating the member, quit, destroy,
 * add and refresh calls to a fresh ChatGroupMemberModel on each call, so no state is kept between
 * calls. Only getGroupMembers builds its own pipeline. On the computation scheduler it loads the
 * stored members of a group, drops the caller's own tmail, looks up details of the rest through
 * TmailModel and emits them as a new list. When there is nothing to look up it emits a single null
 * list, and for an empty group tmail it completes without emitting.
 */
package com.garlatro.chat.group;

import android.text.TextUtils;

import com.garlatro.bean.chat.TNPGroupChatMember;
import com.calsatec.chat.contract.ChatGroupOperateContract;
import com.calsatec.module.TmailModel;
import com.calsatec.sdk.message.TmailDetail;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ChatGroupOperateModel implements ChatGroupOperateContract.Model {

    @Override
    public List<TNPGroupChatMember> getChatGroupMembers(String myTemail, String talkerTmail) {
        return new ChatGroupMemberModel().getChatGroupMembersFromDB(myTemail, talkerTmail);
    }

    @Override
    public Observable<String> quitChatGroup(String groupTmail, String memberTmail) {
        return new ChatGroupMemberModel().quitChatGroup(groupTmail, memberTmail);
    }

    @Override
    public Observable<String> destroyChatGroup(String myTemail, String myDeviceId, String groupTmail) {
        return new ChatGroupMemberModel().destroyChatGroup(myTemail, myDeviceId, groupTmail);
    }

    @Override
    public Observable<String> addChatGroupMembers(List<TmailDetail> members, String myTemail, String groupTmail) {
        return new ChatGroupMemberModel().addChatGroupMembers(members, myTemail, groupTmail);
    }

    @Override
    public Observable<List<TNPGroupChatMember>> updateChatGroupMembers(String myTemail, String groupTmail) {
        return new ChatGroupMemberModel().updateChatGroupMembers(myTemail, groupTmail);
    }

    @Override
    public Observable<List<TmailDetail>> getGroupMembers(String myTmail, String groupTmail) {
        // An empty or null group tmail gives Observable.empty(), which completes with no item, so
        // subscribers get onCompleted but never onNext.
        if (TextUtils.isEmpty(groupTmail)) {
            return Observable.empty();
        }
        // The subscribeOn at the end of this chain puts the database read and the filtering on the
        // computation scheduler, whatever thread subscribes.
        return Observable.just(groupTmail)
                .map(new Func1<String, List<String>>() {
                    @Override
                    public List<String> call(String s) {
                        List<TNPGroupChatMember> tnpGroupChatMemberList = new ChatGroupMemberModel().getChatGroupMembersFromDB(myTmail, s);
                        // Stays null when the database returns null or no rows; the flatMap below
                        // turns that into a single null emission.
                        List<String> contactList = null;
                        if (tnpGroupChatMemberList != null && tnpGroupChatMemberList.size() > 0) {
                            contactList = new ArrayList<>();
                            for (TNPGroupChatMember item : tnpGroupChatMemberList) {
                                // Filters out the caller: stored members me, a and b give [a, b].
                                // A group holding only me gives an empty list, which the flatMap
                                // also maps to null.
                                if (!TextUtils.equals(myTmail, item.getMemberTmail())) {
                                    contactList.add(item.getMemberTmail());
                                }
                            }
                        }
                        return contactList;
                    }
                })
                .flatMap(new Func1<List<String>, Observable<List<TmailDetail>>>() {
                    @Override
                    public Observable<List<TmailDetail>> call(List<String> tmails) {
                        if (tmails == null || tmails.size() == 0) {
                            return Observable.just(null);
                        } else {
                            return transformContactTmail(tmails, myTmail);
                        }
                    }
                }).subscribeOn(Schedulers.computation());
    }

    /**
     * 由于调用TmailModel返回的是Observable对象，
     * 需要做flatMap操作处理把外层Observable对象转换后返回的新的Observable对象，
     */
    private Observable<List<TmailDetail>> transformContactTmail(List<String> tmails, final String myTmail) {
        if (tmails == null || tmails.size() == 0) {
            return Observable.just(null);
        } else {
            // observeOn switches the following copy step to the computation scheduler, regardless
            // of where queryTmailDetailList emits.
            return TmailModel.getInstance().queryTmailDetailList(tmails)
                    .observeOn(Schedulers.computation())
                    .flatMap(new Func1<List<TmailDetail>, Observable<List<TmailDetail>>>() {
                        @Override
                        public Observable<List<TmailDetail>> call(List<TmailDetail> tmailDetails) {
                            return sortTmail(tmailDetails, myTmail);
                        }
                    });
        }
    }

    /**
     * Returns the details unchanged and in the same order, copied into a fresh ArrayList. A null
     * or empty result becomes a single null emission, so subscribers of getGroupMembers must
     * handle a null list.
     */
    private Observable<List<TmailDetail>> sortTmail(List<TmailDetail> contactDetailList, String myTmail) {
        if (contactDetailList == null || contactDetailList.size() == 0) {
            return Observable.just(null);
        } else {
            return Observable.just(contactDetailList)
                    .map(new Func1<List<TmailDetail>, List<TmailDetail>>() {
                        @Override
                        public List<TmailDetail> call(List<TmailDetail> tmailDetails) {
                            List<TmailDetail> members = new ArrayList<>();
                            for (TmailDetail tmailDetail : tmailDetails) {
                                members.add(tmailDetail);
                            }
                            return members;
                        }

                    });

        }
    }
}
