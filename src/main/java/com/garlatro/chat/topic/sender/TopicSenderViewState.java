/*
 * Serves two actions for the topic-sending screen: one gathers the sender cards and the recipients
 * to show, the other checks the recipients and sends. Init collects the default card of each of
 * the user's accounts and builds a recipient list from the session's topic participants plus the
 * current talker, then resolves with the same bundle. Send rejects early on a missing card, no
 * network, a group-style address or a badly formed address. It then keeps only the recipients
 * whose details carry a public key. One remaining recipient gets a plain text message and more
 * than one get a topic; the results are written back into the payload.
 */
package com.garlatro.chat.topic.sender;

import android.content.Context;
import android.text.TextUtils;

import com.email.t.message.R;
import com.syvero.tutils.NetworkUtils;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.chat.utils.MessageSender;
import com.calsatec.common.archframework.annotations.Action;
import com.calsatec.common.archframework.avs.AbstractViewState;
import com.calsatec.common.archframework.avs.ActionPromise;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.module.TmailInitManager;
import com.calsatec.sdk.body.TopicBody;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.entitys.CdtpError;
import com.calsatec.sdk.entitys.CdtpTemail;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.CTNSession;
import com.calsatec.sdk.message.TmailDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class TopicSenderViewState extends AbstractViewState {

    @Action("topic_sender_init_action")
    public void initData(LightBundle payload, ActionPromise promise) {
        String currentTemail;
        // A null payload is replaced so that the result lists below still have a bundle to be
        // written to and resolved with.
        if (payload == null) {
            payload = new LightBundle();
        }

        List<String> myTemailList = new TmailInitManager().getTemails();
        List<CdtpCard> mCardLists = new ArrayList<>();
        currentTemail = null;
        // currentTemail is the first account in the list, not the a_my_tmail value. Accounts whose
        // default card is null are skipped, so the card list can be shorter than the account list.
        if (myTemailList != null && myTemailList.size() > 0) {
            currentTemail = myTemailList.get(0);
            for (String temail : myTemailList) {
                CdtpCard card = ContactManager.getInstance().getDefaultCard(temail);
                if (card != null) {
                    mCardLists.add(card);
                }
            }
        }

        List<TmailDetail> list = new ArrayList<>();
        CTNSession session = (CTNSession) payload.getValue("a_session");
        if (session != null) {
            List<CdtpContact> contacts = session.getTopicParticipantsList();

            if (contacts != null) {

                for (CdtpContact contact : contacts) {
                    if (null != contact) {
                        // Participants whose address equals currentTemail are left out. With no
                        // accounts, currentTemail stays null and TextUtils.equals matches only a
                        // null address.
                        if (!TextUtils.equals(contact.getTemail(), currentTemail)) {
                            TmailDetail tmailDetail = new TmailDetail();
                            tmailDetail.setAvatar(contact.getAvartar());
                            tmailDetail.setTmail(contact.getTemail());
                            tmailDetail.setNickname(contact.getName());
                            list.add(tmailDetail);
                        }
                    }
                }
            }
        }
        String mTmail = payload.getValue("s_talker_temail");
        String myTemail = payload.getValue("a_my_tmail");
        CdtpContact contact = ContactManager.getInstance().getContact(mTmail, myTemail);
        if (contact != null) {
            // An empty title is filled in from the address on the returned contact object before
            // the talker entry is built.
            if (TextUtils.isEmpty(contact.getTitle())) {
                contact.setTitle(ChatUtils.getTmailSuffix(contact.getTemail()));
            }

            TmailDetail tmailDetail = new TmailDetail();
            tmailDetail.setAvatar(contact.getAvartar());
            tmailDetail.setTmail(contact.getTemail());
            tmailDetail.setNickname(contact.getName());
            list.add(tmailDetail);
        }

        // Both lists are always put, and are empty when nothing was found.
        payload.putValue("s_temail_list", list);
        payload.putValue("key_cdtp_cards", mCardLists);
        promise.resolve("topic_sender_init_action", payload);
    }

    @Action("topic_sender_action")
    public void sendTopic(LightBundle payload, ActionPromise promise) {
        String mMyTmail;
        CTNMessage message;
        MessageSender messageSender;
        TopicSender topicSender;
        CdtpError cdtpError;
        Context context = payload.getValue("a_context");
        CdtpCard mCardInfo = payload.getValue("a_send_card");
        String subject = payload.getValue("a_subject");
        List<String> receiverList = payload.getValue("a_receiver_list");
        List<TopicBody.TopicContentBody> contentBodies = payload.getValue("a_content_bodies");

        // The checks run in this order, and each rejects with -1 and a localized message. A null
        // receiverList passes containGroupAddress but fails checkTmail, so it never reaches the
        // loop.
        if (!checkMyCard(mCardInfo)) {
            promise.reject("topic_sender_action", -1,
                    context.getString(R.string.data_not_null));
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(context)) {
            promise.reject("topic_sender_action", -1,
                    context.getString(R.string.message_no_net_hint));
            return;
        }

        // 判断数据是否符合规定
        if (containGroupAddress(receiverList)) {
            promise.reject("topic_sender_action", -1,
                    context.getString(R.string.receiver_cc_tmail_is_visible));
            return;
        }

        if (!checkTmail(receiverList)) {
            promise.reject("topic_sender_action", -1,
                    context.getString(R.string.receiver_cc_tmail_is_visible));
            return;
        }

        List<String> failList = new ArrayList<>();
        List<String> receiverSend = new ArrayList<>();
        List<String> ccSend = new ArrayList<>();
        // Each address is looked up, possibly on the server. Those with an address and a public
        // key are kept for sending; the rest go to failList, which is returned on success.
        for (String tmail : receiverList) {
            if (isGarlaTroTmail(tmail)) {
                receiverSend.add(tmail);
                continue;
            }
            failList.add(tmail);
        }

        // Rejects when no address survived the lookup, e.g. two receivers that both lack a public
        // key.
        if (receiverSend.isEmpty() && ccSend.isEmpty()) {
            promise.reject("topic_sender_action", -1,
                    context.getString(R.string.receiver_cc_tmail_is_visible));
            return;
        }

        mMyTmail = mCardInfo.getTemail();
        // Exactly one sendable address takes the one-to-one path. With receivers [a, b] where b
        // has no key, receiverSend is [a], so subject is sent as text to a with type 100 and b is
        // returned in s_fail_list.
        if ((receiverSend.size() == 1 && ccSend.size() == 0) || (receiverSend.size() == 0 && ccSend.size() == 1)) {
            String talkerTmail = "";
            if (receiverSend.size() == 1 && ccSend.size() == 0) {
                talkerTmail = receiverSend.get(0);
            } else if (receiverSend.size() == 0 && ccSend.size() == 1) {
                talkerTmail = ccSend.get(0);
            }
            messageSender = new MessageSender();
            messageSender.setSendInfo(0, mMyTmail, talkerTmail);
            List<CTNMessage> mSendList = messageSender.sendText(subject);
            payload.putValue("s_send_message_type", 100);
            payload.putValue("s_messages", mSendList);
            payload.putValue("s_talker_temail", talkerTmail);
            payload.putValue("s_fail_list", failList);
            promise.resolve("topic_sender_action", payload);
        } else {
            // Two or more addresses build and send one topic message; contentBodies is used only
            // on this path.
            topicSender = new TopicSender();
            message = topicSender.buildTopicMessage(subject, mMyTmail, receiverSend, ccSend, contentBodies);

            cdtpError = topicSender.sendTopic(mMyTmail, message, receiverSend, ccSend);
            // A null error and any code other than ERROR_NO_ERROR are rejected. The
            // duplicate-receiver and receiver-includes-myself business codes are checked first so
            // they get their own messages.
            if (cdtpError == null) {
                promise.reject("topic_sender_action", -1,
                        context.getString(R.string.topic_send_error));
            } else if (cdtpError.getErrorCode() == CdtpError.ErrorBizCode.BIZ_ERROR_DUPLICATED_TOPIC_RECEIVER) {
                promise.reject("topic_sender_action", -1,
                        context.getString(R.string.topic_partners_duplicate_error));
            } else if (cdtpError.getErrorCode() == CdtpError.ErrorBizCode.BIZ_ERROR_TOPIC_RECEIVER_INCLUDE_MYSELF) {
                promise.reject("topic_sender_action", -1,
                        context.getString(R.string.topic_partners_contains_my_error));
            } else if (cdtpError.getErrorCode() != CdtpError.ErrorCode.ERROR_NO_ERROR) {
                promise.reject("topic_sender_action", -1,
                        context.getString(R.string.topic_send_error));
            } else {
                payload.putValue("s_fail_list", failList);
                payload.putValue("s_messages", message);
                payload.putValue("s_send_message_type", 101);
                // The session id comes from the topic's sender and message id, and is returned
                // with type 101 and the single message instead of a list.
                String sessionId = ChatUtils.makeSession(message.getFrom(), message.getMsgId());
                payload.putValue("s_session_id", sessionId);
                promise.resolve("topic_sender_action", payload);
            }
        }
    }

    /**
     * True as soon as one address starts with "g." (indexOf returns 0); "g." later in the text
     * does not count. A null or empty list gives false.
     */
    private boolean containGroupAddress(List<String> receives) {
        boolean isCc = false;
        if (null != receives && receives.size() > 0) {
            for (String to : receives) {
                if (0 == to.indexOf("g.")) {
                    isCc = true;
                    break;
                }
            }
        }

        return isCc;
    }

    private boolean checkMyCard(CdtpCard info) {
        if (info == null) {
            return false;
        }
        return true;
    }

    /**
     * A null list fails and an empty list passes; any one address that fails the pattern fails the
     * whole list.
     */
    private boolean checkTmail(List<String> tmails) {
        if (tmails == null) {
            return false;
        }
        for (String receiverTmail : tmails) {
            boolean isMatch = isMatchReceiver(receiverTmail);
            if (!isMatch) {
                return false;
            }
        }
        return true;
    }

    /**
     * The local lookup runs first, and the server is asked only when that result is missing or has
     * an empty address. The address counts only if the final result has both an address and a
     * public key.
     */
    private boolean isGarlaTroTmail(String tmail) {
        CdtpTemail detail = ContactManager.getInstance().getTemailDetail(tmail);
        if (detail == null || TextUtils.isEmpty(detail.getTemail())) {
            detail = ContactManager.getInstance().getTemailDetailFromServer(tmail);
        }
        return detail != null && !TextUtils.isEmpty(detail.getTemail()) && !TextUtils.isEmpty(detail.getPubKey());
    }

    // 是否为Tmail的地址
    private boolean isMatchReceiver(String tmail) {
        if (TextUtils.isEmpty(tmail)) {
            return false;
        }
        // Needs letters and digits, optionally joined by single -, _ or . separators, then @, one
        // or more labels each ending in - or ., and a final alphanumeric part of 2 to 6
        // characters.
        String isLegalTmailPattern = "^[A-Za-z0-9]+([-_.][A-Za-z0-9]+)*@([A-Za-z0-9]+[-.])+[A-Za-z0-9]{2,6}$";
        return Pattern.matches(isLegalTmailPattern, tmail);
    }

    // 获取默认名片到列表的头部
    private List<CdtpCard> getCardList(String myTmail) {
        // A null or empty account gives null rather than an empty list.
        if (TextUtils.isEmpty(myTmail)) {
            return null;
        }
        List<CdtpCard> list = ContactManager.getInstance().getMyCardsOfTmail(myTmail);

        // 获取默认名片到列表的第一项
        if (list != null && !list.isEmpty()) {
            int position = 0;
            // Reorders the list from ContactManager in place, moving the last default card found
            // after index 0 to the front. With [c0, c1, c2] and c2 default, the result is [c2, c0,
            // c1]. If the only default is at index 0, or there is none, the order stays as it is.
            for (int i = 0; i < list.size(); i++) {
                CdtpCard info = list.get(i);
                if (info != null) {
                    if (info.isDefault() && i != 0) {
                        position = i;
                    }
                }
            }
            if (position != 0) {
                CdtpCard info = list.get(position);
                list.remove(position);
                list.add(0, info);
            }
        }

        return list;
    }
}
