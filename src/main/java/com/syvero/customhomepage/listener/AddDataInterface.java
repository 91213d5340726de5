package com.syvero.customhomepage.listener;

import com.syvero.customhomepage.adapter.MyAppsAdapter;
import com.syvero.customhomepage.bean.FirstPageInfo;

/** Adding to / removing from "my services" in the manager. */
public interface AddDataInterface {
    void addData(FirstPageInfo data, String classifyName);

    void delData(FirstPageInfo fpi, int position);

    MyAppsAdapter getMyAppsAdapter();
}
