/*
 * Collects a password of up to six characters from a keyboard view and shows how many have been
 * typed as one of seven status images. Each accepted string is passed to the registered
 * InputListener. The hosting activity drives all feedback: showTip sets the prompt, inputFresh and
 * firstSetRefresh swap the status image, and setAnimListener starts a one-second animation whose
 * end runs the activity's next step. The view fields are assigned only in onCreateView, so the
 * other methods need the view to exist first.
 */
package com.syvero.tsetting.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.toon.view.keyboard.KeyBoardInputListener;
import com.syvero.toon.view.keyboard.TKeyBoardView;
import com.syvero.tsetting.R;

public class SafePasswordFragment extends Fragment {

    private TKeyBoardView keyBoardView;
    private TextView tvInputTip;
    private ImageView ivInputStatus;
    private InputListener listener;
    /**
     * Last accepted keyboard content. It starts null and is replaced by the keyboard callback,
     * clearContent and inputFresh.
     */
    private String inputStr;
    /**
     * False from the start of transAnim until its animation ends, then true again.
     */
    private boolean isCanDel = true;
    private AnimListener animListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.view_set_safe_password, null);
        tvInputTip = (TextView) view.findViewById(R.id.tv_safe_password_tip);
        ivInputStatus = (ImageView) view.findViewById(R.id.iv_input_status);
        keyBoardView = (TKeyBoardView) view.findViewById(R.id.tkv_test);
        keyBoardView.setContentListener(new KeyBoardInputListener() {
            @Override
            public void inputContent(String content) {

                // With no listener registered, keystrokes are dropped entirely, so neither
                // inputStr nor the image changes.
                if (listener != null) {
                    // Content longer than six is ignored, so inputStr stays within the 0–6 range
                    // that setTextContent maps. For example, a seventh key gives length 7, which
                    // returns here and leaves the six-character image shown.
                    if (content.length() > 6) {
                        return;
                    }
                    inputStr = content;
                    // The image is updated before the listener runs, so a listener that swaps the
                    // image afterwards (for example through inputFresh) is not overwritten.
                    setTextContent();
                    listener.inputContent(inputStr);
                }
            }
        });
        return view;
    }

    public void setTextContent() {
        // Maps lengths 0 to 6 to their images. Any other length has no case and leaves the current
        // image as it is.
        switch (inputStr.length()) {
            case 0:
                ivInputStatus.setImageResource(R.drawable.pwd_input_empty);
                break;
            case 1:
                ivInputStatus.setImageResource(R.drawable.pwd_input1);
                break;
            case 2:
                ivInputStatus.setImageResource(R.drawable.pwd_input2);
                break;
            case 3:
                ivInputStatus.setImageResource(R.drawable.pwd_input3);
                break;
            case 4:
                ivInputStatus.setImageResource(R.drawable.pwd_input4);
                break;
            case 5:
                ivInputStatus.setImageResource(R.drawable.pwd_input5);
                break;
            case 6:
                ivInputStatus.setImageResource(R.drawable.pwd_input6);
                break;
        }
    }

    public void showTip(String inputTip) {
        tvInputTip.setText(inputTip);
    }

    public void setListener(InputListener listener) {
        this.listener = listener;
    }

    /**
     * Registering the listener is also the trigger: every call immediately starts a new animation
     * on the status image.
     */
    public void setAnimListener(AnimListener listener) {
        this.animListener = listener;
        transAnim();
    }

    public void refreshView() {
        ivInputStatus.setImageResource(R.drawable.pwd_input_empty);
        clearContent();
    }

    /**
     * Empties both this copy and the keyboard view's own buffer, so the next keystroke starts from
     * an empty string. The status image is not touched.
     */
    public void clearContent() {
        inputStr = "";
        keyBoardView.clearContent();
    }

    public void inputFresh(boolean isSuccess, boolean isClearContent) {

        ivInputStatus.setImageResource(isSuccess ? R.drawable.pwd_input_success : R.drawable.pwd_input_fail);
        // Empties inputStr when isClearContent is false and keeps it when true. The keyboard
        // buffer is left unchanged either way.
        inputStr = !isClearContent ? "" : inputStr;
    }

    public void firstSetRefresh() {
        ivInputStatus.setImageResource(R.drawable.pwd_set_success);
        clearContent();
    }

    private void transAnim() {
        isCanDel = false;
        // All four offsets are zero, so the image does not move. The end callback fires after the
        // 1000 ms duration, and CycleInterpolator(6) spreads six cycles across it.
        Animation animation = new TranslateAnimation(0, 0, 0, 0);
        animation.setInterpolator(new CycleInterpolator(6));
        animation.setDuration(1000);
        animation.setRepeatCount(0);
        ivInputStatus.startAnimation(animation);
        // The listener is attached in the same call, before the animation is drawn, so
        // onAnimationEnd still reaches it.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // animListener is read when the animation ends, so whichever listener was set last
                // receives the callback.
                isCanDel = true;
                if (animListener != null) {
                    animListener.dealAfterAnim();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Receives every string the keyboard accepts, of length 0 to 6, not only complete ones.
     */
    public interface InputListener {
        void inputContent(String s);
    }

    /**
     * Called when the animation started by setAnimListener ends.
     */
    public interface AnimListener {
        void dealAfterAnim();
    }
}
