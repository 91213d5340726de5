/*
 * Shows a mail's attachments as icon-and-name tiles, each inflated from either a big or a small
 * layout, and opens a tapped attachment. In ONE_LINE style at most four tiles are shown, and with
 * more than four attachments the fourth tile becomes a "more" tile that ignores taps. A tap on an
 * image that already has a local path opens an in-window photo preview, which onBackPress closes.
 * Any other tap hands the attachment to the file opener, together with the session id from
 * setMessage. The context must be an Activity, because inflation, the preview and the file opener
 * path all cast or use it as one.
 */
package com.calsatec.chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.email.t.message.R;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.chat.view.ChatPhotoPreviewViewer;
import com.calsatec.notification.utils.OpenFileUtils;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.body.MailBody;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.TNMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邮件内部附件显示
 */

public class MailAttachmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {


    private RecyclerView recyclerView;
    private MailBody.AttachmentAttribute[] attachmentList;

    protected Context mContext;
    private final LayoutInflater mInflater;

    private ChatPhotoPreviewViewer viewer;
    private String mSessionId;
    /**
     * Chooses the big or small tile layout in onCreateViewHolder. It is set once, in the
     * constructor.
     */
    private boolean mBigIcon = true;
    private STYLE mStyle;

    public enum STYLE {
        ONE_LINE,
        TWO_LINE,
    }

    public MailAttachmentAdapter(RecyclerView rcView, Context context, MailBody.AttachmentAttribute[] attachmentList,
                                 boolean bigIcon, STYLE style) {
        mContext = context;
        recyclerView = rcView;
        // The cast throws a ClassCastException for a context that is not an Activity.
        mInflater = ((Activity) mContext).getLayoutInflater();
        mContext = context;
        this.attachmentList = attachmentList;
        this.mBigIcon = bigIcon;
        this.mStyle = style;
    }

    @Override
    public void onClick(View view) {
        // Reads the adapter position that was stored on the tile when it was bound.
        int position = (int) view.getTag();
        //1行显示多余四个附件 点击更多的情况 不处理
        if (mStyle == STYLE.ONE_LINE && attachmentList.length > 4 && position == 3) return;
        MailBody.AttachmentAttribute attachment = attachmentList[position];
        //本地已有的图片直接预览，其余附件交给文件打开
        if (attachment.type.startsWith("image/") && !TextUtils.isEmpty(attachment.localPath)) {
            openPreview((Activity) mContext, view, attachment);
            return;
        }
        // mSessionId stays null until setMessage is called.
        OpenFileUtils.openMailAttachment(mContext,mSessionId,attachment);
    }

    public void setMessage(String sessionId) {
        mSessionId = sessionId;
    }

    /**
     * Replaces the array reference and redraws every tile. A null array shows nothing, because
     * getItemCount then returns 0.
     */
    public void updateData(MailBody.AttachmentAttribute[] attachmentAttrlist) {
        attachmentList = attachmentAttrlist;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(mBigIcon ? R.layout.item_mail_attachment_big :
                R.layout.item_mail_attachment, viewGroup, false);
        return new MailAttachmentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        MailAttachmentViewHolder viewHolder1 = (MailAttachmentViewHolder) viewHolder;
        viewHolder.itemView.setOnClickListener(this);
        //记录位置，供点击事件使用
        viewHolder.itemView.setTag(position);
        ImageView iv_icon = (ImageView) viewHolder.itemView.findViewById(R.id.iv_mail_attachment_icon);
        TextView tv_name = (TextView) viewHolder.itemView.findViewById(R.id.tv_mail_attachment_name);
        MailBody.AttachmentAttribute attr;
        // Example: with 7 attachments in ONE_LINE style, positions 0 to 2 show real attachments
        // and position 3 shows the add icon and the "more" text instead of the fourth attachment.
        // With exactly 4 attachments, all four tiles are real.
        if (mStyle == STYLE.ONE_LINE && position == 3 && attachmentList.length > 4) {
            iv_icon.setImageResource(R.drawable.chat_group_operate_add);
            tv_name.setText(R.string.msg_latest_more);
            return;
        }
        attr = attachmentList[position];
        // Images that have a local file show their own thumbnail. Every other attachment gets an
        // icon chosen from its MIME type.
        if (attr.type.startsWith("image/") && !TextUtils.isEmpty(attr.localPath)) {
            iv_icon.setImageURI(Uri.fromFile(new File(attr.localPath)));
        } else {
            iv_icon.setImageResource(ChatUtils.getInstance().getIconResFromMime(attr.type));
        }
        tv_name.setText(attr.filename);
    }

    public class MailAttachmentViewHolder extends RecyclerView.ViewHolder {

        MailAttachmentViewHolder(View v) {
            super(v);
        }
    }

    @Override
    public int getItemCount() {
        // Example: 7 attachments give 4 tiles in ONE_LINE style and 7 in TWO_LINE style; a null
        // array gives 0.
        int count = 0;
        if (attachmentList != null) {
            if (mStyle == STYLE.ONE_LINE) {
                count = attachmentList.length > 4 ? 4 : attachmentList.length;
            } else {
                count = attachmentList.length;
            }
        }
        return count;
    }

    // 图片预览
    private void openPreview(Activity activity, View view, MailBody.AttachmentAttribute attachmentAttribute) {
        // The viewer is kept in a field so that onBackPress can close it. A null result skips the
        // preview.
        viewer = ChatPhotoPreviewViewer.addToWindow(activity);
        if (viewer != null) {
            Map<String, int[]> anchors = new HashMap<>();
            int[] location = new int[2];
            List<CTNMessage> messages = new ArrayList<>();
            CommonBody.ImageBody imageBody = new CommonBody.ImageBody();
            imageBody.setBigImagePath(attachmentAttribute.localPath);
            // Builds a single message holding the image path, with the fixed id "preview" and
            // content type 3, so the viewer can show a local file through the message list it
            // takes.
            TNMessage.Builder builder = new TNMessage.Builder(0, "", "", "");
            builder.content(imageBody);
            TNMessage message = builder.build();
            message.setMsgId("preview");
            message.setContentType(3);
            messages.add(message);
            view.getLocationOnScreen(location);
            // The anchor for that id holds the tile's screen x, y, width and height, keyed by the
            // same message id.
            anchors.put(message.getMsgId(), new int[]{location[0], location[1], view.getWidth(),
                    view.getHeight()});
            viewer.setAnchors(anchors);
            viewer.setDataList(messages, 0);
        }

    }

    /**
     * Returns true only when an open preview was closed, which tells the caller that the back
     * press was handled.
     */
    public boolean onBackPress() {
        boolean ret = false;
        if (viewer != null && viewer.isShown()) {
            viewer.close();
            viewer = null;
            ret = true;
        }
        return ret;
    }
}
