/*
 * Handles get_participants_action. It reads the session id and context from the bundle and loads
 * the topic's participants from the native topic API. It then builds one flat list with the sender
 * first, then receivers, then ccs, each wrapped in a contact-type ParticipantsBean. It records
 * which of the user's own temails appears among them and resolves with the list and its size.
 * Missing input or a null API result rejects with code -1 and an empty message.
 */
package com.garlatro.chat.topic.participants;

import android.content.Context;
import android.text.TextUtils;

import com.calsatec.common.archframework.annotations.Action;
import com.calsatec.common.archframework.avs.AbstractViewState;
import com.calsatec.common.archframework.avs.ActionPromise;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.module.TmailInitManager;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.entitys.CdtpTopicParticipants;
import com.calsatec.sdk.services.NativeApiServices;

import java.util.ArrayList;
import java.util.List;

public class TopicParticipantsViewState extends AbstractViewState {
    @Action("get_participants_action")
    public void getParticipants(LightBundle data, final ActionPromise promise) {
        String sessionId = data.getValue("a_session_id");
        final Context context = data.getValue("a_context");
        // Both inputs are required; an empty or null session id or a null context goes to the
        // rejection in the else branch.
        if (!TextUtils.isEmpty(sessionId) && context != null) {
            CdtpTopicParticipants participants = NativeApiServices.TopicManager.jGetTopicParticipants(sessionId);
            if (participants == null) {
                promise.reject("get_participants_action", -1, "");
                return;
            }

            final List<ParticipantsBean> list = new ArrayList<>();

            CdtpContact send = participants.getContact();
            if (send != null) {
                //如果在自己的 Tmail 列表中,添加详细资料
                List<String> myTmails = new TmailInitManager().getTemails();
                // Only a sender that is one of the user's own accounts gets its avatar, title,
                // content and name from that account's default card. Its myTemail is also set to
                // the sender's temail, which lets the loop below match it.
                if (myTmails.contains(send.getTemail())) {
                    CdtpCard card = ContactManager.getInstance().getDefaultCard(send.getTemail());
                    if (card != null) {
                        send.setAvartar(card.getAvatar());
                        send.setTitle(card.getTitle());
                        send.setCardContent(card.getContent());
                        send.setName(card.getName());
                        send.setMyTemail(send.getTemail());
                    }
                }

                // Show type 2 marks a contact row, unlike type 1, which TopicParticipantsTipHolder
                // treats as a tip.
                ParticipantsBean sendContact = new ParticipantsBean(2);
                sendContact.setContact(send);
                list.add(sendContact);
            }

            List<CdtpContact> receives = participants.getReceivers();
            if (receives != null && !receives.isEmpty()) {
                for (CdtpContact contact : receives) {
                    ParticipantsBean receiveContact = new ParticipantsBean(2);
                    // Prefers the stored contact looked up by the pair of temail and myTemail, and
                    // falls back to the contact from the topic when none is found.
                    CdtpContact db = ContactManager.getInstance().getContact(contact.getTemail(), contact.getMyTemail());
                    receiveContact.setContact(db == null ? contact : db);
                    list.add(receiveContact);
                }
            }

            List<CdtpContact> ccs = participants.getCcs();
            if (ccs != null && !ccs.isEmpty()) {
                for (CdtpContact contact : ccs) {
                    ParticipantsBean ccContact = new ParticipantsBean(2);
                    CdtpContact db = ContactManager.getInstance().getContact(contact.getTemail(), contact.getMyTemail());
                    ccContact.setContact(db == null ? contact : db);
                    list.add(ccContact);
                }
            }

            // The break only leaves the inner loop, so every own temail is checked and each match
            // overwrites the key. The last matching one in getTemails order wins: with own temails
            // [a, b] both present, b is stored. With no match the key stays unset.
            List<String> mTmails = new TmailInitManager().getTemails();
            if (mTmails != null && !mTmails.isEmpty()){
                for (String myTmail : mTmails){
                    for(ParticipantsBean bean : list){
                        if(TextUtils.equals(bean.getContact().getMyTemail(),myTmail)){
                            data.putValue("s_participants_my_tmail", myTmail);
                            break;
                        }
                    }
                }
            }

            data.putValue("s_participants", list);
            // The size is the sender (0 or 1) plus all receivers plus all ccs, for example 1 + 2 +
            // 1 = 4.
            data.putValue("s_participants_count", list.size());


            // Resolves with the same bundle it received, so the input keys travel along with the
            // new s_ keys.
            promise.resolve("get_participants_action", data);
        } else {
            promise.reject("get_participants_action", -1, "");
        }


    }
}
