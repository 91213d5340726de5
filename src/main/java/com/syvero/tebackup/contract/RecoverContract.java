/*
 * Contract for the restore screen: the presenter restores from a source path for a type and
 * GarlaTroInfo, or loads that entry's data, and the view can replace its title hint text.
 */
package com.syvero.tebackup.contract;

import android.content.Context;

import com.syvero.tebackup.bean.GarlaTroInfo;
import com.syvero.tebackup.interfaces.IBaseExtraView;

public interface RecoverContract {

    interface View extends IBaseExtraView<Presenter> {

        @Override
        Context getContext();

        void changeTitleHint(String description);
    }

    interface Presenter {
        /**
         * 恢复
         */
        void recover(String srcPath, int type, GarlaTroInfo garlaTroInfo);

        /**
         * 加载非二维码类型的数据
         */
        void loadData(int type, GarlaTroInfo garlaTro);
    }

    interface Model {

    }
}
