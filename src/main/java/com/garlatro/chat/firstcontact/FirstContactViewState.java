/*
 * Handles the first-contact actions and reports each result through ActionPromise. initData
 * gathers the user's cards across all their Temails, along with the domain list. sendTmailMessage
 * sends to a receiver starting with "g." through the group join and send rules; any other receiver
 * gets a direct send that attaches the user's card on first contact and creates the contact.
 * updateSendContent prefills a greeting only when no contact exists yet. On the group paths the
 * promise may be settled under ACTION_APPLY_GROUP or ACTION_SEND_MESSAGE_TO_GROUP instead of the
 * action that was requested.
 */
package com.garlatro.chat.firstcontact;

import android.text.TextUtils;
import android.util.Pair;

import com.email.t.message.R;
import com.garlatro.bean.chat.TNPGroupChat;
import com.garlatro.bean.chat.TNPGroupChatMember;
import com.garlatro.chat.group.GroupUtils;
import com.syvero.tutils.TAppManager;
import com.calsatec.chat.utils.MessageSender;
import com.calsatec.common.archframework.annotations.Action;
import com.calsatec.common.archframework.avs.AbstractViewState;
import com.calsatec.common.archframework.avs.ActionPromise;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.module.TmailInitManager;
import com.calsatec.module.TmailModel;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.chat.GroupChatManager;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.entitys.CdtpDomain;
import com.calsatec.sdk.entitys.CdtpError;
import com.calsatec.sdk.entitys.CdtpTemail;
import com.calsatec.sdk.services.NativeApiServices;

import java.util.ArrayList;
import java.util.List;

public class FirstContactViewState extends AbstractViewState {

    /**
     * 初始化数据
     */
    @Action(FirstContactAction.ACTION_INIT_DATA)
    public void initData(LightBundle data, ActionPromise actionPromise) {
        // A null bundle is replaced so the results still have a container to travel back in.
        if (data == null) {
            data = new LightBundle();
        }

        TmailInitManager tmailInitManager = new TmailInitManager();
        List<String> tmailList = tmailInitManager.getTemails();
        List<CdtpCard> cards = new ArrayList<>();
        // Cards of every Temail are appended in list order, and Temails with no cards add nothing,
        // so KEY_CDTP_CARDS is always set, possibly to an empty list.
        if (tmailList != null && tmailList.size() > 0) {
            for (String tmail : tmailList) {
                List<CdtpCard> myCardOfTemailList = getCardList(tmail);
                if (myCardOfTemailList != null && myCardOfTemailList.size() > 0) {
                    cards.addAll(myCardOfTemailList);
                }
            }
        }

        List<CdtpDomain> domainList = ContactManager.getInstance().getAllDominlist();
        if (domainList != null && domainList.size() > 0) {
            data.putValue(FirstContactAction.KEY_DOMAIN_LIST, domainList);
        }
        data.putValue(FirstContactAction.KEY_CDTP_CARDS, cards);

        actionPromise.resolve(FirstContactAction.ACTION_INIT_DATA, data);
    }

    /**
     * Returns null for an empty address without querying ContactManager; the caller treats null
     * the same as an empty list.
     */
    private List<CdtpCard> getCardList(String tmail) {
        if (TextUtils.isEmpty(tmail)) {
            return null;
        }

        return ContactManager.getInstance().getMyCardsOfTmail(tmail);
    }

