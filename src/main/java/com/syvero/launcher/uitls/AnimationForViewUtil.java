/*
 * Starts property animations on a view from parameter objects: translation on X or Y, alpha, and
 * rotation. The translate entry points pass a property name to translateSyn or translateAsy, which
 * read the matching start and end from TranslateParams and run for a fixed 1000 ms. Without a view
 * they log and do nothing. The alpha and rotation methods take the view, values, duration and
 * listener straight from their params.
 */
package com.syvero.launcher.uitls;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.text.TextUtils;
import android.view.View;

import com.syvero.launcher.basic.dialog.AlptaParams;
import com.syvero.launcher.basic.dialog.RotationParams;
import com.syvero.launcher.basic.dialog.TranslateParams;
import com.syvero.tlog.TLog;

public class AnimationForViewUtil {

    private static final String TRANSLATION_X = "translationX";
    private static final String TRANSLATION_Y = "translationY";
    private static final String ALPHA        = "alpha";
    private static final String ROTATION     = "rotation";
    private static final String PROMPT       = "没有传入需要移动的view!";
    private static final String TAG= AnimationForViewUtil.class.getName();

    /**
     * Holds the class lock only while the animator is built and started; the animation then runs
     * on its own after start returns.
     */
    public static synchronized void translateXSyn(TranslateParams translationXParams){
        translateSyn(translationXParams,TRANSLATION_X);
    }

    public synchronized void translateYSyn(TranslateParams translationYParams){
        translateSyn(translationYParams,TRANSLATION_Y);
    }


    private static synchronized void translateSyn(TranslateParams translateParams, String tranType){
        float start = 0;
        float end   = 360f;
        View view = null;
        int duration = 1000;
        Animator.AnimatorListener animationListener = null;
        if (translateParams != null) {
            if (TextUtils.equals(TRANSLATION_Y,tranType)) {
                // Both branches of the ternary give the param's value: if getStartY equals the
                // current start they are the same number, so a param of 0 gives 0 and a param of
                // 50 gives 50.
                start = translateParams.getStartY() == start ? start : translateParams.getStartY();
                end = translateParams.getEndY() == end ? end : translateParams.getEndY();
            }else if (TextUtils.equals(TRANSLATION_X,tranType)){
                start = translateParams.getStartX() == start ? start : translateParams.getStartX();
                end = translateParams.getEndX() == end ? end : translateParams.getEndX();
            }

            view = translateParams.getView() != null ? translateParams.getView() : null;
            animationListener = translateParams.getTranslateAnimationListener() != null ? translateParams.getTranslateAnimationListener() : null;
        }

        if (view !=  null){
            // The PropertyValuesHolder for tranType animates the same property that
            // ObjectAnimator.ofFloat sets directly in translateAsy.
            PropertyValuesHolder objectAn = PropertyValuesHolder.ofFloat(tranType, start, end);
            Animator animator = ObjectAnimator.ofPropertyValuesHolder(view, objectAn);
            if (animationListener != null)
                animator.addListener(animationListener);
            // Duration is always 1000 ms here; no duration is read from TranslateParams.
            animator.setDuration(duration).start();

        }
        else {
            // Reached when params is null or holds no view; nothing is animated.
            TLog.logV(TAG,PROMPT);
        }
    }


    public  void translateXAsy(TranslateParams translateParams){
        translateAsy(translateParams,TRANSLATION_X);
    }

    public  void translateYAsy(TranslateParams translateParams){
        translateAsy(translateParams,TRANSLATION_Y);
    }

    /**
     * Same value selection and fixed duration as translateSyn, without the class lock.
     */
    private static  void translateAsy(TranslateParams translateParams, String tranType){
        float start = 0;
        float end   = 360f;
        View view = null;
        int duration = 1000;
        Animator.AnimatorListener animationListener = null;
        if (translateParams != null) {
            if (TextUtils.equals(TRANSLATION_Y,tranType)) {
                start = translateParams.getStartY() == start ? start : translateParams.getStartY();
                end = translateParams.getEndY() == end ? end : translateParams.getEndY();
            }else if (TextUtils.equals(TRANSLATION_X,tranType)){
                start = translateParams.getStartX() == start ? start : translateParams.getStartX();
                end = translateParams.getEndX() == end ? end : translateParams.getEndX();
            }

            view = translateParams.getView() != null ? translateParams.getView() : null;
            animationListener = translateParams.getTranslateAnimationListener() != null ? translateParams.getTranslateAnimationListener() : null;
        }

        if (view !=  null){
            ObjectAnimator objectAn = ObjectAnimator.ofFloat(view, tranType, start, end);
            if (animationListener != null)
                objectAn.addListener(animationListener);
            objectAn.setDuration(duration).start();
        }
        else {
            TLog.logV(TAG,PROMPT);
        }
    }

    public static void alptaAsy(AlptaParams alptaParams){
        if (alptaParams != null) {
            // A null params object makes the method do nothing; values and duration come straight
            // from params with no defaults.
            ObjectAnimator objectAn = ObjectAnimator.ofFloat(alptaParams.getView(), ALPHA, alptaParams.getStartAlpha(), alptaParams.getEndAlpha());
            if (alptaParams.getAlphaAnimationListener() != null)
                objectAn.addListener(alptaParams.getAlphaAnimationListener());
            objectAn.setDuration(alptaParams.getDuration());
            objectAn.start();
        }
    }

    public static ObjectAnimator rotationAsy(RotationParams rotationParams){
       ObjectAnimator animator = null;
        if (rotationParams != null){
            animator =  ObjectAnimator.ofFloat(rotationParams.getView(),ROTATION,rotationParams.getStartDegrees(),rotationParams.getEndDegrees());
            if (rotationParams.getRotationAnimationListener() != null)
                animator.addListener(rotationParams.getRotationAnimationListener());
            // The repeat count comes from params; ValueAnimator.INFINITE (-1) repeats until the
            // returned animator is cancelled.
            animator.setRepeatCount(rotationParams.getRepeatCount());
            animator.setDuration(rotationParams.getDuration());
            animator.start();
        }

        // Returns the started animator, or null when params is null, so the caller can hold on to
        // it and stop it.
        return animator;

    }
}
