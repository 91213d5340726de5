/*
 * Checks file logging switched by the monitor's local broadcasts. NEED_LOG turns file writing on,
 * READING_LOG pauses it, and READ_LOG_FINISH goes back to the state from before NEED_LOG. Lines
 * reach the files off the test thread, so waitForLine polls the log directory until a word shows
 * up.
 */
package com.syvero.tlog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
 * File logging as the app's start sets it up, switched by the monitor's local broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class TLogFileTest {

    /**
     * Joins the text of every file in the log directory; a missing directory lists no files and
     * gives an empty string. waitForLine checks for a null directory first, because new File(null)
     * throws.
     */
    private static String logText() throws Exception {
        File[] files = new File(TLogRunnable.DIR_APP_NAME).listFiles();
        StringBuilder text = new StringBuilder();
        if (files != null) {
            for (File f : files) {
                text.append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            }
        }
        return text.toString();
    }

    private static String waitForLine(String word) throws Exception {
        // Polls up to 250 times, 20 ms apart, about five seconds in all, then fails naming the
        // word it waited for.
        for (int i = 0; i < 250; i++) {
            String text = TLogRunnable.DIR_APP_NAME == null ? "" : logText();
            if (text.contains(word)) {
                return text;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("not written: " + word);
    }

    private static void send(String action) {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent(action));
        // Idling the main looper delivers the broadcast to its receiver before the next log call
        // is made.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theMonitorTurnsFileLoggingOnAndReadingPausesIt() throws Exception {
        // set up by the start: logcat only, with the app as context
        assertSame(RuntimeEnvironment.getApplication(), TLog.mLogConfiguration.context);
        // Logged before NEED_LOG, this line must never reach a file.
        TLog.logI("Job", "before asking");

        send(TLogReceiver.NEED_LOG);
        TLog.logI("Job", "first line");
        waitForLine("first line");
        // The directory is checked only after the first line is found, since waitForLine allows
        // for it being unset before that.
        assertTrue(TLogRunnable.DIR_APP_NAME, TLogRunnable.DIR_APP_NAME.endsWith("/beijinghuairoutoon/log"));

        // reading pauses it; finished reading goes back to how it was before the monitor asked
        send(TLogReceiver.READING_LOG);
        TLog.logI("Job", "while reading");
        send(TLogReceiver.READ_LOG_FINISH);
        TLog.logI("Job", "after reading");
        send(TLogReceiver.NEED_LOG);
        TLog.logI("Job", "asked again");
        // "after reading" is absent, so READ_LOG_FINISH went back to logcat only and did not
        // resume file logging.
        String text = waitForLine("asked again");
        assertFalse(text.contains("before asking"));
        assertFalse(text.contains("while reading"));
        assertFalse(text.contains("after reading"));
        assertTrue(text.contains("I/Job: first line"));
    }
}
