/*
 * Exercises the two photo viewers of the card module with a 40 by 30 PNG that setUp writes into
 * the cache directory. The reader test builds a ChatReaderBean whose vCard PHOTO points at that
 * file, takes the reader intent from the host, builds the reader and clicks its avatar. It then
 * builds the preview from the intent that click starts and checks the bitmap, the long-press save
 * and the tap that closes it. The card viewer test opens CardPhotoPreviewActivity through
 * OpenCardAssist twice, once for the PNG and once for a name that ends in ".gif". The last test
 * points the preview at a path on a local stub server and waits for the default avatar.
 */
package com.garlatro.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ListView;

import com.calsatec.common.util.IMContextUtils;
import com.calsatec.module.MessageModel;
import com.email.t.message.R;
import com.garlatro.Accounts;
import com.garlatro.bean.chat.ChatReaderBean;
import com.garlatro.card.export.cardexport.OpenCardAssist;
import com.garlatro.card.vcardphotopreview.CardPhotoPreviewActivity;
import com.garlatro.card.vcardphotopreview.PhotoPreViewActivity;
import com.garlatro.card.vcardread.VcardReaderActivity;
import com.shizhefei.view.largeimage.LargeImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The big avatar of a vCard: the reader opens it from the card's photo, a long press saves what it shows to the
 * pictures folder; the card module's plain photo viewer (opened as the module's assist opens it) shows a local
 * file and the default picture for an animated one, and a tap closes either.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPreviewTest {

    /**
     * The launching activity; started-activity intents are read back from its shadow.
     */
    private Activity host;
    /**
     * The PNG each test shows; its 40 by 30 size is what the viewer asserts check.
     */
    private File picture;

    @Before
    public void setUp() throws Exception {
        // IMContextUtils is given the application before any screen is built.
        IMContextUtils.initApp(RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(Activity.class).setup().get();
        picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        // The PNG is written at quality 100, and the stream is closed before any screen reads the
        // file.
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /**
     * Returns the bitmap the large image view draws, or null when its drawable is not a
     * BitmapDrawable, as before a picture has loaded.
     */
    private static Bitmap shown(Activity screen) {
        LargeImageView image = screen.findViewById(R.id.large_image);
        return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
    }

    @Test
    public void readerOpensTheBigAvatarWhichIsSavedOnLongPress() throws Exception {
        ChatReaderBean bean = new ChatReaderBean();
        bean.setMyTemail("alice@t.email.com");
        bean.setTargetTmail("bob@t.email.com");
        bean.setCardid(-1);
        bean.setVcardInfo("BEGIN:VCARD\r\nVERSION:3.0\r\nN:Bob Builder\r\nPHOTO:file://" + picture.getPath()
                + "\r\nEMAIL:bob@t.email.com\r\nEND:VCARD\r\n");
        bean.setResultCode(101);
        MessageModel.getInstance().openVcardReader(host, bean, null);
        Accounts.idle(50);
        // openVcardReader starts the reader for a result, so its intent is taken from the
        // for-result queue.
        Intent readerIntent = shadowOf(host).getNextStartedActivityForResult().intent;
        VcardReaderActivity reader = Robolectric.buildActivity(VcardReaderActivity.class, readerIntent).setup().get();
        // Waits until the reader has parsed the vCard and shows its N value as the name.
        Accounts.await(() -> "Bob Builder".contentEquals(((android.widget.TextView) reader.findViewById(R.id.name_text)).getText()));

        reader.findViewById(R.id.head_pic).performClick();
        Intent big = shadowOf(reader).getNextStartedActivity();
        assertNotNull(big);
        assertEquals(PhotoPreViewActivity.class.getName(), big.getComponent().getClassName());
        // The preview receives the PHOTO value unchanged, file scheme included, as its imagePath
        // extra.
        assertEquals("file://" + picture.getPath(), big.getStringExtra("imagePath"));

        // visible() attaches the window, so the large image is laid out before its drawable is
        // read.
        PhotoPreViewActivity preview = Robolectric.buildActivity(PhotoPreViewActivity.class, big).setup().visible().get();
        Bitmap bitmap = shown(preview);
        assertNotNull(bitmap);
        // A width of 40 shows that the file's own bitmap is drawn and not a scaled or default
        // picture.
        assertEquals(40, bitmap.getWidth());

        // External storage is reported as mounted before the long press, so the save has somewhere
        // to write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        preview.findViewById(R.id.large_image).performLongClick();
        Accounts.idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ListView rows = dialog.findViewById(com.syvero.toon.view.R.id.operate_dialog_list_view);
        // The long-press dialog offers exactly one operation, which the next click chooses.
        assertEquals(1, rows.getCount());
        rows.performItemClick(null, 0, 0);
        Accounts.idle(100);
        // The saved file is looked for under toon/image on external storage; exactly one .jpg must
        // appear there although the source is a PNG.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "toon/image").listFiles();
        assertNotNull(saved);
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));

        // A plain click on the image finishes the preview.
        preview.findViewById(R.id.large_image).performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void cardPhotoViewerShowsLocalPicturesOnly() throws Exception {
        new OpenCardAssist().openPhotoPreviewActivity(host, "file://" + picture.getPath());
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CardPhotoPreviewActivity.class.getName(), started.getComponent().getClassName());
        CardPhotoPreviewActivity viewer = Robolectric.buildActivity(CardPhotoPreviewActivity.class, started).setup().get();
        // A height of 30 matches the PNG, so the local file was decoded.
        assertEquals(30, shown(viewer).getHeight());
        // Clicking the root layout closes the viewer.
        viewer.findViewById(R.id.rl_root).performClick();
        assertTrue(viewer.isFinishing());

        // No file is written at this ".gif" name; the viewer is expected to show default_big_image
        // for it instead of a decoded picture.
        new OpenCardAssist().openPhotoPreviewActivity(host, "file://" + picture.getPath() + ".gif");
        CardPhotoPreviewActivity gif = Robolectric.buildActivity(CardPhotoPreviewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        LargeImageView image = gif.findViewById(R.id.large_image);
        // getCreatedFromResId tells which drawable resource the image was made from.
        assertEquals(R.drawable.default_big_image, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    /** A card photo the server no longer has (404) shows the default avatar. */
    @Test
    public void missingRemotePhotoShowsTheDefaultAvatar() throws Exception {
        // Starts the stub HTTP server that the URL below points at on port 18080.
        com.syvero.stubserver.StubServer.get().start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPreViewActivity.class);
        intent.putExtra(PhotoPreViewActivity.IMAGE_PATH, "http://127.0.0.1:18080/no-such-photo/avatar.png");
        PhotoPreViewActivity preview = Robolectric.buildActivity(PhotoPreViewActivity.class, intent).setup().get();
        LargeImageView image = preview.findViewById(R.id.large_image);
        // Loading runs asynchronously, so the test polls until a drawable made from
        // default_cardhead_persion appears.
        assertTrue(Accounts.await(() -> image.getDrawable() != null
                && shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.default_cardhead_persion));
    }
}
