/*
 * Checks the static and singleton helpers of ChatUtils under Robolectric: session ids built from
 * two addresses, bubble sizes scaled from a picture's size, a text length that weights wide
 * characters, and a round trip of a mail body written to an EML file and parsed back. A second
 * mail test parses a hand-written multipart message to check nested parts and quoted-printable
 * decoding. A last test copies a file through BitmapUtils.saveImage. The EML and image tests write
 * into the Robolectric application's cache directory, and the image test hands the application to
 * TAppManager and IMContextUtils before saving.
 */
package com.calsatec.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.common.util.IMContextUtils;
import com.calsatec.module.utils.BitmapUtils;
import com.calsatec.sdk.body.MailBody;
import com.syvero.tutils.TAppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Rules the chat screens rest on: session ids, bubble sizes, text length, and the EML files of
 * mail messages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatUtilsTest {

    @Test
    public void sessionIdsJoinMyTmailAndTalker() {
        // The expected id is the two addresses joined by a colon, with my address first.
        assertEquals("me@t.cn:you@t.cn", ChatUtils.makeSession("me@t.cn", "you@t.cn"));
        // single and group chats share the form; a reply session (type 2) is already an id
        assertEquals(ChatUtils.makeSession("me@t.cn", "you@t.cn"), ChatUtils.getSession(0, "me@t.cn", "you@t.cn"));
        // Type 1 is expected to give the same colon form as type 0, with the group address in the
        // talker's place.
        assertEquals("me@t.cn:g1@group.cn", ChatUtils.getSession(1, "me@t.cn", "g1@group.cn"));
        assertEquals("me@t.cn:you@t.cn", ChatUtils.getSession(2, "other@t.cn", "me@t.cn:you@t.cn"));
    }

    @Test
    public void bubbleSizeKeepsRatioInsideBounds() {
        ChatUtils utils = ChatUtils.getInstance();
        // 1200x600 has a 2:1 ratio, so the longer side is cut to the 300 maximum and the other
        // side scales with it: 600 * 300 / 1200 = 150. For 3000x100 the same scaling would give
        // 10, which is below the 100 minimum and is raised to it.
        assertArrayEquals(new int[]{300, 150}, utils.buildViewSize(1200, 600, 300, 100));
        // a very long picture keeps the shorter side at the minimum
        assertArrayEquals(new int[]{300, 100}, utils.buildViewSize(3000, 100, 300, 100));
        // an unknown size gives a square of the maximum
        assertArrayEquals(new int[]{300, 300}, utils.buildViewSize(0, 0, 300, 100));
        // a wide character counts twice
        assertEquals(6, ChatUtils.obtainStringLength("ab\u7fa4\u804a"));
        // getTmailSuffix is expected to return the part before the @, not the domain.
        assertEquals("you", ChatUtils.getTmailSuffix("you@t.cn"));
    }

    @Test
    public void mailWrittenToEmlReadsBack() throws Exception {
        // Both the attachment and the written EML file go into the application's cache directory.
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File attachment = new File(dir, "note.txt");
        // try-with-resources closes the stream, so the attachment is complete on disk before
        // generateEML reads it from localPath.
        try (FileOutputStream out = new FileOutputStream(attachment)) {
            out.write("hello attachment".getBytes(StandardCharsets.UTF_8));
        }
        MailBody.MailEmlBody body = new MailBody.MailEmlBody();
        // The sender's display name is a non-ASCII character, so the round trip also checks that
        // the name is encoded in the header and decoded back.
        body.from = address("me@t.cn", "\u6211");
        body.to = new MailBody.MailAddress[]{address("you@t.cn", null)};
        body.cc = new MailBody.MailAddress[]{address("cc@t.cn", null)};
        MailBody.TextAttribute subject = new MailBody.TextAttribute();
        // A subject with mixed scripts checks the same header encoding for Subject.
        subject.text = "\u4f1a\u8bae Meeting";
        body.subject = new MailBody.TextAttribute[]{subject};
        MailBody.TextAttribute text = new MailBody.TextAttribute();
        text.type = "text/html";
        text.text = "<p>see you</p>";
        body.body = new MailBody.TextAttribute[]{text};
        MailBody.AttachmentAttribute a = new MailBody.AttachmentAttribute();
        // Only localPath is set; the filename read back is expected to come from the file's own
        // name.
        a.localPath = attachment.getAbsolutePath();
        body.attachment = new MailBody.AttachmentAttribute[]{a};

        String path = new File(dir, "m.eml").getAbsolutePath();
        // generateEML must report true before parseEml runs, because parseEml reads the file at
        // the same path.
        assertTrue(ChatUtils.getInstance().generateEML(path, body));
        MailBody.MailEmlBody read = ChatUtils.getInstance().parseEml(path);

        assertNotNull(read);
        assertEquals("\u4f1a\u8bae Meeting", read.subject[0].text);
        assertEquals("me@t.cn", read.from.addr);
        assertEquals("\u6211", read.from.name);
        assertEquals("you@t.cn", read.to[0].addr);
        assertEquals("cc@t.cn", read.cc[0].addr);
        assertEquals("<p>see you</p>", read.body[0].text);
        // Exactly one attachment must come back, and its bytes are read from the localPath that
        // parseEml gives it and compared with the original text.
        assertEquals(1, read.attachment.length);
        assertEquals("note.txt", read.attachment[0].filename);
        assertEquals("hello attachment", new String(Files.readAllBytes(new File(read.attachment[0].localPath).toPath()), StandardCharsets.UTF_8));
    }

    /** A mail from another mailer: text and HTML alternatives in a nested part, quoted-printable. */
    @Test
    public void mailFromAnotherMailerReadsItsText() throws Exception {
        // The raw message uses CRLF line ends. An outer multipart/mixed part holds a nested
        // multipart/alternative with a plain part and an HTML part, both quoted-printable.
        String eml = "From: Ann <ann@t.cn>\r\n"
                + "To: me@t.cn\r\n"
                + "Subject: Plan\r\n"
                + "MIME-Version: 1.0\r\n"
                + "Content-Type: multipart/mixed; boundary=\"outer\"\r\n"
                + "\r\n"
                + "--outer\r\n"
                + "Content-Type: multipart/alternative; boundary=\"inner\"\r\n"
                + "\r\n"
                + "--inner\r\n"
                + "Content-Type: text/plain; charset=utf-8\r\n"
                + "Content-Transfer-Encoding: quoted-printable\r\n"
                + "\r\n"
                + "Caf=C3=A9 at 10, a long line that the mailer wraps with a soft line brea=\r\n"
                + "k.\r\n"
                + "--inner\r\n"
                + "Content-Type: text/html; charset=utf-8\r\n"
                + "Content-Transfer-Encoding: quoted-printable\r\n"
                + "\r\n"
                + "<p style=3D\"color:red\">Caf=C3=A9 at 10</p>\r\n"
                + "--inner--\r\n"
                + "--outer--\r\n";
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "other.eml");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(eml.getBytes(StandardCharsets.UTF_8));
        }

        // Unlike the round trip, this file was not made by generateEML, so parseEml must cope with
        // nesting it did not write.
        MailBody.MailEmlBody read = ChatUtils.getInstance().parseEml(file.getAbsolutePath());

        assertNotNull(read);
        // The message has no attachment part, so the array is expected to be empty rather than
        // null, because .length is read on it.
        assertEquals(0, read.attachment.length);
        // Both alternatives become body entries, in the order they appear in the message.
        assertEquals(2, read.body.length);
        assertEquals("text/plain", read.body[0].type);
        // The soft line break, an = at a line end, is removed and joins the two halves of the word
        // "break" with nothing between them.
        assertEquals("Caf\u00e9 at 10, a long line that the mailer wraps with a soft line break.", read.body[0].text);
        assertEquals("text/html", read.body[1].type);
        // The escaped equals sign in the HTML attribute must come back as a plain '='.
        assertEquals("<p style=\"color:red\">Caf\u00e9 at 10</p>", read.body[1].text);
    }

    /** A picture copied to local storage reports success (true), as the bitmap overload does. */
    @Test
    public void imageSavedLocallyReportsSuccess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TAppManager.initApp(app);
        IMContextUtils.initApp(app);
        File picture = new File(app.getCacheDir(), "sun.png");
        // Three bytes are enough, because only the boolean result is checked and not whether the
        // content is a valid PNG.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        assertTrue(BitmapUtils.saveImage(app, picture.getAbsolutePath(), ".png"));
    }

    /**
     * Builds an address whose display name may be null; the to and cc addresses in the round trip
     * pass null.
     */
    private static MailBody.MailAddress address(String addr, String name) {
        MailBody.MailAddress a = new MailBody.MailAddress();
        a.addr = addr;
        a.name = name;
        return a;
    }
}
