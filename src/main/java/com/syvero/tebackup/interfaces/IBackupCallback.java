/*
 * Reports a backup or restore outcome: an error message with a numeric code, or a finish message.
 */
package com.syvero.tebackup.interfaces;

public interface IBackupCallback {
    void backupsError(String errorMsg,long errorCode);

    void backupsFinish(String finishMsg);
}
