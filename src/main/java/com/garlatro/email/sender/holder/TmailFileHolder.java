/*
 * Binds one file attachment row in the list. A full bind fills in the file name and formatted
 * size, and picks an icon from the declared format or, failing that, from the name's suffix. It
 * then sets the progress bar and re-wires the delete button. A bind with PROCESS_PAYLOAD only
 * toggles the progress bar and leaves everything else as the last full bind set it. Skin colours
 * are applied once, in the constructor. Delete taps reach a listener only after
 * setTopicItemDelListener has supplied one; until then they are ignored.
 */
package com.garlatro.email.sender.holder;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.email.sender.OnItemDeleteClick;
import com.syvero.tutils.ThemeConfigUtil;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.module.utils.OnClickListenerThrottle;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.body.TopicBody;

/**
 * 附件类型 holder
 */
public class TmailFileHolder extends TmailHolder<TopicBody.TopicContentBody> {

    private TextView mFileName;
    private TextView mFileSize;
    private ImageView mFileIcon;
    private View mFileLayout;
    private ProgressBar mProcessView;
    private ImageView mDelImageView;
    private OnItemDeleteClick mDelClickListener;

    public TmailFileHolder(View view) {
        super(view);
        mFileIcon = view.findViewById(R.id.iv_input_common);
        mProcessView = view.findViewById(R.id.holder_topic_progress_bar);
        mFileName = view.findViewById(R.id.tv_input_title);
        mFileSize = view.findViewById(R.id.tv_input_desc);
        mFileLayout = view.findViewById(R.id.input_common_container);
        mDelImageView = view.findViewById(R.id.topic_text_item_cut);
        refreshSkin();
    }

    /**
     * Recolours the container only when its background is a GradientDrawable; any other background
     * type is left unchanged. Text colours come from theme keys.
     */
    private void refreshSkin() {
        Drawable drawable = mFileLayout.getBackground();
        if (drawable instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) drawable;
            gradientDrawable.setColor(ThemeConfigUtil.getColor("msg_bg_owner_color"));
        }
        IMSkinUtils.setTextColor(mFileName, "msg_text_owner_color");
        IMSkinUtils.setTextColor(mFileSize, "msg_text_ownerSubtitle_color");
    }

    public void setTopicItemDelListener(OnItemDeleteClick topicItemDelListener){
        mDelClickListener = topicItemDelListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, TopicBody.TopicContentBody message, int playLoad) {
        // 14: file attachment body
        if (message != null
                && message.getBodyType() == 14) {
            CommonBody.FileBody fileBody = (CommonBody.FileBody) message.getBody();
            // A progress-only refresh touches just the bar, so name, size, icon and click listener
            // keep the values from the previous full bind.
            if (playLoad == PROCESS_PAYLOAD) {
                showProcess(fileBody);
            } else {
                mFileName.setText(!TextUtils.isEmpty(fileBody.getDesc()) ? fileBody.getDesc()
                        : "");
                String size = ChatUtils.formatFileSize(fileBody.getSize());
                mFileSize.setText(TextUtils.isEmpty(size) ? "" : size);
                // The suffix is whatever follows the last dot, e.g. "report.final.pdf" gives
                // "pdf". A name with no dot makes lastIndexOf return -1, so substring(0) yields
                // the whole name.
                String suffix = TextUtils.isEmpty(fileBody.getDesc()) ? "" : fileBody.getDesc().substring(fileBody.getDesc().lastIndexOf(".")+1);
                // A non-empty declared format always wins. The MIME type guessed from the suffix
                // is only a fallback.
                String format = TextUtils.isEmpty(fileBody.getFormat()) ? ChatUtils.getInstance().getMimeTypeBySuffix(suffix) : fileBody.getFormat();
                int iconRes = ChatUtils.getInstance().getIconResFromMime(format);
                mFileIcon.setImageResource(iconRes);
                showProcess(fileBody);

                // The listener is replaced on every full bind, so it always refers to the holder
                // being bound now.
                mDelImageView.setOnClickListener(new OnClickListenerThrottle() {
                    @Override
                    public void onClickBack(View v) {
                        if(mDelClickListener != null){
                            // The reported index is the live adapter position minus one, e.g.
                            // adapter position 3 is reported as 2.
                            mDelClickListener.onDeleteClick(v, holder.getAdapterPosition() - 1);
                        }
                    }
                });
            }
        }
    }

    private void showProcess(CommonBody.FileBody fileBody) {
        if (fileBody != null) {
            // Progress below 100 (e.g. 42) shows the bar, and 100 or more hides it. A null body
            // leaves the bar's visibility untouched.
            if (fileBody.getProgress() < 100) {
                mProcessView.setVisibility(View.VISIBLE);
            } else {
                mProcessView.setVisibility(View.GONE);
            }
        }
    }

}
