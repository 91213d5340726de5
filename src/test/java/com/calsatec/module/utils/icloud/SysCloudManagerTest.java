package com.calsatec.module.utils.icloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.calsatec.common.util.IMContextUtils;
import com.calsatec.module.utils.icloud.base.ContinueTaskRecord;
import com.calsatec.module.utils.icloud.utils.Sha256Utils;
import com.syvero.stubserver.MessagingHandlers;
import com.syvero.stubserver.StubServer;
import com.syvero.tdns.HttpDns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * The HTTP file store transfer: a small file goes up in one request, a file over 2 MB in chunks,
 * and a stored file comes back by its url.
 */
@RunWith(RobolectricTestRunner.class)
public class SysCloudManagerTest {

    private final Object[] result = new Object[1];
    private File dir;

    @Before
    public void setUp() throws Exception {
        Application app = (Application) RuntimeEnvironment.getApplication();
        IMContextUtils.initApp(app);
        HttpDns.init(app);
        StubServer.get().start();
        dir = app.getCacheDir();
    }

    private FileTransferCallback callback() {
        result[0] = null;
        return new FileTransferCallback() {
            @Override
            public void onFinish(int referenceId, String path) {
                result[0] = path;
            }

            @Override
            public void onFail(int referenceId, int code, String msg) {
                result[0] = new Exception(code + " " + msg);
            }
        };
    }

    private Object await() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer", result[0]);
        return result[0];
    }

    private File write(String name, byte[] content) throws Exception {
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(content);
        out.close();
        return file;
    }

    @Test
    public void smallFileUploadsAndDownloads() throws Exception {
        // a picture's bytes (not UTF-8 text) come back as they went
        byte[] content = {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xe0, 0, 0x10, 'J', 'F', 'I', 'F', (byte) 0x80};
        File file = write("note.txt", content);

        SysCloudManager.getInstance().uploadToonFile("alice@t.email.com", file.getPath(), callback());
        Object url = await();
        assertTrue(String.valueOf(url), url instanceof String && ((String) url).endsWith(".txt"));
        assertArrayEquals(content, MessagingHandlers.storedFile((String) url));

        File target = new File(dir, "back.txt");
        SysCloudManager.getInstance().downloadToonFile("alice@t.email.com", (String) url, target.getPath(), callback());
        assertEquals(target.getAbsolutePath(), await());
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void largeFileUploadsInChunks() throws Exception {
        byte[] content = new byte[3 * 1024 * 1024 + 17];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) ('a' + i % 26);
        }
        File file = write("big.log", content);

        SysCloudManager.getInstance().uploadToonFile("alice@t.email.com", file.getPath(), callback());
        Object url = await();
        assertTrue(String.valueOf(url), url instanceof String);
        assertArrayEquals(content, MessagingHandlers.storedFile((String) url));
    }

    @Test
    public void missingAccountOrFileFails() throws Exception {
        SysCloudManager.getInstance().uploadToonFile("", new File(dir, "none.txt").getPath(), callback());
        assertTrue(await() instanceof Exception);
        SysCloudManager.getInstance().uploadToonFile("alice@t.email.com", new File(dir, "none.txt").getPath(), callback());
        assertTrue(await() instanceof Exception);
    }

    @Test
    public void chunkedUploadResumesFromItsRecordAtTheServersOffset() throws Exception {
        byte[] content = new byte[3 * 1024 * 1024 + 5];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) ('A' + i % 26);
        }
        File file = write("resume.log", content);
        int id = SysCloudManager.getInstance().getUploadReferenceId(file.getPath());
        // an earlier run stopped after two chunks; the server has since lost that upload
        ContinueTaskRecord record = new ContinueTaskRecord();
        record.setTaskId(id);
        record.setOffset(1024 * 1024 + 1);
        record.setUuid("lost-upload");
        record.setSha256(Sha256Utils.sha256ReStr(new java.io.FileInputStream(file), 1024, 0, file.length()));
        ContinueTaskRecord.saveContinueRecord(record);

        SysCloudManager.getInstance().uploadToonFile("alice@t.email.com", file.getPath(), callback());
        Object url = await();
        assertTrue(String.valueOf(url), url instanceof String);
        assertArrayEquals(content, MessagingHandlers.storedFile((String) url));
        assertEquals("the finished upload's record is gone", null, ContinueTaskRecord.getContinueRecord(id));
    }
}
