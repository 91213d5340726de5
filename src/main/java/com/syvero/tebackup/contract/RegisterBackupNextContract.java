/*
 * Contract for a backup started from a temail and a password: the presenter runs it and reports to
 * the view through one success method and one failure method, each carrying a message.
 */
package com.syvero.tebackup.contract;

import android.content.Context;

import com.syvero.tebackup.interfaces.IBaseExtraView;

public interface RegisterBackupNextContract {

    interface View extends IBaseExtraView<Presenter> {
        @Override
        Context getContext();

        /**
         * 成功的回调
         */
        void BackupsFinish(String msg);

        /**
         * 失败的回调
         */
        void backupsError(String msg);
    }

    interface Presenter {
        /**
         * 开始备份
         */
        void backup(String temail, String password);
    }

    interface Model {

    }
}
