/*
 * Contract for choosing a backup to restore: loadData takes a type and a temail, and the view
 * shows the list or an empty state, or opens the restore screen for one entry.
 */
package com.syvero.tebackup.contract;

import android.content.Context;

import com.syvero.tebackup.bean.GarlaTroInfo;
import com.syvero.tebackup.interfaces.IBaseExtraView;

import java.util.List;

public interface RecoverCPListContract {
    interface View extends IBaseExtraView<Presenter> {

        @Override
        Context getContext();

        void showCPList(List<GarlaTroInfo> cpList);

        void showNoDataView();

        void openRecoverActivity(GarlaTroInfo garlaTro);
    }

    interface Presenter {
        void loadData(int type,String temail);
    }

    interface Model {

    }
}