    /**
     * 发送邮件
     */
    @Action(FirstContactAction.ACTION_SEND_TMAIL)
    public void sendTmailMessage(LightBundle data, ActionPromise actionPromise) {
        // Rejects with code -1 and an empty message.
        if (data == null) {
            actionPromise.reject(FirstContactAction.ACTION_SEND_TMAIL, -1, "");
            return;
        }

        CdtpCard cdtpCard = (CdtpCard) data.getValue(FirstContactAction.KEY_SEL_CDTP);
        String receiveTmail = (String) data.getValue(FirstContactAction.KEY_RECEIVE_TMAIL);
        String sendContent = (String) data.getValue(FirstContactAction.KEY_SEND_CONTENT);

        // True only when both addresses are non-empty and the receiver starts with "g."; every
        // other case falls through to the direct send at the end.
        if (isGroupTemail(cdtpCard.getTemail(), receiveTmail)) {
            TNPGroupChat tnpGroupChat = GroupChatManager.getInstance().getGroupInfoFromServer(cdtpCard.getTemail(), receiveTmail);
            // The group is fetched from the server on each send; if it can't be found, the request
            // is rejected with -6.
            if (tnpGroupChat == null) {
                actionPromise.reject(FirstContactAction.ACTION_APPLY_GROUP, -6, "无法查到该群信息");
                return;
            }

            // A member counts only when its status is 0 and its address equals the selected card's
            // Temail.
            boolean isMemberOfGroup = false;
            List<TNPGroupChatMember> groupMemberList = tnpGroupChat.getMembers();
            if (groupMemberList != null && groupMemberList.size() > 0) {
                for (int i=0; i<groupMemberList.size(); i++) {
                    TNPGroupChatMember member = groupMemberList.get(i);
                    if (member.getStatus() == 0
                            && TextUtils.equals(groupMemberList.get(i).getMemberTmail(), cdtpCard.getTemail())) {
                        isMemberOfGroup = true;
                        break;
                    }
                }
            }
            // Non-members of type 0 or 2 are rejected with -4 or -5. Type 3 follows the domain
            // rule whether or not the sender is a member. Members of any other type, and all
            // remaining cases, fall through to the membership branch below.
            if (tnpGroupChat.getGroupType() == 0 && !isMemberOfGroup) {
                actionPromise.reject(FirstContactAction.ACTION_APPLY_GROUP, -4, "该群无法主动加入，只可通过邀请进群");
                return;
            } else if (tnpGroupChat.getGroupType() == 2 && !isMemberOfGroup) {
                actionPromise.reject(FirstContactAction.ACTION_APPLY_GROUP, -5, "该群仅支持群主邀请进群");
                return;
            } else if (tnpGroupChat.getGroupType() == 3) {
                // Across all group paths, an interact type of 1 means the text is sent only when
                // the sender is the group owner.
                boolean isNewTmailStyle = false;
                if (tnpGroupChat.getInteractType() == 1) {
                    isNewTmailStyle = true;
                }

                String myTmail = cdtpCard.getTemail();
                String myTmailDomain = myTmail.substring(myTmail.lastIndexOf('@')+1);
                String groupTmailDomain = receiveTmail.substring(receiveTmail.lastIndexOf('@')+1);
                // A type 3 join proceeds only when the sender's domain equals the group's and that
                // domain appears in the local organisation domain list; anything else is rejected
                // with -7.
                if (TextUtils.equals(myTmailDomain, groupTmailDomain)) {
                    List<CdtpDomain> cdtpDomainList = NativeApiServices.ContactServer.jGetLocalOrgDomainList();
                    boolean isOrgDomain = false;
                    for (CdtpDomain cdtpDomain : cdtpDomainList) {
                        if (TextUtils.equals(cdtpDomain.getDomain(), groupTmailDomain)) {
                            isOrgDomain = true;
                            break;
                        }
                    }

                    if (isOrgDomain) {
                        // applyToJoinGroup settles the promise itself, so this branch returns
                        // without resolving again, and text is sent only when the join succeeded
                        // or the sender had already joined.
                        boolean isSendJoinGroup = applyToJoinGroup(data, actionPromise, cdtpCard, receiveTmail);

                        boolean isGroupAdmin = GroupUtils.isCurrentTmailGroupOwner(tnpGroupChat, cdtpCard.getTemail());

                        if (isNewTmailStyle && !isGroupAdmin) {
                            // 该类群仅群主可发言，不发送消息
                        } else if (!TextUtils.isEmpty(sendContent)
                                && !TextUtils.isEmpty(sendContent.trim()) && isSendJoinGroup) {
                            MessageSender messageSender = new MessageSender();
                            messageSender.setSendInfo(1, myTmail, receiveTmail);
                            messageSender.sendText(sendContent);
                        }
                        return;
                    }
                }

                actionPromise.reject(FirstContactAction.ACTION_APPLY_GROUP, -7, "请使用该企业的秘邮地址入群");
                return;
            }

            // Members skip the join request, and the promise resolves even when no text is sent
            // because of empty content or speaking rights.
            if (isMemberOfGroup) {
                boolean isGroupAdmin = GroupUtils.isCurrentTmailGroupOwner(tnpGroupChat, cdtpCard.getTemail());
                boolean isNewTmailStyle = false;
                if (tnpGroupChat.getInteractType() == 1) {
                    isNewTmailStyle = true;
                }
                if (isNewTmailStyle && !isGroupAdmin) {
                    // 该类群仅群主可发言，不发送消息
                } else if (!TextUtils.isEmpty(sendContent) && !TextUtils.isEmpty(sendContent.trim())) {
                    //正常发送群聊天
                    MessageSender messageSender = new MessageSender();
                    messageSender.setSendInfo(1, cdtpCard.getTemail(), receiveTmail);
                    messageSender.sendText(sendContent);
                }

                actionPromise.resolve(FirstContactAction.ACTION_SEND_MESSAGE_TO_GROUP, data);
            } else {
                boolean isNewTmailStyle = false;
                if (tnpGroupChat.getInteractType() == 1) {
                    isNewTmailStyle = true;
                }
                boolean isGroupAdmin = GroupUtils.isCurrentTmailGroupOwner(tnpGroupChat, cdtpCard.getTemail());
                // The join request is sent before speaking rights are checked and settles the
                // promise by itself; the text follows only when the join succeeded.
                boolean isSendJoinGroup = applyToJoinGroup(data, actionPromise, cdtpCard, receiveTmail);
                if (isNewTmailStyle && !isGroupAdmin) {
                    // 该类群仅群主可发言，不发送消息
                } else if (!TextUtils.isEmpty(sendContent) && !TextUtils.isEmpty(sendContent.trim())) {
                    if (isSendJoinGroup) {
                        MessageSender messageSender = new MessageSender();
                        messageSender.setSendInfo(1, cdtpCard.getTemail(), receiveTmail);
                        messageSender.sendText(sendContent);
                    }
                }
            }
            return;

        } else if (innerSendTmailMessage(receiveTmail, cdtpCard, sendContent)) {
            actionPromise.resolve(FirstContactAction.ACTION_SEND_TMAIL, data);
        } else {
            actionPromise.reject(FirstContactAction.ACTION_SEND_TMAIL, -1, "发送邮件失败");
        }
    }

