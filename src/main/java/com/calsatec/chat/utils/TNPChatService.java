/*
 * Wraps blocking group chat and contact calls of the chat SDK, through GroupChatManager and
 * ContactManager, so callers get either an RxJava Observable or a callback. Most methods start
 * from Observable.just and run the blocking SDK call inside map or flatMap only when subscribed.
 * They then pass the returned CdtpError to the one-argument cdtpFinish, which turns a no-error
 * result into its description and anything else into an RxError. The Observable methods set no
 * scheduler, so the SDK call runs on whichever thread subscribes unless the caller adds
 * subscribeOn. createGroupChat instead runs on the ThreadPool and reports to a BizCallback through
 * the two-argument cdtpFinish, and the class keeps no state.
 */
package com.calsatec.chat.utils;

import com.garlatro.bean.chat.TNPGroupChat;
import com.garlatro.bean.chat.TNPGroupChatMember;
import com.syvero.tutils.ThreadPool;
import com.calsatec.common.base.exception.RxError;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.chat.GroupChatManager;
import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.entitys.CdtpError;
import com.calsatec.sdk.http.BizCallback;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 功能描述： TNP IM 聊天SDK相关接口调用
 */
public class TNPChatService {

    /**
     * 邀请成员加入群聊
     * @param groupTmail    需要被修改的群聊群地址
     * @param memberTmail   当前登录TMail地址
     * @param member  群聊的群成员集合
     * @return      Observable<String>  返回SDK返回的描述文本
     * <br> 注！注意，使用Observable，在调用任务里面是阻塞线程，请在线程里面使用
     * <br> 同步阻塞，在不同的线程中调用，切换调度后返回
     */
    public static Observable<String> addGroupChatMembers(final String groupTmail, final String memberTmail, final ArrayList<TNPGroupChatMember> member) {
        // Nothing reaches the SDK until subscription, and each new subscription repeats the
        // invitation. The emitted group address only starts the chain; the call uses the captured
        // arguments instead.
        return Observable.just(groupTmail).map(new Func1<String, CdtpError>() {
            @Override
            public CdtpError call(String s) {
                // The SDK takes the inviting user's address first and the group second, the
                // reverse of this method's parameter order.
                return GroupChatManager.getInstance().inviteUsersToGroup(memberTmail, groupTmail, member);
            }
        }).flatMap(new Func1<CdtpError, Observable<String>>() {
            @Override
            public Observable<String> call(CdtpError error) {
                // flatMap rather than map, because cdtpFinish returns either a one-item Observable
                // with the SDK description or an error Observable, and that result must be
                // flattened into the chain.
                return cdtpFinish(error);
            }
        });
    }

    /**
     * 邀请成员加入群聊
     * @param groupTmail    需要被修改的群聊群地址
     * @param memberTmail   当前登录TMail地址
     * @param member  群聊的群成员集合
     * @return      CdtpError  返回SDK返回的错误信息
     * <br> 注！注意，在调用任务里面是阻塞线程，请在线程里面使用
     * <br> 同步阻塞直接返回错误
     */
    public static CdtpError addGroupChatMembersNoRx(final String groupTmail, final String memberTmail, final ArrayList<TNPGroupChatMember> member) {
        // Same SDK call as addGroupChatMembers, but it runs at once on the calling thread and
        // returns the CdtpError unmapped. Checking the error code is left to the caller.
        return GroupChatManager.getInstance().inviteUsersToGroup(memberTmail, groupTmail, member);
    }

