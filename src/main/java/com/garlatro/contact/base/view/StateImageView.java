/*
 * An image view that keeps four independent boolean flags as bits of one int and turns them into
 * drawable-state attributes. A state-list drawable can then pick an image by these custom states.
 * Each setter updates its bit, and only when the bit actually changes does it rebuild the state
 * array from the StateImageViewState styleable ids. That array is applied with setImageState,
 * merged with the view's own states.
 */
package com.garlatro.contact.base.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.email.t.message.R;

public class StateImageView extends AppCompatImageView {

    /**
     * Each flag is a distinct bit (1, 2, 4, 8), so flags combine. For example, the first and third
     * flags together give 5.
     */
    private static final int STATE_FIRST = 1;
    private static final int STATE_SECOND = 1 << 1;
    private static final int STATE_THIRD = 1 << 2;
    private static final int STATE_FOURTH = 1 << 3;

    private int mStateFlags = 0;
    
    public StateImageView(Context context) {
        this(context, null);
    }

    public StateImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStateFirst(boolean state) {
        setStateInternal(state, STATE_FIRST);
    }

    public boolean getStateFirst() {
        return getStateInternal(STATE_FIRST);
    }

    public void setStateSecond(boolean state) {
        setStateInternal(state, STATE_SECOND);
    }

    public boolean getStateSecond() {
        return getStateInternal(STATE_SECOND);
    }

    public void setStateThird(boolean state) {
        setStateInternal(state, STATE_THIRD);
    }

    public boolean getStateThird() {
        return getStateInternal(STATE_THIRD);
    }

    public void setStateFourth(boolean state) {
        setStateInternal(state, STATE_FOURTH);
    }

    public boolean getStateFourth() {
        return getStateInternal(STATE_FOURTH);
    }

    private boolean getStateInternal(int state) {
        // A test for greater than zero is enough because every flag bit is positive and below the
        // sign bit.
        return (mStateFlags & state) > 0;
    }

    private void setStateInternal(boolean state, int stateType) {
        boolean needRefresh = false;
        // Compares the requested value with the current bit. Setting a flag to the value it
        // already has skips the rebuild.
        if (state != ((mStateFlags & stateType) == stateType) ) {
            needRefresh = true;
        }
        if (state) {
            mStateFlags |= stateType;
        } else {
            mStateFlags &= ~stateType;
        }
        if (needRefresh) {
            // Passing true merges these states with the view's base drawable state instead of
            // replacing it.
            setImageState(generateState(), true);
        }
    }

    /**
     * 根据flag信息和数组长度得到state数组
     */
    private int[] generateState() {
        // The array is sized to the full styleable length, and set flags fill it from index 0 in
        // fixed order. With the second and fourth flags set it is [second attr, fourth attr, 0,
        // ...], and unused slots stay 0.
        int[] state = new int[R.styleable.StateImageViewState.length];
        int index = 0;
        if ((mStateFlags & STATE_FIRST) == STATE_FIRST) {
            state[index++] = R.styleable.StateImageViewState[R.styleable.StateImageViewState_state_first];
        }
        if ((mStateFlags & STATE_SECOND) == STATE_SECOND) {
            state[index++] = R.styleable.StateImageViewState[R.styleable.StateImageViewState_state_second];
        }
        if ((mStateFlags & STATE_THIRD) == STATE_THIRD) {
            state[index++] = R.styleable.StateImageViewState[R.styleable.StateImageViewState_state_third];
        }
        if ((mStateFlags & STATE_FOURTH) == STATE_FOURTH) {
            // There is no increment here because no later slot is written.
            state[index] = R.styleable.StateImageViewState[R.styleable.StateImageViewState_state_fourth];
        }
        return state;
    }
}
