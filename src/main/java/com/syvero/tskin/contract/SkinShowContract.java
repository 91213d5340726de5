/*
 * Defines the view, model and presenter interfaces for the skin display screen. The model supplies
 * data as rx Observables and writes skin record updates and deletes, the presenter drives skin
 * changes and initial loading, and the view shows the list and dialogs and closes itself.
 */
package com.syvero.tskin.contract;

import com.syvero.tskin.bean.TNPGetDesktopSkinOutput;
import com.syvero.tskin.bean.TSkinCheckedBean;
import com.syvero.tskin.db.entity.TSkinResource;
import com.syvero.preSetting.base.IBasePresenter;
import com.syvero.preSetting.base.IBaseView;

import java.util.List;

import rx.Observable;

/*
* 皮肤展示契约
* */
public interface SkinShowContract {

    interface View extends IBaseView<Presenter> {
        void setShowDataList(List<TSkinCheckedBean> list);
        void finishActivity();
        void dismissDialog();
        void showDialog(boolean isFirstLogin, String selectedId);
    }

    interface Model {
        Observable<List<TSkinCheckedBean>> getShowDataList();
        void deleteSingleSkinResource(TSkinResource tSkinResource);
        void updateUserSkin(TSkinResource tSkinResource);
        Observable<TNPGetDesktopSkinOutput> initData();
        void onDestroyModel();
        void updateSkinResource(TSkinResource bean);
    }

    interface Presenter extends IBasePresenter {
        void changeSkin(TSkinResource tSkinResource);
        void initData();
    }

}
