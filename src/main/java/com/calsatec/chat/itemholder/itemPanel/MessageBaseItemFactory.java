/*
 * Abstract base for one row of a chat message list. It implements ICustomImpl<CTNMessage>: the
 * host hands it shared row views through the setters, then calls bindData for each message.
 * bindData stores the message and refreshes the multi-select checkbox, the sender avatar and name,
 * the send-status icons and the reply counter, then lets the subclass draw the content in
 * showChatMessageView. Subclasses build the layout in buildItemView and call setItemViewLongClick
 * on their content view to wire long press, resend, reply and their own listeners. A long press
 * opens an operation dialog whose entries depend on the message's type, content type, send status
 * and group-owner rights, and each choice is routed back to ChatActionListener. The setters and
 * setIsChoose must run before bindData, because each show step skips null views and reads
 * mIsChoose.
 */
package com.calsatec.chat.itemholder.itemPanel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.bean.chat.TNPGroupChatMember;
import com.garlatro.chat.group.ChatGroupMemberModel;
import com.syvero.toon.imageloader.ToonDisplayImageConfig;
import com.syvero.toon.imageloader.ToonImageScaleType;
import com.syvero.tutils.NetworkUtils;
import com.syvero.tutils.ui.ScreenUtil;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.Resolve;
import com.calsatec.chat.interfaces.ChatActionListener;
import com.calsatec.chat.interfaces.ICustomImpl;
import com.calsatec.chat.model.ChatBaseModel;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.common.util.IMContextUtils;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.body.BizBody;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.chat.GroupChatManager;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.entitys.CdtpVCardInfo;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.services.NativeApiServices;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MessageBaseItemFactory implements ICustomImpl<CTNMessage> {

    protected Context mContext;
    protected ChatActionListener mChatActionListener;
    protected int mListType;
    /**
     * The message from the last bindData; click and long-click listeners read it when they fire,
     * so they act on whatever message is bound at that moment.
     */
    protected CTNMessage mChatMessageBean;

    /**
     * Image config with memory and disk caching, one location drawable for the loading, empty-URI
     * and failure states, and RGB_565 bitmaps.
     */
    static ToonDisplayImageConfig LOCAL_OPTIONS = new ToonDisplayImageConfig.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageOnLoading(R.drawable.chat_default_location)
            .showImageForEmptyUri(R.drawable.chat_default_location)
            .showImageOnFail(R.drawable.chat_default_location)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Like LOCAL_OPTIONS, but with the share-link icon as placeholder, EXACTLY scaling, and EXIF
     * orientation honoured.
     */
    static ToonDisplayImageConfig SHARE_OPTIONS = new ToonDisplayImageConfig.Builder()
            .showImageOnLoading(R.drawable.chat_share_url_icon)
            .showImageForEmptyUri(R.drawable.chat_share_url_icon)
            .imageScaleType(ToonImageScaleType.EXACTLY)
            .showImageOnFail(R.drawable.chat_share_url_icon)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();

    /**
     * Kept as a Builder rather than a built config, so build() has to be called on it to get a
     * usable config; empty and failed loads show a plain colour instead of the default picture.
     */
    static ToonDisplayImageConfig.Builder PIC_OPTIONS = new ToonDisplayImageConfig.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageOnLoading(R.drawable.chat_img_default)
            .showImageForEmptyUri(R.color.c36)
            .showImageOnFail(R.color.c36)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ToonImageScaleType.EXACTLY)
            .considerExifParams(true);

    /**
     * Builder for video thumbnails; all three states (loading, empty, failure) show the same plain
     * colour.
     */
    static ToonDisplayImageConfig.Builder VIDEO_OPTIONS = new ToonDisplayImageConfig.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageOnLoading(R.color.c36)
            .showImageForEmptyUri(R.color.c36)
            .showImageOnFail(R.color.c36)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ToonImageScaleType.EXACTLY)
            .considerExifParams(true);

    /**
     * Built config for rich-text images with no placeholder drawables, so nothing is shown until
     * the load finishes.
     */
    static ToonDisplayImageConfig RICH_TEXT_OPTIONS = new ToonDisplayImageConfig.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ToonImageScaleType.EXACTLY)
            .considerExifParams(true)
            .build();

    /**
     * Row views handed in by the host through the setters; every show step checks the ones it uses
     * for null, so unset views are skipped.
     */
    private View mChatBaseItemView;
    private ImageView mIconImg;
    private TextView mUserNameTxt;
    TextView mTxtMessageTime;
    ProgressBar mSendingImg;
    ImageView mSendFailImg;
    private CheckBox mCbChoose;
    protected LinearLayout mReplyView;
    private TextView mTvReplyUnread;
    /**
     * Multi-select mode flag; it decides whether the checkbox shows and whether the head,
     * long-press and reply listeners get wired.
     */
    private boolean mIsChoose;
    /**
     * Uptime stamps from the last ACTION_UP and ACTION_DOWN on the content view; both start at 0,
     * which keeps the long-hold check off until one full press has been recorded.
     */
    private long mTouchUpTime;
    private long mTouchDownTime;

    /**
     * listType selects the row behaviour: 0 skips the checkbox and head, 1 enables send-status
     * icons and shows the user's own card for messages whose type is not 1, and -1 enables head
     * long-click.
     */
    public MessageBaseItemFactory(Context context, ChatActionListener listener, int listType) {
        this.mContext = context;
        this.mChatActionListener = listener;
        this.mListType = listType;
    }

    @Override
    public int loadViewPosition() {
        return mListType;
    }

    @Override
    public View obtainView(ViewGroup father) {
        // Layout creation is delegated entirely to the subclass.
        return buildItemView(father);
    }

    @Override
    public void bindData(CTNMessage data) {
        // The message must be stored first, because every show step reads mChatMessageBean;
        // subclass content is drawn last, after the shared parts.
        this.mChatMessageBean = data;
        showChoose();
        showHead();
        showSendStatus();
        showReplyStatus();//消息是否被评论了
        showChatMessageView(data);//具体消息内容的展示
    }

    @Override
    public void setBaseItemView(View item) {
        mChatBaseItemView = item;
    }

    @Override
    public void setTimeView(TextView txt_time) {
        mTxtMessageTime = txt_time;
    }

    @Override
    public void setUserView(ImageView btn_head, TextView txt_name) {
        this.mIconImg = btn_head;
        this.mUserNameTxt = txt_name;
    }

    @Override
    public void setSendStatusView(ProgressBar imgSending, ImageView imgSendFail) {
        this.mSendingImg = imgSending;
        this.mSendFailImg = imgSendFail;
    }

    @Override
    public void setCheck(CheckBox checkBox) {
        this.mCbChoose = checkBox;
    }

    @Override
    public void setReplyView(LinearLayout llReply, TextView tvReply, TextView tvReplyUnread) {
        // Only the container and the unread text are kept; the tvReply argument is not stored.
        this.mReplyView = llReply;
        this.mTvReplyUnread = tvReplyUnread;
    }

    @Override
    public void onViewAttach() {
    }

    @Override
    public void onViewDetach() {
    }

    @Override
    public boolean isRecyclable() {
        // Rows are always reported as recyclable, which is why each show step resets visibility,
        // text colour and listeners on every bind.
        return true;
    }

    /**
     * 用户信息
     */
    private void showHead() {

        // With list type 0 or no message, the head views are left exactly as the previous bind set
        // them.
        if (mListType == 0 || mChatMessageBean == null) {
            return;
        }

        // The avatar starts as an empty string and the rest as null. The default branch leaves
        // them this way, so setText(null) clears the name, and the null feed id keeps the
        // listeners below from being attached.
        String name = null;
        String currentAvatar = "";
        String beVisitFeedId = null;
        String tmpCardContent = null;

        // With list type 1, any message type other than 1 shows the user's own default card (from
        // getMyTmail) with the name hidden. For example, a type-0 message in list type 1 shows the
        // user's avatar, not the sender's.
        if (mListType == 1 && mChatMessageBean.getType() != 1) {
            if (mUserNameTxt != null) {
                mUserNameTxt.setVisibility(View.GONE);
            }
            if (mIconImg != null) {
                mIconImg.setVisibility(View.VISIBLE);
            }

            beVisitFeedId = mChatMessageBean.getMyTmail();
            CdtpCard jGetDefultCard = NativeApiServices.ContactServer.jGetDefultCard(mChatMessageBean.getMyTmail());
            if (jGetDefultCard != null) {
                name = jGetDefultCard.getName();
                currentAvatar = jGetDefultCard.getAvatar();
                tmpCardContent = jGetDefultCard.getContent();
            }
            if (TextUtils.isEmpty(name)) {
                // When the card has no name, the fallback is the suffix of the tmail that
                // getTmailSuffix returns.
                name = ChatUtils.getTmailSuffix(beVisitFeedId);
            }
        } else {
            switch (mChatMessageBean.getType()) {
                case 0:
                    if (mUserNameTxt != null) {
                        mUserNameTxt.setVisibility(View.GONE);
                    }
                    if (mIconImg != null) {
                        mIconImg.setVisibility(View.VISIBLE);
                    }
                    // The sender contact is looked up relative to the user's own tmail, since the
                    // same tmail can have different contact data per own account.
                    beVisitFeedId = mChatMessageBean.getTmail();
                    CdtpContact senderInfo = ContactManager.getInstance().getContact(beVisitFeedId, mChatMessageBean.getMyTmail());
                    if (senderInfo != null) {
                        name = senderInfo.getName();
                        currentAvatar = senderInfo.getAvartar();
                        tmpCardContent = senderInfo.getCardContent();
                    }
                    if (TextUtils.isEmpty(name)) {
                        name = ChatUtils.getTmailSuffix(beVisitFeedId);
                    }
                    break;
                case 1:
                    if (mUserNameTxt != null) {
                        mUserNameTxt.setVisibility(View.VISIBLE);
                    }
                    if (mIconImg != null) {
                        mIconImg.setVisibility(View.VISIBLE);
                    }
                    beVisitFeedId = mChatMessageBean.getTmail();

                    // The member vCard is read from the local member store, keyed by own tmail,
                    // talker tmail and sender tmail; a missing record or empty vCard is treated as
                    // empty content.
                    TNPGroupChatMember groupChatMemberByIdFromDB = new ChatGroupMemberModel().getGroupChatMemberByIdFromDB(mChatMessageBean.getMyTmail(), mChatMessageBean.getTalkerTmail(), mChatMessageBean.getTmail());
                    if (groupChatMemberByIdFromDB != null && !TextUtils.isEmpty(groupChatMemberByIdFromDB.getMemberVCard())) {
                        tmpCardContent = groupChatMemberByIdFromDB.getMemberVCard();
                    } else {
                        tmpCardContent = "";
                    }

                    // rats is a two-slot array: slot 0 holds the name and slot 1 the avatar.
                    // Values from the parsed vCard overwrite those slots. If getTmailRNT returned
                    // null and the vCard parses, a fresh array of nulls is used, so only the
                    // fields present in the card get filled. For example, a card with N but no
                    // PHOTO gives a name and a null avatar.
                    String[] rats = ChatUtils.getTmailRNT(mChatMessageBean.getMyTmail(), mChatMessageBean.getTmail());

                    if (!TextUtils.isEmpty(tmpCardContent)) {
                        CdtpVCardInfo cdtpVCardInfo = ContactManager.getInstance().parseVcard(tmpCardContent);

                        if (cdtpVCardInfo != null) {
                            if (rats == null) {
                                rats = new String[2];
                            }
                            if (cdtpVCardInfo.N != null && !TextUtils.isEmpty(cdtpVCardInfo.N.m_value)) {
                                rats[0] = cdtpVCardInfo.N.m_value;
                            }
                            if (cdtpVCardInfo.PHOTO != null && !TextUtils.isEmpty(cdtpVCardInfo.PHOTO.m_value)) {
                                rats[1] = cdtpVCardInfo.PHOTO.m_value;
                            }
                        }
                    }

                    // If rats stays null, the name stays null and the avatar keeps its
                    // empty-string default.
                    if (rats != null) {
                        name = rats[0];
                        currentAvatar = rats[1];
                    }
                    if (TextUtils.isEmpty(name)) {
                        name = ChatUtils.getTmailSuffix(beVisitFeedId);
                    }
                    break;
                case 2:
                    if (mUserNameTxt != null) {
                        mUserNameTxt.setVisibility(View.VISIBLE);
                    }
                    if (mIconImg != null) {
                        mIconImg.setVisibility(View.VISIBLE);
                    }
                    beVisitFeedId = mChatMessageBean.getTmail();
                    CdtpContact contact = ContactManager.getInstance().getContact(beVisitFeedId, mChatMessageBean.getMyTmail());
                    if (contact != null) {
                        name = contact.getName();
                        currentAvatar = contact.getAvartar();
                        tmpCardContent = contact.getCardContent();
                    }
                    if (TextUtils.isEmpty(name)) {
                        name = ChatUtils.getTmailSuffix(beVisitFeedId);
                    }
                    break;
                default:
                    // Unknown message types hide both views, but the code still runs setText and
                    // showAvatar below with the null and empty defaults.
                    if (mUserNameTxt != null) {
                        mUserNameTxt.setVisibility(View.GONE);
                    }
                    if (mIconImg != null) {
                        mIconImg.setVisibility(View.GONE);
                    }
                    break;
            }
        }
        if (mUserNameTxt != null) {
            mUserNameTxt.setText(name);
        }
        if (mIconImg != null) {
            MessageModel.getInstance().showAvatar(currentAvatar, 4, beVisitFeedId, mIconImg);
        }
        if (mUserNameTxt != null) {
            // The name colour is reset on every bind so that a recycled row does not keep a colour
            // set elsewhere.
            mUserNameTxt.setTextColor(mContext.getResources().getColor(R.color.c10));
        }

        // Listeners are attached only when a feed id was resolved, so the default branch never
        // gets head listeners.
        if (!TextUtils.isEmpty(beVisitFeedId)) {

            // Effectively-final copies are taken so the anonymous listeners can capture this
            // bind's values.
            String finalBeVisitFeedId = beVisitFeedId;
            String finalTmpCardContent = tmpCardContent;

            // Listeners are only added outside choose mode, but they are not removed when choose
            // mode starts later. The check of mIsChoose at click time therefore stops navigation.
            // The click passes the message's getTmail(), read when it fires, together with the
            // card content captured at bind.
            if (!mIsChoose) {
                if (mIconImg != null) {
                    mIconImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!mIsChoose) {
                                mChatActionListener.onGoToTmailDetail(mChatMessageBean.getTmail(), finalTmpCardContent);
                            }
                        }
                    });
                }

                if (mIconImg != null) {
                    mIconImg.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Only list type -1 reports the head long press, but true is always
                            // returned, so the long press is consumed and never reaches other
                            // handlers.
                            if (mListType == -1) {
                                if (mChatActionListener != null) {
                                    mChatActionListener.onMessageHeadLongClick(finalBeVisitFeedId);
                                }
                            }
                            return true;
                        }
                    });
                }
            }
        }
    }

    /**
     * 发送状态设置。发送中
     */
    private void showSendStatus() {

        // Send-status icons apply only to list type 1 and need both views. Status 5 is shown like
        // status 2, and any status not handled leaves both icons as the previous bind set them.
        if (mListType != 1 || mSendFailImg == null || mSendingImg == null) {
            return;
        }

        if (mChatMessageBean.getSendStatus() == 3) {
            //如果消息是发送中，则显示发送中提示
            mSendFailImg.setVisibility(View.GONE);
            mSendingImg.setVisibility(View.VISIBLE);
        } else if (mChatMessageBean.getSendStatus() == 2) {
            //如果消息发送失败，则显示感叹号
            mSendFailImg.setVisibility(View.VISIBLE);
            mSendingImg.setVisibility(View.GONE);
        } else if (mChatMessageBean.getSendStatus() == 1) {
            //如果消息已经发送成功
            mSendFailImg.setVisibility(View.GONE);
            mSendingImg.setVisibility(View.GONE);
        } else if (mChatMessageBean.getSendStatus() == 5) {
            mSendFailImg.setVisibility(View.VISIBLE);
            mSendingImg.setVisibility(View.GONE);
        }
    }

    /**
     * 有消息回复
     */
    protected void showReplyStatus() {

        // Protected so that subclasses can change how the reply bar is shown; with no bar views
        // there is nothing to update.
        if (mReplyView == null || mTvReplyUnread == null) {
            return;
        }

        if (mChatMessageBean == null) {
            mReplyView.setVisibility(View.GONE);
            mTvReplyUnread.setVisibility(View.GONE);
            return;
        }

        // A message with a parent id is itself a reply, so it never shows a reply counter.
        if (!TextUtils.isEmpty(mChatMessageBean.getParentMsgId())) {
            mReplyView.setVisibility(View.GONE);
            mTvReplyUnread.setVisibility(View.GONE);
            return;
        }
        int replyCount = mChatMessageBean.getReplyCount();
        boolean isAt = false;
        if (!TextUtils.isEmpty(mChatMessageBean.getAtTemails())) {
            isAt = true;
        }

        // With an @ list and 0 replies, the bar shows without the counter. With replies and no
        // unread ones, the counter shows the total. With unread replies, it shows unread and total
        // plus a red dot; for example, 5 replies and 2 unread format message_reply_unread_count
        // with "2" and "5". If neither applies, only the container is hidden.
        if (isAt || replyCount > 0) {
            mReplyView.setVisibility(View.VISIBLE);
            if (isAt && replyCount <= 0) {
                mTvReplyUnread.setVisibility(View.GONE);
            } else {
                mTvReplyUnread.setVisibility(View.VISIBLE);
                int unreadReplyCount = mChatMessageBean.getUnreadReplyCount();
                if (unreadReplyCount <= 0) {
                    String replyCountString = String.format(mContext.getString(R.string.message_reply_count), String.valueOf(replyCount));
                    mTvReplyUnread.setText(replyCountString);
                    // Clearing the compound drawables removes a red dot left over from an earlier
                    // bind of this recycled row.
                    mTvReplyUnread.setCompoundDrawables(null, null, null, null);
                } else {
                    Drawable nav_up = mContext.getResources().getDrawable(R.drawable.txt_circle_red_bg);
                    String replyUnreadCountString = String.format(mContext.getString(R.string.message_reply_unread_count), String.valueOf(unreadReplyCount), String.valueOf(replyCount));
                    mTvReplyUnread.setText(replyUnreadCountString);
                    mTvReplyUnread.setCompoundDrawablesWithIntrinsicBounds(nav_up, null, null, null);
                    // The red dot is placed on the left, with 3dp of padding between it and the
                    // text.
                    mTvReplyUnread.setCompoundDrawablePadding(ScreenUtil.dp2px(3));
                }
            }
        } else {
            mReplyView.setVisibility(View.GONE);
        }
    }

    /**
     * 多选
     */
    private void showChoose() {
        // List type 0 never shows a checkbox, and without a checkbox view nothing is done.
        if (mListType == 0 || mCbChoose == null) {
            return;
        }

        if (mIsChoose) {
            mCbChoose.setVisibility(View.VISIBLE);
            // The checkbox mirrors the message's own selection flag, which survives row recycling.
            mCbChoose.setChecked(mChatMessageBean.isChoose());

            mChatBaseItemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The checkbox is not toggled here; the listener receives the state it would
                    // switch to, which is the inverse of the current checked state.
                    mChatActionListener.onChooseReport(mCbChoose, mChatMessageBean, !mCbChoose.isChecked());
                }
            });
        } else {
            mCbChoose.setVisibility(View.GONE);
            if (mChatBaseItemView != null) {
                // The whole-row click is cleared outside choose mode, so a recycled row stops
                // reporting selection.
                mChatBaseItemView.setOnClickListener(null);
            }
        }
    }

    protected abstract View buildItemView(ViewGroup father);

    /**
     * Called last in bindData, after the checkbox, head, send status and reply bar have been
     * refreshed.
     */
    protected abstract void showChatMessageView(CTNMessage chatMessageBean);


    @Override
    public void setIsShowTime(boolean isShowTime) {
    }

    @Override
    public void setIsChoose(boolean isChoose) {
        this.mIsChoose = isChoose;
    }

    /**
     * 设置item长按监听
     */
    public void setItemViewLongClick(View msgContentView) {
        // Wiring is skipped entirely in choose mode. The touch listener stores down and up times
        // on each event and runs the hold check with the last stored pair. For example, a down at
        // 1000 ms and an up at 31500 ms differ by 30500, which reaches the threshold, so
        // onMessageManyClick fires and the event is consumed. Returning false otherwise lets the
        // normal long-click listener still receive the gesture.
        if (!mIsChoose) {
            msgContentView.setOnLongClickListener(new ItemLongClickListener());
            msgContentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            mTouchDownTime = SystemClock.uptimeMillis();
                            break;
                        case MotionEvent.ACTION_UP:
                            mTouchUpTime = SystemClock.uptimeMillis();
                            break;
                        default:
                            break;
                    }

                    // 这里我们用控制是否到达30秒，来判断用户是否是长按事件
                    if (mTouchUpTime > 0 && mTouchDownTime > 0 && mTouchUpTime - mTouchDownTime >= 30000) {
                        if (mChatActionListener != null) {
                            mChatActionListener.onMessageManyClick(mChatMessageBean);
                        }
                        return true;
                    }
                    return false;
                }
            });

            if (mSendFailImg != null) {
                mSendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mChatActionListener != null) {
                            // Tapping the failure icon asks the listener to resend the message
                            // that is bound when the tap happens.
                            mChatActionListener.onReSendMessageListener(mChatMessageBean);
                        }
                    }
                });
            }

            if (mReplyView != null) {
                mReplyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mChatActionListener != null) {
                            mChatActionListener.onReplyMessage(mChatMessageBean);
                        }
                    }
                });
            }
            // The subclass hook runs last, after the shared listeners, and only outside choose
            // mode.
            setItemViewListener();
        }

    }

    /**
     * Subclasses attach their content-specific listeners here; it is called only from
     * setItemViewLongClick.
     */
    protected abstract void setItemViewListener();

    /**
     * Protected so that subclasses can attach it to other views. It notifies the listener first
     * and then opens the operation dialog, and it always consumes the long press.
     */
    protected class ItemLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            if (!mIsChoose) {
                if (mChatActionListener != null) {
                    mChatActionListener.onMessageLongClick(mChatMessageBean);
                }
                showItemLongDialog(mChatMessageBean);
            }
            return true;
        }
    }

    /**
     * Entries are built in a fixed order: delete, then setHandleMsgItem appends revoke, inserts
     * relay at index 0, and appends reply and stick. For example, delete + revoke + relay + reply
     * gives [relay, delete, revoke, reply]. The chosen position is turned back into its label, and
     * the label text is compared with string resources to pick the action. Only an override of
     * setHandleMsgItem can add the copy or cancel entries handled here.
     */
    private void showItemLongDialog(CTNMessage chatMessage) {
        if (chatMessage != null) {
            final List<String> items = new ArrayList<>();

            if (needDeleteItem(chatMessage)) {
                items.add(mContext.getResources().getString(R.string.chat_message_delete));
            }

            setHandleMsgItem(items, chatMessage);
            MessageModel.getInstance().showOperateDialog(mContext, items, null, 0, false, new Resolve<Integer>() {
                @Override
                public void call(Integer position) {
                    // A null or negative position from the dialog does nothing.
                    if (position != null && position >= 0) {
                        String item = items.get(position);
                        if (!TextUtils.isEmpty(item) && mChatActionListener != null) {
                            // Network state only matters for the collect choice, which shows an
                            // error toast but still calls onCollectMessage.
                            boolean isNetWork = NetworkUtils.isNetworkAvailable(IMContextUtils.getAppContext());

                            if (TextUtils.equals(item, mContext.getResources().getString(R.string.chat_message_copy))) {//复制
                                mChatActionListener.onChatCopy(chatMessage);
                            } else if (TextUtils.equals(item, mContext.getResources().getString(R.string.chat_message_delete))) {//删除
                                mChatActionListener.onChatDel(chatMessage);
                            } else if (TextUtils.equals(item, mContext.getResources().getString(R.string.chat_message_revoke))) { //撤回
                                mChatActionListener.onChatRevoke(chatMessage);
                            } else if (TextUtils.equals(item, mContext.getResources().getString(R.string.message_file_send_cancel))) {//取消发送
                                mChatActionListener.onCancelSendFile(chatMessage);
                                // After the listener cancels the transfer, the subclass hook runs
                                // so the row can update.
                                onFileCancel();
                            } else if (TextUtils.equals(item, mContext.getResources().getString(R.string.message_file_download_cancel))) {//取消下载
                                mChatActionListener.onCancelDownloadFile(chatMessage);
                                onFileCancel();
                            } else if (TextUtils.equals(item, mContext.getResources().getString(R.string.chat_message_relay))) {//转发
                                // The relay receives a new CTNMessage constructed from the
                                // original, not the bound instance itself.
                                mChatActionListener.onRelayMessage(new CTNMessage<>(chatMessage));
                            } else if (TextUtils.equals(item, mContext.getResources().getString(R.string.chat_media_collection))) {//收藏
                                if (!isNetWork) {
                                    ToastUtil.showErrorToast(mContext.getResources().getString(R.string.message_no_net_hint));
                                }
                                mChatActionListener.onCollectMessage(chatMessage);
                            } else if (TextUtils.equals(item, mContext.getResources().getString(R.string.chat_message_reply))) {//回复
                                mChatActionListener.onReplyMessage(chatMessage);
                            } else if (TextUtils.equals(item, mContext.getString(R.string.chat_message_stick))) {
                                mChatActionListener.onStickMessage(chatMessage);
                            }

                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("function_type", item);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
            });
        }
    }

    /**
     * 文件取消后的操作
     */
    protected void onFileCancel() {

    }


    /**
     * isAt counts only top-level messages that carry an @ list. Revoke needs a non-@, own message
     * with a nonzero timestamp, none of statuses 2, 3 or 5, and none of the listed content types.
     * Relay is inserted at index 0 so it leads the dialog. Replies, which have a parent id, can be
     * relayed only when the type is 2.
     */
    protected void setHandleMsgItem(List<String> items, CTNMessage chatMessage) {
        if (chatMessage != null) {
            boolean isAt = false;
            if (!TextUtils.isEmpty(chatMessage.getAtTemails()) && TextUtils.isEmpty(chatMessage.getParentMsgId())) {
                isAt = true;
            }

            boolean needRevoke = !isAt && chatMessage.getType() != 103
                    && chatMessage.isMyMsg() != 0
                    && chatMessage.getSendStatus() != 2
                    && chatMessage.getSendStatus() != 5
                    && chatMessage.getSendStatus() != 3
                    && chatMessage.getContentType() != 16
                    && chatMessage.getContentType() != 17
                    && chatMessage.getContentType() != 30
                    && chatMessage.getContentType() != 22
                    && chatMessage.getTimestamp() != 0 ;

            //撤回
            if (needRevoke) {
                items.add(mContext.getResources().getString(R.string.chat_message_revoke));
            }
            //转发
            boolean needRely = !isAt && chatMessage.getMsgType() != 1
                    && chatMessage.getContentType() != 0 &&
                    chatMessage.getContentType() != 2
                    && chatMessage.getContentType() != 16
                    && chatMessage.getContentType() != 17
                    && chatMessage.getContentType() != 40
                    && chatMessage.getType() != 103
                    && !isSendingFile(chatMessage)
                    && (chatMessage.getType() == 2 || TextUtils.isEmpty(chatMessage.getParentMsgId()));

            if (needRely) {
                items.add(0, mContext.getResources().getString(R.string.chat_message_relay));
            }
            //回复
            if (TextUtils.isEmpty(chatMessage.getParentMsgId())) {//回复消息之后，长按的回复不显示
                if (chatMessage.getSendStatus() == 1
                        && chatMessage.getContentType() != 22
                        && chatMessage.getMsgType() != 1) {
                    items.add(mContext.getResources().getString(R.string.chat_message_reply));
                }
                if (chatMessage.getType() == 1 && !isAt && chatMessage.getMsgType() != 1 && needStickItem(chatMessage)) {
                    items.add(mContext.getString(R.string.chat_message_stick));
                }
            }
        }
    }


    /**
     * 判断是否是群主
     */
    private boolean needStickItem(CTNMessage chatMessageBean) {
        // Content types -30002 and 2000 never allow sticking; otherwise group ownership is checked
        // with the user's own tmail against the talker tmail.
        boolean needShow = false;
        if (chatMessageBean != null) {
            if (chatMessageBean.getContentType() == -30002
                    || chatMessageBean.getContentType() == 2000) {
                needShow = false;
            } else {
                String atTmail = chatMessageBean.getMyTmail();
                boolean groupOwner = GroupChatManager.isGroupOwner(atTmail, chatMessageBean.getTalkerTmail());
                needShow = groupOwner;
            }
        }
        return needShow;
    }

    /**
     * 判断消息是否显示删除按钮
     */
    private boolean needDeleteItem(CTNMessage chatMessageBean) {
        // A message whose type is not 1 can always be deleted. For type 1, a top-level @ message
        // can be deleted only if it is the user's own. An @ reply loads its parent from the same
        // session and can be deleted only if that parent is the user's own; a parent that is not
        // found blocks delete. Other type-1 messages can be deleted only by the group owner,
        // except content types -30002 and 2000.
        if (chatMessageBean == null) {
            return false;
        }
        boolean needShowItem = true;

        if (chatMessageBean.getType() != 1) {
            return needShowItem;
        }

        //@消息处理
        if (!TextUtils.isEmpty(chatMessageBean.getAtTemails())) {
            //@消息如果是一条新消息显示删除，如果是回复消息，父消息有删除的权限才显示删除
            if (TextUtils.isEmpty(chatMessageBean.getParentMsgId())) {
                if (chatMessageBean.isMyMsg() > 0) {
                    needShowItem = true;
                } else {
                    needShowItem = false;
                }
            } else {
                ChatBaseModel chatBaseModel = new ChatBaseModel();
                CTNMessage chatMsgByMsgId = chatBaseModel.getChatMsgByMsgId(chatMessageBean.getSessionId(), chatMessageBean.getParentMsgId());
                if (chatMsgByMsgId != null && chatMsgByMsgId.isMyMsg() > 0) {
                    needShowItem = true;
                } else {
                    needShowItem = false;
                }
            }
        } else {
            if (chatMessageBean.getContentType() == -30002
                    || chatMessageBean.getContentType() == 2000) {
                needShowItem = false;
            } else {
                String atTmail = chatMessageBean.getMyTmail();
                boolean groupOwner = GroupChatManager.isGroupOwner(atTmail, chatMessageBean.getTalkerTmail());
                needShowItem = groupOwner;
            }
        }

        return needShowItem;
    }

    /**
     * 是否是群聊或者名片聊天
     */
    private boolean isGroupOrContacter(CTNMessage chatMsgByMsgId) {
        // Only content type 21 is examined, and its body is cast to RecommendBody. An empty type
        // string gives false, and type 3 or 4 gives true. A type string that is not numeric makes
        // Integer.parseInt throw NumberFormatException.
        boolean isGroupOrContacter = false;
        if (chatMsgByMsgId.getContentType() == 21) {
            BizBody.RecommendBody recommendBody = (BizBody.RecommendBody) chatMsgByMsgId.getMsgBody();

            if (TextUtils.isEmpty(recommendBody.getType())) {
                return isGroupOrContacter;
            }

            int type = Integer.parseInt(recommendBody.getType());

            if (type == 3
                    || type == 4) {
                isGroupOrContacter = true;

            }
        }

        return isGroupOrContacter;
    }

    /**
     * 正在发送的文件
     */
    private boolean isSendingFile(CTNMessage chatMessage) {
        // True only while the send status is 3 and the content type is 10, 14 or 3;
        // setHandleMsgItem uses it to leave relay out during the transfer.
        return chatMessage.getSendStatus() == 3 && (chatMessage.getContentType() == 10 || chatMessage.getContentType() == 14 || chatMessage.getContentType() == 3);
    }
}
