/*
 * Shows the composed content as a RecyclerView list of TopicContentBody items, using each body's
 * type code as the view type to pick layout and holder. It is the listener for drag moves (swap
 * two items), delete and cut clicks (remove an item, cut first copying its text to the clipboard)
 * and upload progress (find the body by equality and rebind it with a payload). Adding and
 * deleting items report the whole list to OnContentChange, while drag moves do not. Every holder
 * created is also kept so a back press can be offered to each of them.
 */
package com.garlatro.email.sender;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.email.t.message.R;
import com.garlatro.email.sender.holder.TmailFileHolder;
import com.garlatro.email.sender.holder.TmailHolder;
import com.garlatro.email.sender.holder.TmailImageHolder;
import com.garlatro.email.sender.holder.TmailTextHolder;
import com.garlatro.email.sender.holder.TmailVCardHolder;
import com.garlatro.email.sender.holder.TmailVideoHolder;
import com.calsatec.sdk.body.TopicBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TmailSenderContentAdapter extends RecyclerView.Adapter<TmailHolder> implements
        RecyclerViewTouchCallback.OnItemTouchListener, OnItemDeleteClick, OnItemCutClick , MediaUploadManager.UploadUiNotify{


    private Context mContext;
    /**
     * The list shown; updateMessages replaces it with the caller's own list object, so edits made
     * here also change that list.
     */
    private List<TopicBody.TopicContentBody> mMessages = new ArrayList<>();
    private OnContentChange mContentChangeListener;
    /**
     * Holders are appended on creation and never removed here; used only by onBackPress.
     */
    private List<TmailHolder> mHolderList = new ArrayList<>();

    public TmailSenderContentAdapter(Context context) {
        mContext = context;
    }

    public void updateMessages(List<TopicBody.TopicContentBody> messages) {
        // getItemCount treats a null list as empty.
        mMessages = messages;
        notifyDataSetChanged();
    }

    public void setContentChangelistener(OnContentChange listener) {
        mContentChangeListener = listener;
    }

    public void addMessage(TopicBody.TopicContentBody body) {
        mMessages.add(body);
        // The new item is appended last, so its position is size minus one.
        notifyItemInserted(mMessages.size() - 1);
        if (null != mContentChangeListener) {
            mContentChangeListener.onContentChange(mMessages);
        }
    }


    public List<TopicBody.TopicContentBody> getMessages() {
        return mMessages;
    }


    public TopicBody.TopicContentBody getMessage(int position) {
        // Positions outside 0 to count minus one return null instead of throwing.
        if (position >= 0 && position < getItemCount()) {
            return mMessages.get(position);
        }
        return null;
    }

    @Override
    public void notifyItemChanged(TopicBody.TopicContentBody contentBody, int payloadFlag){
        if(contentBody == null){
            return;
        }
        // indexOf compares with equals; a body deleted during its upload gives -1 and the refresh
        // is skipped.
        int pos = mMessages.indexOf(contentBody);
        if(pos==-1||pos>=getItemCount()){
            return;
        }
        // The payload reaches onBindViewHolder with payloads, letting the holder update just the
        // changed part.
        notifyItemChanged(pos,payloadFlag);
    }


    public void addMessages(List<TopicBody.TopicContentBody> TopicBodies) {
        if (TopicBodies == null || TopicBodies.isEmpty()) {
            return;
        }
        // Start position is taken before adding; null elements are skipped and not counted, e.g. 3
        // existing items plus [a, null, b] inserts 2 items at 3.
        int startPosition = getItemCount();
        int numbers = 0;
        for (TopicBody.TopicContentBody contentBody : TopicBodies) {
            if (contentBody != null) {
                mMessages.add(contentBody);
                numbers++;
            }
        }
        notifyItemRangeInserted(startPosition, numbers);
        if (null != mContentChangeListener) {
            mContentChangeListener.onContentChange(mMessages);
        }
    }

    @NonNull
    @Override
    public TmailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate;
        TmailHolder viewHolder;
        // viewType is the body type: 1 text, 3 image, 4 card, 14 file, 10 video; any other type
        // falls back to the text layout. Text holders get the cut listener, all others the delete
        // listener.
        switch (viewType) {
            case 1:
                inflate = View.inflate(mContext, R.layout.item_new_topic_text, null);
                TmailTextHolder textHolder = new TmailTextHolder(inflate);
                textHolder.setOnTopicCutListener(this);
                viewHolder = textHolder;
                break;
            case 3:
                inflate = View.inflate(mContext, R.layout.item_new_topic_image, null);
                TmailImageHolder imageHolder = new TmailImageHolder(inflate);
                imageHolder.setTopicItemDelListener(this);
                viewHolder = imageHolder;
                break;
            case 4:
                inflate = View.inflate(mContext, R.layout.item_new_topic_vcard, null);
                TmailVCardHolder cardHolder = new TmailVCardHolder(inflate);
                cardHolder.setTopicItemDelListener(this);
                viewHolder = cardHolder;
                break;
            case 14:
                inflate = View.inflate(mContext, R.layout.item_new_topic_file, null);
                TmailFileHolder fileHolder = new TmailFileHolder(inflate);
                fileHolder.setTopicItemDelListener(this);
                viewHolder = fileHolder;
                break;
            case 10:
                inflate = View.inflate(mContext, R.layout.item_new_topic_video, null);
                TmailVideoHolder videoHolder = new TmailVideoHolder(inflate);
                videoHolder.setTopicItemDelListener(this);
                viewHolder = videoHolder;
                break;
            default:
                inflate = View.inflate(mContext, R.layout.item_new_topic_text, null);
                TmailTextHolder textHolder2 = new TmailTextHolder(inflate);
                textHolder2.setOnTopicCutListener(this);
                viewHolder = textHolder2;
        }
        // Kept so onBackPress can ask it later.
        mHolderList.add(viewHolder);
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        TopicBody.TopicContentBody contentBody = mMessages.get(position);
        return contentBody.getBodyType();
    }

    @Override
    public void onBindViewHolder(@NonNull TmailHolder holder, int position) {
        // A null payload list tells the holder to do a full bind.
        holder.onBindViewHolder(holder, mMessages.get(position),null);
    }

    @Override
    public void onBindViewHolder(@NonNull TmailHolder holder, int position, @NonNull List<Object> payloads) {
        holder.onBindViewHolder(holder, mMessages.get(position),payloads);
    }

    @Override
    public int getItemCount() {
        return mMessages == null ? 0 : mMessages.size();
    }

    @Override
    public void onMove(int originPos, int targetPos) {
        if (null == mMessages) return;
        // Positions arrive already shifted by RecyclerViewTouchCallback; any out of range, such as
        // -1, are ignored. The content listener is not told about moves.
        if (originPos >= 0 && originPos < mMessages.size() && targetPos >= 0 && targetPos < mMessages.size()) {
            Collections.swap(mMessages, originPos, targetPos);
            notifyItemMoved(originPos,targetPos);
        }
    }

    @Override
    public void onSwiped(int originPos) {
    }

    /**
     * 剪切帖子文字
     * @param view view
     * @param content 文字内容
     * @param position 位置
     * */
    @Override
    public void onCutClick(View view, CharSequence content, int position) {
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        ClipData mClipData = ClipData.newPlainText("Label", content);
        cm.setPrimaryClip(mClipData);

        // The text is placed on the clipboard before the item is removed.
        deleteItem(position);

    }

    @Override
    public void onTextClick(View view, CharSequence content, int position) {
        if (null != mContentChangeListener) {
            mContentChangeListener.onTextClick(view,content, position);
        }
    }

    /**
     * 删除帖子内容
     * @param view view
     * @param position 位置
     * */
    @Override
    public void onDeleteClick(View view, int position) {
        deleteItem(position);
    }

    public void deleteItem(int position){
        if (null == mMessages) return;

        if (position >= 0 && position < mMessages.size()) {
            mMessages.remove(position);
            notifyItemRemoved(position);
            // Rebinds every item after the removed one, e.g. removing position 2 of 5 rebinds
            // positions 2 and 3.
            notifyItemRangeChanged(position, getItemCount() - position);
        }
        // The listener is told even when the position was out of range and nothing was removed.
        if (null != mContentChangeListener) {
            mContentChangeListener.onContentChange(mMessages);
        }
    }


    /**
     * Offers the back press to holders in creation order and stops at the first that handles it;
     * false means none did.
     */
    public boolean onBackPress() {
        if (mHolderList == null || mHolderList.isEmpty()) {
            return false;
        }
        for (TmailHolder holder:mHolderList) {
           boolean result =  holder.onBackPress();
           if(result){
               return true;
           }
        }
        return false;
    }

    /**
     * Receives the adapter's live list, not a copy, after each add or delete.
     */
    public interface OnContentChange {

        void onContentChange(List<TopicBody.TopicContentBody> list);

        void onTextClick(View view, CharSequence content, int position);

    }


}
