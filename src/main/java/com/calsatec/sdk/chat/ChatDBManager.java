/*
 * Static facade over the native chat database. Once initDbManger has succeeded with a non-empty
 * user name, most methods forward to NativeApiServices, DataProvider or GroupChatManager. Before
 * that, every public method except initDbManger logs and returns a default: null, false, 0 or
 * nothing. The inited flag is the only shared state and nothing in this class clears it. The paged
 * readers fetch native batches in a loop, using an id from the edge of each batch as the cursor
 * for the next request. Every list they return has been through buildCTNMessage, which converts
 * each bean in place and drops some by content type and status.
 */
package com.calsatec.sdk.chat;

import android.text.TextUtils;

import com.garlatro.bean.chat.TNPGroupChat;
import com.garlatro.bean.chat.TNPGroupChatMember;
import com.syvero.tdispatcher.TaskDispatcher;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.sdk.entitys.CdtpError;
import com.calsatec.sdk.message.CTNFollowFeed;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.CTNSession;
import com.calsatec.sdk.services.NativeApiServices;
import com.calsatec.sdk.util.BeanTransformUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * IM SDK db
 */
public final class ChatDBManager {
    private static final String TAG = ChatDBManager.class.getSimpleName();
    /**
     * Set once by initDbManger and never reset here, so a later call with another user name does
     * not reopen the database for that user.
     */
    private static boolean inited = false;

    /**
     * Returns whether the database is ready. A null or empty user name leaves the flag false, so
     * the call can be retried. Once the flag is true, further calls return true without calling
     * NativeApiServices.initDB again.
     */
    public static boolean initDbManger(String userName) {
        if (!inited) {
            if (!TextUtils.isEmpty(userName)) {
                NativeApiServices.initDB(userName);
                inited = true;
            }
        }
        return inited;
    }

    /**
     * Returns null before initialization, which callers must handle separately from a CdtpError
     * returned by the native delete.
     */
    public static CdtpError deleteMessage(String sessionId, String messageId) {
        if (!inited) {
            IMLog.log_e(TAG, new RuntimeException("initDbManger not called!!"), "delete message failed");
            return null;
        }
        return NativeApiServices.ChatServer.deleteMessage(sessionId, messageId);
    }

    /**
     * Same paging as getMessages, with atFlag passed through to the native query.
     */
    public static List<CTNMessage> getAtMessages(String sessionId, String lastMsgId, int count, boolean descent, boolean atFlag) {
        if (!inited) {
            IMLog.log_e(TAG, new RuntimeException("initDbManger not called!!"), "get messages failed");
            return null;
        }
        // newLastMsgId is the cursor for each native request. It starts at the caller's lastMsgId
        // and moves to an edge message of every non-empty batch.
        String newLastMsgId = lastMsgId;
        List<CTNMessage> tnMessageList = new ArrayList<>();
        do {
            List<CTNMessage> beanList = NativeApiServices.ChatServer.getMessageList(sessionId, newLastMsgId, count, descent, atFlag);
            if (beanList != null && !beanList.isEmpty()) {
                if (descent) {
                    // In descending mode the first element of the batch becomes the next cursor;
                    // in ascending mode the last element does.
                    newLastMsgId = beanList.get(0).getMsgId();
                } else {
                    newLastMsgId = beanList.get(beanList.size() - 1).getMsgId();
                }
                // When descending, each later batch goes in front of the messages already collected;
                // when ascending, it goes after them.
                tnMessageList.addAll(descent ? 0 : tnMessageList.size(), buildCTNMessage(beanList));
            } else {
                // A null or empty batch clears the cursor, which ends the loop through the isEmpty
                // test below. The same test also stops the loop if a message id is itself empty.
                newLastMsgId = null;
            }
        } while (!TextUtils.isEmpty(newLastMsgId) && tnMessageList.size() < count);
        return tnMessageList;
    }

    /**
     * Paged reader without the at filter. The cursor, merge order and stop rules are the same as
     * in getAtMessages.
     */
    public static List<CTNMessage> getMessages(String sessionId, String lastMsgId, int count, boolean descent) {
        if (!inited) {
            IMLog.log_e(TAG, new RuntimeException("initDbManger not called!!"), "get messages failed");
            return null;
        }
        String newLastMsgId = lastMsgId;
        List<CTNMessage> tnMessageList = new ArrayList<>();
        do {
            List<CTNMessage> beanList = NativeApiServices.ChatServer.getMessageList(sessionId, newLastMsgId, count, descent);
            if (beanList != null && !beanList.isEmpty()) {
                if (descent) {
                    newLastMsgId = beanList.get(0).getMsgId();
                } else {
                    newLastMsgId = beanList.get(beanList.size() - 1).getMsgId();
                }
                tnMessageList.addAll(descent ? 0 : tnMessageList.size(), buildCTNMessage(beanList));
            } else {
                newLastMsgId = null;
            }
        } while (!TextUtils.isEmpty(newLastMsgId) && tnMessageList.size() < count);
        return tnMessageList;
    }

