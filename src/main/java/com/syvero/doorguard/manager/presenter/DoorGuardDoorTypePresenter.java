/*
 * Presenter that fills a caller's list with the entries of DGConstants.DoorType, then tells the
 * view it is ready.
 */
package com.syvero.doorguard.manager.presenter;

import com.syvero.doorguard.common.DGConstants;
import com.syvero.doorguard.manager.contract.DoorGuardDoorTypeContract;

import java.util.List;

public class DoorGuardDoorTypePresenter implements DoorGuardDoorTypeContract.Presenter {
    private DoorGuardDoorTypeContract.View mView;

    @Override
    public void onDestroyPresenter() {
        mView = null;
    }

    @Override
    public void setView(DoorGuardDoorTypeContract.View view) {
        this.mView = view;
    }

    @Override
    public void init(List<String> list) {
        // Appends to the list in place without clearing it, so a second call duplicates the
        // entries. setView must be called before this.
        for (String type:DGConstants.DoorType){
                list.add(type);
        }
        mView.onInitSuccess();
    }
}
