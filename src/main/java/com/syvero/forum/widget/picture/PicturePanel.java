/*
 * Rebuilds the panel from a list of thumbnails on each setDate call. After clearing the old
 * children it either adds one cell sized from the picture's own dimensions, or fills rows of three
 * equal squares separated by gaps of mSpace. Each cell is a frame holding a centre-cropped image
 * loaded by the image loader. When the list is longer than nine, the last cell also gets an
 * overlay with the count of hidden pictures. Taps and long presses go to the IPictureClickBack
 * with the cell's index, its picture and the extra passed to setDate.
 */
package com.syvero.forum.widget.picture;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.forum.content.lib.content.bean.TrendsThumbnailBeanItem;
import com.syvero.toon.imageloader.ToonImageLoader;

import java.io.Serializable;
import java.util.List;

/**
 * The pictures of a post: one picture keeps its aspect ratio within the panel's width, more are
 * laid out as squares, three a row, at most nine; the ninth shows how many more there are.
 */
public class PicturePanel extends LinearLayout {
    private static final int COLUMNS = 3;
    private static final int MAX_SHOWN = 9;
    /**
     * Gap between rows and between cells in a row: 4 dp, e.g. 12 px at density 3.
     */
    private int mSpace;

    public PicturePanel(Context context) {
        this(context, null);
    }

    public PicturePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mSpace = (int) (4 * getResources().getDisplayMetrics().density);
    }

    /**
     * @param type          kind of post (kept for the callbacks' use; the layout is the same)
     * @param pictureWidth  original width of a single picture
     * @param pictureHeight original height of a single picture
     * @param parentWidth   width the panel may take, in pixels
     */
    public void setDate(int type, int pictureWidth, int pictureHeight, int parentWidth,
                        final List<TrendsThumbnailBeanItem> pictures, final Serializable extra, final IPictureClickBack back) {
        // Cleared first so that repeated calls replace the old cells instead of adding to them; an
        // empty or null list leaves the panel empty.
        removeAllViews();
        if (pictures == null || pictures.isEmpty()) {
            return;
        }
        int shown = Math.min(MAX_SHOWN, pictures.size());
        if (shown == 1) {
            // The cell is never wider than the picture or the parent; e.g. a 1200 x 800 picture in
            // a 900 px parent gives a 900 x 600 cell. Without a positive picture width the cell is
            // a square of the parent's width.
            int width = pictureWidth > 0 ? Math.min(parentWidth, pictureWidth) : parentWidth;
            int height = pictureWidth > 0 ? width * pictureHeight / pictureWidth : width;
            addView(cell(0, pictures, extra, back, false), new LayoutParams(width, height));
            return;
        }
        // Side of a square such that three squares and two gaps fill the width; e.g. 900 px with
        // 12 px gaps gives (900 - 24) / 3 = 292.
        int side = (parentWidth - mSpace * (COLUMNS - 1)) / COLUMNS;
        LinearLayout row = null;
        for (int i = 0; i < shown; i++) {
            // A new row starts at indexes 0, 3 and 6, so row is always set before the first cell
            // is added to it.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, side);
                rowParams.topMargin = i == 0 ? 0 : mSpace;
                addView(row, rowParams);
            }
            LayoutParams params = new LayoutParams(side, side);
            params.leftMargin = i % COLUMNS == 0 ? 0 : mSpace;
            // Only the last shown cell gets the overlay, and only when pictures were left out;
            // e.g. 12 pictures show nine, with the ninth marked "+3".
            row.addView(cell(i, pictures, extra, back, i == shown - 1 && pictures.size() > shown), params);
        }
    }

    private View cell(final int index, final List<TrendsThumbnailBeanItem> pictures, final Serializable extra,
                      final IPictureClickBack back, boolean showMore) {
        FrameLayout frame = new FrameLayout(getContext());
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setBackgroundColor(Color.LTGRAY);
        ToonImageLoader.getInstance().displayImage(pictures.get(index).getThumb(), image);
        frame.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        final TrendsThumbnailBeanItem picture = pictures.get(index);
        if (showMore) {
            TextView more = new TextView(getContext());
            more.setText("+" + (pictures.size() - MAX_SHOWN));
            more.setTextColor(Color.WHITE);
            // Half-transparent black over the picture keeps the white count readable.
            more.setBackgroundColor(0x80000000);
            more.setGravity(Gravity.CENTER);
            // The overlay fills the cell and lies over the image, so a tap on this cell reaches
            // clickPictureNum, not click.
            more.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (back != null) {
                        back.clickPictureNum(index, picture, extra);
                    }
                }
            });
            frame.addView(more, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (back != null) {
                    back.click(index, picture, extra);
                }
            }
        });
        image.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (back != null) {
                    back.longClick(index, picture, extra);
                }
                // The long press counts as handled only when there is a callback to receive it.
                return back != null;
            }
        });
        return frame;
    }
}
