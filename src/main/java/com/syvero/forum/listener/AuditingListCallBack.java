package com.syvero.forum.listener;

import android.view.View;

import com.syvero.forum.bean.TNPApplicationGroupMember;

/**
 * A tap on a join application (agree).
 */
public interface AuditingListCallBack {
    void onClick(View view, TNPApplicationGroupMember member, int position);
}
