/*
 * Reads talkerTmail, myTmail and chatType from the intent, turns them into a session id, and loads
 * resources of two kinds (3, then 10) for that session into mItems. A four-column GridView shows a
 * thumbnail for each item. Tapping an item opens ChatPhotoPreviewViewer on just that one message.
 * The list is built once, when the content view is created, and is not refreshed afterwards.
 */
package com.calsatec.chat.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.calsatec.chat.model.ChatResourcesModel;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.common.BaseTitleActivity;
import com.calsatec.module.utils.MessageThumbUtils;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.message.CTNMessage;
import com.email.t.message.R;
import com.syvero.toon.imageloader.ToonImageLoader;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ui.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Pictures and videos shared in one chat (extras talkerTmail, myTmail, chatType); a tap opens
 * the full-screen viewer.
 */
public class ChatResourcesActivity extends BaseTitleActivity {

    /**
     * Kind 3 items come first and kind 10 items after them; grid positions index straight into
     * this list.
     */
    private final List<CTNMessage> mItems = new ArrayList<>();

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
        if (builder == null) {
            builder = new NavigationBuilder();
        }
        builder.setType(1).setTitle(getString(R.string.chat_resources_title))
                .setNavigationBarListener(new INavigationBarRightListener() {
                    @Override
                    public void onBackClick() {
                        finish();
                    }

                    @Override
                    public void onTitleClick(String title) {
                    }

                    @Override
                    public void onRightClick() {
                    }
                });
        return builder;
    }

    @Override
    public View onCreateContentView() {
        String talker = getIntent().getStringExtra("talkerTmail");
        String my = getIntent().getStringExtra("myTmail");
        // A missing chatType extra is read as 0.
        int chatType = getIntent().getIntExtra("chatType", 0);
        // One session id serves both queries, so both kinds come from the same chat.
        String sessionId = ChatUtils.getSession(chatType, my, talker);
        ChatResourcesModel model = new ChatResourcesModel();
        mItems.addAll(model.getTotalAdditionResources(sessionId, 3));
        mItems.addAll(model.getTotalAdditionResources(sessionId, 10));

        GridView grid = new GridView(this);
        // Four columns, each cell 88dp tall and cropped to fill.
        grid.setNumColumns(4);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mItems.size();
            }

            @Override
            public Object getItem(int position) {
                return mItems.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Every cell this adapter creates is an ImageView, so a recycled convertView can
                // be reused as one; only new cells get the scale type and size.
                ImageView iv = (ImageView) convertView;
                if (iv == null) {
                    iv = new ImageView(ChatResourcesActivity.this);
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    iv.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(88)));
                }
                // For bodies that are neither image nor video, thumb returns null and that null is
                // passed to the loader.
                ToonImageLoader.getInstance().displayImage(thumb(mItems.get(position)), iv);
                return iv;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // addToWindow may return null, in which case the tap does nothing.
                ChatPhotoPreviewViewer viewer = ChatPhotoPreviewViewer.addToWindow(ChatResourcesActivity.this);
                if (viewer != null) {
                    List<CTNMessage> one = new ArrayList<>();
                    one.add(mItems.get(position));
                    // The viewer gets a one-item list at index 0, so it shows only the tapped
                    // picture or video, not the rest of the grid.
                    viewer.setDataList(one, 0);
                }
            }
        });
        return grid;
    }

    private static String thumb(CTNMessage message) {
        Object body = message.getMsgBody();
        if (body instanceof CommonBody.ImageBody) {
            CommonBody.ImageBody image = (CommonBody.ImageBody) body;
            return image.getImagePath() != null ? "file://" + image.getImagePath() : image.getUrl();
        }
        if (body instanceof CommonBody.VideoBody) {
            CommonBody.VideoBody video = (CommonBody.VideoBody) body;
            // A video's thumbnail URL is built from its video URL and its picture width and
            // height.
            return MessageThumbUtils.buildVideoThumbUrl(video.getVideoUrl(), video.getVideoPicWidth(), video.getVideoPicHeight());
        }
        return null;
    }
}
