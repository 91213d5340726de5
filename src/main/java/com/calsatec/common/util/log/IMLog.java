/*
 * Each call logs to logcat at once on the caller's thread, then queues the file write on a
 * single-thread executor. That executor keeps lines in call order and keeps file work off the
 * caller's thread. appenderFlush relies on the same order to wait for pending lines.
 */
package com.calsatec.common.util.log;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Logger of the messaging module: logcat plus one text file a day (imlog<yyyy-MM-dd>.txt) in
 * IMLogConfig.DIR_APP_LOG, written in order on one background thread.
 */
public class IMLog {

    private static final ExecutorService sWriter = Executors.newSingleThreadExecutor();

    public static void log_d(String tag, String msg) {
        // String.valueOf turns a null msg into "null" before it reaches Log.
        Log.d(tag, String.valueOf(msg));
        write("D", tag, msg, null);
    }

    public static void log_i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
        write("I", tag, msg, null);
    }

    public static void log_w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
        write("W", tag, msg, null);
    }

    public static void log_w(String tag, String msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
        write("W", tag, msg, tr);
    }

    public static void log_e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        write("E", tag, msg, null);
    }

    /**
     * Same as log_e(tag, msg, tr), with the arguments in another order.
     */
    public static void log_e(String tag, Throwable tr, String msg) {
        log_e(tag, msg, tr);
    }

    public static void log_e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
        write("E", tag, msg, tr);
    }

    /**
     * Waits until every line logged so far is in the file.
     */
    public static void appenderFlush() {
        try {
            // Because the executor has one thread, the empty task runs only after every write
            // queued before it, and get blocks until it has run.
            sWriter.submit(new Runnable() {
                @Override
                public void run() {
                }
            }).get();
        } catch (Exception e) {
            Log.w("IMLog", "flush failed", e);
        }
    }

    private static void write(final String level, final String tag, final String msg, final Throwable tr) {
        // Reads the folder on each call instead of using DIR_APP_LOG, so file logging starts once
        // the app context is set. Until then dir is null and only logcat gets the line.
        final String dir = IMLogConfig.dir();
        if (dir == null) {
            return;
        }
        // The time is taken at the call, so the timestamp and the day file follow when the line
        // was logged, not when it was written. A line logged at 23:59:59.900 goes to that day's
        // file even if it is written after midnight.
        final long time = System.currentTimeMillis();
        sWriter.execute(new Runnable() {
            @Override
            public void run() {
                File folder = new File(dir);
                if (!folder.exists() && !folder.mkdirs()) {
                    return;
                }
                Date date = new Date(time);
                String day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
                // A line reads like 14:03:07.125 E/Chat: send failed, followed by the stack trace
                // when there is one.
                StringBuilder line = new StringBuilder()
                        .append(new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).format(date))
                        .append(' ').append(level).append('/').append(tag).append(": ").append(msg);
                if (tr != null) {
                    StringWriter sw = new StringWriter();
                    tr.printStackTrace(new PrintWriter(sw));
                    line.append('\n').append(sw);
                }
                line.append('\n');
                FileWriter writer = null;
                try {
                    // Opens the file in append mode and closes it after each line, so nothing
                    // stays buffered between writes.
                    writer = new FileWriter(new File(folder, "imlog" + day + ".txt"), true);
                    writer.write(line.toString());
                } catch (Exception e) {
                    Log.w("IMLog", "write failed", e);
                } finally {
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        });
    }
}