    /**
     * Converts each bean in place with BeanTransformUtil and returns a new list of the kept ones.
     * It drops content type 800, content type 999 when isMyMsg is 1, and status 2 when isMyMsg is
     * below 1. A null or empty input yields an empty list, never null. For example, three beans
     * (type 800; type 999 with isMyMsg 1; status 0) leave only the third.
     */
    private static List<CTNMessage> buildCTNMessage(List<CTNMessage> beanList) {
        List<CTNMessage> beans = new ArrayList<>();
        if (beanList != null && beanList.size() > 0) {
            for (CTNMessage bean : beanList) {
                BeanTransformUtil.buildCTNMessage(bean);
                // Conversion runs before these checks, so the filters read each bean as it is
                // after conversion.
                if (bean.getContentType() == 800) {
                    continue;
                }
                if (bean.getContentType() == 999 && bean.isMyMsg() == 1) {
                    continue;
                }
                // Any isMyMsg of 1 or more counts as the user's own here, so status 2 messages
                // survive only for the sender.
                if (bean.getStatus() == 2 && !(bean.isMyMsg() >= 1)) {
                    continue;
                }
                beans.add(bean);
            }
        }
        return beans;
    }

    /**
     * Single-message read: the bean is converted but not passed through buildCTNMessage, so types
     * the list readers drop can still be returned here.
     */
    public static CTNMessage getMessage(String sessionId, String msgId) {
        CTNMessage bean;
        if (!inited) {
            IMLog.log_e(TAG, new RuntimeException("initDbManger not called!!"), "get message failed");
            return null;
        }
        bean = NativeApiServices.ChatServer.getMessage(sessionId, msgId);
        BeanTransformUtil.buildCTNMessage(bean);
        return bean;
    }

    /**
     * Delegates to getMessageByContentType, which repeats the inited check and applies the same
     * conversion and filtering.
     */
    public static List<CTNMessage> getMessagesByType(String sessionId, int msgType, boolean isMySend) {
        if (!inited) {
            IMLog.log_e(TAG, new RuntimeException("initDbManger not called!!"), "get message list by type failed");
            return null;
        }
        return getMessageByContentType(sessionId, msgType);
    }

    /**
     * Returns true only when the native save returns a non-null CdtpError with ERROR_NO_ERROR; a
     * null error counts as failure.
     */
    public static boolean addMessage(CTNMessage beans) {
        boolean result = false;
        if (!inited) {
            IMLog.log_e(TAG, new RuntimeException("initDbManger not called!!"), "add message failed");
            return false;
        }
        CdtpError error = NativeApiServices.ChatServer.saveMessage(beans, 0);
        if (error != null && error.getErrorCode() == CdtpError.ErrorCode.ERROR_NO_ERROR) {
            result = true;
        }
        return result;
    }

    public static boolean updateMessageExtJson(String sessionId, String msgId, String extMsg) {
        boolean result = false;
        if (!inited) {
            IMLog.log_e(TAG, new RuntimeException("initDbManger not called!!"), "updateMessageExtJson failed");
            return false;
        }
        // Success follows the same rule as addMessage: a non-null error object carrying
        // ERROR_NO_ERROR.
        CdtpError error = NativeApiServices.ChatServer.updateMessageExtJson(sessionId, msgId, extMsg);
        if (error != null && error.getErrorCode() == CdtpError.ErrorCode.ERROR_NO_ERROR) {
            result = true;
        }
        return result;
    }

    public static void clearMessages(String sessionId) {
        if (!inited) {
            IMLog.log_e(TAG, new RuntimeException("initDbManger not called!!"), "clear messages failed");
            return;
        }
        NativeApiServices.ChatServer.clearMessages(sessionId);
    }

    /**
     * Passes an empty string as the start point and Integer.MAX_VALUE as the limit, so all stored
     * messages of this type come back in one native call. They are then converted and filtered, so
     * the result can be smaller than what is stored.
     */
    public static List<CTNMessage> getMessageByContentType(String sessionId, int contentType) {
        if (!inited) {
            IMLog.log_e(TAG, new RuntimeException("initDbManger not called!!"), "get message by content type failed");
            return null;
        }
        List<CTNMessage> beans = NativeApiServices.ChatServer.getMessagesWithBodyType(sessionId, contentType, "", Integer.MAX_VALUE);
        return buildCTNMessage(beans);
    }

