/*
 * Binds one video attachment row. Progress is read from the body's download-info string: null or
 * non-digit text counts as 0. Below 100 the row shows the progress overlay and hides the play
 * icon. At 100 or more it loads the local video path as the thumbnail and shows the play icon. A
 * full bind also wires the delete button and a tap on the video layout that opens the preview
 * viewer, anchored at the tapped view. The viewer is kept in a field so onBackPress can close it.
 */
package com.garlatro.email.sender.holder;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.email.t.message.R;
import com.garlatro.email.sender.OnItemDeleteClick;
import com.syvero.toon.imageloader.ToonDisplayImageConfig;
import com.syvero.toon.imageloader.ToonImageLoader;
import com.syvero.toon.imageloader.ToonImageScaleType;
import com.syvero.toon.imageloader.base.core.download.ImageDownloader;
import com.syvero.tutils.ThemeConfigUtil;
import com.calsatec.chat.customviews.MessageLoadProgressView;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.chat.view.ChatPhotoPreviewViewer;
import com.calsatec.module.utils.OnClickListenerThrottle;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.body.TopicBody;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.TNMessage;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频类型 holder
 */
public class TmailVideoHolder extends TmailHolder<TopicBody.TopicContentBody> {

    private ImageView mImageView;
    private View mVideoLayout;
    private MessageLoadProgressView mLoadProgressView;
    private ImageView mVideoPlayIconView;
    private ImageView mDelImageView;
    /**
     * Assigned on each preview tap and read by onBackPress.
     */
    private ChatPhotoPreviewViewer mPhotoViewer;
    private ToonDisplayImageConfig.Builder mBuilder;
    private OnItemDeleteClick mDelClickListener;

    public TmailVideoHolder(View view) {
        super(view);
        mImageView = view.findViewById(R.id.item_topic_image);
        mVideoPlayIconView = view.findViewById(R.id.iv_input_video_status);
        mLoadProgressView = view.findViewById(R.id.holder_topic_video_load);
        mDelImageView = view.findViewById(R.id.topic_text_item_cut);
        mVideoLayout = view.findViewById(R.id.topic_video_layout);
        // One theme-coloured drawable is used for loading, empty URI and failure alike.
        ColorDrawable drawable = new ColorDrawable(ThemeConfigUtil.getColor("msg_bg_main_color"));
        mBuilder = new ToonDisplayImageConfig.Builder()//
                .cacheInMemory(true)//
                .cacheOnDisk(true)//
                .showImageOnLoading(drawable)//
                .showImageForEmptyUri(drawable)//
                .showImageOnFail(drawable)//
                .bitmapConfig(Bitmap.Config.RGB_565)//
                .imageScaleType(ToonImageScaleType.EXACTLY)//
                .considerExifParams(true);
    }

    public void setTopicItemDelListener(OnItemDeleteClick topicItemDelListener){
        mDelClickListener = topicItemDelListener;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, TopicBody.TopicContentBody message, int playLoad) {
        // 10: video body
        if (message != null && message.getBodyType() == 10) {
            CommonBody.VideoBody videoBody = (CommonBody.VideoBody) message.getBody();
            // A progress payload only refreshes overlay, icon and thumbnail; the listeners from
            // the last full bind remain.
            if (playLoad == PROCESS_PAYLOAD) {
                showProcess(videoBody);
            } else {
                showProcess(videoBody);
                mDelImageView.setOnClickListener(new OnClickListenerThrottle() {
                    @Override
                    public void onClickBack(View v) {
                        if(mDelClickListener != null){
                            mDelClickListener.onDeleteClick(v, holder.getAdapterPosition() - 1);
                        }
                    }
                });

                // The preview opens from a tap on the whole video layout, not just the image.
                mVideoLayout.setOnClickListener(new OnClickListenerThrottle() {
                    @Override
                    public void onClickBack(View v) {
                        Activity activity = ChatUtils.getActivity(v);
                        if (activity != null) {
                            // If the viewer cannot be added to the window, the tap has no effect.
                            mPhotoViewer = ChatPhotoPreviewViewer.addToWindow(activity);
                            if(mPhotoViewer != null) {
                                int[] location = new int[2];
                                v.getLocationOnScreen(location);
                                // Wraps the video body in a one-item message of content type 10
                                // with the fixed id "preview", the same key used for its anchor.
                                TNMessage.Builder msgBuilder = new TNMessage.Builder(10, "", "", "");
                                msgBuilder.content(videoBody);
                                CTNMessage message = msgBuilder.build();
                                message.setMsgId("preview");
                                message.setContentType(10);
                                List<CTNMessage> dataList = Collections.singletonList(message);
                                Map<String, int[]> anchors = new HashMap<>();
                                // The anchor is the tapped layout's screen rectangle, e.g. a
                                // 320x180 view at (24, 900) gives {24, 900, 320, 180}.
                                anchors.put(message.getMsgId(), new int[]{location[0], location[1], v.getWidth(), v.getHeight()});
                                mPhotoViewer.setAnchors(anchors);
                                mPhotoViewer.setDataList(dataList, 0);
                            }
                        }
                    }
                });
            }
        }

    }

    /**
     * Shows the overlay at the given percentage, hides the play icon and requests the thumbnail
     * with an empty path.
     */
    private void showLoadProcess(int percent) {
        mLoadProgressView.setVisibility(View.VISIBLE);
        mLoadProgressView.setCurrent(percent);
        mVideoPlayIconView.setVisibility(View.GONE);
        ChatUtils.getInstance().showPic("", mImageView, mBuilder, null);
    }

    private void showProcess(CommonBody.VideoBody videoBody) {
        // The load icon is set on every call, before the progress is checked.
        mLoadProgressView.setLoadIcon(R.drawable.item_chat_video_load_icon);
        String process = videoBody.getDownloadInfo();
        // Download info that is null or holds any non-digit character falls back to showing 0. For
        // example "done" and "-5" both show 0.
        if (process == null || !TextUtils.isDigitsOnly(process)) {
            showLoadProcess(0);
            return;
        }
        // Example: "45" parses to 45 and shows the overlay at 45, while "100" takes the finished
        // branch.
        int downloadInfo = Integer.parseInt(process);
        if (downloadInfo < 100) {
            showLoadProcess(downloadInfo);

        } else {
            // The finished branch loads the video's local path, prefixed with the loader's file
            // scheme, as the thumbnail image.
            String imgPath = ImageDownloader.Scheme.FILE.wrap(videoBody.getVideoLocalPath());
            ToonImageLoader.getInstance().displayImage(imgPath, mImageView,
                    mBuilder.build());
            mVideoPlayIconView.setVisibility(View.VISIBLE);
            mLoadProgressView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onBackPress() {
        boolean dismissed = false;
        if (mPhotoViewer != null && mPhotoViewer.isShown()) {
            mPhotoViewer.close();
            dismissed = true;
        }

        return dismissed;
    }

}
