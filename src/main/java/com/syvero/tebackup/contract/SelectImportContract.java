/*
 * Contract for picking an import source: the presenter loads data for a caller title and a type,
 * and the view responds by opening either the restore screen for one GarlaTroInfo or a list screen
 * for a title and type.
 */
package com.syvero.tebackup.contract;

import android.content.Context;

import com.syvero.tebackup.bean.GarlaTroInfo;
import com.syvero.tebackup.interfaces.IBaseExtraView;

public interface SelectImportContract {

    interface View extends IBaseExtraView<Presenter> {
        @Override
        Context getContext();

        void openRecoverActivity(GarlaTroInfo garlaTroInfo, int type);

        void openRecoverListActivity(String title, int type);
    }

    interface Presenter {
        /**
         * 加载数据
         *
         * @param calledTitle 工具名称
         * @param type        请求数据的类型
         */
        void loadData(String calledTitle, int type);
    }

    interface Model {

    }
}