    /**
     * Returns null before initialization; otherwise the text comes from DataProvider.
     */
    public static String getAbstractText(CTNMessage beans) {
        if (!inited) {
            IMLog.log_e(TAG, new RuntimeException("initDbManger not called!!"), "getAbstractText is failed");
            return null;
        }
        return DataProvider.getAbstractText(beans);
    }

    /**
     * A null session is logged and ignored, so nothing reaches saveSession.
     */
    public static void addSession(CTNSession beans) {
        if (!inited) {
            IMLog.log_e(TAG, new RuntimeException("initDbManger not called!!"), "add session failed");
            return;
        }
        if (beans == null) {
            IMLog.log_i(TAG, "updateSession: bean is null, return...");
            return;
        }
        NativeApiServices.ChatServer.saveSession(beans);
    }

    public static void deleteAllSessionByTmail(String myTmail, int... type) {
        if (!inited) {
            IMLog.log_e(TAG, new RuntimeException("initDbManger not called!!"), "delete session by tmail failed");
        }
    }

    /**
     * From here on, the not-initialized case is logged at info level without an exception. Lists
     * come back as null, not empty, in that case.
     */
    public static List<CTNSession> getSessionList(String myTmail, boolean contactActive) {
        List<CTNSession> ctnSessions = null;
        if (!inited) {
            IMLog.log_i(TAG, "initDbManger not called!!get session list failed");
        } else {
            ctnSessions = NativeApiServices.ChatServer.getSessionList(myTmail, false);
        }
        return ctnSessions;
    }

    public static List<CTNSession> getSessionListWithoutNotice(String myTmail) {
        List<CTNSession> ctnSessions = null;
        if (!inited) {
            IMLog.log_i(TAG, "initDbManger not called!!, return...");
        } else {
            ctnSessions = NativeApiServices.ChatServer.getSessionList(myTmail, false);
        }
        return ctnSessions;
    }

    /**
     * Returns null both before initialization and when the native lookup returns null.
     */
    public static CTNSession getSession(String sessionId) {
        CTNSession session = null;
        if (!inited) {
            IMLog.log_i(TAG, "initDbManger not called!!get session by sessionId failed");
        } else {
            session = NativeApiServices.ChatServer.getSession(0, sessionId);
        }
        return session;
    }

    /**
     * Returns 0 before initialization, which cannot be told apart from a session with no unread
     * messages.
     */
    public static int getSessionUnreadCount(String sessionId) {
        int unReadCount = 0;
        if (!inited) {
            IMLog.log_i(TAG, "initDbManger not called!! get session unread count failed");
        } else {
            unReadCount = NativeApiServices.ChatServer.getUnreadCount(sessionId);
        }
        return unReadCount;
    }

    /**
     * Returns null before initialization; otherwise it returns whatever CdtpError the native
     * delete reports.
     */
    public static CdtpError deleteSession(String sessionId) {
        CdtpError cdtpError = null;
        if (!inited) {
            IMLog.log_i(TAG, "initDbManger not called!!delete session failed");
        } else {
            cdtpError = NativeApiServices.ChatServer.deleteSession(sessionId, true);
        }
        return cdtpError;
    }

    /**
     * The native call runs later on TaskDispatcher. A true result only means the task was queued,
     * not that the native call succeeded. Parameters are final so the anonymous Runnable can
     * capture them.
     */
    public static boolean setSessionReadStatus(final String sessionId, final boolean read) {
        boolean result = false;
        if (!inited) {
            IMLog.log_i(TAG, "initDbManger not called!!set session read status failed");
        } else {
            TaskDispatcher.exec(new Runnable() {
                @Override
                public void run() {
                    // Marking a session read calls quitSession; marking it unread calls
                    // enterSession.
                    if (read) {
                        NativeApiServices.ChatServer.quitSession(sessionId);
                    } else {
                        NativeApiServices.ChatServer.enterSession(sessionId);
                    }
                }
            });
            result = true;
        }
        return result;
    }

    public static int getUnreadCountWithTmail(String myTmail, boolean isStranger) {
        int result = 0;
        if (!inited) {
            IMLog.log_i(TAG, "initDbManger not called!! get unread count with tmail failed");
        } else {
            // The second argument to DataProvider.getUnreadCount is passed as null here.
            result = DataProvider.getUnreadCount(myTmail, null, isStranger);
        }
        return result;
    }

