/*
 * Handles the topic composer's two actions: the init action, which gathers sender cards and
 * contacts, and the send action, which checks and dispatches a topic. Send validates network,
 * upload progress and address format first. It resolves each receiver through `getTemailPair`. A
 * receiver with a public key gets a topic message; one without gets an email. Group receivers go
 * through `preSendToGroup`, which may apply to join. Other receivers get a contact created
 * asynchronously through `createContact`. Results go back to the caller by writing keys into the
 * same `LightBundle` and then resolving or rejecting the `ActionPromise` under the action name.
 */
package com.garlatro.email.sender;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.email.t.message.R;
import com.garlatro.base.utils.SessionUtils;
import com.garlatro.bean.chat.TNPGroupChat;
import com.syvero.tutils.NetworkUtils;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.chat.utils.MessageSender;
import com.calsatec.common.archframework.annotations.Action;
import com.calsatec.common.archframework.avs.AbstractViewState;
import com.calsatec.common.archframework.avs.ActionPromise;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.module.TmailInitManager;
import com.calsatec.module.TmailModel;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.body.MessageBody;
import com.calsatec.sdk.body.TopicBody;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.chat.GroupChatManager;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.entitys.CdtpError;
import com.calsatec.sdk.entitys.CdtpTemail;
import com.calsatec.sdk.entitys.CdtpVCardInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import rx.Subscriber;

/**
 * Each public method runs once per named action and reports only through the promise it is given;
 * the class keeps no fields, so calls are independent.
 */
public class TmailSenderViewState extends AbstractViewState {

    @Action(value = "new_topic_init_action")
    public void initData(LightBundle bundle, ActionPromise promise) {
        // Input keys are prefixed "a_" and output keys written back into the same bundle use
        // "key_" or "s_".
        String tmail = bundle.getString("a_tmail", "");
        boolean showMyTmail = bundle.getBoolean("a_show_only_my_tmail", false);
        List<String> tmails = new TmailInitManager().getTemails();
        List<CdtpCard> cardList = new ArrayList<>();
        List<CdtpContact> contactList = new ArrayList<>();
        // Cards of the given address come first, with its default card moved to the front by
        // `getCardList`.
        if (!TextUtils.isEmpty(tmail)) {
            List<CdtpCard> myCards = getCardList(tmail);
            if (null != myCards) {
                cardList.addAll(myCards);
            }
        }
        if (null != tmails && tmails.size() > 0) {
            for (String itemTmail : tmails) {
                // When the flag is true, only the given address's cards are offered and other
                // addresses add contacts only; when false, the given address is skipped entirely
                // (no cards and no contacts) and every other address adds both.
                if (!showMyTmail) {
                    if(TextUtils.equals(tmail,itemTmail)){
                        continue;
                    }
                    List<CdtpCard> otherCards = getCardList(itemTmail);
                    if (null != otherCards) {
                        cardList.addAll(otherCards);
                    }
                }
                List<CdtpContact> contacts = ContactManager.getInstance().getContactList(itemTmail);
                if (null != contacts) {
                    contactList.addAll(contacts);
                }
            }
        }

        // The caller reads both lists back from the bundle after the promise resolves with the
        // same action name.
        bundle.putValue("key_cdtp_cards", cardList);
        bundle.putValue("key_contact", contactList);
        promise.resolve("new_topic_init_action", bundle);
    }

    @Action(value = "send_tmail_action")
    public void sendTmail(LightBundle bundle, ActionPromise promise) {
        Context context = (Context) bundle.getValue("a_context");
        String myTmail = bundle.getString("a_tmail", "");
        CdtpCard myCardInfo = (CdtpCard) bundle.getValue("a_send_card");
        String testSubject = (String) bundle.getValue("a_subject");
        final List<String> originReceivers = (List<String>) bundle.getValue("a_receiver_list");
        final List<String> originCcs = (List<String>) bundle.getValue("a_ccs");
        final List<TopicBody.TopicContentBody> contentBodys = (List<TopicBody.TopicContentBody>) bundle.getValue("a_content_bodies");

        // Without a context or sender address the method returns without resolving or rejecting
        // the promise.
        if (null == context || TextUtils.isEmpty(myTmail)) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            promise.reject("send_tmail_action", -1, context.getString(R.string.message_no_net_hint));
            return;
        }
        // Sending is refused while any file, video or image body reports less than 100 percent
        // progress.
        if (!isUploadFinish(contentBodys)) {
            promise.reject("send_tmail_action", -1, context.getString(R.string.topic_content_uploading_tip));
            return;
        }
        // Every receiver and cc must pass the address pattern; one bad entry rejects the whole
        // send before anything is dispatched.
        if (!checkTmail(originReceivers) || !checkTmail(originCcs)) {
            promise.reject("send_tmail_action", -1, context.getString(R.string.receiver_cc_tmail_is_visible));
            return;
        }
        List<String> fails = new ArrayList<>();
        List<String> sessions = new ArrayList<>();

