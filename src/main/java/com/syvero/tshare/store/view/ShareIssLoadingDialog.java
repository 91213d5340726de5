package com.syvero.tshare.store.view;

import android.content.Context;

/**
 * The share panel's loading dialog; its behaviour is the one of
 * {@link com.syvero.tcloud.base.view.IssLoadingDialog}.
 */
public class ShareIssLoadingDialog extends com.syvero.tcloud.base.view.IssLoadingDialog {

	public ShareIssLoadingDialog(Context context) {
		super(context);
	}
}
