/*
 * Hosts a stack of BaseEasyFragments. It owns the history list that the fragments read and change
 * through getHistory, seeds it with a root fragment, and sends the back key to the top fragment.
 * While resumed, it is also registered on TAppManager's activity stack.
 */
package com.calsatec.common.archframework.layout;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.syvero.tutils.TAppManager;
import com.calsatec.common.view.PermissionActivity;

import java.util.ArrayList;
import java.util.List;

public class BaseEasyFragmentActivity extends PermissionActivity {

	/**
	 * Belongs to each activity instance, not static; ordered from the root to the current
	 * fragment.
	 */
	private final List<BaseEasyFragment> sHistory = new ArrayList<>();

	/**
	 * init all lifecycle root fragments.
	 * @param rootLayoutId fragment container id.
	 * @param rootFragment fragment you want.
	 */
	protected void setRootFragment(Bundle savedInstanceState, @IdRes int rootLayoutId, BaseEasyFragment rootFragment) {
		// Sets the static container id before any fragment transaction uses it.
		BaseEasyFragment.setRootViewId(rootLayoutId);

		Fragment targetFragment = null;
		String canonicalName = rootFragment.getClass().getCanonicalName();
		if (null != savedInstanceState) {
			// After recreation the FragmentManager has already restored the old root under this
			// tag, so it is shown rather than adding rootFragment a second time. The new
			// instance's history starts empty, so the root is added to it in both cases.
			targetFragment = getSupportFragmentManager().findFragmentByTag(canonicalName);
		}

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (null != targetFragment) {
			transaction.show(targetFragment);
		} else {
			targetFragment = rootFragment;
			transaction.add(rootLayoutId, targetFragment, canonicalName);
			transaction.addToBackStack(canonicalName);
		}
		transaction.commitAllowingStateLoss();
		sHistory.add((BaseEasyFragment) targetFragment);
	}

	@Override
	public void onBackPressed() {
		int historySize = sHistory.size();
		if (historySize > 0) {
			BaseEasyFragment curFragment = sHistory.get(historySize - 1);
			boolean intercept = curFragment.onBackPressed();
			// With one entry, popBackStack does nothing and false comes back, so the activity
			// finishes; with more, the fragment pops itself.
			if (!intercept && 1 == historySize) {
				finish();
			}
		} else {
			finish();
		}
	}

	/**
	 * Returns the live list, not a copy; fragments change it directly.
	 */
	public List<BaseEasyFragment> getHistory() {
		return sHistory;
	}

	private void backgroud() {
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		home.addCategory(Intent.CATEGORY_HOME);
		startActivity(home);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TAppManager.pushActivityStack(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TAppManager.popActivityStack(this);
	}
}
