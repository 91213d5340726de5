/*
 * Shows a chat message whose body is a mail (content type 22) as a bubble with subject, plain-text
 * preview and attachment count, and moves its EML file in or out through ChatAttachmentManager.
 * buildItemView picks the left or right layout from mListType, and showChatMessageView binds the
 * MailBody and a code derived from the message id. onViewAttach and onViewDetach register and drop
 * one shared FileTransferCallback under keys made of that code plus a transfer identifier. Percent
 * progress lives in a static map shared by every instance, and a key present in it counts as a
 * running transfer. The mail counts as downloaded once emlPath names an existing file, and content
 * is drawn only after the status checks pass.
 */
package com.calsatec.chat.itemholder.itemPanel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ToastUtil;
import com.calsatec.chat.customviews.MessageItemViewGroup;
import com.calsatec.chat.customviews.MessageLoadProgressView;
import com.calsatec.chat.interfaces.ChatActionListener;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.module.utils.OnClickListenerThrottle;
import com.calsatec.module.utils.icloud.ChatAttachmentManager;
import com.calsatec.module.utils.icloud.FileTransferCallback;
import com.calsatec.notification.utils.OpenFileUtils;
import com.calsatec.sdk.body.MailBody;
import com.calsatec.sdk.chat.ICloudManager;
import com.calsatec.sdk.message.CTNMessage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each instance holds the views of one bubble, and the fields below are rebound whenever a new
 * message is shown in it.
 */
public class MessageMailItem extends MessageBaseItemFactory {
    private Context mContext;
    private MailBody mailBody;
    private TextView mMailTitle;
    private TextView mMailContent;
    private TextView mMailAttr;
    private View mMailLine;
    private MessageItemViewGroup mLoadContainer;
    /**
     * Static, so every mail item in the process shares it; values are percents from 0 to 100, and
     * an entry exists from onStart until onFinish or onFail removes it.
     */
    private static Map<Integer, Integer> PROGRESS_MAP = new HashMap<Integer, Integer>();
    private MessageLoadProgressView mMailLoadView;
    /**
     * Listener keys are mMsgCode plus a transfer identifier in int arithmetic, so a large sum
     * wraps around; both keys stay 0 until registerListener or onViewAttach sets them.
     */
    private int mMsgCode,mDownloadListenerKey,mUploadListenerKey;
    private RelativeLayout mMailLayout;

    public MessageMailItem(Context context, ChatActionListener listener, int type) {
        super(context, listener, type);
        this.mContext=context;
    }

    @Override
    protected View buildItemView(ViewGroup root) {
        View view;
        // A list type of -1 selects the incoming left layout; any other value gets the right one.
        if(mListType==-1){
            view = View.inflate(mContext, R.layout.item_chat_mail_left,root);
            mMailLayout = (RelativeLayout) view.findViewById(R.id.layout_mail_left);
            mMailTitle = (TextView) view.findViewById(R.id.tv_mail_title_left);
            mMailContent = (TextView) view.findViewById(R.id.tv_mail_content_left);
            mMailAttr = (TextView) view.findViewById(R.id.tv_mail_attr_left);
            mMailLine = view.findViewById(R.id.line_mail_left);
            mLoadContainer = (MessageItemViewGroup) view.findViewById(R.id.fl_mail_load_left);
            mLoadContainer.setPosition(MessageItemViewGroup.Position.LEFT);
            mMailLoadView = (MessageLoadProgressView) view.findViewById(R.id.view_mail_load_left);
        }else {
            view = View.inflate(mContext, R.layout.item_chat_mail_right, root);
            mMailLayout = (RelativeLayout) view.findViewById(R.id.layout_mail_right);
            mMailTitle = (TextView) view.findViewById(R.id.tv_mail_title_right);
            mMailContent = (TextView) view.findViewById(R.id.tv_mail_content_right);
            mMailAttr = (TextView) view.findViewById(R.id.tv_mail_attr_right);
            mMailLine = view.findViewById(R.id.line_mail_right);
            mLoadContainer = (MessageItemViewGroup) view.findViewById(R.id.fl_mail_load_right);
            mLoadContainer.setPosition(MessageItemViewGroup.Position.RIGHT);
            mMailLoadView = (MessageLoadProgressView) view.findViewById(R.id.view_mail_load_right);
        }
        // The progress container takes the main background color key on both sides.
        mLoadContainer.setBackgroundColor(ThemeConfigUtil.getColor("msg_bg_main_color"));
        mMailLoadView.setLoadIcon(R.drawable.item_chat_mail_load_icon);
        initSkin();
        return view;
    }

