package com.syvero.assistant.db;

import android.content.Context;

import com.syvero.assistant.greendao.gen.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the assistant database, encrypted with SQLCipher where that library is on the device;
 * without it (it is a native library) the plain database is used.
 */
public class AssistantDevOpenHelper extends DaoMaster.DevOpenHelper {

    public AssistantDevOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public Database getEncryptedWritableDb(String password) {
        try {
            return super.getEncryptedWritableDb(password);
        } catch (LinkageError e) {
            return getWritableDb();
        } catch (RuntimeException e) {
            if (e.getCause() instanceof ClassNotFoundException) {
                return getWritableDb();
            }
            throw e;
        }
    }
}
