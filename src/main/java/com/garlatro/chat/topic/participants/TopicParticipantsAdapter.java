/*
 * Shows ParticipantsBean rows in a RecyclerView. Each bean's showType becomes the view type, and
 * onCreateViewHolder inflates the tip layout for tip rows and the contact layout for every other
 * value. Binding is passed to the holder. Each contact holder gets a click listener that opens the
 * contact's card through MessageModel, using defTmail as the fallback sender address. Nothing is
 * shown until setData supplies a list.
 */
package com.garlatro.chat.topic.participants;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.email.t.message.R;
import com.garlatro.bean.chat.ChatReaderBean;
import com.garlatro.email.sender.holder.TmailHolder;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.entitys.CdtpContact;

import java.util.List;

/**
 * @description: 话题参与人Adapter
 */
public class TopicParticipantsAdapter extends RecyclerView.Adapter<TmailHolder> {

    private List<ParticipantsBean> mList;
    private Context mContext;
    /**
     * Holds only the most recently created contact holder; each new contact row overwrites it.
     */
    private TopicParticipantsContactHolder mTopicHoder;

    /**
     * Fallback own address for opening cards when a contact carries none; setDefTmail stores ""
     * for null or empty input.
     */
    private String defTmail;

    public TopicParticipantsAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the list by reference and redraws every row.
     */
    public void setData(List<ParticipantsBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setDefTmail(String defTmail){
        this.defTmail = TextUtils.isEmpty(defTmail) ? "" : defTmail;
    }

    @NonNull
    @Override
    public TmailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TmailHolder holder;
        // Any view type other than tip, including unknown values, gets the contact layout.
        if (viewType == ParticipantsBean.ParticipantsType.tip) {
            View viewTip = LayoutInflater.from(mContext).inflate(R.layout.item_participants_tip, parent, false);
            holder = new TopicParticipantsTipHolder(viewTip);
            return holder;
        } else {
            View viewContact = LayoutInflater.from(mContext).inflate(R.layout.item_participants_contact, parent, false);
            mTopicHoder = new TopicParticipantsContactHolder(viewContact);
            mTopicHoder.setOnAvatarClickListener(new TopicParticipantsContactHolder.OnAvatarClickListener() {
                @Override
                public void onAvatarClick(ParticipantsBean messageBody) {
                    //点击头像
                    openVcardReader((Activity) mContext, messageBody, 0);
                }
            });
            return mTopicHoder;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull TmailHolder holder, int position) {
        ParticipantsBean ParticipantsBean = mList.get(position);
        // Full binds pass null payloads; partial binds pass the payload list through unchanged.
        holder.onBindViewHolder(holder, ParticipantsBean,null);
    }

    @Override
    public void onBindViewHolder(@NonNull TmailHolder holder, int position, @NonNull List<Object> payloads) {
        ParticipantsBean ParticipantsBean = mList.get(position);
        holder.onBindViewHolder(holder, ParticipantsBean,payloads);
    }

    @Override
    public int getItemViewType(int position) {
        ParticipantsBean ParticipantsBean = mList.get(position);
        return ParticipantsBean.getShowType();
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Does nothing when the bean or its contact is null. The sender address is the contact's own
     * address when non-empty, otherwise defTmail, e.g. an empty contact address with no default
     * set gives "". The remaining fields are fixed constants for every card opened here.
     */
    public void openVcardReader(Activity activity, ParticipantsBean messageBody, int requestCode) {
        if (messageBody != null && messageBody.getContact() != null) {

            CdtpContact userInfo = messageBody.getContact();
            String myTemail;
            if(!TextUtils.isEmpty(userInfo.getMyTemail())){
                myTemail = userInfo.getMyTemail();
            }else {
                myTemail = defTmail;
            }
            String targetTmail = userInfo.getTemail();

            ChatReaderBean chatReaderBean = new ChatReaderBean();
            chatReaderBean.setTargetTmail(targetTmail);
            chatReaderBean.setMyTemail(myTemail);
            chatReaderBean.setCardid(-1);
            chatReaderBean.setEdit(false);
            chatReaderBean.setIsmSelf(false);
            chatReaderBean.setResultCode(101);
            chatReaderBean.setSource(9);
            chatReaderBean.setVcardInfo(userInfo.getCardContent());
            MessageModel.getInstance().openVcardReader(activity, chatReaderBean, null);
        }
    }

}
