/*
 * Registers a router module under scheme "toon" and host "NoticeBoxProvider" whose "/openBox" path
 * opens the session list screen by starting SessionListActivity from the caller's Context.
 */
package com.syvero.tnoticebox.provider;

import android.content.Context;
import android.content.Intent;

import com.syvero.tnoticebox.ui.view.SessionListActivity;
import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solbeto.router.interfaces.IRouter;

@RouterModule(host = "NoticeBoxProvider",scheme = "toon")
public class NoticeBoxProvider implements INoticeBoxProvider,IRouter {
    @Override
    @RouterPath("/openBox")
    public void openBox(Context context) {
        Intent intent = new Intent(context, SessionListActivity.class);
        context.startActivity(intent);
    }
}