    /**
     * 申请加入群聊
     */
    private boolean applyToJoinGroup(LightBundle data, ActionPromise actionPromise, CdtpCard cdtpCard, String receiveTmail) {
        // Returns true when the sender has already joined or the join request succeeds, and
        // settles the promise in every case: -2 when the sender's own Temail detail is missing, -3
        // when the join request returns an error or null.
        boolean isSendJoinGroup = false;
        CdtpTemail cdtpTemail = ContactManager.getInstance().getTemailDetail(cdtpCard.getTemail());
        if (cdtpTemail != null) {
            if (GroupChatManager.getInstance().isMyJoinedGroup(cdtpCard.getTemail(), receiveTmail)) {
                actionPromise.resolve(FirstContactAction.ACTION_APPLY_GROUP, data);
                isSendJoinGroup = true;
            } else {
                String pubKey = cdtpTemail.getPubKey();
                CdtpError cdtpError = GroupChatManager.getInstance().applyToJoinGroup(cdtpCard.getTemail(), receiveTmail, pubKey, cdtpCard.getName(), cdtpCard.getAvatar(), cdtpCard.getContent());
                if (cdtpError != null && cdtpError.getErrorCode() == CdtpError.ErrorCode.ERROR_NO_ERROR) {
                    actionPromise.resolve(FirstContactAction.ACTION_APPLY_GROUP, data);
                    isSendJoinGroup = true;
                } else {
                    actionPromise.reject(FirstContactAction.ACTION_APPLY_GROUP, -3, "加入群失败");
                }
            }
        } else {
            actionPromise.reject(FirstContactAction.ACTION_SEND_TMAIL, -2, "入群申请账号无效");
        }

        return isSendJoinGroup;
    }

    /**
     * 判断其是否是群聊地址
     */
    private boolean isGroupTemail(String myTemail, String receiveTmail) {
        // The sender address is only checked for emptiness; the decision rests on the receiver's
        // prefix.
        if (TextUtils.isEmpty(myTemail) || TextUtils.isEmpty(receiveTmail)) {
            return false;
        }

        return receiveTmail.startsWith("g.");
    }

    /**
     * 发送邮件
     */
    private boolean innerSendTmailMessage(String receiveTmail, CdtpCard cdtpCard, String sendContent) {
        // A false result makes the caller reject with -1.
        if (cdtpCard == null) {
            return false;
        }

        // The receiver must resolve to a Temail, either locally or from the server; otherwise
        // nothing is sent.
        Pair<String, String> tmailPair = getTemailPair(receiveTmail);
        if (TextUtils.isEmpty(tmailPair.first)) {
            return false;
        }

        boolean isEmailAddress = (TextUtils.isEmpty(tmailPair.second)) ? true : false;
        MessageSender messageSender = new MessageSender();
        if (TextUtils.isEmpty(tmailPair.second)) {
            String signature = cdtpCard.getSignature();
            messageSender.setSignature(signature);
        }
        // The first argument is 0 on this direct path and 1 on every group path.
        messageSender.setSendInfo(0, cdtpCard.getTemail(), tmailPair.first);
        messageSender.putExtInfo("isEmail", isEmailAddress);
        // The card is sent and the contact created only on first contact, so later sends carry
        // only text. The contact check uses the raw receiver string, while the contact is created
        // with the resolved address.
        if (!isContact(receiveTmail, cdtpCard.getTemail())) {
            messageSender.sendCard(cdtpCard);
            createContact(cdtpCard.getTemail(), tmailPair.first, cdtpCard, isEmailAddress);
        }
        // Content that is empty or only whitespace is skipped, so a first contact can send just
        // the card.
        if (!TextUtils.isEmpty(sendContent) && !TextUtils.isEmpty(sendContent.trim())) {
            messageSender.sendText(sendContent);
        }

        // Returns true once the sends have been issued; this code does not check MessageSender's
        // outcome.
        return true;
    }

