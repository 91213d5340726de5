/*
 * Provides a base fragment that runs inside a BaseEasyFragmentActivity and keeps a fragment stack
 * in the activity's shared history list, whose last element is treated as the current fragment.
 * addFragment, popBackStack and popBackStackTo each change both the support FragmentManager back
 * stack and that list, and call onFragmentPause or onFragmentResume on the fragments that leave or
 * reach the top. onCreateView wraps the subclass view in a Slidr container so a left-edge swipe
 * pops the fragment, and onViewCreated pads the view for the status bar. Status bar, navigation
 * bar and colour changes are recorded so that resetStatusBar can undo them in onDestroyView.
 */
package com.calsatec.common.archframework.layout;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.calsatec.common.R;
import com.calsatec.common.archframework.layout.slidr.Slidr;
import com.calsatec.common.archframework.layout.slidr.model.SlidrConfig;
import com.calsatec.common.archframework.layout.slidr.model.SlidrInterface;
import com.calsatec.common.archframework.layout.slidr.model.SlidrListenerAdapter;
import com.calsatec.common.archframework.layout.slidr.model.SlidrPosition;
import com.calsatec.common.util.IMAndroidUtils;
import com.calsatec.common.util.LayoutHelper;
import com.calsatec.common.util.ViewUtils;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.common.view.PermissionFragment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BaseEasyFragment extends PermissionFragment {
	private static final String TAG = "BaseFragment";

	/**
	 * Container view id shared by every instance; setRootFragment sets it, and addFragment and
	 * showEmpty read it, so it must be set before either of them is used.
	 */
	private static int sRootLayoutId;

	private FragmentManager mFragmentManager;
	private BaseEasyFragmentActivity mBaseFragmentActivity;
	private Dialog mDialog;

	private View mEmptyPlace;

	private SlidrInterface mSlidrInterface;

	/**
	 * Window state captured before this fragment's changes, plus flags that tell resetStatusBar
	 * which changes to undo.
	 */
	private int preStatusBarColor = -1;
	private boolean statusBarColorChanged;
	private boolean statusbarStateChanged;
	private boolean preStatusBarShowing = true;
	private boolean navigationStateChanged;
	private boolean preNavigationShowing = true;

	public BaseEasyFragment() {
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Fails early for any other host, because the history list and back handling below all go
		// through the BaseEasyFragmentActivity cast.
		if (!(getActivity() instanceof BaseEasyFragmentActivity)) {
			throw new RuntimeException("The fragment of parent activiy must extends BaseFragmentActivity.");
		}

		mFragmentManager = getActivity().getSupportFragmentManager();
		mBaseFragmentActivity = (BaseEasyFragmentActivity) getActivity();
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Subclasses return their layout here; when slidable() is true, the view is placed inside
		// a new FrameLayout that Slidr watches, and that wrapper is what the fragment system
		// receives.
		View view = onFragmentCreateView(inflater, container, savedInstanceState);
		if (slidable()) {
			FrameLayout slidContainer = new FrameLayout(getContext());
			slidContainer.setLayoutParams(LayoutHelper.createFrame(-1, -1.0f));
			// Left-edge swipe with a touch slop of dp(16); once the slide closes, onSlideClosed
			// pops this fragment.
			SlidrConfig config = new SlidrConfig.Builder()
					.position(SlidrPosition.LEFT)
					.distanceThreshold(0.3f)
					.sensitivity(1.3f)
					.touchSlop(IMAndroidUtils.dp(32.0f / 2))
					.listener(new SlidrListenerAdapter() {
						@Override
						public void onSlideClosed() {
							BaseEasyFragment.this.onSlideClosed();
						}
					}).build();
			// The handle is kept so that slidLock and slidUnlock can toggle swiping later.
			mSlidrInterface = Slidr.add(slidContainer, view, config);
			view = slidContainer;
		}

		return view;
	}

	/**
	 * Fragment inherit class override this method and return self inflate layout view.
	 *
	 * @param inflater           LayoutInflater
	 * @param container          ViewGroup
	 * @param savedInstanceState Bundle
	 */
	protected View onFragmentCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return null;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		// A clickable root consumes touches, so they do not fall through to the fragment added
		// beneath it in the same container.
		view.setClickable(true);
		// Leave room for the status bar unless the fragment is immersive.
		if (Build.VERSION.SDK_INT >= 21 && !immersiveAble()) {
			// For example, an existing top padding of 8 px and a status bar height of 24 px give
			// 32 px.
			int fitPaddingTop = view.getPaddingTop() + IMAndroidUtils.sStatusBarHeight;
			view.setPadding(view.getPaddingLeft(), fitPaddingTop, view.getPaddingRight(), view.getPaddingBottom());
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Restores what this fragment changed, so that the fragment shown next starts from the
		// earlier window state.
		resetStatusBar();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Only the fragment at the top of the history gets onFragmentResume; fragments still
		// attached beneath it ignore the activity resuming.
		List<BaseEasyFragment> baseFragments = mBaseFragmentActivity.getHistory();
		if (baseFragments.size() > 0) {
			Fragment curFragment = baseFragments.get(baseFragments.size() - 1);
			if (this == curFragment) {
				onFragmentResume();
			}
		}
	}

	/**
	 * This is not fragment life circle. This is listener for current fragment when user switch
	 * between different fragments.
	 */
	public void onFragmentResume() {
		Log.i(TAG, "[onFragmentResume] " + this.toString());
	}

	@Override
	public void onPause() {
		super.onPause();

		// Same top-only rule as onResume, applied to pausing.
		List<BaseEasyFragment> baseFragments = mBaseFragmentActivity.getHistory();
		if (baseFragments.size() > 0) {
			Fragment curFragment = baseFragments.get(baseFragments.size() - 1);
			if (this == curFragment) {
				onFragmentPause();
			}
		}
	}

	/**
	 * This is not fragment life circle. This is a listener for current fragment when user switch
	 * between different fragments.
	 */
	public void onFragmentPause() {
		Log.i(TAG, "[onFragmentPause] " + this.toString());
	}

	public boolean onBackPressed() {
		// Returns false so the activity finishes when this is the only history entry; in that case
		// popBackStack does nothing.
		popBackStack();
		return false;
	}

	protected void addFragment(Fragment target) {
		// The canonical class name becomes the tag, and animation is on by default.
		addFragment(target, target.getClass().getCanonicalName());
	}

	protected void addFragment(Fragment target, boolean setAnimation) {
		addFragment(target, target.getClass().getCanonicalName(), setAnimation);
	}

	protected void addFragment(Fragment target, String tag) {
		addFragment(target, tag, true);
	}

	protected void addFragment(Fragment target, String tag, boolean setAnimation) {
		List<BaseEasyFragment> baseFragments = mBaseFragmentActivity.getHistory();
		if (baseFragments.size() > 0) {
			BaseEasyFragment curFragment = baseFragments.get(baseFragments.size() - 1);
			// The outgoing fragment stays attached under the new one and gets no real onPause, so
			// it is paused here by hand.
			curFragment.onFragmentPause();
		}

		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		if (setAnimation) {
			transaction.setCustomAnimations(R.anim.fragment_in, R.anim.fragment_out, R.anim.fragment_in, R.anim.fragment_out);
		}

		transaction.add(sRootLayoutId, target, tag);
		// The back stack entry is named after the class, not the tag; popBackStackTo depends on
		// that name.
		transaction.addToBackStack(target.getClass().getCanonicalName());
		// Commits even after onSaveInstanceState instead of throwing, at the cost of this
		// transaction not being kept in the saved state.
		transaction.commitAllowingStateLoss();

		// target must be a BaseEasyFragment; this cast runs after the commit.
		baseFragments.add((BaseEasyFragment) target);
	}

	protected void popBackStack() {
		List<BaseEasyFragment> baseFragments = mBaseFragmentActivity.getHistory();
		// The bottom entry is never popped here; with a single entry, the activity's back handling
		// finishes instead.
		if (baseFragments.size() > 1) {
			BaseEasyFragment curFragment = baseFragments.get(baseFragments.size() - 1);
			if (null != curFragment) {
				curFragment.onFragmentPause();
			}

			BaseEasyFragment preFragment = baseFragments.get(baseFragments.size() - 2);
			// The fragment beneath is resumed before the pop is queued, because
			// FragmentManager.popBackStack runs asynchronously.
			preFragment.onFragmentResume();
			mFragmentManager.popBackStack();

			// remove(Object) drops the first matching entry, which is the top one as long as each
			// fragment appears only once in the history.
			baseFragments.remove(curFragment);
		}
	}

	/**
	 * Pops every fragment above the first history entry of class clazz. For example, history [A,
	 * B, C, D] with clazz B gives wantToIndex 1, so C's entry is popped inclusively, taking D with
	 * it, and the history becomes [A, B].
	 */
	protected void popBackStackTo(Class clazz) {
		if (null == clazz) {
			return;
		}

		List<BaseEasyFragment> baseFragments = mBaseFragmentActivity.getHistory();
		//Pause the current top fragment.
		if (baseFragments.size() > 0) {
			BaseEasyFragment curFragment = baseFragments.get(baseFragments.size() - 1);
			// The top fragment is paused even when no match is found or the match is already on
			// top.
			curFragment.onFragmentPause();
		}

		//find want class.
		int wantToIndex = -1;
		for (int i = 0; i < baseFragments.size(); i++) {
			BaseEasyFragment fragment = baseFragments.get(i);
			// Matches by canonical name, so the lowest entry of that class wins when the class
			// appears more than once.
			if (clazz.getCanonicalName().equals(fragment.getClass().getCanonicalName())) {
				wantToIndex = i;
				fragment.onFragmentResume();
				break;
			}
		}

		// Nothing is popped when the class is absent or is already the top entry.
		if (wantToIndex < 0 || wantToIndex >= baseFragments.size() - 1) {
			return;
		}

		//Reflect operate.
		BaseEasyFragment wantPopFragment = baseFragments.get(wantToIndex + 1);
		try {
			// Builds the support library's internal pop action by reflection, named after the
			// entry just above the target with POP_BACK_STACK_INCLUSIVE, and enqueues it; this
			// depends on those internal class, constructor and method signatures.
			Class FragmentManagerImpl$PopBackStackStateClass = Class.forName("android.support.v4.app.FragmentManagerImpl$PopBackStackState");
			Constructor FragmentManagerImpl$PopBackStackStateConstructor = FragmentManagerImpl$PopBackStackStateClass.getDeclaredConstructor(Class.forName("android.support.v4.app.FragmentManagerImpl"), String.class, int.class, int.class);
			FragmentManagerImpl$PopBackStackStateConstructor.setAccessible(true);
			Object FragmentManagerImpl$PopBackStackStateInstance = FragmentManagerImpl$PopBackStackStateConstructor.newInstance(mFragmentManager, wantPopFragment.getClass().getCanonicalName(), -1, FragmentManager.POP_BACK_STACK_INCLUSIVE);

			Method enqueueAction = mFragmentManager.getClass().getDeclaredMethod("enqueueAction", Class.forName("android.support.v4.app.FragmentManagerImpl$OpGenerator"), boolean.class);
			enqueueAction.setAccessible(true);
			enqueueAction.invoke(mFragmentManager, FragmentManagerImpl$PopBackStackStateInstance, true);

			// The history is trimmed to indices 0..wantToIndex only after the reflective calls
			// succeed; on any exception it is left unchanged and only a warning is logged.
			ArrayList<BaseEasyFragment> temp = new ArrayList<BaseEasyFragment>();
			for (int i = 0; i <= wantToIndex; i++) {
				temp.add(baseFragments.get(i));
			}
			baseFragments.clear();
			baseFragments.addAll(temp);
		} catch (Exception e) {
			IMLog.log_w(TAG, "popBackStack fail : " + wantPopFragment.getClass().getCanonicalName(), e);
		}
	}

	/**
	 * Linear search of the history by fragment tag that returns null when nothing matches; tag
	 * must not be null.
	 */
	private BaseEasyFragment findFragmentByTag(String tag) {
		List<BaseEasyFragment> baseFragments = mBaseFragmentActivity.getHistory();
		for (BaseEasyFragment fragment : baseFragments) {
			if (tag.equals(fragment.getTag())) {
				return fragment;
			}
		}

		return null;
	}

	public void showDialog(Dialog dialog, boolean isCancel) {
		// Only the last dialog shown is kept, so dismissDialog closes that one and leaves earlier
		// ones open.
		mDialog = dialog;
		mDialog.setCancelable(isCancel);
		mDialog.show();
	}

	public void dismissDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	public void showEmpty(View view) {
		if (null != view) {
			// The first call adds view, centred, to the FrameLayout ancestor with sRootLayoutId.
			// After that, calls only make the first view visible again and ignore the argument.
			// Nothing is attached when the view is gone or that ancestor is not a FrameLayout.
			View root = getView();
			if (null != root && null == mEmptyPlace) {
				ViewGroup parent = ViewUtils.findParentById(root, sRootLayoutId);
				if (parent instanceof FrameLayout) {
					mEmptyPlace = view;
					FrameLayout layout = (FrameLayout) parent;
					layout.addView(view, LayoutHelper.createFrame(-2, -2, Gravity.CENTER));
				}
			} else if (null != mEmptyPlace) {
				mEmptyPlace.setVisibility(View.VISIBLE);
			}
		}
	}

	public void hideEmpty() {
		// GONE rather than INVISIBLE, so the placeholder also stops taking part in layout.
		if (null != mEmptyPlace && View.VISIBLE == mEmptyPlace.getVisibility()) {
			mEmptyPlace.setVisibility(View.GONE);
		}
	}

	public static void setRootViewId(@IdRes int rootLayoutId) {
		sRootLayoutId = rootLayoutId;
	}

	// Slidr Part.
	protected boolean slidable() {
		// Subclasses return false to keep their view unwrapped; slidLock and slidUnlock then do
		// nothing.
		return true;
	}

	protected void slidLock() {
		if (null != mSlidrInterface) {
			mSlidrInterface.lock();
		}
	}

	protected void slidUnlock() {
		if (null != mSlidrInterface) {
			mSlidrInterface.unlock();
		}
	}

	protected void onSlideClosed() {
		popBackStack();
	}

	// Status bar part
	protected boolean immersiveAble() {
		// Returning true skips the top padding that onViewCreated adds for the status bar.
		return false;
	}

	/**
	 * Records whether the bar was showing before the first change since the last reset, so
	 * resetStatusBar can restore it when the view is destroyed.
	 */
	protected void showStateBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && null != getActivity()) {
			View decorView = getActivity().getWindow().getDecorView();
			int uiOptions = decorView.getSystemUiVisibility();
			if (!statusbarStateChanged) {
				preStatusBarShowing = (uiOptions & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0;
			}
			statusbarStateChanged = true;
			// Clearing SYSTEM_UI_FLAG_FULLSCREEN shows the status bar and keeps the other
			// visibility flags.
			uiOptions &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
			decorView.setSystemUiVisibility(uiOptions);
		}
	}

	/**
	 * Mirror of showStateBar that sets SYSTEM_UI_FLAG_FULLSCREEN, with the same first-change
	 * capture.
	 */
	protected void hideStateBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && null != getActivity()) {
			View decorView = getActivity().getWindow().getDecorView();
			int uiOptions = decorView.getSystemUiVisibility();
			if (!statusbarStateChanged) {
				preStatusBarShowing = (uiOptions & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0;
			}
			statusbarStateChanged = true;
			uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
			decorView.setSystemUiVisibility(uiOptions);
		}
	}

	protected void showNavigationBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && null != getActivity()) {
			// Needs API 23, not 21. The prior state is taken on every call, so resetStatusBar
			// restores the window as it was just before the latest show or hide call.
			navigationStateChanged = true;
			WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
			preNavigationShowing = (lp.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) == 0;
			getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
	}

	protected void hideNavigationBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && null != getActivity()) {
			navigationStateChanged = true;
			WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
			preNavigationShowing = (lp.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) == 0;
			// Adding FLAG_TRANSLUCENT_NAVIGATION is what counts as hidden here.
			getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
	}

	/**
	 * colorId is a colour value, not a resource id; only the first call since the last reset saves
	 * the window's current colour.
	 */
	protected void changeStateBarColor(@ColorInt int colorId) {
		if (Build.VERSION.SDK_INT >= 21 && null != getActivity()) {
			Window window = getActivity().getWindow();
			if (!statusBarColorChanged) {
				preStatusBarColor = window.getStatusBarColor();
				statusBarColorChanged = true;
			}
			window.setStatusBarColor(colorId);
		}
	}

	/**
	 * Undoes only the changes flagged since the last reset, then clears the flags. The colour is
	 * restored only when a colour change has been flagged.
	 */
	private void resetStatusBar() {
		if (Build.VERSION.SDK_INT >= 21 && null != getActivity()) {
			Window window = getActivity().getWindow();
			if (statusbarStateChanged) {
				View decorView = window.getDecorView();
				int uiOptions = decorView.getSystemUiVisibility();
				// Puts the fullscreen flag back to what was captured before the first change.
				if (preStatusBarShowing) {
					uiOptions &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
				} else {
					uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
				}
				decorView.setSystemUiVisibility(uiOptions);
				statusbarStateChanged = false;
			}
			// preNavigationShowing true means the translucent flag was clear before, so it is
			// cleared again; otherwise it is added back.
			if (navigationStateChanged && preNavigationShowing) {
				navigationStateChanged = false;
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			} else if (navigationStateChanged) {
				navigationStateChanged = false;
				window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			}

			if (statusBarColorChanged) {
				window.setStatusBarColor(preStatusBarColor);
				// Clears the saved colour so that the next change captures a fresh one.
				preStatusBarColor = -1;
				statusBarColorChanged = false;
			}
		}
	}
}
