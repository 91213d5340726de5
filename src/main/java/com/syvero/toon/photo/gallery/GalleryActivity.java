/*
 * Shows the device's images and videos from MediaStore in a four-column grid, newest first and
 * filtered by the config, and returns the user's picks to the caller. openActivity stores the
 * config in a static field and in the intent, and onCreate prefers the intent copy. Taps toggle
 * items in an ordered pick list, which drives both the numbered badges in the adapter and the done
 * button's enabled state; finishWithPicks builds the result intent.
 */
package com.syvero.toon.photo.gallery;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.toon.imageloader.ToonImageLoader;
import com.syvero.toon.photo.gallery.Components.PickerBottomLayout;
import com.syvero.toon.photo.gallery.entity.MediaInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Media picker: the device's pictures (and videos when the config allows) newest first; tapping
 * picks (single mode returns at once), done returns the picks: paths of the pictures under
 * "PHOTOS", every pick as MediaInfo under "MEDIA_INFO" and whether "original" is on under "IS_ORIGINAL".
 */
public class GalleryActivity extends Activity {

    private static final String EXTRA_CONFIG = "GALLERY_CONFIG";
    /**
     * Shared by every instance and replaced by each openActivity; getConfig returns it, and
     * onCreate falls back to it when the intent carries no GalleryConfig.
     */
    private static GalleryConfig sConfig = new GalleryConfig.Build().build();

    private final List<MediaInfo> mItems = new ArrayList<>();
    /**
     * Picks in tap order; a pick's index plus one is the number shown on its cell.
     */
    private final List<MediaInfo> mPicked = new ArrayList<>();
    private GalleryConfig mConfig;
    private PickerBottomLayout mBottom;
    private BaseAdapter mAdapter;

    public static void openActivity(Activity activity, GalleryConfig config, int requestCode) {
        sConfig = config;
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra(EXTRA_CONFIG, config);
        activity.startActivityForResult(intent, requestCode);
        // The transition is overridden only when at least one animation id is set; 0 for both
        // keeps the default.
        if (config.getEnterAnim() != 0 || config.getExitAnim() != 0) {
            activity.overridePendingTransition(config.getEnterAnim(), config.getExitAnim());
        }
    }

    public static void openActivity(Activity activity, boolean singlePhoto, int limitPickPhoto, int requestCode) {
        openActivity(activity, new GalleryConfig.Build().setSinglePhoto(singlePhoto).setLimitPickPhoto(limitPickPhoto).build(), requestCode);
    }

