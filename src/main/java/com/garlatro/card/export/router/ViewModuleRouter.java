/*
 * Builds common dialogs and shows them through the toon/tViewProvider/commonDialogs route. Each
 * variant fills a TCommonDialogBean and puts it with the context into a parameter map. The short
 * helpers forward to the ten-argument dialogUtils. That method runs the route and turns its result
 * into DialogViewListener calls. The seven-argument dialogUtils hands back the raw promise
 * instead.
 */
package com.garlatro.card.export.router;

import android.content.Context;
import android.text.TextUtils;

import com.garlatro.card.interfaces.DialogViewListener;
import com.syvero.toon.view.bean.TCommonDialogBean;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.solbeto.router.operators.CPromise;

import java.util.HashMap;
import java.util.Map;

public class ViewModuleRouter extends BaseModuleRouter{
    private final String  HOST = "tViewProvider";
    private final String SCHEME = "toon";

    private final int leftBtnClick = 2;
    private final int RightBtnClick = 1;


    private final String path_circularBeadDialog = "/commonDialogs";

    /**
     * Sets the title argument as the dialog content and never sets a title. No listener is
     * attached, so the caller must call the returned promise to learn which button was pressed.
     */
    public CPromise dialogUtils(Context context, String title, String btnLeftText, String btnRightText,
                              boolean isNotCancel, int btnRightTextColor , int btnLeftTextColor) {
        TCommonDialogBean commonBean = new TCommonDialogBean();
        commonBean.setContent(title);
        commonBean.setRightButText(btnRightText);
        commonBean.setRightButColor(btnRightTextColor);
        commonBean.setLeftButText(btnLeftText);
        commonBean.setLeftButColor(btnLeftTextColor);
        commonBean.setNotCancel(isNotCancel);
        Map<String, Object> map = new HashMap<>();
        map.put("context", context);
        map.put("commonBean", commonBean);
        return AndroidRouter.open(SCHEME, HOST, path_circularBeadDialog, map);
    }

    /**
     * Passes a null title, a null hint and -1 for both button colours. Cancelling stays allowed
     * (isNotCancel is false).
     */
    public void dialogNoTitletTwoBtnHaveCallBack(Context context, String centerContent, String btnLeftContent, String btnRightContent, DialogViewListener listener) {
        dialogUtils(context, null, centerContent, btnLeftContent, btnRightContent, false, null, -1, -1,listener);
    }

    /**
     * Identical to the method above, except that isNotCancel is true.
     */
    public void dialogNoTitletTwoBtnHaveCallBackNoCancle(Context context, String centerContent, String btnLeftContent, String btnRightContent, DialogViewListener listener) {
        dialogUtils(context, null, centerContent, btnLeftContent, btnRightContent, true, null, -1, -1,listener);

    }

    /**
     * The single button text goes into the left slot and the right text is null. A press of that
     * button therefore arrives through the same result handling as a left button.
     */
    public void dialogExistTitleOneBtn(Context context, String titleContent, String centerContent, String buttn, DialogViewListener listener) {
        dialogUtils(context, titleContent, centerContent, buttn, null, false, null, -1, -1, listener);

    }


    /**
     * Both button texts are null, so any buttons shown come from the dialog provider and not from
     * this bean.
     */
    public void dialogExistTitleOneBtnHaveCallBack(Context context, String titleContent, String centerContent, DialogViewListener listener) {
        dialogUtils(context, titleContent, centerContent, null, null, false, null, -1, -1, listener);

    }




    /**
     * hintCon is accepted but never put into the bean. The route is opened and called here, so the
     * caller gets nothing back and only sees the outcome through the listener.
     */
    public void dialogUtils(Context context, String str_title, String str_content, String btnLeftCon, String btnRightCon,
                             boolean isNotCancel, String hintCon , int btnRightTextColor , int btnLeftTextColor,DialogViewListener listener) {
        TCommonDialogBean commonBean = new TCommonDialogBean();
        commonBean.setTitle(str_title);
        commonBean.setContent(str_content);
        commonBean.setRightButText(btnRightCon);
        commonBean.setRightButColor(btnRightTextColor);
        commonBean.setLeftButText(btnLeftCon);
        commonBean.setLeftButColor(btnLeftTextColor);
        commonBean.setNotCancel(isNotCancel);
        Map<String, Object> map = new HashMap<>();
        map.put("context", context);
        map.put("commonBean", commonBean);
        CPromise cp=  AndroidRouter.open(SCHEME, HOST, path_circularBeadDialog, map);
        // A String result of "0" counts as the right button. Any other String, such as "1", counts
        // as the left button. A result that is not a String reaches no listener method.
        cp.call(new Resolve() {
            @Override
            public void call(Object result) {
                if(result instanceof String){
                    if(TextUtils.equals((String) result,"0")){
                        if(listener!=null){
                            listener.btnRightConfirm();
                         }
                    } else{
                        if(listener!=null){
                            listener.btnLeftCancel();
                        }
                    }
                }
            }
        }, new Reject() {
            // A routing failure is reported as a left-button cancel, so the listener cannot tell
            // it apart from a real cancel.
            @Override
            public void call(Exception error) {
                if(listener!=null){
                    listener.btnLeftCancel();
                }

            }
        });

    }

}
