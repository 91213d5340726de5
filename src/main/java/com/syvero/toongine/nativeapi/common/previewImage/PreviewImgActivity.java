/*
 * Shows a list of images full screen in a swipeable pager. The static getIntent packs the start
 * position, image list and options into extras, and onCreate reads them back. It builds a black
 * frame holding the pager and a bottom-centred page label, and keeps that label in step with page
 * changes.
 */
package com.syvero.toongine.nativeapi.common.previewImage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.toon.imageloader.ToonImageLoader;

import java.util.ArrayList;

/**
 * Full-screen pictures (URLs or paths) starting at {@code current}; pageIndexType 1 shows
 * "n/total". Tapping a picture closes the screen.
 */
public class PreviewImgActivity extends Activity {

    /**
     * These extra keys must match the ones onCreate reads; images may be absolute paths or URLs.
     */
    public static Intent getIntent(Activity activity, int current, ArrayList<String> images, int showOrigin, int pageIndexType) {
        return new Intent(activity, PreviewImgActivity.class).putExtra("current", current)
                .putStringArrayListExtra("images", images).putExtra("showOrigin", showOrigin)
                .putExtra("pageIndexType", pageIndexType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing list becomes empty, so the adapter reports zero pages rather than failing on
        // null.
        final ArrayList<String> images = getIntent().getStringArrayListExtra("images") == null
                ? new ArrayList<String>() : getIntent().getStringArrayListExtra("images");
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0xFF000000);
        ViewPager pager = new ViewPager(this);
        root.addView(pager);
        final TextView index = new TextView(this);
        index.setTextColor(0xFFFFFFFF);
        index.setVisibility(getIntent().getIntExtra("pageIndexType", 0) == 1 ? View.VISIBLE : View.GONE);
        root.addView(index, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the ImageView itself, as instantiateItem returns it,
                // so an identity comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(PreviewImgActivity.this);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                String src = images.get(position);
                ToonImageLoader.getInstance().displayImage(src.contains("://") ? src : "file://" + src, iv);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                index.setText((position + 1) + "/" + images.size());
            }
        });
        // Clamps the start index into the list: current 7 with 3 images gives 2, -1 gives 0, and
        // an empty list gives 0 with the label reading 1/0.
        int current = Math.max(0, Math.min(getIntent().getIntExtra("current", 0), Math.max(0, images.size() - 1)));
        pager.setCurrentItem(current);
        // Sets the label directly so the starting page has one without relying on a page-change
        // callback.
        index.setText((current + 1) + "/" + images.size());
    }
}
