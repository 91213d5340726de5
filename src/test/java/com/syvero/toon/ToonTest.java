/*
 * Robolectric tests for a shared UI kit: the ZBar scan screens, scan result text, the app download
 * QR code, the gallery picker and video editor, the old dialog route, push manager choice, native
 * bitmap compression, avatar routes, scanned card codes and the navigation bar. Screens are built
 * directly with Robolectric or opened through AndroidRouter by provider name and path, with
 * arguments made by the params helper. TwoPhotos is registered under the "media" authority, so
 * each gallery built after that lists its three rows. Tests that need real image files write them
 * into the cache folder first, as those rows carry the files' paths and sizes.
 */
package com.syvero.toon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Resolve;
import com.syvero.tcloud.Wait;
import com.syvero.toon.common.utils.NativeUtil;
import com.syvero.toon.keepush.PushClientMgr;
import com.syvero.toon.photo.gallery.Components.PickerBottomLayout;
import com.syvero.toon.photo.gallery.GalleryActivity;
import com.syvero.toon.photo.gallery.GalleryConfig;
import com.syvero.toon.photo.gallery.Utils.MediaController;
import com.syvero.toon.photo.gallery.VideoEditActivity;
import com.syvero.toon.scan.view.AppQRCodeActivity;
import com.syvero.toon.scan.view.ScanResultActivity;
import com.syvero.toon.scan.view.ScanZBarActivity;
import com.syvero.toon.view.bean.DialogBean;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Screens and routes of the shared toon kit: scan screens, gallery, old dialogs, push, compression, nav bar. */
@RunWith(RobolectricTestRunner.class)
public class ToonTest {

