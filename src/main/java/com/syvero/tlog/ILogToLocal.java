package com.syvero.tlog;

/**
 * Where file log lines go.
 */
public interface ILogToLocal {
    void log(String line);
}
