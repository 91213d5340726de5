package com.syvero.customhomepage.holder;

import android.content.Context;
import android.view.View;

import com.syvero.customhomepage.listener.AddDataInterface;
import com.syvero.customhomepage.listener.OnItemClickAPP;

/** The "my services" group at the top of the service manager, drawn like the other groups. */
public class MangerMyAppsHolder extends MangerAppsHolder {
    public MangerMyAppsHolder(View itemView, Context context, OnItemClickAPP apponclick, AddDataInterface callback, int isOrg) {
        super(itemView, context, apponclick, callback, isOrg);
    }
}