    /**
     * Builds a map from alternating keys and values; a key must be a String, and an odd count
     * throws on the last key. Null values are kept, as the gallery route's null filterMimeTypes
     * needs.
     */
    private static Map<String, Object> params(Object... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    /**
     * Same depth-first text search as elsewhere, but it compares String.valueOf of the text, so a
     * view with null text only matches the string "null".
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void zbarScreenReturnsTheCodeAndShowsTheFlashHintWhenDark() {
        ScanZBarActivity scan = Robolectric.buildActivity(ScanZBarActivity.class).setup().get();
        // A brightness reading of 40 counts as dark here: the flash hint row becomes visible.
        scan.bright(40);
        assertEquals(View.VISIBLE, scan.findViewById(com.syvero.toon.scan.R.id.ll_flash_show).getVisibility());
        // A non-empty code closes the screen with RESULT_OK and hands the code back in the
        // "scanResult" extra.
        scan.onScanQRCodeSuccess("ZB-1");
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals("ZB-1", shadowOf(scan).getResultIntent().getStringExtra("scanResult"));
    }

    @Test
    public void zbarScreenTellsAFailedScanAndClosesWhenTheCameraIsRefused() {
        ScanZBarActivity scan = Robolectric.buildActivity(ScanZBarActivity.class).setup().get();
        // An empty code counts as a failed scan; the dialog appears only after the main looper is
        // idled.
        scan.onScanQRCodeSuccess("");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog failed = ShadowDialog.getLatestDialog();
        assertNotNull(withText(failed.getWindow().getDecorView(), scan.getString(com.syvero.toon.scan.R.string.qrcode_scan_failed)));
        failed.dismiss();

        // A refused camera permission under request code 0x7e01 brings up a dialog whose left
        // button finishes the screen.
        scan.onRequestPermissionsResult(0x7e01, new String[]{android.Manifest.permission.CAMERA},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(com.syvero.toon.view.R.id.dialog_left_bt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scan.isFinishing());
    }

    @Test
    public void scanTextScreenShowsAndCopiesTheText() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanResultActivity.class)
                .putExtra("extra_name_result", "plain scanned text");
        ScanResultActivity screen = Robolectric.buildActivity(ScanResultActivity.class, intent).setup().get();
        TextView text = screen.findViewById(com.syvero.toon.scan.R.id.tv_scan_result_text);
        assertEquals("plain scanned text", text.getText().toString());
        // Tapping copy puts the shown text on the clipboard as the first item of the primary clip.
        screen.findViewById(com.syvero.toon.scan.R.id.tv_scan_result_copy).performClick();
        ClipboardManager cm = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("plain scanned text", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void appDownloadScreenShowsAReadableQrCode() throws Exception {
        AppQRCodeActivity screen = Robolectric.buildActivity(AppQRCodeActivity.class).setup().get();
        final ImageView qr = screen.findViewById(com.syvero.toon.scan.R.id.scan_app_qr_code_iv);
        // The QR code is drawn asynchronously and set as the view's background, not its image.
        Wait.until("the QR code", () -> qr.getBackground() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) qr.getBackground()).getBitmap();
        // The bitmap is decoded back through the scan provider's route, and the text must equal
        // the download URL string resource.
        Object text = AndroidRouter.open("toon", "scanProvider", "/decodeBitmap", params("bitmap", bitmap)).getValue();
        assertEquals(screen.getString(com.syvero.toon.scan.R.string.scan_app_download_url), text);
    }

    @Test
    public void galleryRouteOpensThePickerForResultAndNoPickCancels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // requestCode 100 comes back in the started IntentForResult, showing the gallery is opened
        // for a result.
        AndroidRouter.open("toon", "photoProvider", "/openGalleryActivity", params("activity", activity,
                "filterMimeTypes", null, "singlePhoto", true, "hasOriginalPic", false, "limitPickPhoto", 1,
                "isHavePreView", false, "requestCode", 100)).call();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GalleryActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(100, started.requestCode);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, started.intent).setup().get();
        // Leaving with back and no pick sets RESULT_CANCELED.
        gallery.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(gallery).getResultCode());
    }

    /** The device's media as the media store lists them: two JPEGs in the cache folder and a 400-second clip. */
    public static class TwoPhotos extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true lets Robolectric finish loading the provider.
            return true;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection,
                                             String[] selectionArgs, String sortOrder) {
            // The cursor's columns follow the caller's projection, so the gallery gets whichever
            // columns it asks for; a column not in the row map comes back null.
            android.database.MatrixCursor rows = new android.database.MatrixCursor(projection);
            for (String name : new String[]{"a", "b", "c"}) {
                // Of the three names only "c" is the video; "a" and "b" are JPEGs.
                boolean clip = name.equals("c");
                File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + (clip ? ".mp4" : ".jpg"));
                // _size is the file's real length, so a file never written gives 0. Width and
                // height match the 40 by 30 JPEGs the tests write; duration is 400000 for the
                // clip, which the video test reads back as 400.
                Map<String, Object> row = params("_data", file.getPath(), "mime_type", clip ? "video/mp4" : "image/jpeg",
                        "_size", file.length(), "title", name, "width", 40, "height", 30, "duration", clip ? 400000 : null);
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                rows.addRow(values);
            }
            return rows;
        }
    }

    @Test
    public void picksMadeWithOriginalOnAreHandedAsOriginals() throws Exception {
        // Only a.jpg and b.jpg are written, so the photo rows point at real, decodable files.
        for (String name : new String[]{"a", "b"}) {
            try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg"))) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // Registering under the "media" authority puts these rows behind the media store queries
        // the gallery makes.
        Robolectric.setupContentProvider(TwoPhotos.class, "media");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AndroidRouter.open("toon", "photoProvider", "/openGalleryActivity", params("activity", activity,
                "filterMimeTypes", null, "singlePhoto", false, "hasOriginalPic", true, "limitPickPhoto", 9,
                "isHavePreView", false, "requestCode", 100)).call();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        View root = gallery.getWindow().getDecorView();
        // Tapping "Original" turns it on, and the "on" label must be shown.
        com.garlatro.Accounts.tap(withText(root, gallery.getString(com.syvero.toon.photo.R.string.gallery_original)));
        assertNotNull("on is shown", withText(root, gallery.getString(com.syvero.toon.photo.R.string.gallery_original_on)));
        android.widget.GridView grid = first(root, android.widget.GridView.class);
        // a grid takes a tap once the pressed look has shown (125 ms)
        com.garlatro.Accounts.tap(grid.getChildAt(0));
        com.garlatro.Accounts.idle(200);
        com.garlatro.Accounts.tap(grid.getChildAt(1));
        com.garlatro.Accounts.idle(200);
        // Picking photos must not switch the original option back off.
        assertTrue("on is still shown after the picks", withText(root, gallery.getString(com.syvero.toon.photo.R.string.gallery_original_on)).isShown());
        com.garlatro.Accounts.tap(first(root, PickerBottomLayout.class).doneButton);
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        Intent picks = shadowOf(gallery).getResultIntent();
        // Both taps count as picks, and IS_ORIGINAL carries the switch state out with them.
        assertEquals(2, picks.getParcelableArrayListExtra("MEDIA_INFO").size());
        assertTrue(picks.getBooleanExtra("IS_ORIGINAL", false));
        // Feedback's picker asks for no originals: "Original" stays hidden after a pick
        new com.syvero.preSetting.router.PhoneProvider().openGalleryActivity(activity, 4, 101);
        GalleryActivity plain = Robolectric.buildActivity(GalleryActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        View plainRoot = plain.getWindow().getDecorView();
        com.garlatro.Accounts.tap(first(plainRoot, android.widget.GridView.class).getChildAt(0));
        com.garlatro.Accounts.idle(200);
        // The label's text comes from the first gallery's resources, which both galleries share.
        assertFalse(withText(plainRoot, gallery.getString(com.syvero.toon.photo.R.string.gallery_original)).isShown());
    }

    @Test
    public void videoPickerLeavesOutClipsOverItsLimitAndKeepsTheirLength() {
        // Each test runs on a fresh application, so the provider is registered again.
        Robolectric.setupContentProvider(TwoPhotos.class, "media");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // chat's picker takes clips of up to 300 seconds: the 400-second one is not offered
        GalleryActivity.openActivity(activity, new GalleryConfig.Build().setHasVideo(true).setMaxVideoTime(300).build(), 1);
        GalleryActivity limited = Robolectric.buildActivity(GalleryActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        assertEquals(2, first(limited.getWindow().getDecorView(), android.widget.GridView.class).getCount());
        GalleryActivity.openActivity(activity, new GalleryConfig.Build().setHasVideo(true).build(), 1);
        GalleryActivity any = Robolectric.buildActivity(GalleryActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        // Without a limit the clip is the third item, after the two photos, and keeps its length
        // of 400.
        Object clip = first(any.getWindow().getDecorView(), android.widget.GridView.class).getItemAtPosition(2);
        assertEquals(400, ((com.syvero.toon.photo.gallery.entity.MediaInfo) clip).getDuration());
    }

    @Test
    public void videoEditIsOpenedForResultAndRefusesAClipWithoutLength() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The clip's path points at a file never written, so it has no readable length.
        VideoEditActivity.startActivityForResult(activity,
                new MediaController.PhotoEntry(RuntimeEnvironment.getApplication().getCacheDir() + "/clip.mp4", "video/mp4"));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The editor is started with request code 200.
        assertEquals(200, started.requestCode);
        VideoEditActivity edit = Robolectric.buildActivity(VideoEditActivity.class, started.intent).setup().get();
        PickerBottomLayout bottom = first(edit.getWindow().getDecorView(), PickerBottomLayout.class);
        // Done on a clip without length shows the InvalidVideo toast and leaves the result
        // canceled.
        bottom.doneButton.performClick();
        final String invalid = edit.getString(com.syvero.toon.photo.R.string.InvalidVideo);
        // The toast is posted asynchronously, so the wait polls the latest toast text.
        Wait.until("the refusal", () -> invalid.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
    }

    @Test
    public void videoEditOpenedWithoutAClipIsTappedAndClosedWithoutACrash() {
        // Built with no intent extras, so the editor runs with no clip at all.
        org.robolectric.android.controller.ActivityController<VideoEditActivity> edit =
                Robolectric.buildActivity(VideoEditActivity.class).setup();
        ((ViewGroup) edit.get().findViewById(android.R.id.content)).getChildAt(0).performClick();
        // A second of idle time lets delayed work from the tap run before teardown.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The activity is taken down through pause, stop and destroy, which must not throw either.
        edit.pause().stop().destroy();
    }

    /**
     * Depth-first search for the first view of the given type, the root included; null when none.
     */
    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void oldDialogRouteResolvesOkAsOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogBean bean = new DialogBean();
        bean.setTitle("Delete?");
        bean.setMessage("It cannot be undone");
        bean.setBtnLeftContent("No");
        bean.setBtnRightContent("Yes");
        final List<Object> answers = new ArrayList<>();
        // The DialogBean goes in as "passString", and the Resolve callback collects each answer.
        AndroidRouter.open("toon", "viewProvider", "/dialogUtils", params("mContext", activity, "passString", bean))
                .call(new Resolve<Object>() {
                    @Override
                    public void call(Object o) {
                        answers.add(o);
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        withText(dialog.getWindow().getDecorView(), "Yes").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The answer must equal the Integer 1; a Long or String would fail this equality.
        assertEquals(1, answers.get(0));
    }

    @Test
    public void pushManagerPicksNoVendorOnAPlainDevice() {
        // On the Robolectric device setup succeeds with device type 0 and a manager still in
        // place.
        assertTrue(PushClientMgr.initManager(RuntimeEnvironment.getApplication()));
        assertEquals(0, PushClientMgr.getDeviceType());
        assertNotNull(PushClientMgr.getManager());
    }

    @Test
    public void compressionWritesAScaledJpeg() throws Exception {
        File in = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.png");
        try (FileOutputStream out = new FileOutputStream(in)) {
            // A 400 by 200 PNG is the input to shrink.
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "small.jpg");
        // The output must come out 100 pixels wide, the fourth argument, a quarter of the input's
        // 400.
        NativeUtil.compressBitmap(in.getAbsolutePath(), 80, out.getAbsolutePath(), 100, 50, true);
        BitmapFactory.Options o = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the header, filling outWidth without decoding pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(out.getAbsolutePath(), o);
        assertEquals(100, o.outWidth);
    }

    @Test
    public void imageRoutesShowTheAvatarOrTheEmptyPicture() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // a contact-source row without an avatar: the organisation picture
        View row = new com.garlatro.contact.base.view.itemView.ItemLineArrow.Builder(activity).setAvatarImage("", 4).build();
        ImageView avatar = row.findViewById(com.email.t.message.R.id.item_avatar);
        assertEquals(com.email.t.message.R.drawable.default_head_org, shadowOf(avatar.getDrawable()).getCreatedFromResId());

        // a door-guard avatar from a picture file
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        final ImageView face = new ImageView(activity);
        // The file URL loads asynchronously; a width of 30 shows the file's own bitmap, not a
        // placeholder.
        com.syvero.doorguard.common.DGCommonProvider.showAvatar("c_1", null, "file://" + picture.getPath(), true, face);
        Wait.until("the picture", () -> face.getDrawable() instanceof BitmapDrawable);
        assertEquals(30, ((BitmapDrawable) face.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void aScannedCardCodeOpensTheCardReaderOnItsVcard() {
        Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();
        // handleResult is static and shared across tests, so it is saved, set to 1 and restored in
        // finally.
        int mode = com.syvero.toon.scan.presenter.ScannerPresenter.handleResult;
        com.syvero.toon.scan.presenter.ScannerPresenter.handleResult = 1;
        try {
            // Everything after "vcardUrl:" in the scanned text is handed to the card reader as its
            // vCard.
            new com.syvero.toon.scan.utils.ScanResultUtil().dealScanResult(scanner,
                    "http://qrcode.example/index.html?vcardUrl:BEGIN:VCARD\nN:Zoe\nEND:VCARD", new ArrayList<>());
        } finally {
            com.syvero.toon.scan.presenter.ScannerPresenter.handleResult = mode;
        }
        Intent reader = shadowOf(scanner).getNextStartedActivity();
        assertEquals(com.garlatro.card.vcardread.VcardReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("BEGIN:VCARD\nN:Zoe\nEND:VCARD",
                ((com.garlatro.card.bean.VcardReaderBean) reader.getSerializableExtra("openReaderParams")).getVcardInfo());
        // The scanning screen finishes after handing off to the reader.
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void navigationBarShowsTheTitleAndTellsItsButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> taps = new ArrayList<>();
        NavigationBar bar = new NavigationBar(activity);
        // BACK_TITLE_RIGHT shows back, title and right button; the listener records each tap in
        // order.
        bar.init(new NavigationBuilder().setType(NavigationBar.BACK_TITLE_RIGHT).setTitle("Orders").setRight("Edit")
                .setNavigationBarListener(new INavigationBarRightListener() {
                    @Override
                    public void onBackClick() {
                        taps.add("back");
                    }

                    @Override
                    public void onTitleClick(String title) {
                        taps.add("title");
                    }

                    @Override
                    public void onRightClick() {
                        taps.add("right");
                    }
                }));
        activity.setContentView(bar);
        assertNotNull(withText(bar, "Orders"));
        // Only right then back are tapped, so the title entry never appears in the recorded list.
        bar.findViewById(com.syvero.toon.view.R.id.ll_item_navigation_bar_right).performClick();
        bar.findViewById(com.syvero.toon.view.R.id.in_navigation_bar_back).performClick();
        assertEquals("[right, back]", taps.toString());
    }
}
