/*
 * Shows a file message: its name, formatted size and an icon picked from the MIME type, with skin
 * colors that differ for own and received messages. Each bindData with a body that has both a URL
 * and a pwd starts a download into the app file cache and records the target path on the body
 * before completion; the download callbacks do nothing here. A click hands a preview message built
 * around the body to the listener's onFileDisplay, or shows a downloading prompt while the body
 * has no URL.
 */
package com.calsatec.chat.customviews.msgitemview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.syvero.tutils.ui.ToastUtil;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.common.base.CommonConfig;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.module.utils.icloud.utils.MD5Utils;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.chat.ICloudManager;
import com.calsatec.sdk.listener.FileCallback;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.TNMessage;

import java.io.File;
import java.security.NoSuchAlgorithmException;

public class ItemFileView extends ItemBaseView<CommonBody.FileBody> {

    private TextView mFileDesc;
    private TextView mFileSize;
    private ImageView mFileIcon;
    private RelativeLayout mFileLayout;
    private CommonBody.FileBody mBody;

    public ItemFileView(@NonNull Context context, boolean isOwner) {
        super(context, isOwner);
    }

    @Override
    protected View buildItemView() {
        View view = View.inflate(mContext, R.layout.item_view_file, null);
        mFileLayout = view.findViewById(R.id.item_file_layout);
        mFileIcon = view.findViewById(R.id.item_file_icon);
        mFileDesc = view.findViewById(R.id.item_file_desc);
        mFileSize = view.findViewById(R.id.item_file_size);
        initSkin();

        mFileLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openFileView();
            }
        });

        mFileLayout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return mOnLongClickListener != null ? mOnLongClickListener.onLongClick(v) : true;
            }
        });
        return view;
    }

    private void initSkin() {
        try {
            // Own messages use the owner color keys and others use the main ones; a failed lookup
            // is logged and leaves the layout colors.
            IMSkinUtils.setTextColor(mFileDesc, isOwner ? "msg_text_owner_color" : "msg_text_main_color");
            IMSkinUtils.setTextColor(mFileSize, isOwner ? "msg_text_ownerSubtitle_color" : "msg_text_subtitle_color");
        } catch (Exception e) {
            IMLog.log_w("MessageFileItem", "initSkin is failed");
        }
    }

    @Override
    public void bindData(CommonBody.FileBody fileBody) {
        mBody = fileBody;
        if (fileBody != null) {
            mFileSize.setText(ChatUtils.formatFileSize(fileBody.getSize()));
            String fileSuffix = "";
            if (!TextUtils.isEmpty(fileBody.getDesc())) {
                // Takes the text after the last dot; with no dot lastIndexOf gives -1, so the
                // whole name is used: "report.pdf" gives "pdf", and "README" gives "README".
                fileSuffix = fileBody.getDesc().substring(fileBody.getDesc().lastIndexOf(".") + 1);
            }
            // The body's format wins; the suffix-based MIME type is only a fallback when format is
            // empty.
            String mime = TextUtils.isEmpty(fileBody.getFormat()) ? ChatUtils.getInstance().getMimeTypeBySuffix(fileSuffix) : fileBody.getFormat();
            int fileIcon = ChatUtils.getInstance().getIconResFromMime(mime);
            mFileIcon.setImageResource(fileIcon);
            mFileDesc.setText(fileBody.getDesc());

            downFile();
        }
    }

    private void openFileView() {
        if (mBody != null) {
            if (TextUtils.isEmpty(mBody.getUrl())) {
                ToastUtil.showTextViewPrompt(R.string.chat_file_status_downloading);
            } else if (mContext != null) {
                // The preview message wraps the same body and borrows the session id of the bound
                // message, which therefore must be set whenever the body has a URL.
                TNMessage.Builder builder = new TNMessage.Builder(0, "", "", "");
                builder.content(mBody);
                CTNMessage preViewMessage = builder.build();
                preViewMessage.setMsgId("preview");
                preViewMessage.setSessionId(message.getSessionId());
                if (mListener != null) {
                    mListener.onFileDisplay(preViewMessage);
                }
            }
        }
    }

    private void downFile() {
        if (mBody != null && !TextUtils.isEmpty(mBody.getUrl()) && !TextUtils.isEmpty(mBody.getPwd())) {
            String fileUrl = mBody.getUrl();
            String fileRes = mBody.getPwd();
            File rootFile = new File(CommonConfig.Tmail_File_Path.DIR_APP_CACHE_FILE);
            if (!rootFile.exists()) {
                rootFile.mkdirs();
            }
            String fileName;
            try {
                // The fallback name is the MD5 of the URL, or its hashCode text if MD5 is
                // unavailable.
                fileName = MD5Utils.md5ReStr(mBody.getUrl().getBytes());
            } catch (NoSuchAlgorithmException e) {
                fileName = String.valueOf(mBody.getUrl().hashCode());
            }
            // getName strips any directory part of the desc, e.g. "docs/a.pdf" becomes "a.pdf";
            // that name is used only if it passes isPlainFileName.
            String descName = TextUtils.isEmpty(mBody.getDesc()) ? "" : new File(mBody.getDesc()).getName();
            fileName = isPlainFileName(descName) ? descName : fileName;
            String localFileRes = CommonConfig.Tmail_File_Path.DIR_APP_CACHE_FILE + "/" + fileName;
            // The path is written to the body before the download starts, so other code sees it
            // even while the file is still arriving.
            mBody.setLocalPath(localFileRes);
            ICloudManager.getInstance().download(fileUrl, localFileRes, fileRes, new FileCallback() {
                @Override
                protected void onStart(String taskId) {
                }

                @Override
                protected void onProgress(int progress, String taskId) {
                }

                @Override
                protected void onFinish(String localPath, String taskId, String fileRes) {
                }

                @Override
                protected void onFail(String taskId, int status, String err) {
                }

                @Override
                protected void onCancel(String taskId) {
                }
            });
        }
    }

    /**
     * Accepts a single path element and rejects empty, "." and "..", and any name containing a
     * forward or back slash: "a.pdf" passes, while "..", "x\y" and "" fail.
     */
    private static boolean isPlainFileName(String name) {
        return !TextUtils.isEmpty(name) && !".".equals(name) && !"..".equals(name)
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0;
    }
}