    /**
     * 判断所选账号是否已关注该账号
     */
    private boolean isContact(String receiveTmail, String mytmail) {
        // Both addresses on the returned contact must match; a non-null result alone is not
        // enough.
        CdtpContact cdtpContact = ContactManager.getInstance().getContact(receiveTmail, mytmail);
        if (cdtpContact != null) {
            if (TextUtils.equals(cdtpContact.getMyTemail(), mytmail) && TextUtils.equals(cdtpContact.getTemail(), receiveTmail)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 获取temail
     */
    private Pair<String, String> getTemailPair(String receiveTmail) {
        // The local lookup comes first, and the server is asked only when that finds nothing or an
        // empty address. The pair is (address, public key), and either part may be null.
        String resultTemail = null, resultPubKey = null;
        CdtpTemail cdtpTemail = ContactManager.getInstance().getTemailDetail(receiveTmail);
        if (cdtpTemail == null || TextUtils.isEmpty(cdtpTemail.getTemail())) {
            cdtpTemail = ContactManager.getInstance().getTemailDetailFromServer(receiveTmail);
        }
        if (cdtpTemail != null && !TextUtils.isEmpty(cdtpTemail.getTemail())) {
            resultTemail = cdtpTemail.getTemail();
        }
        if (cdtpTemail != null && !TextUtils.isEmpty(cdtpTemail.getPubKey())) {
            resultPubKey = cdtpTemail.getPubKey();
        }

        return new Pair<>(resultTemail, resultPubKey);
    }

    /**
     * 创建关注
     */
    private void createContact(String myTemail, String talkerTMail, CdtpCard myCardInfo, boolean isEmail) {
        // Skips creation when either address is empty.
        if (TextUtils.isEmpty(myTemail) || TextUtils.isEmpty(talkerTMail)) {
            return;
        }

        TmailModel.getInstance().createContact2(myTemail, talkerTMail, myCardInfo, null, isEmail);
    }

    /**
     * 根据是否已关注对方改变发送内容
     */
    @Action(FirstContactAction.ACTION_UPDATE_SEND_CONTENT)
    public void updateSendContent(LightBundle data, ActionPromise actionPromise) {
        // The literal keys must match those written by makeUpdateSendContentAction.
        String myTmail = (String) data.getValue("myTmail");
        String talkerTMail = (String) data.getValue("talkerTmail");
        String sendName = (String) data.getValue(FirstContactAction.KEY_SEND_NAME);
        String sendContent = "";
        boolean isAllowHostSpeak = false;

        // When a contact already exists, the content stays an empty string, so no greeting is
        // prefilled.
        isAllowHostSpeak = ContactManager.getInstance().getContact(talkerTMail, myTmail)!=null;
        if (!isAllowHostSpeak) {
            // The email template is formatted with the send name and the user's address; the
            // Temail template uses only the send name.
            if (isExternalEmailAddress(talkerTMail)) {
                sendContent = String.format(TAppManager.getContext().getString(R.string.new_contact_message_email_template), sendName, myTmail);
            } else {
                sendContent = String.format(TAppManager.getContext().getString(R.string.new_contact_message_temail_template), sendName);
            }
        }
        data.putValue(FirstContactAction.KEY_SEND_CONTENT, sendContent);
        actionPromise.resolve(FirstContactAction.ACTION_UPDATE_SEND_CONTENT, data);
    }

    /**
     * Always asks the server, and treats both a null result and a missing public key as an
     * external email address.
     */
    private boolean isExternalEmailAddress(String talkerTMail) {
        CdtpTemail cdtpTemail = ContactManager.getInstance().getTemailDetailFromServer(talkerTMail);
        if (cdtpTemail == null || TextUtils.isEmpty(cdtpTemail.getPubKey())) {
            return true;
        }

        return false;
    }
}