        // Receivers and ccs are merged without duplicates, so an address in both lists gets one
        // message; for example receivers [A, B] and ccs [B] give two sends, while the full
        // original lists still go into each message.
        List<String> sendList = getSenderList(originReceivers, originCcs);

        // The signature is only attached to email sends; the literal token
        // "signature_carriage_return" stored in the vCard is turned back into a newline.
        String signature = null;
        if (null != myCardInfo && !TextUtils.isEmpty(myCardInfo.getContent())) {
            CdtpVCardInfo vcardinfo = ContactManager.getInstance().parseVcard(myCardInfo.getContent());
            if (vcardinfo != null && null != vcardinfo.X_MAIL_SIGNATURE && !TextUtils.isEmpty(vcardinfo.X_MAIL_SIGNATURE.m_value)) {
                signature = vcardinfo.X_MAIL_SIGNATURE.m_value.replace("signature_carriage_return", "\n");
            }
        }

        // With one target every failure rejects the promise; with several, failures are collected
        // in the fail list and the rest still send.
        if (sendList.size() == 1) {
            String receiveTmail = sendList.get(0);
            Pair<String, String> tmailPair = getTemailPair(receiveTmail);
            if (TextUtils.isEmpty(tmailPair.first)) {
                promise.reject("send_tmail_action", -1, context.getString(R.string.receiver_cc_tmail_is_visible));
                return;
            }

            MessageSender sender = new MessageSender();
            // An empty public key from `getTemailPair` marks the receiver as a plain email address
            // rather than a topic-capable account.
            boolean isEmail = TextUtils.isEmpty(tmailPair.second);
            sender.putExtInfo("isEmail", isEmail);
            if (isEmail) {
                sender.setSignature(signature);
            }

            if (isGroupAddress(tmailPair.first)) {
                sender.setSendInfo(1, myTmail, tmailPair.first);
                bundle.putValue("s_chat_type", 1);
                // A null result means the sender is already in the group or the join application
                // succeeded; an empty string (application failed) still rejects, with an empty
                // message.
                String failReason = preSendToGroup(context, myTmail, myCardInfo, tmailPair.first);
                if (failReason != null) {
                    promise.reject("send_tmail_action", -1, failReason);
                    return;
                }
            } else {
                sender.setSendInfo(0, myTmail, tmailPair.first);
                bundle.putValue("s_chat_type", 0);
                // The contact check here repeats the one in `createContact`, which performs it
                // again before creating anything.
                CdtpContact contact = ContactManager.getInstance().getContact(tmailPair.first, myTmail);
                boolean needCreate = false;
                if (contact == null || !TextUtils.equals(contact.getMyTemail(), myTmail) || !TextUtils.equals(contact.getTemail(), tmailPair.first)) {
                    needCreate = true;
                }
                if (needCreate) {
                    createContact(myTmail, tmailPair, myCardInfo, isEmail);
                }
            }

            // The session key is built from the sender and the resolved address, not the raw
            // input, and the talker address derived from it is returned to the caller.
            sessions.add(ChatUtils.makeSession(myTmail, tmailPair.first));
            String name = myCardInfo == null ? myTmail : myCardInfo.getName();
            if (isEmail) {
                List<MessageBody> bodys = new ArrayList<>();
                if (contentBodys != null && !contentBodys.isEmpty()) {
                    for (TopicBody.TopicContentBody contentBody : contentBodys) {
                        bodys.add(contentBody.getBody());
                    }
                }
                sender.sendMail(testSubject, name, bodys, originReceivers, originCcs);
            } else {
                // Unlike the multi-target branch, this path also suppresses the topic when the
                // group restricts speaking to its creator.
                if (needSenderMessage(myTmail, tmailPair.first, testSubject, contentBodys)) {
                    sender.sendTopic(testSubject, name, originReceivers, originCcs, contentBodys);
                }
            }
            // Type 100 marks a single-conversation send and 101 a multi-target send, so the caller
            // can tell which result keys apply.
            bundle.putValue("s_send_message_type", 100);
            bundle.putValue("s_talker_temail", SessionUtils.getTalkerTmail(sessions.get(0)));
        } else {
            for (String receiveTmail : sendList) {
                Pair<String, String> tmailPair = getTemailPair(receiveTmail);
                // Addresses that cannot be resolved locally or from the server are recorded as
                // failed in their raw form, while group join failures record the resolved address.
                if (TextUtils.isEmpty(tmailPair.first)) {
                    fails.add(receiveTmail);
                    continue;
                }
                MessageSender sender = new MessageSender();
                boolean isEmail = TextUtils.isEmpty(tmailPair.second);
                sender.putExtInfo("isEmail", isEmail);
                if (isEmail) {
                    sender.setSignature(signature);
                }

                if (isGroupAddress(tmailPair.first)) {
                    sender.setSendInfo(1, myTmail, tmailPair.first);
                    String failReason = preSendToGroup(context, myTmail, myCardInfo, tmailPair.first);
                    if (failReason != null) {
                        fails.add(tmailPair.first);
                        continue;
                    }
                } else {
                    sender.setSendInfo(0, myTmail, tmailPair.first);
                    CdtpContact contact = ContactManager.getInstance().getContact(tmailPair.first, myTmail);
                    boolean needCreate = false;
                    if (contact == null || !TextUtils.equals(contact.getMyTemail(), myTmail) || !TextUtils.equals(contact.getTemail(), tmailPair.first)) {
                        needCreate = true;
                    }
                    if (needCreate) {
                        createContact(myTmail, tmailPair, myCardInfo, isEmail);
                    }
                }

                sessions.add(ChatUtils.makeSession(myTmail, tmailPair.first));
                String name = myCardInfo == null ? myTmail : myCardInfo.getName();
                if (isEmail) {
                    List<MessageBody> bodys = new ArrayList<>();
                    if (contentBodys != null && !contentBodys.isEmpty()) {
                        for (TopicBody.TopicContentBody contentBody : contentBodys) {
                            bodys.add(contentBody.getBody());
                        }
                    }
                    sender.sendMail(testSubject, name, bodys, originReceivers, originCcs);
                } else {
                    // Here a topic is sent whenever it has a subject or any body, without the
                    // group permission check `needSenderMessage` applies.
                    if (!TextUtils.isEmpty(testSubject) || (contentBodys != null && !contentBodys.isEmpty())) {
                        sender.sendTopic(testSubject, name, originReceivers, originCcs, contentBodys);
                    }
                }
            }
            // Rejection happens only if no target produced a session, i.e. every address failed;
            // partial success resolves with the fail list.
            if (sessions.isEmpty()) {
                promise.reject("send_tmail_action", -1, context.getString(R.string.receiver_cc_tmail_is_visible));
                return;
            } else {
                bundle.putValue("s_send_message_type", 101);
            }
        }
        bundle.putValue("s_fail_list", fails);
        bundle.putValue("s_send_sessions", sessions);
        promise.resolve("send_tmail_action", bundle);
    }

    //内容为空或群聊中无发言权限时不发送topic消息
    private boolean needSenderMessage(String sender, String receiver, String testSubject,
                                      List<TopicBody.TopicContentBody> contentBodys) {
        // Returns false for a missing sender or receiver, or when both the subject and the body
        // list are empty.
        if (TextUtils.isEmpty(sender) || TextUtils.isEmpty(receiver) ||
                (TextUtils.isEmpty(testSubject) && (contentBodys == null || contentBodys.isEmpty()))) {
            return false;
        }
        boolean isGroup = isGroupAddress(receiver);
        if (isGroup) {
            TNPGroupChat tnpGroupChat = getGroupChat(sender, receiver);
            // A group that cannot be found locally or on the server blocks sending; interact type
            // 1 allows only the creator to post.
            if (tnpGroupChat != null &&
                    (tnpGroupChat.getInteractType() != 1 || TextUtils.equals(tnpGroupChat.getCreatorTmail(), sender)))
                return true;
            else
                return false;
        }
        return true;
    }

    /**
     * Returns null when the send may proceed, an empty string when the join application fails or
     * an argument is null, and a localized message for other refusals.
     */
    private String preSendToGroup(Context context, String temail, CdtpCard card, String tmail) {
        if (null == context || null == temail || null == tmail) {
            return "";
        }
        String compile = null;
        // Membership is checked first, so already-joined users skip all group-type handling below.
        boolean isJoined = GroupChatManager.getInstance().isInGroup(temail, tmail);
        if (!isJoined) {
            TNPGroupChat tnpGroupChat = getGroupChat(temail, tmail);
            if (tnpGroupChat == null) {
                compile = context.getString(R.string.receiver_cc_tmail_is_visible);
            } else {
                // Group type 0 refuses joining, 1 applies directly, 2 is invite-only, and 3
                // applies only when both addresses share the part after the last '@'; any other
                // type leaves the result null and lets the send proceed.
                switch (tnpGroupChat.getGroupType()) {
                    case 0:
                        compile = context.getString(R.string.err_group_not_apply);
                        break;
                    case 1: {
                        boolean isOk = applyGroup(temail, card, tmail);
                        if (!isOk) {
                            compile = "";
                        }
                        break;
                    }
                    case 2:
                        compile = context.getString(R.string.err_group_only_invite);
                        break;
                    case 3:
                        String temailDomain = temail.substring(temail.lastIndexOf('@') + 1);
                        String tmailDomain = tmail.substring(tmail.lastIndexOf('@') + 1);
                        if (!TextUtils.equals(temailDomain, tmailDomain)) {
                            compile = context.getString(R.string.err_user_error_company_group);
                        } else {
                            boolean isOk = applyGroup(temail, card, tmail);
                            if (!isOk) {
                                compile = "";
                            }
                        }
                        break;
                }
            }
        }
        return compile;
    }

    /**
     * Local group data is preferred; the server is queried only when nothing is cached, so the
     * result may be null when both lack the group.
     */
    private TNPGroupChat getGroupChat(String temail, String tmail) {
        TNPGroupChat tnpGroupChat = GroupChatManager.getInstance().getGroupInfoFromLocal(temail, tmail);
        if (null == tnpGroupChat) {
            tnpGroupChat = GroupChatManager.getInstance().getGroupInfoFromServer(temail, tmail);
        }
        return tnpGroupChat;

    }

    /**
     * Ordering follows the hash set, not the input lists, so send order can differ from what the
     * user entered.
     */
    private List<String> getSenderList(List<String> receiveTmail, List<String> ccsTmail) {
        Set<String> setList = new HashSet<>();
        setList.addAll(receiveTmail);
        setList.addAll(ccsTmail);
        return new ArrayList<>(setList);
    }

    /**
     * Applies with the sender's public key and the chosen card's name, avatar and vCard content;
     * without a card no request is made and the result is false.
     */
    private boolean applyGroup(String temail, CdtpCard card, String tmail) {
        CdtpTemail myTemial = ContactManager.getInstance().getTemailDetail(temail);
        boolean isOk = false;
        if (card == null) {
            isOk = false;
        } else {
            //申请加入群聊
            CdtpError error = GroupChatManager.getInstance().applyToJoinGroup(temail, tmail, myTemial.getPubKey(),
                    card.getName(), card.getAvatar(), card.getContent());
            // A missing error object is treated as failure, so only an explicit no-error code
            // counts as joined.
            if (null == error || error.getErrorCode() != CdtpError.ErrorCode.ERROR_NO_ERROR) {
                isOk = false;
            } else {
                isOk = true;
            }
        }
        return isOk;
    }


    /**
     * Group addresses are recognised purely by the prefix "g." at position 0.
     */
    private boolean isGroupAddress(String tmail) {
        return !TextUtils.isEmpty(tmail) && tmail.indexOf("g.") == 0;
    }

    /**
     * Returns true for a null or empty list, so text-only topics always pass.
     */
    private boolean isUploadFinish(List<TopicBody.TopicContentBody> contentBodys) {
        if (null == contentBodys || contentBodys.isEmpty()) {
            return true;
        }
        for (TopicBody.TopicContentBody content : contentBodys) {
            //文件
            if (content.getBodyType() == 14) {
                CommonBody.FileBody fileBody = (CommonBody.FileBody) content.getBody();
                int progress = fileBody.getProgress();
                if (progress < 100) {
                    return false;
                }
            }
            //视频
            if (content.getBodyType() == 10) {
                CommonBody.VideoBody videoBody = (CommonBody.VideoBody) content.getBody();
                // Video progress is read from the download info string, which must be all digits;
                // any other value counts as unfinished.
                if (TextUtils.isEmpty(videoBody.getDownloadInfo()) || !TextUtils.isDigitsOnly(videoBody.getDownloadInfo())) {
                    return false;
                }
                int progress = Integer.parseInt(videoBody.getDownloadInfo());
                if (progress < 100) {
                    return false;
                }
            }
            //图片
            if (content.getBodyType() == 3) {
                CommonBody.ImageBody imageBody = (CommonBody.ImageBody) content.getBody();
                int progress = 0;
                progress = imageBody.getProgress();
                if (progress < 100) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Stops at the first invalid entry; an empty list returns true, so no receivers or no ccs is
     * accepted.
     */
    private boolean checkTmail(List<String> tamils) {
        boolean isRight = true;
        for (String receiverTmail : tamils) {
            isRight = isMatchReceiver(receiverTmail);
            if (!isRight) {
                break;
            }
        }
        return isRight;
    }

    private boolean isMatchReceiver(String tmail) {
        if (TextUtils.isEmpty(tmail))
            return false;
        // The local part is alphanumeric runs joined by single '-', '_' or '.'; the domain is one
        // or more labels each ending in '-' or '.', then a final alphanumeric run of 2 to 6
        // characters.
        final String isLegalTmailPattern = "^[A-Za-z0-9]+([-_.][A-Za-z0-9]+)*@([A-Za-z0-9]+[-.])+[A-Za-z0-9]{2,6}$";

        return Pattern.matches(isLegalTmailPattern, tmail);
    }

    /**
     * Returns null for an empty address and passes through a null or empty list from the contact
     * manager unchanged.
     */
    private List<CdtpCard> getCardList(String tmail) {
        if (TextUtils.isEmpty(tmail)) {
            return null;
        }
        List<CdtpCard> myCards = ContactManager.getInstance().getMyCardsOfTmail(tmail);
        if (null == myCards || myCards.isEmpty()) {
            return myCards;
        }
        //把默认名片放第一个
        int temp = 0;
        // If several cards are default, the last one found wins; a default already at index 0
        // leaves temp at 0 and no move happens.
        for (int i = 0; i < myCards.size(); i++) {
            CdtpCard cdtpCard = myCards.get(i);
            if (cdtpCard != null && cdtpCard.isDefault() && i != 0) {
                temp = i;
            }
        }
        // Remove then insert at 0 shifts the cards before it down by one; e.g. [A, B, D] with D
        // default becomes [D, A, B].
        if (temp != 0) {
            CdtpCard defaultCard = myCards.get(temp);
            myCards.remove(temp);
            myCards.add(0, defaultCard);
        }
        return myCards;
    }

    /**
     * Returns (address, public key); either side is null when unknown, and callers treat a null
     * address as unresolvable and a null key as an email receiver.
     */
    private Pair<String, String> getTemailPair(String receiveTmail) {
        CdtpTemail temail = ContactManager.getInstance().getTemailDetail(receiveTmail);
        if (null == temail || TextUtils.isEmpty(temail.getTemail())) {
            // Local details without an address trigger a server lookup, which replaces the local
            // result even if the server returns null.
            temail = ContactManager.getInstance().getTemailDetailFromServer(receiveTmail);
        }
        String addres = null;
        String pubKey = null;
        if (null != temail && !TextUtils.isEmpty(temail.getTemail())) {
            addres = temail.getTemail();
        }
        if (null != temail && !TextUtils.isEmpty(temail.getPubKey())) {
            pubKey = temail.getPubKey();
        }
        return new Pair<>(addres, pubKey);
    }

    /**
     * Runs only when the local contact is missing or does not match this sender and receiver pair;
     * the creation itself is asynchronous and `sendTmail` does not wait for it.
     */
    private void createContact(String myTmail, Pair<String, String> tmailPair, CdtpCard myCardInfo, boolean isEmail) {
        if (TextUtils.isEmpty(myTmail) || TextUtils.isEmpty(tmailPair.first)) {
            return;
        }
        CdtpContact contact = ContactManager.getInstance().getContact(tmailPair.first, myTmail);
        boolean needAdd = false;
        if (contact == null || !TextUtils.equals(contact.getMyTemail(), myTmail)
                || !TextUtils.equals(contact.getTemail(), tmailPair.first)) {
            needAdd = true;
        }
        if (needAdd) {
            //添加联系人
            TmailModel.getInstance().createContact(myTmail, tmailPair.first, myCardInfo, null, isEmail)
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(String result) {
                            // Once the contact exists, a topic-capable receiver is sent the
                            // sender's card as a separate card message; email receivers and sends
                            // without a card get nothing extra.
                            boolean isEmail = TextUtils.isEmpty(tmailPair.second);
                            if (!isEmail && null != myCardInfo) {
                                MessageSender sender = new MessageSender();
                                sender.setSendInfo(0, myTmail, tmailPair.first);
                                sender.putExtInfo("isEmail", isEmail);
                                sender.sendCard(myCardInfo);
                            }
                        }
                    });
        }
    }

}
