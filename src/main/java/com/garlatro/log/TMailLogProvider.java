package com.garlatro.log;

import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solbeto.router.VPromise;
import com.solbeto.router.interfaces.IRouter;
import com.syvero.tlog.TLogRunnable;

import java.io.File;

/**
 * The app's log files (written by TLog when file logging is on).
 */
@RouterModule(scheme = "toon", host = "log")
public class TMailLogProvider implements IRouter {
    /**
     * Resolves with the folder of the log files; rejects when nothing has been logged to files.
     */
    @RouterPath("/getlogfile")
    public void getlogfile(VPromise promise) {
        String dir = TLogRunnable.DIR_APP_NAME;
        if (dir != null && new File(dir).isDirectory()) {
            promise.resolve(dir);
        } else {
            promise.reject(new Exception("no log files"));
        }
    }
}
