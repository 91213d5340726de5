/*
 * Stand-in for the Mars xlog logger (com.tencent.mars.xlog.Log, a native library that no registry
 * serves). The app's own log lines go to IMLog's text files, written as they come, so this stand-in
 * holds no buffer and a flush has nothing left to write.
 */
package com.tencent.mars.xlog;

public class Log {

    public static void appenderFlush(boolean isSync) {
    }
}
