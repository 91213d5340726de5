/*
 * Binds one image attachment row. While progress is below 100 it shows a progress overlay with the
 * percentage and requests the thumbnail with an empty path. At 100 or more it loads the image from
 * its local file path through the image loader and hides the overlay. A full bind also wires the
 * delete button and a tap that opens a full-screen preview, anchored at the thumbnail's on-screen
 * rectangle. The preview viewer is kept in a field so onBackPress can close it. A single
 * display-config builder is created once and built for each load.
 */
package com.garlatro.email.sender.holder;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.email.t.message.R;
import com.garlatro.email.sender.OnItemDeleteClick;
import com.syvero.toon.imageloader.ToonDisplayImageConfig;
import com.syvero.toon.imageloader.ToonImageLoader;
import com.syvero.toon.imageloader.ToonImageScaleType;
import com.syvero.toon.imageloader.base.core.download.ImageDownloader;
import com.syvero.toon.view.ShapeImageView;
import com.syvero.tutils.ThemeConfigUtil;
import com.calsatec.chat.customviews.ChatPicImageView;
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
 * 图片类型 holder
 */
public class TmailImageHolder extends TmailHolder<TopicBody.TopicContentBody> {

    private ShapeImageView mImageView;
    private ChatPicImageView mFailImageView;
    private MessageLoadProgressView mLoadImageView;
    private ImageView mDelImageView;
    /**
     * Assigned on each preview tap and read by onBackPress to close the preview if it is still
     * shown.
     */
    private ChatPhotoPreviewViewer mPhotoViewer;
    private OnItemDeleteClick mDelClickListener;
    /**
     * Configured once in the constructor. showProcess calls build() or passes the builder on every
     * refresh.
     */
    private ToonDisplayImageConfig.Builder mBuilder;

    public TmailImageHolder(View view) {
        super(view);
        mImageView = view.findViewById(R.id.item_topic_image);
        mFailImageView = view.findViewById(R.id.topic_item_image_fail);
        mLoadImageView = view.findViewById(R.id.topic_item_image_load);
        mDelImageView = view.findViewById(R.id.topic_text_item_cut);
        // One theme-coloured drawable serves for both empty URIs and failed loads, while loading
        // shows the bundled default image.
        ColorDrawable defaultDrawable = new ColorDrawable(ThemeConfigUtil.getColor("msg_bg_main_color"));
        mBuilder = new ToonDisplayImageConfig.Builder()//
                .cacheInMemory(true)//
                .cacheOnDisk(true)//
                .showImageOnLoading(R.drawable.chat_img_default)//
                .showImageForEmptyUri(defaultDrawable)//
                .showImageOnFail(defaultDrawable)//
                .bitmapConfig(Bitmap.Config.RGB_565)//
                .imageScaleType(ToonImageScaleType.EXACTLY)//
                .considerExifParams(true);
    }

    public void setTopicItemDelListener(OnItemDeleteClick topicItemDelListener){
        mDelClickListener =  topicItemDelListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, TopicBody.TopicContentBody message, int playLoad) {

        // 3: image body
        if (message != null
                && message.getBodyType() == 3) {
            CommonBody.ImageBody imageBody = (CommonBody.ImageBody) message.getBody();
            // A progress payload only refreshes overlay and thumbnail. Click listeners stay as the
            // last full bind set them.
            if (playLoad == PROCESS_PAYLOAD) {
                showProcess(imageBody);
            } else {
                showProcess(imageBody);
                mDelImageView.setOnClickListener(new OnClickListenerThrottle() {
                    @Override
                    public void onClickBack(View v) {
                        if (mDelClickListener != null) {
                            // Reports the live adapter position minus one, matching the other
                            // attachment holders.
                            mDelClickListener.onDeleteClick(v, holder.getAdapterPosition() - 1);
                        }
                    }
                });

                mImageView.setOnClickListener(new OnClickListenerThrottle() {
                    @Override
                    public void onClickBack(View v) {
                        Activity activity = ChatUtils.getActivity(v);
                        if (activity != null) {
                            // If the viewer cannot be added to the activity window and null comes
                            // back, the tap does nothing.
                            mPhotoViewer = ChatPhotoPreviewViewer.addToWindow(activity);
                            if(mPhotoViewer != null) {
                                int[] location = new int[2];
                                v.getLocationOnScreen(location);
                                // Wraps the image body in a one-item message of content type 3
                                // with the fixed id "preview". The anchor map below is keyed by
                                // that same id.
                                TNMessage.Builder msgBuilder = new TNMessage.Builder(3, "", "", "");
                                msgBuilder.content(imageBody);
                                CTNMessage message = msgBuilder.build();
                                message.setMsgId("preview");
                                message.setContentType(3);
                                List<CTNMessage> dataList = Collections.singletonList(message);
                                Map<String, int[]> anchors = new HashMap<>();
                                // The anchor is [x, y, width, height] of the tapped view in screen
                                // pixels, e.g. a 200x150 thumbnail at (40, 600) gives {40, 600,
                                // 200, 150}.
                                anchors.put(message.getMsgId(), new int[]{location[0], location[1], v.getWidth(), v.getHeight()});
                                mPhotoViewer.setAnchors(anchors);
                                // Index 0 opens the viewer on the only item in the list.
                                mPhotoViewer.setDataList(dataList, 0);
                            }
                        }
                    }
                });
            }

        }

    }

    private void showProcess(CommonBody.ImageBody imageBody) {
        if (imageBody != null) {
            // Shape and load icon are set again on every call, whatever branch follows.
            mImageView.changeShapeType(3);
            mLoadImageView.setLoadIcon(R.drawable.item_chat_img_load_icon);

            // Example: progress 37 shows the overlay at 37; progress 100 loads the local file and
            // hides the overlay.
            if (imageBody.getProgress() < 100) {
                mLoadImageView.setVisibility(View.VISIBLE);
                mLoadImageView.setCurrent(imageBody.getProgress());
                ChatUtils.getInstance().showPic("", mImageView, mBuilder, null);
            } else {
                // The local image path is prefixed with the loader's file scheme so the loader
                // reads it from disk.
                String imgPath = ImageDownloader.Scheme.FILE.wrap(imageBody.getImagePath());
                ToonImageLoader.getInstance().displayImage(imgPath, mImageView, mBuilder.build());
                mLoadImageView.setVisibility(View.GONE);
            }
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
