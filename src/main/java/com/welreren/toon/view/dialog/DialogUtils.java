/*
 * Builds CommonDialogView dialogs from the given beans and resolves the VPromise from the dialog
 * callbacks. Ok resolves 1, cancel resolves 2, and dismiss resolves -1. The edit, operate and date
 * variants resolve a map, a parsed int or a string instead.
 */
package com.welreren.toon.view.dialog;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.solbeto.router.VPromise;
import com.welreren.toon.view.bean.DialogBean;
import com.welreren.toon.view.bean.DialogOperateBean;
import com.welreren.toon.view.bean.DialogWheelDateBean;

import java.util.HashMap;

@Deprecated
public class DialogUtils {

	/**
	 * 带回调的弹窗
	 *
	 * @param mContext 要在fragment中调用的话，getActivity()
	 * @param data     弹窗参数集合
	 * @param promise  promise对象
	 */
	public void commonDialog(Context mContext, DialogBean data, VPromise promise) {
		CommonDialogView dialog;
		// With no hint content, the plain callback is used and ok resolves 1. With hint content,
		// ok resolves a map with "values" = 1 and "text" = the entered string.
		if (data.getHintContent() == null) {
			dialog = new CommonDialogView(mContext, data, new CommonDialogView.DialogViews_ask() {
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
			dialog = new CommonDialogView(mContext, data, new CommonDialogView.DialogViews_ask.DialogViews_askImpl() {
				@Override
				public void doOk(String editStr) {
					HashMap<String, Object> hashMap = new HashMap<String, Object>();
					hashMap.put("values", 1);
					hashMap.put("text", editStr);
					promise.resolve(hashMap);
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

	/**
	 * 名称：dialogOperateHaveCallBack（操作弹窗）
	 * 详述：带回调方法
	 */
	public void dialogOperateHaveCallBack(Context mContext, DialogOperateBean operateDialog, VPromise promise) {
		CommonDialogView dialog;
		// Position 1 builds a full-width sheet pinned to the bottom of the screen; any other value
		// uses the default dialog placement.
		if (operateDialog.getPosition() == 1) {
			dialog = new CommonDialogView(mContext, operateDialog, true, new CommonDialogView.DialogViews_ask.DialogViews_askImpl() {
				@Override
				public void doOk(String str) {
					try {
						// The chosen option arrives as a string and is resolved as an int. If it
						// does not parse, the error is only logged and the promise is not
						// resolved.
						int num = Integer.parseInt(str);
						promise.resolve(num);
					} catch (NumberFormatException e) {
						Log.d("error", "dialog: " + e.getMessage());
					}
				}

				@Override
				public void doDismiss() {
					promise.resolve(-1);
				}
			});
			// The window layout is set after construction and before show, so the dialog opens
			// already pinned to the bottom.
			Window windowDialog = dialog.getWindow();
			windowDialog.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams windowManager = windowDialog.getAttributes();
			windowManager.width = WindowManager.LayoutParams.MATCH_PARENT;
			windowManager.height = WindowManager.LayoutParams.WRAP_CONTENT;
			windowDialog.setAttributes(windowManager);
		} else {
			dialog = new CommonDialogView(mContext, operateDialog, new CommonDialogView.DialogViews_ask.DialogViews_askImpl() {
				@Override
				public void doOk(String str) {
					try {
						int num = Integer.parseInt(str);
						promise.resolve(num);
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
		// A dialog that cannot be cancelled ignores both outside taps and the back key.
		if (operateDialog.isNotCancel()) {
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
		}
		dialog.show();
	}

	/**
	 * 名称:dialogWheelDateHaveCallBack
	 * 详述:带滚轮时间控件的弹窗
	 *
	 * @param mContext
	 * @param wheelDateBean
	 * @param promise
	 */
	public void dialogWheelDateHaveCallBack(Context mContext, DialogWheelDateBean wheelDateBean, VPromise promise) {
		CommonDialogView dialog = new CommonDialogView(mContext, wheelDateBean, new CommonDialogView.DialogViews_ask.DialogViews_askImpl() {
			@Override
			public void doOk(String str) {
				// Ok resolves the selected date exactly as the dialog gives it, as a string.
				promise.resolve(str);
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
		WindowManager.LayoutParams windowManager = windowDialog.getAttributes();
		windowManager.width = WindowManager.LayoutParams.MATCH_PARENT;
		windowManager.height = WindowManager.LayoutParams.WRAP_CONTENT;
		windowDialog.setAttributes(windowManager);
		dialog.show();
	}

}