    /**
     * 创建TNP群聊
     * @param groupChat 属性已经赋值好的群聊实体类
     * @param callback  结束回调
     */
    public static void createGroupChat(final TNPGroupChat groupChat, final BizCallback callback) {
        // registerGroup blocks, so it runs on the shared ThreadPool. The callback is therefore
        // invoked on that pool thread, not the caller's thread.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                CdtpError error = GroupChatManager.getInstance().registerGroup(groupChat);
                // A null callback is accepted: cdtpFinish then reports nothing, but the group has
                // still been registered.
                cdtpFinish(error, callback);
            }
        });
    }

    /**
     * 通过群TMail地址查询群信息
     * @param groupTmail            群TMail地址
     * @return Observable<TNPGroupChat> 返回查询查出来的群实体对象
     * <br> 注！注意，使用Observable，在调用任务里面是阻塞线程，请在线程里面使用
     * <br> 同步阻塞，在不同的线程中调用，切换调度后返回
     */
    public static Observable<TNPGroupChat>  obtainGroupChatInfoByGroupTmail(final String myTemail, final String groupTmail) {
        // flatMap lets a missing group end the stream with onError instead of emitting a null
        // item.
        return Observable.just(groupTmail).flatMap(new Func1<String, Observable<TNPGroupChat>>() {
            @Override
            public Observable<TNPGroupChat> call(String s) {
                // Each subscription makes a fresh server request; nothing is cached here.
                TNPGroupChat groupChat = GroupChatManager.getInstance().getGroupInfoFromServer(myTemail, groupTmail);
                if (groupChat == null) {
                    // No CdtpError exists here, so the code -1 is passed, the same value
                    // cdtpFinish uses for a null error.
                    return Observable.error(RxError.create(2, -1));
                } else {
                    return Observable.just(groupChat);
                }
            }
        });
    }

    /**
     * 通过群TMail地址查询群的全部群成员
     * @param groupTemail            群TMail地址
     * @return  Observable<List<TNPGroupChatMember>>  返回查询查出来的全部群成员
     * <br> 注！注意，使用Observable，在调用任务里面是阻塞线程，请在线程里面使用
     * <br> 同步阻塞，在不同的线程中调用，切换调度后返回
     */
    public static Observable<List<TNPGroupChatMember>> obtainMembersByGroupTmail(final String myTemail, final String groupTemail) {
        // Same flow as obtainGroupChatInfoByGroupTmail, but only the member list is emitted.
        return Observable.just(groupTemail).flatMap(new Func1<String, Observable<List<TNPGroupChatMember>>>() {
            @Override
            public Observable<List<TNPGroupChatMember>> call(String s) {
                // Members come from the same getGroupInfoFromServer call, so each subscription
                // fetches the whole group just to read its members.
                TNPGroupChat groupChat = GroupChatManager.getInstance().getGroupInfoFromServer(myTemail, groupTemail);
                if (groupChat == null) {
                    return Observable.error(RxError.create(2, -1));
                } else {
                    return Observable.just(groupChat.getMembers());
                }
            }
        });
    }

    /**
     * 本人退出群聊
     * @param groupTemail   当前要退出的群TMail地址
     * @param myTMail   当前登录人的TMail地址
     * @return  Observable<String>  返回SDK返回的描述文本
     * <br> 注！注意，使用Observable，在调用任务里面是阻塞线程，请在线程里面使用
     * <br> 同步阻塞，在不同的线程中调用，切换调度后返回
     */
    public static Observable<String> quitGroupChat(final String groupTemail, final String myTMail) {
        // The group address is emitted only to start the chain; leaveGroup receives the user's
        // address first and the group second.
        return Observable.just(groupTemail).map(new Func1<String, CdtpError>() {
            @Override
            public CdtpError call(String s) {
                return GroupChatManager.getInstance().leaveGroup(myTMail, groupTemail);
            }
        }).flatMap(new Func1<CdtpError, Observable<String>>() {
            @Override
            public Observable<String> call(CdtpError error) {
                return cdtpFinish(error);
            }
        });
    }

    /**
     * 调用SDK接口，解散群
     * @param myTmail   当前登录人的TMail地址
     * @param myName    当前登录人的显示名称
     * @param groupTmail    当前要解散的群TMail地址
     * @return  Observable<String>  返回SDK返回的描述文本
     * <br> 注！注意，使用Observable，在调用任务里面是阻塞线程，请在线程里面使用
     * <br> 同步阻塞，在不同的线程中调用，切换调度后返回
     */
    public static Observable<String> destroyGroupChat(final String myTmail, final String myName, final String groupTmail) {
        // Besides the two addresses, disbandGroup also receives the user's display name.
        return Observable.just(groupTmail).map(new Func1<String, CdtpError>() {
            @Override
            public CdtpError call(String s) {
                return GroupChatManager.getInstance().disbandGroup(myTmail, myName, groupTmail);
            }
        }).flatMap(new Func1<CdtpError, Observable<String>>() {
            @Override
            public Observable<String> call(CdtpError error) {
                return cdtpFinish(error);
            }
        });
    }

    /**
     * 从群聊中，删除指定成员
     * @param myTmail   当前登录人的TMail地址
     * @param groupTmail    群TMail地址
     * @param members   要删除的群聊成员
     * @return  Observable<String>  返回SDK返回的描述文本
     * <br> 注！注意，使用Observable，在调用任务里面是阻塞线程，请在线程里面使用
     * <br> 同步阻塞，在不同的线程中调用，切换调度后返回
     */
    public static Observable<String> removeGroupChatMembers(final String myTmail, final String groupTmail, final ArrayList<TNPGroupChatMember> members) {
        // The member list passed in goes to removeGroupMembers as is, so the removed set is
        // whatever the caller supplies.
        return Observable.just(groupTmail).map(new Func1<String, CdtpError>() {
            @Override
            public CdtpError call(String s) {
                return GroupChatManager.getInstance().removeGroupMembers(myTmail, groupTmail, members);
            }
        }).flatMap(new Func1<CdtpError, Observable<String>>() {
            @Override
            public Observable<String> call(CdtpError error) {
                return cdtpFinish(error);
            }
        });
    }

    /**
     * 申请加入群聊
     * @param fromTemail    当前登录人的TMail地址
     * @param groupTemail   当前要加入的群TMail地址
     * @param pubKey    公钥
     * @param memberName    当前登录人的显示名称
     * @param avatarUrl     当前登录人的头像
     * @param vCard         当前登录人的VCard名片
     * @return  Observable<String>  返回SDK返回的描述文本
     * <br> 注！注意，使用Observable，在调用任务里面是阻塞线程，请在线程里面使用
     * <br> 同步阻塞，在不同的线程中调用，切换调度后返回
     */
    public static Observable<String> applyToJoinGroup(final String fromTemail, final String groupTemail, final String pubKey, final String memberName, final String avatarUrl, final String vCard) {
        // All six values are passed straight to the SDK; none of them is checked or altered here.
        return Observable.just(groupTemail).map(new Func1<String, CdtpError>() {
            @Override
            public CdtpError call(String s) {
                return GroupChatManager.getInstance().applyToJoinGroup(fromTemail, groupTemail, pubKey, memberName, avatarUrl, vCard);
            }
        }).flatMap(new Func1<CdtpError, Observable<String>>() {
            @Override
            public Observable<String> call(CdtpError error) {
                return cdtpFinish(error);
            }
        });
    }

    /**
     * 回复入群邀请消息
     * @param sender    当前登录人的TMail地址
     * @param groupTemail   当前要加入的群TMail地址
     * @param bAccepted boolean 类型，是否同意进群
     * @param vCard     群名片
     * @param inviteName    群聊显示名称
     * @return  Observable<String>  返回SDK返回的描述文本
     * <br> 注！注意，使用Observable，在调用任务里面是阻塞线程，请在线程里面使用
     * <br> 同步阻塞，在不同的线程中调用，切换调度后返回
     */
    public static Observable<String> replyJoinGroupInvitation(final String sender, final String groupTemail, final boolean bAccepted, final String vCard, final String inviteName) {
        // bAccepted selects accepting or declining, and both outcomes go through the same success
        // and error mapping.
        return Observable.just(groupTemail).map(new Func1<String, CdtpError>() {
            @Override
            public CdtpError call(String s) {
                return GroupChatManager.getInstance().replyJoinGroupInvitation(sender, groupTemail, bAccepted, vCard, inviteName);
            }
        }).flatMap(new Func1<CdtpError, Observable<String>>() {
            @Override
            public Observable<String> call(CdtpError error) {
                return cdtpFinish(error);
            }
        });
    }

    /**
     * 创建名片
     * @param cdtpContact 属性已经赋值好的名片实体类
     * @return  Observable<String>  返回SDK返回的描述文本
     * <br> 注！注意，使用Observable，在调用任务里面是阻塞线程，请在线程里面使用
     * <br> 同步阻塞，在不同的线程中调用，切换调度后返回
     */
    public static Observable<String> createContact(final CdtpContact cdtpContact ){
        // Unlike the group methods, the contact object itself is the emitted item and reaches map
        // as contact.
        return Observable.just(cdtpContact).map(new Func1<CdtpContact, CdtpError>() {
            @Override
            public CdtpError call(CdtpContact contact) {
                return ContactManager.getInstance().createContact(contact);
            }
        }).flatMap(new Func1<CdtpError, Observable<String>>() {
            @Override
            public Observable<String> call(CdtpError cdtpError) {
                // Failure ends the stream with an RxError that holds only the SDK code, so the
                // description is lost on errors.
                return cdtpFinish(cdtpError);
            }
        });
    }

    /**
     * 回调方式的结束方法
     * @param error SDK返回的CdtpError错误码信息
     * @param callback  结束返回回调接口
     */
    private static void cdtpFinish(CdtpError error, BizCallback callback) {
        // Success requires a non-null result whose code equals ERROR_NO_ERROR, because the SDK
        // reports success through this object rather than through null.
        if (callback != null) {
            if (error != null && error.getErrorCode() == CdtpError.ErrorCode.ERROR_NO_ERROR) {
                callback.onSuccess(error.getDescription());
            } else {
                // A null result is reported as code -1 with an empty description; for example, a
                // null from registerGroup gives onFailed(-1, "").
                callback.onFailed(error == null ? -1 : error.getErrorCode(), error == null ? "" : error.getDescription());
            }
        }
    }

    /**
     * RxJava 用到的结束回调方法
     * @param error SDK返回的CdtpError错误码信息
     */
    private static Observable<String> cdtpFinish(CdtpError error) {
        // Same success test as the callback variant, so both styles agree on what counts as
        // success.
        if (error != null && error.getErrorCode()  == CdtpError.ErrorCode.ERROR_NO_ERROR) {
            return Observable.just(error.getDescription());
        } else {
            // Failure keeps only the error code, with 2 as the fixed first argument. For example,
            // a null error becomes RxError.create(2, -1), and a non-null failure keeps its own
            // code.
            return Observable.error(RxError.create(2, error == null ? -1 : error.getErrorCode()));
        }
    }
}