    public static List<TNPGroupChat> getGroupInfos(String receiverFeeds) {
        List<TNPGroupChat> chatList = null;
        if (!inited) {
            IMLog.log_i(TAG, "initDbManger not called!!get group info list failed");
        } else {
            // Reads the locally stored group list through the GroupChatManager singleton, passing
            // receiverFeeds as given.
            chatList = GroupChatManager.getInstance().getMyAllGroupListFromLocal(receiverFeeds);
        }
        return chatList;
    }

    public static void deleteGroupChatDes(String groupTmail) {
        if (!inited) {
            IMLog.log_i(TAG, "initDbManger not called!!update group chat by groupTmail failed");
        } else {
            DataProvider.deleteGroupInfo(groupTmail);
        }
    }

    public static int getGroupChatMemberCount(String groupTmail) {
        int result = 0;
        if (!inited) {
            IMLog.log_i(TAG, "initDbManger not called!!get group chat member count failed");
        } else {
            // Loads the full local member list just to count it, with an empty string as the first
            // argument.
            List<TNPGroupChatMember> members = GroupChatManager.getInstance().getGroupMembersFromLocal("", groupTmail);
            // A null member list counts as 0 members.
            result = members == null ? 0 : members.size();
        }
        return result;
    }

    public static List<TNPGroupChatMember> getGroupChatMembers(String groupTmail) {
        List<TNPGroupChatMember> list = null;
        if (!inited) {
            IMLog.log_i(TAG, "initDbManger not called!!get group member list failed");
        } else {
            list = GroupChatManager.getInstance().getGroupMembersFromLocal("", groupTmail);
        }
        return list;
    }

    public static List<TNPGroupChatMember> getGroupMembersWithTmail(String tmail) {
        List<TNPGroupChatMember> list = null;
        if (!inited) {
            IMLog.log_i(TAG, "initDbManger not called!!get group member list by feedId failed");
        } else {
            list = DataProvider.getGroupMembersWithFeedId(tmail);
        }
        return list;
    }

    /**
     * A null or empty list returns false without calling DataProvider, the same result as the
     * not-initialized case.
     */
    public static boolean updateGroupChatMembers(List<TNPGroupChatMember> beans) {
        boolean result = false;
        if (!inited) {
            IMLog.log_i(TAG, "initDbManger not called!!update group chat member list failed");
        } else if (beans != null && beans.size() > 0) {
            result = DataProvider.updateGroupMembers(beans);
        }
        return result;
    }

    public static boolean deleteGroupMember(String groupTmail, String feedId) {
        boolean result = false;
        if (!inited) {
            IMLog.log_i(TAG, "initDbManger not called!!delete group member by groupId and feedId failed");
        } else {
            result = DataProvider.deleteGroupMember(groupTmail, feedId);
        }
        return result;
    }

    public static void setImportantSession(List<CTNSession> beans) {
        if (!inited) {
            IMLog.log_i(TAG, "initDbManger not called!!setImportantSession failed");
        }
    }

    public static void setImportantSwitch(int type, boolean isImportant) {
        if (!inited) {
            IMLog.log_i(TAG, "initDbManger not called!!getImportantMessageList failed");
        } else {
            DataProvider.setImportantSwitch(type, isImportant);
        }
    }

    /**
     * Returns false before initialization, the same value as a switch that is off.
     */
    public static boolean getImportantSwitch(int type) {
        boolean isImportant = false;
        if (!inited) {
            IMLog.log_i(TAG, "initDbManger not called!!getImportantSwitch failed");
        } else {
            isImportant = DataProvider.getImportantSwitch(type);
        }
        return isImportant;
    }

    /**
     * limit is passed to DataProvider before filtering, so buildCTNMessage can leave fewer entries
     * than limit. A null list from DataProvider becomes an empty list here.
     */
    public static List<CTNMessage> getImportantMessageList(int type, String ignoreFeedId, long gtTimes, String ignoreImportantId, int limit) {
        List<CTNMessage> list = null;
        if (!inited) {
            IMLog.log_i(TAG, "initDbManger not called!!getImportantMessageList failed");
        } else {
            list = DataProvider.getImportantMessageList(type, ignoreFeedId, gtTimes, ignoreImportantId, limit);
            list = buildCTNMessage(list);
        }
        return list;
    }

    public static boolean deleteImportantMessage(int type, String messageId) {
        boolean result = false;
        if (!inited) {
            IMLog.log_i(TAG, "initDbManger not called!!deleteImportantMessage failed");
        } else {
            result = DataProvider.deleteImportantMessage(type, messageId);
        }
        return result;
    }

