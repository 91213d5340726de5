package com.syvero.tlog;

/**
 * Makes the local (file) log sink.
 */
public abstract class LogAdapter {
    public abstract ILogToLocal local();
}
