/*
 * Shows dialogs built by CommonDialogView and turns the user's response into a single VPromise
 * result. Each method picks a CommonDialogView constructor and callback set from its bean, adjusts
 * the window where needed, then calls show(). The callbacks run later and resolve the promise with
 * a code, an integer parsed from text, a string or a map. The class is marked deprecated.
 */
package com.syvero.toon.view.dialog;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.syvero.toon.view.bean.DialogBean;
import com.syvero.toon.view.bean.DialogOperateBean;
import com.syvero.toon.view.bean.DialogWheelDateBean;
import com.solbeto.router.VPromise;

import java.util.HashMap;

@Deprecated
public class DialogUtils {

    public void commonDialog(Context context, DialogBean commonDialogBean, final VPromise promise) {
        CommonDialogView dialog;
        // A null hint selects the plain callback, resolving 1 for OK, 2 for cancel and -1 for
        // dismiss; any non-null hint selects the text-returning callback instead.
        if (commonDialogBean.getHintContent() == null) {
            dialog = new CommonDialogView(context, commonDialogBean, new CommonDialogView.DialogViews_ask() {
                @Override
                public void doOk() {
                    promise.resolve(1);
                }

                @Override
                public void doCancel() {
                    promise.resolve(2);
                }

                @Override
                public void doDismiss() {
                    promise.resolve(-1);
                }
            });
        } else {
            dialog = new CommonDialogView(context, commonDialogBean, new CommonDialogView.DialogViews_ask.DialogViews_askImpl() {
                @Override
                public void doOk(String text) {
                    // OK with text resolves a map rather than a bare code, for example typing abc
                    // gives values=1 and text=abc.
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("values", 1);
                    params.put("text", text);
                    promise.resolve(params);
                }

                @Override
                public void doCancel() {
                    promise.resolve(2);
                }

                @Override
                public void doDismiss() {
                    promise.resolve(-1);
                }
            });
        }
        dialog.show();
    }

    public void dialogOperateHaveCallBack(Context context, DialogOperateBean operateBean, final VPromise promise) {
        CommonDialogView dialog;
        // Position 1 uses the constructor with the extra true argument and a bottom-anchored,
        // full-width window; any other position keeps the default window placement.
        if (operateBean.getPosition() == 1) {
            dialog = new CommonDialogView(context, operateBean, true, new CommonDialogView.DialogViews_ask.DialogViews_askImpl() {
                @Override
                public void doOk(String text) {
                    try {
                        // The chosen item arrives as text and resolves as an int, for example 3
                        // becomes 3; text that is not an integer is only logged, and this callback
                        // leaves the promise unresolved.
                        promise.resolve(Integer.parseInt(text));
                    } catch (NumberFormatException e) {
                        Log.d("error", "dialog: " + e.getMessage());
                    }

                }

                @Override
                public void doDismiss() {
                    promise.resolve(-1);
                }

            });
            // Window attributes are changed before show() so the dialog first appears pinned to
            // the bottom, full width, with its height following its content.
            Window windowDialog = dialog.getWindow();
            windowDialog.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = windowDialog.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            windowDialog.setAttributes(lp);
        } else {
            dialog = new CommonDialogView(context, operateBean, new CommonDialogView.DialogViews_ask.DialogViews_askImpl() {
                @Override
                public void doOk(String text) {
                    try {
                        promise.resolve(Integer.parseInt(text));
                    } catch (NumberFormatException e) {
                        Log.d("error", "dialog: " + e.getMessage());
                    }
                }

                @Override
                public void doDismiss() {
                    promise.resolve(-1);
                }

            });
        }
        // Only a true isNotCancel disables both back-press and outside-touch cancelling; otherwise
        // the dialog keeps its default behaviour.
        if (operateBean.isNotCancel()) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }
        dialog.show();

    }

    public void dialogWheelDateHaveCallBack(Context context, DialogWheelDateBean wheelDateBean, final VPromise promise) {
        CommonDialogView dialog = new CommonDialogView(context, wheelDateBean, new CommonDialogView.DialogViews_ask.DialogViews_askImpl() {
            @Override
            public void doOk(String text) {
                // The picked date is passed on as the raw string from the dialog, not parsed.
                promise.resolve(text);
            }

            @Override
            public void doCancel() {
                promise.resolve(2);
            }

            @Override
            public void doDismiss() {
                promise.resolve(-1);
            }
        });
        Window windowDialog = dialog.getWindow();
        windowDialog.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = windowDialog.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowDialog.setAttributes(lp);
        dialog.show();
    }
}
