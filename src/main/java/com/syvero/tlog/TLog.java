/*
 * Static front end for logging. Each logX call first runs defaultInit through isOutput.
 * defaultInit fills in a default configuration if none was given, creates the logcat writer and
 * the file printer for whichever outputs are on, and registers TLogReceiver once when a context is
 * configured. If the level passes, output formats the content with LogParser and sends it to
 * logcat, to the file printer, or to both. The configuration is a shared volatile static that the
 * receiver changes at run time. Calling init again swaps the configuration but keeps the writers
 * already created.
 */
package com.syvero.tlog;

import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class TLog {
    private static final int V = 1;
    private static final int D = 2;
    private static final int I = 3;
    private static final int W = 4;
    private static final int E = 5;
    private static final int OBJ = 0;
    private static final int WTF = 7;
    private static final int JSON = 8;
    private static final int XML = 9;

    private static final String LOG_CONTENT_EMPTY = "log content is null";
    private static ILogCater mIogCater;
    private static IPrinter printer;
    /**
     * Volatile so that a switch flipped by TLogReceiver is seen by logging calls on any thread.
     */
    public volatile static LogConfiguration mLogConfiguration;
    private static boolean sReceiverRegistered;

    /**
     * A null argument is allowed; defaultInit then installs the Builder defaults.
     */
    public static void init(LogConfiguration logConfiguration) {
        mLogConfiguration = logConfiguration;
        defaultInit();
    }

    private static void defaultInit() {
        if (mLogConfiguration == null) {
            mLogConfiguration = new LogConfiguration(new LogConfiguration.Builder());
        }
        // Each writer is built only while its field is null, so repeated calls cost little, and a
        // file switch turned on later by the receiver gets its printer on the next log call.
        if (mLogConfiguration.isPrintLogcat && mIogCater == null) {
            mIogCater = new LogCater(mLogConfiguration.packageName);
        }
        if(mLogConfiguration.isPrintToFile && printer ==null) {
            printer = new LogPrinter(mLogConfiguration.packageName);
            printer.getSettings().logLevel(0).logToFile(0).logAdapter(mLogConfiguration.adapter);
        }
        broadcast();

    }

    /**
     * 注册本地广播，接收写日志文件的开关指令
     */
    private static void broadcast() {
        // Without a context in the configuration, no receiver is registered and runtime toggling
        // is unavailable. The receiver is registered once, although this runs before every log.
        if(mLogConfiguration!=null&&mLogConfiguration.context!=null&&!sReceiverRegistered) {
            sReceiverRegistered = true;
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mLogConfiguration.context);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(TLogReceiver.NEED_LOG);
            intentFilter.addAction(TLogReceiver.READING_LOG);
            intentFilter.addAction(TLogReceiver.READ_LOG_FINISH);
            TLogReceiver localReceiver = new TLogReceiver();
            localBroadcastManager.registerReceiver(localReceiver, intentFilter);
        }
    }

    public static void logE(String content) {
        if (isOutput(E)) {
            // The overloads differ only in how content reaches output: plain strings pass as the
            // object, while format variants pass the argument array together with the format
            // string and an optional throwable, which LogParser combines.
            output(E, null, content, null, null);
        }
    }

    public static void logE(String tag, String content) {
        if (isOutput(E)) {
            output(E, tag, content, null, null);
        }
    }

    public static void logE(String tag, String format, Object... obj) {
        if (isOutput(E)) {
            output(E, tag, obj, format, null);
        }
    }

    public static void logE(String tag, Throwable e, String format, Object... obj) {
        if (isOutput(E)) {
            output(E, tag, obj, format, e);
        }
    }

    public static void logW(String content) {
        if (isOutput(W)) {
            output(W, null, content, null, null);
        }
    }

    public static void logW(String tag, String content) {
        if (isOutput(W)) {
            output(W, tag, content, null, null);
        }
    }

    public static void logW(String tag, String format, Object... obj) {
        if (isOutput(W)) {
            output(W, tag, obj, format, null);
        }
    }

    public static void logI(String content) {
        if (isOutput(I)) {
            output(I, null, content, null, null);
        }
    }

    public static void logI(String tag, String content) {
        if (isOutput(I)) {
            output(I, tag, content, null, null);
        }
    }

    public static void logI(String tag, String format, Object... obj) {
        if (isOutput(I)) {
            output(I, tag, obj, format, null);
        }
    }

    public static void logD(Object content) {
        if (isOutput(D)) {
            output(D, null, content, null, null);
        }
    }

    public static void logD(String tag, String content) {
        if (isOutput(D)) {
            output(D, tag, content, null, null);
        }
    }

    public static void logD(String tag, String format, Object... obj) {
        if (isOutput(D)) {
            output(D, tag, obj, format, null);
        }
    }

    public static void logD(String tag, Throwable e, String format, Object... obj) {
        if (isOutput(D)) {
            output(D, tag, obj, format, e);
        }
    }

    public static void logV(String content) {
        if (isOutput(V)) {
            output(V, null, content, null, null);
        }
    }

    public static void logV(String tag, String content) {
        if (isOutput(V)) {
            output(V, tag, content, null, null);
        }
    }

    /**
     * WTF entries are gated at the debug threshold and, in output, reach only the file printer;
     * the logcat branch ignores them.
     */
    public static void logWtf(String content) {
        if (isOutput(D)) {
            output(WTF, null, content, null, null);
        }
    }

    public static void logWtf(String tag, String content) {
        if (isOutput(D)) {
            output(WTF, tag, content, null, null);
        }
    }

    public static void logJson(String json) {
        if (isOutput(D)) {
            output(JSON, null, json, null,null);
        }
    }

    public static void logJson(String tag, String json) {
        if (isOutput(D)) {
            output(JSON, tag, json, null,null);
        }
    }

    public static void logJson(String tag, JSONObject json) {
        if (isOutput(D)) {
            output(JSON, tag, json, null,null);
        }
    }

    public static void logJson(String tag, JSONArray json) {
        if (isOutput(D)) {
            output(JSON, tag, json, null,null);
        }
    }

    /**
     * XML is gated at the info threshold, unlike JSON, which uses debug.
     */
    public static void logXml(String xml) {
        if (isOutput(I)) {
            output(XML, null, xml, null,null);
        }
    }

    public static void logXml(String tag, String xml) {
        if (isOutput(I)) {
            output(XML, tag, xml, null,null);
        }
    }

    /**
     * Gated at level 0, so this passes only when the configured threshold is 0 or below; the
     * tagged variant below uses the info threshold and throws on null instead of logging the
     * empty-content message.
     */
    public static void logObj(Object object) {
        if (isOutput(OBJ)) {
            output(OBJ, null, object, null,null);
        }
    }

    public static void logObj(String tag, Object object) {
        if (isOutput(I)) {
            if (object == null) {
                throw new IllegalArgumentException(" Invalid object");
            }
            output(OBJ, tag, object, null,null);
        }
    }

    private static boolean isOutput(int logLevel) {
        // Because initialisation runs here, logging works without an explicit init call, using the
        // Builder defaults: logcat on, file off, package name T.
        defaultInit();
        return mLogConfiguration.isOutput(logLevel);
    }

    /**
     * A null object is not formatted: an error tagged with the package name goes straight to
     * logcat and nothing else is written, even when logcat output is off.
     */
    private static void output(int logType, String tag, Object object, String format, Throwable throwable) {
        if (object == null) {
            Log.e(mLogConfiguration.packageName, LOG_CONTENT_EMPTY);
            return;
        }
        String data = LogParser.parseContent(logType, object, format, throwable,
                mLogConfiguration.isBorder,mLogConfiguration.isJsonFormat,mLogConfiguration.isXMLFormat);

        // Logcat and file outputs are independent, and both switches are read again here rather
        // than taken from the level check.
        if (mLogConfiguration.isPrintLogcat) {
            switch (logType){
                case V:
                    mIogCater.v(tag, data);
                    break;
                case D:
                    mIogCater.d(tag, data);
                    break;
                case I:
                    mIogCater.i(tag, data);
                    break;
                case W:
                    mIogCater.w(tag, data);
                    break;
                case E:
                    mIogCater.e(tag, data);
                    break;
                case JSON:
                    mIogCater.json(tag, data);
                    break;
                case XML:
                    mIogCater.xml(tag, data);
                    break;
                case WTF:
                    break;
                // Other type codes, OBJ among them, go to logcat at debug level.
                default:
                    mIogCater.d(tag, data);
                    break;
            }
        }
        if(mLogConfiguration.isPrintToFile) {
            IPrinter p;
            // An empty or null tag uses the base printer; otherwise t(tag) supplies a tagged
            // printer for this line.
            if (TextUtils.isEmpty(tag)) {
                p = printer;
            } else {
                p = printer.t(tag);
            }
            switch (logType){
                case V:
                    p.v(tag, data);
                    break;
                case D:
                    p.d(tag, data);
                    break;
                case I:
                    p.i(tag, data);
                    break;
                case W:
                    p.w(tag, data);
                    break;
                case E:
                    p.e(tag, data);
                    break;
                case JSON:
                    // JSON and XML go to the file without the tag argument.
                    p.json(data);
                    break;
                case XML:
                    p.xml(data);
                    break;
                case WTF:
                    p.wtf(tag, data);
                    break;
                case 15:
                    break;
                default:
                    p.d(tag, data);
                    break;
            }
        }
    }

}
