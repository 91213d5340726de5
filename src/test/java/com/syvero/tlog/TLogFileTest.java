package com.syvero.tlog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * File logging and its switch by the monitor's local broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class TLogFileTest {

    private static String logText() throws Exception {
        File[] files = new File(Environment.getExternalStorageDirectory(), "app/log").listFiles();
        StringBuilder text = new StringBuilder();
        if (files != null) {
            for (File f : files) {
                text.append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            }
        }
        return text.toString();
    }

    private static String waitForLine(String word) throws Exception {
        for (int i = 0; i < 250; i++) {
            String text = logText();
            if (text.contains(word)) {
                return text;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("not written: " + word);
    }

    private static void send(String action) {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void readingTheLogPausesFileLoggingUntilFinished() throws Exception {
        TLog.init(new LogConfiguration.Builder().setContext(RuntimeEnvironment.getApplication())
                .setPackageName("com.demo.app").setIsPrintToFile(true).build());
        TLog.logI("Job", "first line");
        waitForLine("first line");

        send(TLogReceiver.READING_LOG);
        TLog.logI("Job", "while reading");
        send(TLogReceiver.READ_LOG_FINISH);
        TLog.logI("Job", "after reading");
        String text = waitForLine("after reading");
        assertFalse(text.contains("while reading"));
        assertTrue(text.contains("Job"));
    }
}
