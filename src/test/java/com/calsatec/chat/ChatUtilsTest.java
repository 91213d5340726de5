package com.calsatec.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.sdk.body.MailBody;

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
        assertEquals("me@t.cn:you@t.cn", ChatUtils.makeSession("me@t.cn", "you@t.cn"));
        // single and group chats share the form; a reply session (type 2) is already an id
        assertEquals(ChatUtils.makeSession("me@t.cn", "you@t.cn"), ChatUtils.getSession(0, "me@t.cn", "you@t.cn"));
        assertEquals("me@t.cn:g1@group.cn", ChatUtils.getSession(1, "me@t.cn", "g1@group.cn"));
        assertEquals("me@t.cn:you@t.cn", ChatUtils.getSession(2, "other@t.cn", "me@t.cn:you@t.cn"));
    }

    @Test
    public void bubbleSizeKeepsRatioInsideBounds() {
        ChatUtils utils = ChatUtils.getInstance();
        assertArrayEquals(new int[]{300, 150}, utils.buildViewSize(1200, 600, 300, 100));
        // a very long picture keeps the shorter side at the minimum
        assertArrayEquals(new int[]{300, 100}, utils.buildViewSize(3000, 100, 300, 100));
        // an unknown size gives a square of the maximum
        assertArrayEquals(new int[]{300, 300}, utils.buildViewSize(0, 0, 300, 100));
        // a wide character counts twice
        assertEquals(6, ChatUtils.obtainStringLength("ab\u7fa4\u804a"));
        assertEquals("you", ChatUtils.getTmailSuffix("you@t.cn"));
    }

    @Test
    public void mailWrittenToEmlReadsBack() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File attachment = new File(dir, "note.txt");
        try (FileOutputStream out = new FileOutputStream(attachment)) {
            out.write("hello attachment".getBytes(StandardCharsets.UTF_8));
        }
        MailBody.MailEmlBody body = new MailBody.MailEmlBody();
        body.from = address("me@t.cn", "\u6211");
        body.to = new MailBody.MailAddress[]{address("you@t.cn", null)};
        body.cc = new MailBody.MailAddress[]{address("cc@t.cn", null)};
        MailBody.TextAttribute subject = new MailBody.TextAttribute();
        subject.text = "\u4f1a\u8bae Meeting";
        body.subject = new MailBody.TextAttribute[]{subject};
        MailBody.TextAttribute text = new MailBody.TextAttribute();
        text.type = "text/html";
        text.text = "<p>see you</p>";
        body.body = new MailBody.TextAttribute[]{text};
        MailBody.AttachmentAttribute a = new MailBody.AttachmentAttribute();
        a.localPath = attachment.getAbsolutePath();
        body.attachment = new MailBody.AttachmentAttribute[]{a};

        String path = new File(dir, "m.eml").getAbsolutePath();
        assertTrue(ChatUtils.getInstance().generateEML(path, body));
        MailBody.MailEmlBody read = ChatUtils.getInstance().parseEml(path);

        assertNotNull(read);
        assertEquals("\u4f1a\u8bae Meeting", read.subject[0].text);
        assertEquals("me@t.cn", read.from.addr);
        assertEquals("\u6211", read.from.name);
        assertEquals("you@t.cn", read.to[0].addr);
        assertEquals("cc@t.cn", read.cc[0].addr);
        assertEquals("<p>see you</p>", read.body[0].text);
        assertEquals(1, read.attachment.length);
        assertEquals("note.txt", read.attachment[0].filename);
        assertEquals("hello attachment", new String(Files.readAllBytes(new File(read.attachment[0].localPath).toPath()), StandardCharsets.UTF_8));
    }

    private static MailBody.MailAddress address(String addr, String name) {
        MailBody.MailAddress a = new MailBody.MailAddress();
        a.addr = addr;
        a.name = name;
        return a;
    }
}