    private void initSkin() {
        // Any failure, such as a missing resource or a bad color string, only logs a warning and
        // leaves the layout's default colors.
        try{
            Drawable background;
            String bgKey,titleTextColor,subTitleTextColor,lineColor;
            if(mListType==-1){
                background = mContext.getResources().getDrawable(R.drawable.chat_item_left_bg);
                bgKey = "msg_bg_main_color";
                titleTextColor = "msg_text_main_color";
                subTitleTextColor = "msg_text_subtitle_color";
                // Divider colors are #AARRGGBB strings read by Color.parseColor.
                lineColor = "#668E8E93";
            }else {
                background = mContext.getResources().getDrawable(R.drawable.chat_item_right_bg);
                bgKey = "msg_bg_owner_color";
                titleTextColor = "msg_text_owner_color";
                subTitleTextColor = "msg_text_ownerSubtitle_color";
                lineColor = "#4D4E4F54";
            }

            //背景
            mMailLayout.setBackground(ThemeConfigUtil.getDrawableWithColor(background, bgKey));
            //设置文本颜色
            IMSkinUtils.setTextColor(mMailTitle,titleTextColor);
            IMSkinUtils.setTextColor(mMailContent,titleTextColor);
            IMSkinUtils.setTextColor(mMailAttr,subTitleTextColor);
            mMailLine.setBackgroundColor(Color.parseColor(lineColor));
        }catch (Exception e){
            IMLog.log_w("MessageMailItem","initSkin is failed");
        }
    }

