/*
 * Drives ChatBackgroundView.showBackground on plain LinearLayouts, with ChatBackgroundEntity types
 * "1" (images), "2" (video) and "0" (none), and inspects the child views it adds. In the paged
 * case the container is attached as content, Accounts.idle advances time to follow the pager
 * across pause and restart, and destroyBackground releases it.
 */
package com.garlatro.chat.single.view.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.garlatro.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The chat background renderer, which nothing in the app calls yet, used as a chat screen would: one image, images
 * that page every 5 s (held while paused, 10 pages at most), and a video that starts transparent (it fades in once prepared).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatBackgroundViewTest {

    /**
     * Builds an entity of the given type whose image list is the given paths; no video data is
     * set.
     */
    private static ChatBackgroundEntity images(String type, String... paths) {
        ChatBackgroundEntity e = new ChatBackgroundEntity();
        e.setType(type);
        e.setImageData(Arrays.asList(paths));
        return e;
    }

    @Test
    public void imagesPageAndVideoStartsTransparent() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout single = new LinearLayout(activity);
        // A single path gives a bare ImageView, not a pager.
        new ChatBackgroundView().showBackground(activity, single, images("1", "/sdcard/bg.png"));
        assertEquals(1, single.getChildCount());
        assertTrue(single.getChildAt(0) instanceof ImageView);

        LinearLayout paged = new LinearLayout(activity);
        // Only this container is attached to the window, since the paging is followed over time.
        activity.setContentView(paged);
        ChatBackgroundView view = new ChatBackgroundView();
        view.showBackground(activity, paged, images("1", "/a.png", "/b.png", "/c.png"));
        ViewPager pager = (ViewPager) paged.getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        Accounts.idle(5100);
        // 5.1 s after showing, one period has passed: page 0 → 1.
        assertEquals(1, pager.getCurrentItem());
        view.pause();
        // 10.1 s spans two periods, yet page 1 holds while paused.
        Accounts.idle(10100);
        assertEquals(1, pager.getCurrentItem());
        view.restart();
        Accounts.idle(100);
        // Within 100 ms of restart the pager moves on to page 2.
        assertEquals(2, pager.getCurrentItem());
        Accounts.idle(5000);
        // Five seconds later it wraps from page 2 back to 0, with 3 pages.
        assertEquals(0, pager.getCurrentItem());
        view.destroyBackground();

        String[] many = new String[15];
        Arrays.fill(many, "/x.png");
        LinearLayout capped = new LinearLayout(activity);
        new ChatBackgroundView().showBackground(activity, capped, images("1", many));
        // 15 paths give 10 pages, the cap.
        assertEquals(10, ((ViewPager) capped.getChildAt(0)).getAdapter().getCount());

        LinearLayout video = new LinearLayout(activity);
        ChatBackgroundEntity clip = new ChatBackgroundEntity();
        clip.setType("2");
        clip.setVideoData("/sdcard/bg.mp4");
        new ChatBackgroundView().showBackground(activity, video, clip);
        // The video view starts fully transparent, compared with no tolerance.
        assertEquals(0f, ((VideoView) video.getChildAt(0)).getAlpha(), 0f);

        // "no background" adds nothing
        LinearLayout none = new LinearLayout(activity);
        // Type "0" adds no child even with an image path present.
        new ChatBackgroundView().showBackground(activity, none, images("0", "/a.png"));
        assertEquals(0, none.getChildCount());
    }
}