    public static boolean deleteAllImportantMessage(int type) {
        boolean result = false;
        if (!inited) {
            IMLog.log_i(TAG, "initDbManger not called!!deleteAllImportantMessage failed");
        } else {
            result = DataProvider.deleteAllImportantMessage(type);
        }
        return result;
    }

    /**
     * The count comes straight from DataProvider, without the buildCTNMessage filter that
     * getImportantMessageList applies.
     */
    public static int getImportantMessageCount(int type) {
        int result = 0;
        if (!inited) {
            IMLog.log_i(TAG, "initDbManger not called!!getImportantMessageCount failed");
        } else {
            result = DataProvider.getImportantMessageCount(type);
        }
        return result;
    }

    public static boolean deleteFollowTmail(String tmail) {
        boolean result = false;
        if (!inited) {
            IMLog.log_i(TAG, "initDbManger not called!!deleteFollowTmail failed");
        } else {
            // The tmail is passed to DataProvider as a feed id.
            result = DataProvider.deleteFollowFeedId(tmail);
        }
        return result;
    }

    public static void setFollowTmail(String tmail, boolean isFollow) {
        if (!inited) {
            IMLog.log_i(TAG, "initDbManger not called!!setFollowTmail failed");
        } else {
            DataProvider.setFollowFeedId(tmail, isFollow);
        }
    }

    public static void setFollowTmailList(List<CTNFollowFeed> beans) {
        if (!inited) {
            IMLog.log_i(TAG, "initDbManger not called!!setFollowTmailList failed");
        } else {
            DataProvider.setFollowFeedIdList(beans);
        }
    }


    /**
     * isTopic chooses the source. TopicManager receives only the session id, cursor and count,
     * while ChatServer also receives topicId and isAt. Both are always queried with the flag true.
     * The first element of each batch becomes the cursor, and each new batch is placed before the
     * messages already collected. Stop rules match getMessages.
     */
    public static List<CTNMessage> getReplyList(boolean isTopic,boolean isAt,String sessionId,String topicId,String lastMsgId,int count){
        if (!inited) {
            IMLog.log_e(TAG, new RuntimeException("initDbManger not called!!"), "get ReplyList failed");
            return null;
        }
        String newLastMsgId = lastMsgId;
        List<CTNMessage> tnMessageList = new ArrayList<>();
        do {
            List<CTNMessage> beanList;
            if(isTopic){
                beanList = NativeApiServices.TopicManager.getTopicReplys(sessionId,newLastMsgId,count,true);
            }else{
                beanList =  NativeApiServices.ChatServer.getReplyList(sessionId,topicId,newLastMsgId,count,true,isAt);
            }

            if (beanList != null && !beanList.isEmpty()) {
                newLastMsgId = beanList.get(0).getMsgId();
                tnMessageList.addAll(0, buildCTNMessage(beanList));
            } else {
                newLastMsgId = null;
            }
        } while (!TextUtils.isEmpty(newLastMsgId) && tnMessageList.size() < count);
        return tnMessageList;
    }

    /**
     * Pages topics with the session id of each batch's first message as the cursor, not a message
     * id. Each new batch goes in front of the collected list, and paging stops when a batch is
     * empty or the filtered total reaches count.
     */
    public static List<CTNMessage> getTopicList(String temail, String lastTopicId, int count){
        if (!inited) {
            IMLog.log_e(TAG, new RuntimeException("initDbManger not called!!"), "get ReplyList failed");
            return null;
        }
        String newLastSessionId = lastTopicId;
        List<CTNMessage> tnMessageList = new ArrayList<>();
              do {
            List<CTNMessage> beanList = NativeApiServices.TopicManager.getTopicMessageList(temail,newLastSessionId,count,true);

            if (beanList != null && !beanList.isEmpty()) {
                newLastSessionId = beanList.get(0).getSessionId();
                tnMessageList.addAll(0, buildCTNMessage(beanList));
            } else {
                newLastSessionId = null;
            }
        } while (!TextUtils.isEmpty(newLastSessionId) && tnMessageList.size() < count);
        return tnMessageList;
    }

    /**
     * Converts the single topic message without filtering, like getMessage.
     */
    public static CTNMessage getTopicReply(String sessionId) {
        CTNMessage bean;
        if (!inited) {
            IMLog.log_e(TAG, new RuntimeException("initDbManger not called!!"), "get message failed");
            return null;
        }
        bean = NativeApiServices.TopicManager.getTopicMessage(sessionId);
        BeanTransformUtil.buildCTNMessage(bean);
        return bean;
    }

}
