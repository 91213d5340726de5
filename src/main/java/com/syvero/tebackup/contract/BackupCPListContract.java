/*
 * View and presenter pair for a list of backup targets: loadData(type) fetches entries, and the
 * view shows either the GarlaTroInfo list or an empty state.
 */
package com.syvero.tebackup.contract;

import android.content.Context;

import com.syvero.tebackup.bean.GarlaTroInfo;
import com.syvero.tebackup.interfaces.IBaseExtraView;

import java.util.List;

public interface BackupCPListContract {

    interface View extends IBaseExtraView<Presenter> {

        @Override
        Context getContext();

        void showCPList(List<GarlaTroInfo> cpList);

        void showNoDataView();
    }

    interface Presenter {
        void loadData(int type);
    }

    interface Model {

    }
}