    @Override
    protected void setItemViewListener() {
        mMailLayout.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                // With no local EML file, an entry under mDownloadListenerKey means a download is
                // running, so only a toast shows; with no entry, registerListener starts one. Once
                // the file exists, the mail is opened from the bound message.
                if(!downloaded(mailBody)){
                    //下载
                    if(isDownloading(mDownloadListenerKey)){
                        //正在下载
                        ToastUtil.showTextViewPrompt(R.string.chat_email_downloading);
                    }else {
                        //没有下载任务
                        registerListener(mailBody);
                    }
                }else {
                    //直接显示
                    OpenFileUtils.openMail(mContext,mChatMessageBean);
                }
            }
        });
    }

    @Override
    protected void showChatMessageView(CTNMessage bean) {
        setItemViewLongClick(mMailLayout);
        // Other messages are not bound here: mailBody and mMsgCode keep whatever the previous
        // message set, and showMail is not called.
        if (bean.getContentType() == 22 && bean.getMsgBody() instanceof MailBody) {
            mailBody = (MailBody) bean.getMsgBody();
            // An empty or null id gives 0, so the listener keys then equal the raw transfer
            // identifiers.
            mMsgCode = TextUtils.isEmpty(bean.getMsgId()) ? 0 : bean.getMsgId().hashCode();
            showMail(bean);
        }
    }

    @Override
    public void onViewAttach() {
        super.onViewAttach();
        if (this.mailBody != null) {
            // 2097152 is 2 x 1024 x 1024 bytes. Larger mails only rejoin a running download on
            // attach, so scrolling alone starts no download; a click still can.
            if(mailBody.size>2097152L){
                if(!downloaded(mailBody)){
                    // getDownLoadIdentifier gives -1 when the url has no known transfer; the
                    // listener is attached only if the progress map already holds the combined
                    // key.
                    int downloadId = ICloudManager.getInstance().getDownLoadIdentifier(mailBody.url);
                    if(downloadId != -1 && isDownloading(mMsgCode + downloadId)){
                        mDownloadListenerKey = mMsgCode + downloadId;
                        ChatAttachmentManager.peekInstance().registerListener(mDownloadListenerKey,callback);
                    }
                }
                return;
            }
            // Mails of at most 2 MiB go through registerListener, which starts a download at once
            // when no local file exists, so they download as soon as they are shown.
            registerListener(this.mailBody);
        }
    }

    @Override
    public void onViewDetach() {
        super.onViewDetach();
        if (this.mailBody != null) {
            // Both keys are dropped even if one was never set, in which case it is still 0.
            unRegisterListener(this.mailBody);
        }
    }

    private void showMail(CTNMessage bean) {
        if(bean == null || mailBody == null){
            mMailLayout.setVisibility(View.GONE);
            return;
        }

        mMailLayout.setVisibility(View.VISIBLE);

        //状态处理
        if(!showMailStatus(bean)){
            // A false status means a transfer is pending or running. Mails over 2 MiB then
            // collapse to a single prompt title; smaller ones keep their earlier text while the
            // progress overlay shows.
            if(mailBody.size > 2097152L){
                mLoadContainer.setVisibility(View.GONE);
                mMailLine.setVisibility(View.GONE);
                mMailContent.setVisibility(View.GONE);
                mMailAttr.setVisibility(View.GONE);
                mMailTitle.setText(mContext.getString(R.string.mail_show_detail));
            }
            return;
        }

        //内容处理
        MailBody.MailEmlBody emlBody = mailBody.emlBody;
        // Only the first subject entry is used.
        MailBody.TextAttribute title = null;
        StringBuilder content = new StringBuilder();
        if(emlBody != null && emlBody.subject != null && emlBody.subject.length > 0){
            title = emlBody.subject[0];
        }
        if(emlBody != null && emlBody.textBody != null && emlBody.textBody.length > 0){
            // Only non-empty text/plain parts are joined; for parts "Hi" as text/plain and
            // "<b>x</b>" as text/html the preview is just "Hi".
            for (MailBody.TextAttribute attr : emlBody.textBody) {
                if(isText(attr)){
                    content.append(attr.text);
                }
            }
        }
        String attrCount = "";
        if(emlBody != null && emlBody.attachment != null && emlBody.attachment.length > 0){
            // The attachment count is inserted as a string into the localized format, so three
            // attachments pass "3".
            attrCount = String.format(mContext.getString(R.string.mail_show_attr_count),
                    String.valueOf(emlBody.attachment.length));
        }

        //邮件标题
        mMailTitle.setText(title != null && !TextUtils.isEmpty(title.text)
                ? title.text
                : mContext.getString(R.string.mail_no_subject));

        //邮件内容
        if(TextUtils.isEmpty(content) && TextUtils.isEmpty(attrCount)){
            mMailLine.setVisibility(View.GONE);
            mMailContent.setVisibility(View.GONE);
            mMailAttr.setVisibility(View.GONE);
        }else {
            mMailLine.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(content)){
                mMailContent.setVisibility(View.VISIBLE);
                // The preview is shown with all whitespace removed.
                mMailContent.setText(replaceBlank(content.toString()));
            }else {
                mMailContent.setVisibility(View.GONE);
            }

            //附件数
            if(!TextUtils.isEmpty(attrCount)){
                mMailAttr.setVisibility(View.VISIBLE);
                mMailAttr.setText(attrCount);
            }else {
                mMailAttr.setVisibility(View.GONE);
            }
        }
    }

    private boolean isText(MailBody.TextAttribute attribute){
        return attribute != null && TextUtils.equals(attribute.type,"text/plain")
                && !TextUtils.isEmpty(attribute.text);
    }

    /**
     * The first alternative, \s*, already matches every whitespace run, so all spaces, tabs and
     * line breaks go: "Hello  world\n" becomes "Helloworld". Null or empty input returns "".
     */
    public String replaceBlank(String str) {
        String dest = "";
        if (!TextUtils.isEmpty(str)) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * Shows the view with the attribute's text when that text is non-empty, and hides it
     * otherwise.
     */
    private void bindTextAttribute(TextView view, MailBody.TextAttribute attribute){
        if(attribute != null && !TextUtils.isEmpty(attribute.text)){
            view.setVisibility(View.VISIBLE);
            view.setText(attribute.text);
        }else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when the content may be drawn. A downloaded mail with type 1 uses the
     * upload check, and a downloaded mail with any type other than -1 or 1 returns false. A mail
     * that is not downloaded, or any left-side mail, uses the download check.
     */
    private boolean showMailStatus(CTNMessage bean) {
        boolean show = false;
        //状态处理
        if(bean != null && mailBody != null){
            if(downloaded(mailBody) && mListType != -1){
                if(mListType == 1){
                    show = showUploadStatus(bean);
                }
            }else {
                show = showDownloadStatus();
            }
        }
        return show;
    }

    private boolean showUploadStatus(CTNMessage bean) {
        boolean show = false;
        //上传状态
        if(bean != null && mailBody != null && mMailLoadView != null && mLoadContainer != null){
            // Send status 3 with no url yet is treated as an upload in progress: the overlay shows
            // the cached percent and the method returns false.
            if(bean.getSendStatus() == 3 && TextUtils.isEmpty(mailBody.url)){
                //发送中
                mLoadContainer.setVisibility(View.VISIBLE);
                // With no map entry the overlay shows 0, and getCacheProgress caps the value at
                // 99, so the overlay never reads 100.
                int current = getCacheProgress(0, mUploadListenerKey);
                mMailLoadView.setCurrent(current);
            }else{
                mLoadContainer.setVisibility(View.GONE);
                show = true;
            }
        }
        return show;
    }

    private boolean showDownloadStatus() {
        boolean show = false;
        if(mailBody != null && mMailLoadView != null && mLoadContainer != null){
            if(!downloaded(mailBody)){
                //未下载
                mLoadContainer.setVisibility(View.VISIBLE);
                // While the file is missing, the overlay stays visible and shows the cached
                // percent, or 0 if none is cached.
                int current = getCacheProgress(0, mDownloadListenerKey);
                mMailLoadView.setCurrent(current);
            }else{
                mLoadContainer.setVisibility(View.GONE);
                show = true;
            }
        }
        return show;
    }

    /**
     * Download takes priority over upload. A mail with no local file and a known download
     * identifier starts a download; otherwise, on the right side, an upload already under way may
     * be followed.
     */
    private void registerListener(MailBody mailBody) {
        if (mailBody != null) {
            int downloadId = -1;
            if(!downloaded(mailBody)){
                //未下载
                downloadId = ICloudManager.getInstance().getDownLoadIdentifier(mailBody.url);
            }
            if(downloadId != -1){
                mDownloadListenerKey = mMsgCode + downloadId;
                // The callback is registered before downloadFile is called, so it is in place when
                // the transfer begins.
                ChatAttachmentManager.peekInstance().registerListener(mDownloadListenerKey,callback);
                ChatAttachmentManager.peekInstance().downloadFile(mChatMessageBean);
            }else if(mListType == 1) {
                //发送
                int uploadId = -1;
                // No upload identifier is looked up when there is no bound message or its send
                // status is 1.
                if (mChatMessageBean != null && mChatMessageBean.getSendStatus() != 1) {
                    uploadId = ICloudManager.getInstance().getUploadIdentifier(mailBody.emlPath);
                }
                if (uploadId != -1) {
                    // This only follows an upload that already has an identifier; it starts no new
                    // transfer.
                    mUploadListenerKey = mMsgCode + uploadId;
                    ChatAttachmentManager.peekInstance().registerListener(mUploadListenerKey,callback);
                }
            }
        }
    }

    private void unRegisterListener(MailBody mailBody) {
        if (mailBody != null) {
            ChatAttachmentManager.peekInstance().unRegisterListener(mUploadListenerKey,callback);
            ChatAttachmentManager.peekInstance().unRegisterListener(mDownloadListenerKey,callback);
        }
    }

    /**
     * One callback per item serves both keys; every handler does nothing once mailBody is null.
     */
    FileTransferCallback callback = new FileTransferCallback() {

        @Override
        public void onStart(int identifier) {
            super.onStart(identifier);
            putCacheProgress(identifier, 0);
        }

        @Override
        public void onProgress(int identifier, long currentSize, long totalSize) {
            if(mailBody != null){
                if(totalSize != 0) {
                    // The division uses longs, so 100 * currentSize does not overflow int: 512 of
                    // 2048 bytes gives 25. A total of 0 stores nothing but still refreshes the
                    // status.
                    int progress = (int) (100 * currentSize / totalSize);
                    putCacheProgress(identifier, progress);
                }

                //刷新界面
                showMailStatus(mChatMessageBean);
            }
        }

        @Override
        public void onFinish(int identifier, String localPath) {
            if(mailBody != null){
                removeCacheProgress(identifier);
                // Left items, or a finish reported under the download key, take the new local path
                // and parse the EML from it; any other finish just redraws.
                if(-1 == mListType || identifier == mDownloadListenerKey){
                    //接收
                    mailBody.emlPath = localPath;
                    mailBody.emlBody = ChatUtils.getInstance().parseEml(localPath);
                }
                showMail(mChatMessageBean);
            }
        }

        @Override
        public void onFail(int identifier, int errorCode, String msg) {
            if(mailBody != null){
                // Dropping the entry makes isDownloading false, so the next click starts a fresh
                // download.
                removeCacheProgress(identifier);
                //刷新界面
                showMailStatus(mChatMessageBean);
            }
        }
    };

    private void removeCacheProgress(int identifier) {
        if(PROGRESS_MAP != null && PROGRESS_MAP.containsKey(identifier)){
            PROGRESS_MAP.remove(identifier);
        }
    }

    /**
     * currentSize is the fallback when no entry exists; both callers pass 0. A stored 100 is
     * returned as 99.
     */
    private int getCacheProgress(int currentSize, int identifier) {
        int current = currentSize;
        if (PROGRESS_MAP == null) {
            return 0;
        }
        if (PROGRESS_MAP.get(identifier) != null) {
            current = PROGRESS_MAP.get(identifier);
        }

        if (current >= 100) {
            current = 99;
        }
        return current;
    }

    private void putCacheProgress(int identifier, int progress) {
        PROGRESS_MAP.put(identifier, progress);
    }

    /**
     * True for any key in the map, whether it belongs to a download or an upload.
     */
    private boolean isDownloading(int downloadListenerKey) {
        return PROGRESS_MAP!=null && PROGRESS_MAP.containsKey(downloadListenerKey);
    }

    /**
     * Only checks that emlPath is non-empty and the file exists; its size and content are not
     * checked.
     */
    private boolean downloaded(MailBody mailBody) {
        boolean downloaded = false;
        if(mailBody != null){
            String filePath = mailBody.emlPath;
            if(!TextUtils.isEmpty(filePath)){
                File file = new File(filePath);
                if(file.exists()){
                    downloaded = true;
                }
            }
        }
        return downloaded;
    }
}
