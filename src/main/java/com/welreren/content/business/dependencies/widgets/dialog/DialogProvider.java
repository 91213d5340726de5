package com.welreren.content.business.dependencies.widgets.dialog;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Resolve;
import com.welreren.toon.view.bean.TCommonDialogBean;
import com.welreren.toon.view.bean.TOperateDialogBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Dialogs of the content module through the dialog router (toon://tToonViewProvider): the answer
 * (button or row index) comes back to the Resolve.
 */
public class DialogProvider {

    public void showNewDialog(Activity activity, TCommonDialogBean bean, Resolve<Integer> resolve) {
        Map<String, Object> params = new HashMap<>();
        params.put("context", activity);
        params.put("commonBean", bean);
        AndroidRouter.open("toon", "tToonViewProvider", "/commonDialogs", params).call(asNumber(resolve));
    }

    public void showNewOperateDialog(Activity activity, TOperateDialogBean bean, Resolve<Integer> resolve) {
        Map<String, Object> params = new HashMap<>();
        params.put("context", activity);
        params.put("operateBean", bean);
        AndroidRouter.open("toon", "tToonViewProvider", "/operateDialogs", params).call(asNumber(resolve));
    }

    /** The router answers with the choice as text ("0", "-1", "-2", a row index); the caller gets it as a number. */
    private static Resolve<String> asNumber(final Resolve<Integer> resolve) {
        return new Resolve<String>() {
            @Override
            public void call(String answer) {
                resolve.call(Integer.valueOf(answer));
            }
        };
    }
}
