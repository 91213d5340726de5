/*
 * Notified with a uid for CP backup and import events; BackupManager stores these listeners per
 * type.
 */
package com.syvero.tebackup.interfaces;

public interface ICPListener {
    void onCPBackup(String uid);

    void onCPImport(String uid);
}
