/*
 * Tests the shared toon module under Robolectric, mostly through AndroidRouter paths rather than
 * direct calls, plus two of its views. Router tests build a parameter map with params and read the
 * result either from getValue or from a Resolve callback. They cover a dialog route answering a
 * button click, QR codes made by route and decoded back, and the scan route starting the scanner
 * activity. Posted work is settled by idling the main looper; the image loader test also polls
 * with short sleeps. The two refresh tests share countingLayout, which counts refreshes, and pull,
 * which replays one down, move and up drag.
 */
package com.syvero.toon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Resolve;
import com.syvero.toon.imageloader.ToonImageLoader;
import com.syvero.toon.scan.view.ScannerActivity;
import com.syvero.toon.view.RefreshLoadLayout;
import com.syvero.toon.view.bean.TCommonDialogBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/** The shared kit of the toon modules: dialogs route, QR tools and scan route, image loading, pull to refresh. */
@RunWith(RobolectricTestRunner.class)
public class ToonViewAndScanTest {

    /**
     * Pairs alternating key and value arguments into a router parameter map, so params("url", u,
     * "margin", 1) gives {url=u, margin=1}. A non-String key throws ClassCastException, and an odd
     * argument count throws ArrayIndexOutOfBoundsException when the last key is read. HashMap
     * keeps null values, so "logo", null is stored as a key that is present but null.
     */
    private static Map<String, Object> params(Object... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    /**
     * The dialog route is opened with an activity and a filled bean; clicking the dialog's right
     * button must resolve the route with a value whose string form is "0".
     */
    @Test
    public void commonDialogRouteResolvesConfirm() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TCommonDialogBean bean = new TCommonDialogBean();
        bean.setTitle("Title");
        bean.setContent("Content");
        // One-element array so the anonymous Resolve can hand its answer back, since a captured
        // local must stay effectively final.
        final String[] answer = new String[1];
        AndroidRouter.open("toon", "tViewProvider", "/commonDialogs",
                params("context", activity, "commonBean", bean)).call(new Resolve<Object>() {
            @Override
            public void call(Object o) {
                answer[0] = String.valueOf(o);
            }
        });
        // The dialog may be shown through a post to the main thread, so the looper is idled before
        // ShadowDialog is asked for the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        dialog.findViewById(com.syvero.toon.view.R.id.dialog_right_bt).performClick();
        // Idled again so a resolve posted by the click has run before the answer is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", answer[0]);
    }

    /**
     * Round trip: a 300 by 300 code with margin 1 and no logo is decoded back to the same URL, and
     * a picture holding no code decodes to null instead of throwing.
     */
    @Test
    public void qrCodeMadeByTheRouteIsReadBackAndBadPicturesGiveNothing() {
        Object drawable = AndroidRouter.open("toon", "scanProvider", "/generateQRCodeDrawableWithLogo",
                params("url", "https://toon.example/card/42", "margin", 1, "width", 300, "height", 300, "logo", null)).getValue();
        // The route's value is expected to be a BitmapDrawable; anything else fails here with
        // ClassCastException.
        Bitmap qr = ((BitmapDrawable) drawable).getBitmap();
        Object text = AndroidRouter.open("toon", "scanProvider", "/decodeBitmap", params("bitmap", qr)).getValue();
        assertEquals("https://toon.example/card/42", text);

        // A freshly created bitmap with nothing drawn on it, so the decoder finds no code.
        Bitmap blank = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        assertNull(AndroidRouter.open("toon", "scanProvider", "/decodeBitmap", params("bitmap", blank)).getValue());
    }

    @Test
    public void borderlessCodeOfAForumLinkIsReadBack() {
        // 61 characters: this code holds a finder-like run of data modules that zxing's detector takes for a corner
        String link = "http://app.forum.example/efz?forumType=forumMain&forumId=g_42";
        // Uses the margin route with margin 0 and gives no width or height in the map.
        Object drawable = AndroidRouter.open("toon", "scanProvider", "/generateQRCodeDrawableWithMargin",
                params("url", link, "margin", 0, "logo", null)).getValue();
        Bitmap qr = ((BitmapDrawable) drawable).getBitmap();
        assertEquals(link, AndroidRouter.open("toon", "scanProvider", "/decodeBitmap", params("bitmap", qr)).getValue());
    }

