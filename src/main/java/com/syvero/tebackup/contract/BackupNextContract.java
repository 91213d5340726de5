/*
 * Pairs a view that exposes only its Context and inherited dialogs with a presenter that starts a
 * backup from a password, a type and a GarlaTroInfo.
 */
package com.syvero.tebackup.contract;

import android.content.Context;

import com.syvero.tebackup.bean.GarlaTroInfo;
import com.syvero.tebackup.interfaces.IBaseExtraView;

public interface BackupNextContract {

    interface View extends IBaseExtraView<Presenter> {

        @Override
        Context getContext();
    }

    interface Presenter {
        /**
         * 备份
         */
        void backup(String password,int type,GarlaTroInfo garlaTroInfo);
    }

    interface Model {

    }
}
