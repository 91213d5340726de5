/*
 * Provides its own numeric pad: ten digit views and a delete image all route to onClick. onClick
 * edits a StringBuilder, refreshes the status image through setTextContent, and passes the current
 * string to the InputListener. The hosting activity uses showTip, inputFresh, firstSetRefresh and
 * setAnimListener for prompts and feedback. setAnimListener also starts a one-second animation
 * whose end calls the AnimListener. The view fields are assigned only in onCreateView, so those
 * methods need the view to exist first.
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

import com.syvero.tsetting.R;

public class SafePasswordFragmentNew extends Fragment implements View.OnClickListener {

    private TextView tvInputTip;
    private ImageView ivInputStatus;
    private InputListener mListener;
    /**
     * Digits typed so far. clearContent and inputFresh replace it with a new builder instead of
     * emptying it in place.
     */
    private StringBuilder inputStr = new StringBuilder();
    /**
     * False from the start of transAnim until its animation ends.
     */
    private boolean isCanDel = true;
    private AnimListener animListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.view_set_safe_password_new, null);
        tvInputTip = (TextView) view.findViewById(R.id.tv_safe_password_tip);
        ivInputStatus = (ImageView) view.findViewById(R.id.iv_input_status_new);
        ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_button_delete);
        TextView tvButton0 = (TextView) view.findViewById(R.id.tv_button_0);
        TextView tvButton1 = (TextView) view.findViewById(R.id.tv_button_1);
        TextView tvButton2 = (TextView) view.findViewById(R.id.tv_button_2);
        TextView tvButton3 = (TextView) view.findViewById(R.id.tv_button_3);
        TextView tvButton4 = (TextView) view.findViewById(R.id.tv_button_4);
        TextView tvButton5 = (TextView) view.findViewById(R.id.tv_button_5);
        TextView tvButton6 = (TextView) view.findViewById(R.id.tv_button_6);
        TextView tvButton7 = (TextView) view.findViewById(R.id.tv_button_7);
        TextView tvButton8 = (TextView) view.findViewById(R.id.tv_button_8);
        TextView tvButton9 = (TextView) view.findViewById(R.id.tv_button_9);
        // All ten digit views and the delete image share this fragment as their click listener.
        // onClick tells them apart by view id.
        tvButton0.setOnClickListener(this);
        tvButton1.setOnClickListener(this);
        tvButton2.setOnClickListener(this);
        tvButton3.setOnClickListener(this);
        tvButton5.setOnClickListener(this);
        tvButton4.setOnClickListener(this);
        tvButton6.setOnClickListener(this);
        tvButton7.setOnClickListener(this);
        tvButton8.setOnClickListener(this);
        tvButton9.setOnClickListener(this);
        ivDelete.setOnClickListener(this);

        return view;
    }

    public void showTip(String inputTip) {
        tvInputTip.setText(inputTip);
    }

    public void setListener(InputListener listener) {
        this.mListener = listener;
    }

    /**
     * Every call starts a new animation on the status image, so registering the listener is also
     * the trigger.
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
     * Only the builder is reset. The status image keeps its state until setTextContent or
     * refreshView runs.
     */
    public void clearContent() {
        inputStr = new StringBuilder();
    }

    public void inputFresh(boolean isSuccess, boolean isClearContent) {

        ivInputStatus.setImageResource(isSuccess ? R.drawable.pwd_input_success : R.drawable.pwd_input_fail);
        // The builder is replaced with an empty one when isClearContent is false and kept when it
        // is true.
        inputStr = !isClearContent ? new StringBuilder() : inputStr;
    }

    public void firstSetRefresh() {
        ivInputStatus.setImageResource(R.drawable.pwd_set_success);
        clearContent();
    }

    private void transAnim() {
        isCanDel = false;
        // The zero offsets leave the image in place. The end callback fires after 1000 ms, with
        // CycleInterpolator(6) giving six cycles over that time.
        Animation animation = new TranslateAnimation(0, 0, 0, 0);
        animation.setInterpolator(new CycleInterpolator(6));
        animation.setDuration(1000);
        animation.setRepeatCount(0);
        ivInputStatus.startAnimation(animation);
        // Attached right after startAnimation in the same call, before the animation is drawn, so
        // the end callback still arrives.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // animListener is read at end time, so the listener set most recently receives the
                // callback.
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

    @Override
    public void onClick(View v) {
        // Each of the ten digit ids appends its own digit. Digits are ignored once six are
        // entered, so the input never grows past six characters.
        int id = v.getId();
        // Delete is exempt from the six-digit cap, so a full entry can still be shortened. Because
        // this return also skips setTextContent and the listener, a seventh digit press produces
        // no callback.
        if (id != R.id.iv_button_delete && inputStr.length() >= 6) {
            return;
        }
        if (id == R.id.tv_button_0) {
            inputStr.append("0");
        } else if (id == R.id.tv_button_1) {
            inputStr.append("1");
        } else if (id == R.id.tv_button_2) {
            inputStr.append("2");
        } else if (id == R.id.tv_button_3) {
            inputStr.append("3");
        } else if (id == R.id.tv_button_4) {
            inputStr.append("4");
        } else if (id == R.id.tv_button_5) {
            inputStr.append("5");
        } else if (id == R.id.tv_button_6) {
            inputStr.append("6");
        } else if (id == R.id.tv_button_7) {
            inputStr.append("7");
        } else if (id == R.id.tv_button_8) {
            inputStr.append("8");
        } else if (id == R.id.tv_button_9) {
            inputStr.append("9");
        } else if (id == R.id.iv_button_delete) {
            // Delete on an empty builder changes nothing but still falls through to refresh the
            // image and report "" to the listener.
            if (inputStr.length() > 0) {
                // Removes only the last character: "1234" becomes "123", and the image then shows
                // three.
                inputStr.delete(inputStr.length() - 1, inputStr.length());
            }
        }
        // Runs after every digit and delete, so the image always matches the length, which the cap
        // keeps within 0–6.
        setTextContent();
        if (mListener != null) {
            // toString produces a new String, so later edits to the builder do not change what the
            // listener received. This fires on every key, not only at six digits.
            mListener.inputContent(inputStr.toString());
        }
    }

    public void setTextContent() {
        // Picks one of seven images by length 0 to 6. No other length has a case.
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

    /**
     * Receives the current digits after every accepted digit or delete.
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