    /**
     * The scan route must start ScannerActivity with the caller's extras, and that activity must
     * set up from the same intent.
     */
    @Test
    public void openScanStartsTheScannerWithTheCallersSettings() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AndroidRouter.open("toon", "scanProvider", "/openScan", params("activity", activity, "backTitle", "Back",
                "message", "Scan a card", "handleResult", 0, "requestCode", 2000, "specificUrl", "")).call();
        // getNextStartedActivity pops the start recorded by the shadow; if nothing was started it
        // returns null and the next line fails.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScannerActivity.class.getName(), started.getComponent().getClassName());
        // The default of -1 tells a missing extra apart from the 0 that was passed.
        assertEquals(0, started.getIntExtra("handleResult", -1));

        // Building the scanner from the started intent checks that it can set up and inflate its
        // header with the extras the route put in.
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, started).setup().get();
        assertNotNull(scanner.findViewById(com.syvero.toon.scan.R.id.header_container));
    }

    @Test
    public void imageLoaderShowsALocalPicture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.png");
        Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        // Try-with-resources closes the stream, so the PNG is flushed to disk before the loader
        // reads it.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ToonImageLoader.getInstance().displayImage("file://" + file.getAbsolutePath(), view);
        for (int i = 0; i < 50 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
        // A width of 20 shows the shown bitmap is the 20 by 10 picture that was written.
        assertEquals(20, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void pullingDownRefreshesOnlyWhenEnabled() {
        final int[] refreshes = new int[1];
        RefreshLoadLayout layout = countingLayout(refreshes);
        pull(layout, 400);
        assertEquals(1, refreshes[0]);
        // The bits under mask 0xFF00 are compared with HEADER_REFRESHING while the refresh runs,
        // and must be 0 after finishRefresh.
        assertEquals(RefreshLoadLayout.HEADER_REFRESHING, layout.getFlagMasked(0xFF00));
        layout.finishRefresh();
        assertEquals(0, layout.getFlagMasked(0xFF00));

        layout.setIsEnablePtr(false);
        // With pull to refresh disabled, this second pull leaves the count at 1.
        pull(layout, 400);
        assertEquals(1, refreshes[0]);
    }

    @Test
    public void draggingAgainDuringARefreshDoesNotRefreshTwice() {
        final int[] refreshes = new int[1];
        RefreshLoadLayout layout = countingLayout(refreshes);
        pull(layout, 400);
        // The content takes no touches, so a second drag reaches the refreshing layout itself.
        layout.dispatchTouchEvent(MotionEvent.obtain(30, 30, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Moves from y 10 to y 410, the same 400 px distance as the first pull.
        layout.dispatchTouchEvent(MotionEvent.obtain(30, 40, MotionEvent.ACTION_MOVE, 10, 410, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(30, 50, MotionEvent.ACTION_UP, 10, 410, 0));
        // Still one refresh and still in the refreshing state after the second drag.
        assertEquals(1, refreshes[0]);
        assertEquals(RefreshLoadLayout.HEADER_REFRESHING, layout.getFlagMasked(0xFF00));
    }

    /** A refresh layout over plain text in an activity, counting its refreshes in refreshes[0]. */
    private static RefreshLoadLayout countingLayout(final int[] refreshes) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RefreshLoadLayout layout = new RefreshLoadLayout(activity);
        // -1 by -1 is MATCH_PARENT in both directions, so the text view fills the layout as its
        // content.
        layout.addView(new TextView(activity), new FrameLayout.LayoutParams(-1, -1));
        // Subclasses EmptyRefreshListener and overrides only onRefresh.
        layout.setRefreshListener(new RefreshLoadLayout.EmptyRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadLayout l) {
                refreshes[0]++;
            }
        });
        return layout;
    }

    /**
     * Replays a drag as a parent would see it: the down goes through onInterceptTouchEvent first,
     * and the three events reach onTouchEvent only when the layout lets the down pass and claims
     * the move. With dy 400 the events are a down at y 10, a move to y 410 and an up at y 410, at
     * 0, 10 and 20 ms. If the layout does not claim the move, nothing is delivered and the
     * caller's refresh count stays unchanged.
     */
    private static void pull(RefreshLoadLayout layout, float dy) {
        long t = 0;
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0);
        MotionEvent move = MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 10 + dy, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 10 + dy, 0);
        if (!layout.onInterceptTouchEvent(down) && layout.onInterceptTouchEvent(move)) {
            layout.onTouchEvent(down);
            layout.onTouchEvent(move);
            layout.onTouchEvent(up);
        }
    }
}
