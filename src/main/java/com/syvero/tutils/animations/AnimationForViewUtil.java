/*
 * Builds and starts property animations on a View from parameter objects: horizontal or vertical
 * translation, alpha fading and rotation. The translate entry points differ only in the property
 * name passed to a shared helper, and the "Syn" versions hold the class lock while they build and
 * start the animator. Translation uses a fixed one-second duration and falls back to 0 and 360 for
 * start and end values; alpha and rotation take every value, including duration, from their
 * parameter object. A null parameter object or missing view means nothing starts.
 */
package com.syvero.tutils.animations;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

/**
 * 利用属性动画  移动 view  的帮助类
 */

public class AnimationForViewUtil {

    private static final String PROMPT="没有传入需要移动的view!";

    private static final String ALPHA="alpha";
    private static final String ROTATION = "rotation";
    private static final String TRANSLATION_X = "translationX";
    private static final String TRANSLATION_Y = "translationY";

    private static final String TAG=AnimationForViewUtil.class.getName();

    /***********************************************同步动画使用开始*****************************************/

    /**
     * 在x轴上移动同步
     * @param translateParams
     */
    public static synchronized void translateXSyn(TranslateParams translateParams){
           // The static synchronized modifier locks on the class object, so concurrent callers of
           // the Syn methods take turns only while the animator is built and started, not while it
           // plays.
           translateSyn(translateParams,"translationX");
    }


    /**
     * 在y轴上移动同步
     * @param translateParams
     */
    public static synchronized void translateYSyn(TranslateParams translateParams){

            translateSyn(translateParams,"translationY");
    }

    /**
     * @param translateParams
     * @param tranType  translationX或translationY
     */
    private static synchronized void translateSyn(TranslateParams translateParams,String tranType){
        // These defaults match the comparisons below, so a caller value of 0 or 360 gives the same
        // result as keeping the default; in effect the caller's start and end always apply.
        float startX=0f;
        float endX=360f;

        float startY=0f;
        float endY=360f;

        // Translation duration is fixed at 1000 ms here and is not read from the parameter object.
        int duration=1000;


        View view=null;
        Animator.AnimatorListener listener=null;



        if(translateParams!=null){
            // Only the axis selected by tranType is read, so the Y values are ignored for an X
            // move and the X values for a Y move.
            if(TextUtils.equals("translationY",tranType)){
                if(translateParams.getStartY()!=0f){
                    startY=translateParams.getStartY();
                }
                if(translateParams.getEndY()!=360){
                    endY=translateParams.getEndY();
                }
            }else if(TextUtils.equals("translationX",tranType)){
                if(translateParams.getStartX()!=0f){
                    startX=translateParams.getStartX();
                }
                if(translateParams.getEndX()!=360){
                    endX=translateParams.getEndX();
                }
            }

            if(translateParams.getView()!=null){
                view=translateParams.getView();
            }

            if(translateParams.getTranslateAnimationListener()!=null){
                listener=translateParams.getTranslateAnimationListener();
            }
        }

        // Without a view there is nothing to animate, so the call only logs at verbose level and
        // returns.
        if(view!=null){

            PropertyValuesHolder pvWhatever=null;
            if(TextUtils.equals("translationY",tranType)) {
                pvWhatever =
                        PropertyValuesHolder.ofFloat("translationY", startY, endY);
            }else if(TextUtils.equals("translationX",tranType)) {
                pvWhatever =
                        PropertyValuesHolder.ofFloat("translationX", startX, endX);
            }

            // Wrapping the single property in a PropertyValuesHolder produces the same motion as
            // the plain ofFloat call in translateAsy.
            ObjectAnimator animator=ObjectAnimator.ofPropertyValuesHolder(view,pvWhatever
            );


            if(listener!=null){
                animator.addListener(listener);
            }
            // The duration is set before start, and start returns while the animation continues on
            // the animation frames.
            animator.setDuration(duration).start();

        }else{
            Log.v(TAG,PROMPT);
        }

    }

    /***********************************************同步动画使用结束*****************************************/


