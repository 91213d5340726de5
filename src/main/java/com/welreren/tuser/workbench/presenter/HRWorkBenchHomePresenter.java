/*
 * Builds a fixed two-entry workbench function list, an account entry and a system-setting entry,
 * in place of the inherited local list, reading each title through the view's context resources.
 */
package com.welreren.tuser.workbench.presenter;

import com.syvero.phoenix.R;
import com.welreren.tuser.common.base.view.IBaseView;
import com.welreren.tuser.workbench.bean.WorkBenchUserFunctionItem;
import com.welreren.tuser.workbench.presenter.WorkBenchHomePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Workbench presenter that supplies its own fixed local function list.
 */
public class HRWorkBenchHomePresenter extends WorkBenchHomePresenter {

    public HRWorkBenchHomePresenter(IBaseView view) {
        super(view);
    }

    @Override
    public List<WorkBenchUserFunctionItem> getLocalUserFunction() {
        List<WorkBenchUserFunctionItem> list = new ArrayList<>();
        WorkBenchUserFunctionItem item = new WorkBenchUserFunctionItem();
        item.setLocalIcon(R.drawable.workbench_my_account);
        // The title is read through mView, so this call needs the view and its context available;
        // this first item gets no url or show flag.
        item.setTitle(mView.getContext().getResources().getString(R.string.workbench_my_account));
        item.setId(1);
        list.add(item);

        // Reassigning item makes a fresh object, leaving the first entry in the list unchanged.
        item = new WorkBenchUserFunctionItem();
        item.setLocalIcon(R.drawable.workbench_system_setting);
        item.setTitle(mView.getContext().getResources().getString(R.string.system_setting));
        item.setShow(true);
        // Ids skip 2: the returned list holds ids 1 and 3.
        item.setId(3);
        item.setUrl("toon://tuserprovider/openSystemSetting");
        list.add(item);

        return list;
    }
}
