/*
 * Hosts a stack of BaseTitleFragment screens inside one activity, so a flow of screens can run in
 * a single window. The static addFragment entry point posts to the main thread and then either
 * pushes onto the newest live instance or starts a new instance, passing the fragment class,
 * action, flag and sweep option as intent extras that onCreate reads back. Each instance keeps its
 * own fragmentStack, fragmentNameMap and fragmentCounter, and these must change together. Forward
 * adds slide the new fragment in from the right and then hide the previous one. Back pops the top
 * fragment and either slides it out or swaps the container. Two static structures are shared by
 * all instances: s_activityStack of live instances, and fragmentActionMap, which links request
 * actions to fragments waiting for onFragmentResult.
 */
package com.calsatec.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.syvero.tutils.TAppManager;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.common.view.BaseActivity;
import com.calsatec.utils.TmailViewUtils;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public class SingleFragmentActivity extends BaseActivity {

    /**
     * Slide duration in milliseconds; the back slide in innerRemoveFragment scales it by the
     * distance still to travel.
     */
    public static final int ANIMATION_DURATION = 300;

    /**
     * The switch in addFragment reads these flags: SINGLE reuses a fragment whose simple class
     * name is already present, NORMAL always adds a new instance, and CLEAR empties the stack
     * first.
     */
    public static final int FLAG_ADD_FRAGMENT_SINGLE = 1000;
    public static final int FLAG_ADD_FRAGMENT_NORMAL = 1001;
    public static final int FLAG_ADD_FRAGMENT_CLEAR = 1002;

    /**
     * Stays 0 until some instance passes the restore check in onCreate during this process, so a
     * saved state seen while it is still 0 means the process was recreated and static state was
     * lost.
     */
    static int normalFlag = 0;

    /**
     * Live instances in creation order: added in onCreate and removed in onDestroy, so peekLast is
     * the most recently created instance that has not been destroyed.
     */
    private static LinkedList<SingleFragmentActivity> s_activityStack = new
        LinkedList<SingleFragmentActivity>();

    /**
     * Maps a request action to the fragments registered under it; onFragmentResult delivers to
     * them and then drops the whole entry.
     */
    private static Map<String, Set<BaseTitleFragment>> fragmentActionMap = new HashMap<String,
            Set<BaseTitleFragment>>();

    /**
     * This instance's back stack; the top is the fragment on screen and the bottom is the one
     * opened with the activity.
     */
    private Stack<BaseTitleFragment> fragmentStack = new Stack<>();

    /**
     * Keyed by getSimpleName, so two classes with the same simple name in different packages share
     * one entry.
     */
    private Map<String, FragmentInfo> fragmentNameMap = new HashMap<String, FragmentInfo>();

    /**
     * Kept equal to the stack size by incrementing on every push and decrementing on every pop; a
     * value above 1 enables the forward slide, and a value of 1 makes back finish the activity.
     */
    private int fragmentCounter = 0;

    public SingleFragmentActivity() {
    }

    /**
     * Shorthand that uses FLAG_ADD_FRAGMENT_SINGLE with the sweep option set.
     */
    public static void addFragment(
        final Context context, String requestAction,
        Bundle bundle, Class fragmentClazz) {
        addFragment(context, requestAction, bundle, fragmentClazz, FLAG_ADD_FRAGMENT_SINGLE, true);
    }

    /**
     * The body always runs later through a main-looper post, even when called on the main thread,
     * so callers cannot expect the fragment to exist when this returns. A flag other than the
     * three constants does nothing when an instance is reused.
     */
    public static void addFragment(
        final Context context, String requestAction,
        Bundle bundle, Class fragmentClazz, final int flag, final boolean isSweepRemove) {

        final Bundle finalBundle = bundle;
        final String finalRequestAction = requestAction;
        final Class finalFragmentClazz = fragmentClazz;
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // 判断当前的activity是否为场景activity
                if (s_activityStack.size() != 0 && isMainActivityTop(context)) {
                    SingleFragmentActivity activity = s_activityStack.peekLast();
                    if (activity == null) {
                        startNewActivity(context, finalRequestAction, finalBundle,
                                finalFragmentClazz, flag, isSweepRemove);
                        return;
                    }
                    switch (flag) {
                        case FLAG_ADD_FRAGMENT_SINGLE:
                            // SINGLE: if the name is registered, showFragment drops everything
                            // above the existing instance; otherwise a new one is added.
                            String fragmentName = finalFragmentClazz.getSimpleName();
                            if (activity.fragmentNameMap.containsKey(fragmentName)) {
                                activity.showFragment(finalBundle, finalFragmentClazz);
                            } else {
                                activity.innerAddFragment(finalBundle, finalRequestAction,
                                        finalFragmentClazz, flag, isSweepRemove);
                            }
                            break;
                        case FLAG_ADD_FRAGMENT_NORMAL:
                            activity.innerAddFragment(finalBundle, finalRequestAction,
                                    finalFragmentClazz, flag, isSweepRemove);
                            break;
                        case FLAG_ADD_FRAGMENT_CLEAR:
                            activity.clearAndInnerFragment(finalBundle, finalFragmentClazz,
                                    finalRequestAction, flag, isSweepRemove);
                            break;
                    }
                } else {
                    startNewActivity(context, finalRequestAction, finalBundle,
                            finalFragmentClazz, flag, isSweepRemove);
                }
            }
        });
    }

    /**
     * Compares full class names for equality, so a subclass of this activity counts as not on top
     * and leads to a new launch.
     */
    private static boolean isMainActivityTop(Context context) {
        final Activity activity = TmailViewUtils.getActivity(context);
        if (activity != null && TextUtils.equals(SingleFragmentActivity.class.getName(),
                activity.getClass().getName()))
            return true;
        else
            return false;
    }

    /**
     * The context must be an Activity, or the cast throws. A non-null caller bundle is modified in
     * place by the four puts, and onCreate reads those same keys back.
     */
    private static void startNewActivity(Context context, final String requestAction,
        final Bundle bundle, final Class fragmentClazz, final int flag, final boolean isSweepRemove) {
        Activity activity = (Activity) context;
        Intent intent = new Intent(activity,
                SingleFragmentActivity.class);
        Bundle startBundle = bundle == null ? new Bundle() : bundle;
        startBundle.putSerializable("fragmentCls", fragmentClazz);
        startBundle.putString("fragmentAction", requestAction);
        startBundle.putInt("addFragmentFlag", flag);
        startBundle.putBoolean("fragmentSweep", isSweepRemove);
        intent.putExtras(startBundle);
        activity.startActivity(intent);
    }

    /**
     * Needs a public no-arg constructor; any failure, including a null class, is logged and
     * returns null, and innerAddFragment then adds nothing.
     */
    private static BaseTitleFragment getFragment(Class fragmentClazz) {
        BaseTitleFragment fragment = null;
        Constructor<?> constructor;
        try {
            constructor = fragmentClazz.getConstructor();
            fragment = (BaseTitleFragment) constructor.newInstance();
        } catch (Exception e) {
            IMLog.log_e("SingleFragmentActivity", e, "get fragment is failed");
        }
        return fragment;
    }

    /**
     * Removes every fragment from the top down, each in its own transaction, and resets the name
     * map and counter. The new fragment then lands at counter 1, so it appears without a slide.
     */
    private void clearAndInnerFragment(Bundle bundle, Class fragmentClz, String
        reqestAction, int flag, boolean isSweepDelete) {
        if (fragmentClz != null) {
            while (fragmentStack.size() > 0) {
                // currentFragment ends as the former bottom fragment, and innerAddFragment
                // registers that one under the new action.
                currentFragment = fragmentStack.peek();
                SingleFragmentActivity.this.getSupportFragmentManager().beginTransaction()
                    .remove(currentFragment).commitAllowingStateLoss();
                fragmentStack.pop();
                --fragmentCounter;
            }
            fragmentNameMap.clear();
            innerAddFragment(bundle, reqestAction, fragmentClz, flag, isSweepDelete);
        }
    }

    /**
     * Pops and removes fragments above the first one whose simple name matches. Example: stack A,
     * B, C with B requested removes C and shows B if it was hidden. If nothing matches, the stack
     * is emptied.
     */
    private void showFragment(Bundle bundle, Class fragmentClazz) {
        if (fragmentClazz != null) {
            String fragmentName = fragmentClazz.getSimpleName();

            while (fragmentStack.size() > 0) {
                currentFragment = fragmentStack.peek();
                String currentName = currentFragment.getClass().getSimpleName();
                if (fragmentName.equals(currentName)) {
                    final BaseTitleFragment tmpFrag = currentFragment;
                    // The bundle is passed as given, possibly null, without the fragmentAction key
                    // that innerAddFragment adds.
                    tmpFrag.setArguments(bundle);

                    // 如果当前fragment是隐藏状态，则显示。
                    if (tmpFrag.isHidden()) {
                        SingleFragmentActivity.this.getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(com.tmailview.R.animator.fragment_slide_right_in,
                                com.tmailview.R.animator.fragment_slide_left_out).show(tmpFrag)
                            .commitAllowingStateLoss();
                        currentFragment.onShow();
                    }
                    return;
                }
                SingleFragmentActivity.this.getSupportFragmentManager().beginTransaction()
                    .remove(currentFragment).commitAllowingStateLoss();
                fragmentNameMap.remove(currentName);
                fragmentStack.pop();
                --fragmentCounter;
            }
        }
    }

    /**
     * Instantiates the fragment, attaches the action to its arguments, adds it to the newest
     * instance's container, pushes it, and slides it in when it is not the first.
     */
    private void innerAddFragment(Bundle bundle, String requestAction, Class fragmentClazz,
        int flag, boolean isSweepDelete) {
        final BaseTitleFragment fragment = getFragment(fragmentClazz);
        FragmentInfo fragmentInfo;
        if (fragment == null) {
            return;
        }
        // A caller's bundle is reused and gains the fragmentAction key.
        Bundle tmpBundle = bundle == null ? new Bundle() : bundle;

        tmpBundle.putString("fragmentAction", requestAction);
        fragment.setArguments(tmpBundle);

        // With no live instance the new fragment is discarded before any state changes.
        if (s_activityStack.size() == 0) {
            return;
        }

        fragmentInfo = new FragmentInfo(flag, isSweepDelete);
        fragmentNameMap.put(fragmentClazz.getSimpleName(), fragmentInfo);

        final SingleFragmentActivity activity = s_activityStack.peekLast();
        final FragmentManager fManager = activity.getSupportFragmentManager();
        if (fManager == null) {
            return;
        }
        fManager.beginTransaction().add(com.tmailview.R.id.fragment_container,
            fragment).commitAllowingStateLoss();

        // Captured before the push so the animation and the later hide act on the fragment being
        // covered.
        final BaseTitleFragment exitFragment =
                fragmentStack.isEmpty() ? null : fragmentStack.peek();
        // Registers the previous top fragment, not the new one, under this action, so the
        // requester receives the result later; on the first add currentFragment is null and
        // nothing is registered.
        putActionFragment(requestAction, currentFragment);
        currentFragment = fragment;
        currentFragment.setArguments(tmpBundle);
        fragmentStack.push(currentFragment);
        ++fragmentCounter;
        // The first fragment gets no animation and no onShow call from this method.
        if (fragmentCounter > 1) {
            final int width = getFragmentWidth();
            // With width 1080 the value runs from 1080 to 0, moving the new view's x from 1080 to
            // 0 and the old view's x from 0 to -1080.
            final ValueAnimator valueAnimator = ValueAnimator.ofInt(
                    width, 0)
                    .setDuration(ANIMATION_DURATION);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int val = (int) valueAnimator.getAnimatedValue();
                    if (null != exitFragment && exitFragment.getView() != null) {
                        exitFragment.getView().setX(val - width);

                    }
                    // Reads the currentFragment field on every frame, so an add made during the
                    // animation moves the newer fragment instead.
                    if (null != currentFragment && currentFragment.getView() != null) {
                        currentFragment.getView().setX(val);
                    }
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    valueAnimator.removeListener(this);
                    valueAnimator.removeAllUpdateListeners();
                    // The covered fragment gets onHide and is then hidden synchronously, which
                    // keeps isHidden true for innerRemoveFragment's animated path.
                    if (null != exitFragment) {
                        exitFragment.onHide();
                        fManager.beginTransaction().hide(exitFragment)
                                .commitNowAllowingStateLoss();
                    }
                    if (null != currentFragment) {
                        currentFragment.onShow();
                    }
                }
            });

            valueAnimator.start();
        }
    }


    /**
     * Full display width in pixels, used as the slide distance.
     */
    private int getFragmentWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

        return dm.widthPixels;
    }

    /**
     * On recreation the FragmentManager has already re-added old fragments; removing them keeps
     * the container in step with the empty fragmentStack before the extras fragment is added.
     */
    private void removeRestoredFragments() {
        FragmentManager fManager = getSupportFragmentManager();
        List<Fragment> restored = fManager.getFragments();
        if (restored == null || restored.isEmpty()) {
            return;
        }
        FragmentTransaction transaction = fManager.beginTransaction();
        for (Fragment fragment : restored) {
            if (fragment != null) {
                transaction.remove(fragment);
            }
        }
        transaction.commitNowAllowingStateLoss();
    }

    private void innerRemoveFragment() {
        innerRemoveFragment(0);
    }

    /**
     * currentX is the exiting view's starting x in pixels. Example: width 1080 and currentX 540
     * give a duration of 300 * 540 / 1080 = 150 ms.
     */
    private void innerRemoveFragment(int currentX) {
        if (fragmentStack.size() > 0) {
            final BaseTitleFragment exitFragment = fragmentStack.pop();
            // Frees the name so a later SINGLE request for this class adds a fresh instance.
            if (fragmentNameMap.containsKey(exitFragment.getClass().getSimpleName())) {
                fragmentNameMap.remove(exitFragment.getClass().getSimpleName());
            }
            --fragmentCounter;
            // Popping the last fragment finishes the activity.
            if (!fragmentStack.empty()) {
                final BaseTitleFragment enterFragment = fragmentStack.peek();
                if (enterFragment != null && currentFragment != null) {
                    final FragmentManager fManager = s_activityStack.peekLast()
                            .getSupportFragmentManager();
                    // A hidden fragment is shown at once and then slides in from the left while
                    // the popped one slides right and is removed at the end. A visible one is
                    // swapped in by replace with no animation.
                    if (enterFragment.isHidden()) {
                        fManager.beginTransaction().show(enterFragment).commitNowAllowingStateLoss();
                        currentFragment = enterFragment;
                        currentFragment.onShow();

                        if (fragmentStack.size() > 0) {
                            int width = getFragmentWidth();
                            if (width > 0) {
                                ValueAnimator valueAnimator = ValueAnimator.ofInt(
                                        currentX, width)
                                        .setDuration(ANIMATION_DURATION * (width - currentX) / width);
                                final int finalWidth = width;
                                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                        int val = (int) valueAnimator.getAnimatedValue();
                                        if (enterFragment.getView() != null) {
                                            enterFragment.getView().setX(val - finalWidth);
                                        }
                                        if (exitFragment.getView() != null) {
                                            exitFragment.getView().setX(val);
                                        }
                                    }
                                });

                                valueAnimator.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        valueAnimator.removeListener(this);
                                        fManager.beginTransaction().remove(exitFragment)
                                                .commitNowAllowingStateLoss();
                                    }
                                });

                                valueAnimator.start();
                            }
                        }
                    } else {
                        fManager.beginTransaction().replace(com.tmailview.R.id.fragment_container,
                                enterFragment).commitAllowingStateLoss();
                        currentFragment = enterFragment;
                        currentFragment.onShow();
                    }
                }
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before anything else so s_activityStack is non-empty when innerAddFragment
        // runs at the end of this method.
        s_activityStack.addLast(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_PAN);

        super.onCreate(savedInstanceState);
        // Restoring with normalFlag still 0 relaunches the entry activity named in the
        // "start_activity_name" meta-data in a cleared new task and finishes this one. This
        // instance stays in s_activityStack until onDestroy.
        if (null != savedInstanceState && normalFlag == 0) {
            // 此时应用可能已经被结束的情况，当前activity恢复的时候先拉起正常入口的activity.
            Intent frontIntent = new Intent();
            String frontActivityName = TAppManager.getStringMetaData("start_activity_name");
            frontIntent.setClassName(getPackageName(), frontActivityName);
            frontIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);

            startActivity(frontIntent);
            finish();
            return;
        }
        normalFlag = 1;

        setContentView(com.tmailview.R.layout.activity_single_fragment);
        // Only reached when normalFlag is already 1, for example after a configuration change in
        // the same process.
        if (savedInstanceState != null) {
            removeRestoredFragments();
        }

        // The extras come from startNewActivity; if the class extra is absent, getFragment returns
        // null and the container stays empty.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            innerAddFragment(bundle, bundle.getString("fragmentAction"),
                (Class) bundle.getSerializable("fragmentCls"), bundle.getInt("addFragmentFlag"),
                    bundle.getBoolean("fragmentSweep"));
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters this instance, removes its fragments from every action set, deletes sets
        // that become empty, and nulls the stack; onBackPressed checks for that null.
        if (s_activityStack.size() > 0) {
            Iterator<SingleFragmentActivity> it = s_activityStack.iterator();
            while (it.hasNext()) {
                SingleFragmentActivity activity = it.next();
                if (activity == this) {
                    activity.currentFragment = null;
                    Iterator<Set<BaseTitleFragment>> sets = fragmentActionMap.values().iterator();
                    while (sets.hasNext()) {
                        Set<BaseTitleFragment> set = sets.next();
                        set.removeAll(activity.fragmentStack);
                        if (set.isEmpty()) {
                            sets.remove();
                        }
                    }
                    activity.fragmentStack.clear();
                    activity.fragmentStack = null;
                    it.remove();
                }
            }
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Falls back to the stack top if currentFragment was lost, and finishes if there is still
        // none.
        if (getCurrentFragment() == null) {
            if (fragmentStack != null && fragmentStack.size() > 0) {
                currentFragment = fragmentStack.peek();
            }
        }
        if (getCurrentFragment() == null) {
            this.finish();
        }
        // A fragment whose onBackPress returns true consumes the event and nothing is popped.
        if (getCurrentFragment() != null && !getCurrentFragment().onBackPress()) {
            // At count 1 the activity finishes without popping, so the last fragment stays in the
            // stack until onDestroy.
            if (fragmentCounter == 1) {
                // 只有一个fragment的时候，关闭activity
                this.finish();
            } else {
                innerRemoveFragment();
            }
        }
    }

    public BaseTitleFragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * Ignores an empty action or a null fragment; a set is added to at most once per fragment
     * because it is a HashSet.
     */
    public static void putActionFragment(String requestAction, BaseTitleFragment fragment) {
        if (TextUtils.isEmpty(requestAction) || fragment == null) {
            return;
        }

        Set<BaseTitleFragment> set = fragmentActionMap.get(requestAction);
        if (set == null) {
            set = new HashSet<BaseTitleFragment>();
        }

        set.add(fragment);
        fragmentActionMap.put(requestAction, set);
    }

    /**
     * Notifies every non-null registered fragment except the one on screen, then removes the
     * action, so each registration receives at most one result.
     */
    public void onFragmentResult(String action, Object obj) {
        if (TextUtils.isEmpty(action)) {
            return;
        }

        Set<BaseTitleFragment> fragmentSet = fragmentActionMap.get(action);
        if (fragmentSet != null && fragmentSet.size() > 0) {
            Iterator<BaseTitleFragment> it = fragmentSet.iterator();

            BaseTitleFragment fragment;
            while (it.hasNext()) {
                fragment = it.next();
                if (fragment != null) {
                    if (fragment != currentFragment) {
                        fragment.onFragmentResult(action, obj);
                    }
                }
            }
            fragmentActionMap.remove(action);
        }
    }

    /**
     * Only the on-screen fragment receives activity results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != getCurrentFragment()) {
            getCurrentFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Package-private and also read and written by the animation listeners; it is null before the
     * first add and after onDestroy.
     */
    BaseTitleFragment currentFragment;

    /**
     * Records the flag and sweep option a fragment name was added with; the shown code checks only
     * whether a name has an entry.
     */
    private static class FragmentInfo {
        int flag;
        boolean isSweepDelete;

        FragmentInfo(int flag, boolean sweep) {
            this.flag = flag;
            this.isSweepDelete = sweep;
        }
    }
}