    /***********************************************异步动画使用开始*****************************************/

    /***
     * 在x轴上移动的Animator
     * @param translateParams   平移Animator必须参数
     */
    public static void translateXAsy(TranslateParams translateParams){
        // Apart from locking, this path behaves the same as translateXSyn: same defaults, fixed
        // duration and log on missing view.
        translateAsy(translateParams,"translationX");
    }

    /**
     * 在y轴上移动的Animator
     * @param translateParams 平移Animator必须参数
     */
    public static void translateYAsy(TranslateParams translateParams){
        translateAsy(translateParams,"translationY");
    }

    /**
     * @param translateParams
     * @param tranType  translationX或translationY
     */
    private static void translateAsy(TranslateParams translateParams,String tranType){
        float startX=0f;
        float endX=360f;

        float startY=0f;
        float endY=360f;

        int duration=1000;
        View view=null;
        Animator.AnimatorListener listener=null;
        // Parameter reading repeats translateSyn exactly; a null parameter object leaves the view
        // null so only the log line runs.
        if(translateParams!=null){
            if(TextUtils.equals("translationY",tranType)){
                if(translateParams.getStartY()!=0f){
                    startY=translateParams.getStartY();
                }
                if(translateParams.getEndY()!=360){
                    endY=translateParams.getEndY();
                }
            }else if(TextUtils.equals("translationX",tranType)){
                if(translateParams.getStartX()!=0f){
                    startX=translateParams.getStartX();
                }
                if(translateParams.getEndX()!=360){
                    endX=translateParams.getEndX();
                }
            }

            if(translateParams.getView()!=null){
                view=translateParams.getView();
            }

            if(translateParams.getTranslateAnimationListener()!=null){
                listener=translateParams.getTranslateAnimationListener();
            }
        }


        // Here the animator is built with ofFloat directly on the chosen property name rather than
        // through a value holder.
        if(view!=null){
            ObjectAnimator animator= null;
            if(TextUtils.equals("translationY",tranType)) {
                animator =
                        ObjectAnimator.ofFloat(view, tranType, startY,endY);
            }else if(TextUtils.equals("translationX",tranType)){
                animator =
                        ObjectAnimator.ofFloat(view, tranType, startX,endX);
            }
            if(listener!=null){
                animator.addListener(listener);
            }
            animator.setDuration(duration).start();


        }else{
            Log.v(TAG,PROMPT);
        }
    }

    /**
     *
     * @param alptaParams alpha的Animator
     */
    public static void alptaAsy(AlptaParams alptaParams){
        // The alpha animation uses the view, start and end values and duration straight from the
        // parameter object, with no defaults, and returns nothing, so the caller cannot cancel it
        // from here.
        ObjectAnimator animator=null;
        if(alptaParams!=null){
           animator= ObjectAnimator.ofFloat(alptaParams.getView(),ALPHA,alptaParams.getStartAlpha(),alptaParams.getEndAlpha());
           if(alptaParams.getAlphaAnimationListener()!=null){
               animator.addListener(alptaParams.getAlphaAnimationListener());
           }
           animator.setDuration(alptaParams.getDuration());
           animator.start();
        }
    }

    /**
     * @param rotationParams rotation的Animator
     */
    public static ObjectAnimator rotationAsy(RotationParams rotationParams){
        ObjectAnimator animator=null;
        if(rotationParams!=null){
            animator= ObjectAnimator.ofFloat(rotationParams.getView(),ROTATION,rotationParams.getStartDegrees(),rotationParams.getEndDegrees());
            if(rotationParams.getRotationAnimationListener()!=null){
                animator.addListener(rotationParams.getRotationAnimationListener());
            }
            // Repeat count and duration come from the parameter object; the started animator is
            // returned so the caller can cancel a long or repeating spin, and null is returned
            // when no parameters were given.
            animator.setRepeatCount(rotationParams.getRepeatCount());
            animator.setDuration(rotationParams.getDuration());
            animator.start();
        }
        return animator;
    }

    /**********************************************异步动画使用结束*****************************************/
}