    /** The settings of the picker opened last. */
    public static GalleryConfig getConfig() {
        return sConfig;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Gallery.init(getApplication());
        Object extra = getIntent().getSerializableExtra(EXTRA_CONFIG);
        // The intent extra wins, so a picker keeps its own settings even if a later openActivity
        // has replaced sConfig.
        mConfig = extra instanceof GalleryConfig ? (GalleryConfig) extra : sConfig;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        GridView grid = new GridView(this);
        grid.setNumColumns(4);
        mAdapter = new MediaAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(mItems.get(position));
            }
        });
        // Height 0 with weight 1 lets the grid take all the space above the bottom bar.
        root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        mBottom = new PickerBottomLayout(this);
        mBottom.setOriginalViewVisibility(mConfig.isHasOriginalPic() ? View.VISIBLE : View.GONE);
        mBottom.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithPicks();
            }
        });
        root.addView(mBottom, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * getResources().getDisplayMetrics().density)));
        setContentView(root);
        // load must run after mAdapter exists, since it calls notifyDataSetChanged; updateDone
        // then disables done while nothing is picked.
        load();
        updateDone();
    }

    private void load() {
        mItems.clear();
        // The loop reads columns by index, so this order matters: 0 path, 1 MIME type, 2 size, 3
        // title, 4 width, 5 height, 6 duration.
        String[] projection = {MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.TITLE,
                MediaStore.Files.FileColumns.WIDTH, MediaStore.Files.FileColumns.HEIGHT, MediaStore.Video.VideoColumns.DURATION};
        Cursor c = null;
        try {
            // Only rows whose media type is image or video, newest added first.
            c = getContentResolver().query(MediaStore.Files.getContentUri("external"), projection,
                    MediaStore.Files.FileColumns.MEDIA_TYPE + " IN (?, ?)",
                    new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)},
                    MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
            while (c != null && c.moveToNext()) {
                String mime = c.getString(1);
                long size = c.getLong(2);
                // The duration column is in milliseconds; dividing by 1000 gives whole seconds,
                // e.g. 65400 gives 65.
                int duration = (int) (c.getLong(6) / 1000);
                // Skips a row when the config rejects its MIME type, when an image is over the
                // image size limit, or when its duration is over the video time limit.
                if (!mConfig.accepts(mime) || (mime != null && mime.startsWith("image/") && size > mConfig.getMaxImageSize())
                        || duration > mConfig.getMaxVideoTime()) {
                    continue;
                }
                mItems.add(new MediaInfo(mime, c.getString(0), size, c.getString(3), "", duration, c.getInt(4), c.getInt(5), 0));
            }
        } catch (SecurityException e) {
            // no permission to read the media: the picker stays empty
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // Refreshes the grid even when the query failed or returned nothing, leaving it empty.
        mAdapter.notifyDataSetChanged();
    }

    private void toggle(MediaInfo item) {
        // Tapping a picked item unpicks it; remove matches by MediaInfo.equals.
        if (mPicked.remove(item)) {
            updateDone();
            return;
        }
        // Single mode replaces any pick and returns at once, without waiting for done.
        if (mConfig.isSinglePhoto()) {
            mPicked.clear();
            mPicked.add(item);
            finishWithPicks();
            return;
        }
        // At the limit further new picks are ignored, e.g. with a limit of 9 the tenth item is not
        // added.
        if (mPicked.size() < mConfig.getLimitPickPhoto()) {
            mPicked.add(item);
        }
        updateDone();
    }

    private void updateDone() {
        // Done is enabled only while at least one item is picked; notifying the adapter redraws
        // the badge numbers.
        mBottom.setEditState(false, !mPicked.isEmpty());
        mAdapter.notifyDataSetChanged();
    }

    private void finishWithPicks() {
        ArrayList<String> photos = new ArrayList<>();
        ArrayList<MediaInfo> infos = new ArrayList<>(mPicked);
        for (MediaInfo info : mPicked) {
            // Items whose MIME type does not start with video/ count as pictures, a null type
            // included; every pick, videos too, goes into MEDIA_INFO.
            if (info.getMimeType() == null || !info.getMimeType().startsWith("video/")) {
                photos.add(info.getPath());
            }
        }
        Intent data = new Intent();
        data.putExtra("PHOTOS", photos);
        data.putParcelableArrayListExtra("MEDIA_INFO", infos);
        data.putExtra("IS_ORIGINAL", mBottom.isOriginal());
        // With no picks the result is RESULT_CANCELED, though the extras are still attached.
        setResult(mPicked.isEmpty() ? RESULT_CANCELED : RESULT_OK, data);
        finish();
    }

    private class MediaAdapter extends BaseAdapter {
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
            FrameLayout cell;
            ImageView image;
            TextView mark;
            // A quarter of the grid width for the four columns; before the grid is measured its
            // width is 0 and 90 dp is used instead.
            int size = parent.getWidth() > 0 ? parent.getWidth() / 4 : (int) (90 * getResources().getDisplayMetrics().density);
            // A recycled cell is read by child position: 0 is the image and 1 the badge, in the
            // order they are added below.
            if (convertView instanceof FrameLayout) {
                cell = (FrameLayout) convertView;
                image = (ImageView) cell.getChildAt(0);
                mark = (TextView) cell.getChildAt(1);
            } else {
                cell = new FrameLayout(GalleryActivity.this);
                image = new ImageView(GalleryActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mark = new TextView(GalleryActivity.this);
                mark.setTextColor(Color.WHITE);
                mark.setBackgroundColor(0xFF2D7CF6);
                cell.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                cell.addView(mark, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            }
            // Set square on every bind, so recycled cells follow a changed grid width.
            cell.setLayoutParams(new AbsListViewParams(size));
            MediaInfo info = mItems.get(position);
            ToonImageLoader.getInstance().displayImage("file://" + new File(info.getPath()).getAbsolutePath(), image);
            int index = mPicked.indexOf(info);
            // The pick's position shown 1-based, so the first pick (index 0) shows 1; unpicked
            // cells hide the badge.
            mark.setText(index >= 0 ? String.valueOf(index + 1) : "");
            mark.setVisibility(index >= 0 ? View.VISIBLE : View.GONE);
            return cell;
        }
    }

    private static class AbsListViewParams extends android.widget.AbsListView.LayoutParams {
        AbsListViewParams(int size) {
            // Square AbsListView layout params whose side is the given size.
            super(size, size);
        }
    }
}
