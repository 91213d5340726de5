package com.calsatec.module.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.syvero.toon.view.ShapeImageView;
import com.syvero.tutils.ui.ScreenUtil;
import com.calsatec.module.MessageModel;

/**
 * Floating chat head plus a drag-to-remove target, both added to the window manager at
 * construction and kept attached, hidden, until destroyWindow.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class ChatHeadPopWindow {
    private Context mContext;
    private WindowManager mWindowManager;

    private LayoutInflater mInflater;
    private ShapeImageView mChatHeadImg;
    private RelativeLayout mChatHeadLayout;
    private RelativeLayout mRemoveLayout;
    private ImageView mRemoveImg;
    private TextView mChatLeftCorner;
    private TextView mChatRightCorner;
    //chat信息
    private String mTalker;
    private String mMyFeedId;
    private int mChatType;

    /**
     * Finger position and window offset captured on ACTION_DOWN; moves and releases are measured
     * from them.
     */
    private int x_init_cord, y_init_cord, x_init_margin, y_init_margin, mRemoveViewWidth, mRemoveViewHeight;

    private Point mWindowSize = new Point();

    private boolean isLongClick;
    private boolean isInBound;

    private long mStartTime = 0L;
    private long mEndTime = 0L;

    /**
     * Snap animation runs 500 ms with a tick every 5 ms, so step runs from 0 to about 100; a press
     * becomes a long press after 500 ms.
     */
    private final static long mTotalMills = 500L;
    private final static long mUpdateMills = 5L;
    private final static long mDelayMills = 500L;
    /**
     * True when the head last snapped to the left edge; decides which badge shows the count.
     */
    private Boolean isLeft = false;

    /**
     * Order matters: initPopWindow sets up the inflater and window manager the two window inits
     * use, and the listener needs mChatHeadLayout.
     */
    public ChatHeadPopWindow(Context context) {
        this.mContext = context;
        initPopWindow();
        initHeadWindow();
        initRemoveWindow();
        initViewListener();
    }

    /**
     * The display size is read only here, at construction.
     */
    private void initPopWindow() {
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        }

        if (mWindowManager != null) {
            mWindowManager.getDefaultDisplay().getSize(mWindowSize);
        }
        if (mInflater == null) {
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    private void initHeadWindow() {
        mChatHeadLayout = (RelativeLayout) mInflater.inflate(R.layout.popwindow_chat_head, null);
        mChatHeadImg = (ShapeImageView) mChatHeadLayout.findViewById(R.id.chat_head_img);
        mChatLeftCorner = (TextView) mChatHeadLayout.findViewById(R.id.chat_corner_left);
        mChatRightCorner = (TextView) mChatHeadLayout.findViewById(R.id.chat_corner_right);

        // FLAG_NOT_FOCUSABLE leaves key input with the window underneath; with TOP|START gravity,
        // x and y are offsets from the top-left corner.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        // Starts 55dp in from the right edge and 50dp from the top, e.g. width 1080 and density 3
        // give x = 1080 - 165 = 915.
        params.x = ScreenUtil.widthPixels - ScreenUtil.dp2px(55);
        params.y = ScreenUtil.dp2px(50);

        mChatHeadLayout.setVisibility(View.GONE);

        mWindowManager.addView(mChatHeadLayout, params);
    }

    private void initRemoveWindow() {
        mRemoveLayout = (RelativeLayout) mInflater.inflate(R.layout.popwindow_remove, null);
        mRemoveImg = (ImageView) mRemoveLayout.findViewById(R.id.remove_img);

        WindowManager.LayoutParams paramRemove = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);
        paramRemove.gravity = Gravity.TOP | Gravity.START;

        mRemoveLayout.setVisibility(View.GONE);

        mWindowManager.addView(mRemoveLayout, paramRemove);
    }

    /**
     * chatType 1 selects avatar style 1, any other value style 4. Counts of 100 or more show as
     * "99+": 7 gives "7", 120 gives "99+".
     */
    void updateHead(String avatarId, String talker, String myFeedId, int chatType, int count) {
        mChatType = chatType;
        mTalker = talker;
        mMyFeedId = myFeedId;
        if (mChatHeadLayout != null) {
            WindowManager.LayoutParams paramChatHead = (WindowManager.LayoutParams) mChatHeadLayout.getLayoutParams();
            if (chatType == 1) {
                MessageModel.getInstance().showAvatar(avatarId, 1, mChatHeadImg);
            } else {
                MessageModel.getInstance().showAvatar(avatarId, 4, mChatHeadImg);
            }
            resetChatCorner(count < 100 ? String.valueOf(count) : "99+");
            mChatHeadLayout.setVisibility(View.VISIBLE);
            refreshView(mChatHeadLayout, paramChatHead);
        }
    }

    /**
     * Call once; removeView throws IllegalArgumentException for a view that is no longer attached.
     */
    void destroyWindow() {
        if (mChatHeadLayout != null) {
            mWindowManager.removeView(mChatHeadLayout);
        }
        if (mRemoveLayout != null) {
            mWindowManager.removeView(mRemoveLayout);
        }
    }

    private void initViewListener() {
        if (mChatHeadLayout != null) {
            // Movement under this many pixels on both axes still counts as a tap.
            final int touchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
            mChatHeadLayout.setOnTouchListener(new View.OnTouchListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @SuppressWarnings("deprecation")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) mChatHeadLayout.getLayoutParams();
                    int x_Cord = (int) event.getRawX();
                    int y_Cord = (int) event.getRawY();
                    int x_Cord_Destination, y_Cord_Destination;

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            //when the image is pressed for a longPress
                            mStartTime = System.currentTimeMillis();
                            // Fires longClickRunnable if the finger stays down 500 ms; ACTION_UP
                            // cancels it.
                            longClickHandler.postDelayed(longClickRunnable, mDelayMills);

                            // The head image's layout size becomes the normal size of the remove
                            // image and is restored on release or when leaving the remove zone.
                            mRemoveViewHeight = mChatHeadImg.getLayoutParams().height;
                            mRemoveViewWidth = mChatHeadImg.getLayoutParams().width;

                            x_init_cord = x_Cord;
                            y_init_cord = y_Cord;

                            // New position is this offset plus the finger delta: offset 900,
                            // finger from 1000 to 700 gives x = 600.
                            x_init_margin = layoutParams.x;
                            y_init_margin = layoutParams.y;
                            // Badges are hidden while touching; resetPosition shows the count
                            // again after the snap.
                            if (mChatRightCorner != null) {
                                mChatRightCorner.setVisibility(View.GONE);
                            }
                            if (mChatLeftCorner != null) {
                                mChatLeftCorner.setVisibility(View.GONE);
                            }
                            break;

                        case MotionEvent.ACTION_UP:
                            isLongClick = false;

                            // A tap is under touchSlop on both axes and shorter than 300 ms; it
                            // opens the chat and skips the snap.
                            int x_diff = x_Cord - x_init_cord;
                            int y_diff = y_Cord - y_init_cord;

                            //check for short click
                            if (Math.abs(x_diff) < touchSlop && Math.abs(y_diff) < touchSlop) {
                                mEndTime = System.currentTimeMillis();
                                if ((mEndTime - mStartTime) < 300) {
                                    chatHeadClick();
                                    break;
                                }
                            }

                            // Any release that is not a tap hides the remove target and returns
                            // its image to normal size.
                            mRemoveLayout.setVisibility(View.GONE);
                            mRemoveImg.getLayoutParams().height = mRemoveViewHeight;
                            mRemoveImg.getLayoutParams().width = mRemoveViewWidth;

                            // A release inside the remove zone stops ChatHeadService instead of
                            // snapping.
                            longClickHandler.removeCallbacks(longClickRunnable);
                            //If user drag and drop the image in REMOVE BUTTON then close the service otherwise drag it
                            if (isInBound) {
                                mContext.stopService(new Intent(mContext, ChatHeadService.class));
                                isInBound = false;
                                break;
                            } else {
                                y_Cord_Destination = y_init_margin + y_diff;

                                int BarHeight = getStatusBarHeight();
                                // Clamp y between 0 and window height minus status bar and head
                                // height: 1920, 75 and 150 give at most 1695.
                                if (y_Cord_Destination < 0) {
                                    y_Cord_Destination = 0;
                                } else if (y_Cord_Destination + (BarHeight + mChatHeadLayout.getHeight()) > mWindowSize.y) {
                                    y_Cord_Destination = mWindowSize.y - (BarHeight + mChatHeadLayout.getHeight());
                                }
                                layoutParams.y = y_Cord_Destination;

                                // Snaps to the edge nearest the finger's x, not the view's.
                                resetPosition(x_Cord);
                            }
                            break;

                        case MotionEvent.ACTION_MOVE:
                            int x_diff_move = x_Cord - x_init_cord;
                            int y_diff_move = y_Cord - y_init_cord;

                            x_Cord_Destination = x_init_margin + x_diff_move;
                            y_Cord_Destination = y_init_margin + y_diff_move;


                            //If user long click the image, and move the image into boundary of remove button.
                            if (isLongClick) {
                                // The remove zone is 1.5 target widths either side of centre,
                                // bottom 1.5 heights, in raw screen coordinates: 1080x1920 with a
                                // 100x100 target gives x 390..690, y from 1770.
                                int x_bound_left = mWindowSize.x / 2 - (int) (mRemoveViewWidth * 1.5);
                                int x_bound_right = mWindowSize.x / 2 + (int) (mRemoveViewWidth * 1.5);
                                int y_bound_top = mWindowSize.y - (int) (mRemoveViewHeight * 1.5);

                                //If image is in the boundary of remove button.
                                if ((x_Cord >= x_bound_left && x_Cord <= x_bound_right) && y_Cord >= y_bound_top) {
                                    // Only set while a long press is active; ACTION_UP reads it.
                                    isInBound = true;
                                    int x_cord_remove = (int) ((mWindowSize.x - (mRemoveViewWidth * 1.5)) / 2);
                                    int y_cord_remove = (int) ((mWindowSize.y - (mRemoveViewHeight * 1.5)) / 2 + getStatusBarHeight());

                                    // The height check enlarges the target only on the first move
                                    // into the zone, not on every move.
                                    if (mRemoveImg.getLayoutParams().height == mRemoveViewHeight) {
                                        mRemoveImg.getLayoutParams().height = (int) (mRemoveViewHeight * 1.5);
                                        mRemoveImg.getLayoutParams().width = (int) (mRemoveViewWidth * 1.5);

                                        WindowManager.LayoutParams param_remove = (WindowManager.LayoutParams) mRemoveLayout.getLayoutParams();
                                        param_remove.x = x_cord_remove;
                                        param_remove.y = y_cord_remove;

                                        refreshView(mChatHeadLayout, layoutParams);
                                    }

                                    layoutParams.x = x_cord_remove + (Math.abs(mRemoveLayout.getWidth() - mChatHeadLayout.getWidth())) / 2;
                                    layoutParams.y = y_cord_remove + (Math.abs(mRemoveLayout.getHeight() - mChatHeadLayout.getHeight())) / 2;

                                    //refresh the Image Position on Screen.
                                    refreshView(mChatHeadLayout, layoutParams);
                                } else {
                                    // Leaving the zone restores the normal size and puts the
                                    // target back at bottom centre.
                                    isInBound = false;
                                    mRemoveImg.getLayoutParams().height = mRemoveViewHeight;
                                    mRemoveImg.getLayoutParams().width = mRemoveViewWidth;

                                    WindowManager.LayoutParams param_remove = (WindowManager.LayoutParams) mRemoveLayout.getLayoutParams();
                                    int x_cord_remove = (mWindowSize.x - mRemoveLayout.getWidth()) / 2;
                                    int y_cord_remove = mWindowSize.y - (mRemoveLayout.getHeight() + getStatusBarHeight());

                                    param_remove.x = x_cord_remove;
                                    param_remove.y = y_cord_remove;

                                    refreshView(mRemoveLayout, param_remove);
                                }


                            }

                            // Runs after the zone handling too, so each move ends with the head at
                            // the finger-tracking position.
                            layoutParams.x = x_Cord_Destination;
                            layoutParams.y = y_Cord_Destination;

                            //refresh the Image Position on Screen.
                            refreshView(mChatHeadLayout, layoutParams);

                            break;
                        default:
                            break;
                    }
                    return true;
                }
            });
        }
    }

    /**
     * new Handler() binds to the constructing thread's Looper, so this object must be built on a
     * thread that has one.
     */
    private Handler longClickHandler = new Handler();
    private Runnable longClickRunnable = new Runnable() {
        @SuppressWarnings("deprecation")
        @Override
        public void run() {
            // Enables remove-zone tracking in ACTION_MOVE until the next ACTION_UP.
            isLongClick = true;
            mRemoveLayout.setVisibility(View.VISIBLE);
            chatHeadLongClick();
        }
    };

    /**
     * Bottom centre above a status-bar gap: window 1080x1920, target 200x200, bar 75 give x 440, y
     * 1645.
     */
    private void chatHeadLongClick() {
        WindowManager.LayoutParams param_remove = (WindowManager.LayoutParams) mRemoveLayout.getLayoutParams();
        int x_cord_remove = (mWindowSize.x - mRemoveLayout.getWidth()) / 2;
        int y_cord_remove = mWindowSize.y - (mRemoveLayout.getHeight() + getStatusBarHeight());
        param_remove.x = x_cord_remove;
        param_remove.y = y_cord_remove;
        refreshView(mRemoveLayout, param_remove);
    }

    private void chatHeadClick() {
        MessageModel.getInstance().openChatFragment(mContext, "", mMyFeedId, mTalker, mChatType);
    }

    /**
     * Finger at or left of the middle snaps left. The count is re-read from the left badge's text
     * and redrawn on the side chosen for this edge.
     */
    private void resetPosition(int x_cord_now) {
        if (x_cord_now <= mWindowSize.x / 2) {
            isLeft = true;
            moveToLeft(x_cord_now);
        } else {
            isLeft = false;
            moveToRight(x_cord_now);
        }
        if (mChatLeftCorner != null) {
            String count = mChatLeftCorner.getText().toString();
            resetChatCorner(count);
        }
    }

    /**
     * x rises from -(W - finger x) toward 0 with a damped swing; W 1080 and finger at 300 give
     * about -780 on the first tick.
     */
    private void moveToLeft(final int x_cord_now) {
        final int x = mWindowSize.x - x_cord_now;
        new CountDownTimer(mTotalMills, mUpdateMills) {
            //get soon-to-be-modified LayoutParams for each update
            WindowManager.LayoutParams mParams = (WindowManager.LayoutParams) mChatHeadLayout.getLayoutParams();

            // mParams is the view's own LayoutParams, so drags and this animation write the same
            // object.
            public void onTick(long t) {
                long step = (mTotalMills - t) / mUpdateMills;

                mParams.x = 0 - (int) (bounceValue(step, x));

                refreshView(mChatHeadLayout, mParams);
            }

            public void onFinish() {
                mParams.x = 0;
                refreshView(mChatHeadLayout, mParams);
            }
        }.start();
    }

    /**
     * x settles at window width minus head width; the swing amplitude is the finger x itself.
     */
    private void moveToRight(final int x_cord_now) {
        new CountDownTimer(mTotalMills, mUpdateMills) {
            //get soon-to-be-modified LayoutParams for each update
            WindowManager.LayoutParams mParams = (WindowManager.LayoutParams) mChatHeadLayout.getLayoutParams();

            public void onTick(long t) {
                long step = (mTotalMills - t) / mUpdateMills;

                mParams.x = mWindowSize.x + (int) (bounceValue(step, x_cord_now)) - mChatHeadLayout.getWidth();

                refreshView(mChatHeadLayout, mParams);
            }

            public void onFinish() {
                mParams.x = (mWindowSize.x - mChatHeadLayout.getWidth());
                refreshView(mChatHeadLayout, mParams);
            }
        }.start();
    }

    /**
     * Empty text hides both badges. Otherwise the badge facing away from the snapped edge shows;
     * "99+" gets text size 8, everything else 10.
     */
    private void resetChatCorner(String count) {
        if (TextUtils.isEmpty(count)) {
            mChatRightCorner.setVisibility(View.GONE);
            mChatLeftCorner.setVisibility(View.GONE);
        } else {
            if (TextUtils.equals("99+", count)) {
                mChatLeftCorner.setTextSize(8);
                mChatRightCorner.setTextSize(8);
            } else {
                mChatLeftCorner.setTextSize(10);
                mChatRightCorner.setTextSize(10);
            }
            if (isLeft) {
                mChatRightCorner.setVisibility(View.VISIBLE);
                mChatLeftCorner.setVisibility(View.GONE);
                mChatRightCorner.setText(count);
            } else {
                mChatLeftCorner.setVisibility(View.VISIBLE);
                mChatRightCorner.setVisibility(View.GONE);
                mChatLeftCorner.setText(count);
            }
        }
    }

    /**
     * Damped cosine: scale 100 gives 100 at step 0 and about 40 at step 10, first crossing zero
     * near step 20.
     */
    private double bounceValue(long step, long scale) {
        return scale * Math.exp(-0.055 * step) * Math.cos(0.08 * step);
    }

    /**
     * Fixed 25dp rounded up rather than the real bar height: density 2.75 gives 69.
     */
    private int getStatusBarHeight() {
        return (int) Math.ceil(25 * ScreenUtil.density);
    }

    /**
     * Skips when there is no manager or params; exceptions from updateViewLayout, such as for a
     * view already removed, are printed and swallowed, so late animation ticks do not crash.
     */
    private void refreshView(View view, WindowManager.LayoutParams layoutParams) {
        try {
            if (mWindowManager != null && layoutParams != null) {
                mWindowManager.updateViewLayout(view, layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
