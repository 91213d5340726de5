/*
 * Builds one Dialog in one of four layouts, picked by the constructor overload: a message dialog
 * with buttons, a bottom operation list, a date wheel or a time wheel. Each create method sets the
 * content view and records type, context and listener, then calls initView to look up the views
 * for that type before filling them from the bean. Results reach TDialogListener as strings.
 * doConfirm receives the edit text, "0", a list position, a date or a JSON time. doCancel receives
 * "-1", and doDismiss receives "-2". Every button or item click raises isNoDismissCallBack before
 * close(), so the overridden dismiss() reports doDismiss only when the dialog closes some other
 * way. close() casts the context to Activity, so these dialogs must be built with an Activity
 * context.
 */
package com.syvero.toon.view.tdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.view.R;
import com.syvero.toon.view.adapter.TDialogBaseAdapter;
import com.syvero.toon.view.bean.DialogWheelDateBean;
import com.syvero.toon.view.bean.DialogWheelTimeBean;
import com.syvero.toon.view.bean.TCommonDialogBean;
import com.syvero.toon.view.bean.TOperateDialogBean;
import com.syvero.toon.view.bean.TimeWheelResultBean;
import com.syvero.toon.view.wheel.DateWheel;
import com.syvero.toon.view.wheel.OnWheelFinishListener;
import com.syvero.toon.view.wheel.TimeWheel;
import com.syvero.tutils.JsonConversionUtil;
import com.syvero.tutils.ui.ScreenUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TCommonDialogView extends Dialog {

    private TextView mTvTitle;
    private TextView mBottomTv;
    private TextView mTvContent;
    private TextView mTvLeftButton;
    private TextView mTvRightButton;
    private TextView mTitleTv;
    private View vDivider;
    private EditText mEditText;
    private Context mContext;
    private ListView mListView;
    private TDialogListener mListener;
    //1:通用 2:操作列表 3:日期滚轮 4:时间滚轮
    private int type = 0;
    /**
     * Rebuilt on each time-wheel change and serialized into dateValue. It is not read anywhere
     * else.
     */
    private TimeWheelResultBean resultBean;
    /**
     * Set before close() on every click, so the overridden dismiss() skips doDismiss. dismiss()
     * resets it to false.
     */
    private boolean isNoDismissCallBack;//在点item或取消的操作中隐藏dialog 不需要走dismiss方法


    /**
     * Fixed result strings. CONFIRM is sent by a type 1 dialog without an edit box, CANCEL by the
     * left or bottom button, and DISMISS by a dismissal that came from no click.
     */
    private final String CONFIRM = "0";
    private final String CANCEL = "-1";
    private final String DISMISS = "-2";

    /**
     * Holds the latest wheel value as pushed by onChange: a yyyy-MM-dd date for type 3, or JSON
     * for type 4. It is sent unchanged if confirm is pressed before the wheel ever reports.
     */
    private String dateValue = "";
    /**
     * Upper and lower bounds for the type 3 clamp. Both are parsed with the same yyyy-MM-dd
     * pattern as dateValue. createWheelDataView replaces the lower default with
     * DateWheel.getMinTime().
     */
    private String mMaxTime = "";
    private String minTimeDate = "1900-01-01";

    public TCommonDialogView(Context context, DialogWheelDateBean bean, TDialogListener listener) {
        super(context, R.style.dialog_normal);
        createWheelDataView(context, bean, listener);
    }

    public TCommonDialogView(Context context, DialogWheelTimeBean wheelDateBean, TDialogListener listener) {
        super(context, R.style.dialog_normal);
        createTimeDialogView(context, wheelDateBean, listener);
    }

    public TCommonDialogView(@NonNull Context context, TCommonDialogBean bean, TDialogListener listener) {
        super(context, R.style.dialog_normal);
        createCommonDialog(context, bean, listener);
    }

    /**
     * Only this overload uses the bottom_pop_menu style. The other three share dialog_normal.
     */
    public TCommonDialogView(@NonNull Context context, TOperateDialogBean bean, TDialogListener listener) {
        super(context, R.style.bottom_pop_menu);
        createOperateDialogView(context, bean, listener);
    }

    /**
     * Has to run after setContentView and after type is set, because it only looks up the ids of
     * the layout that type uses. Types 3 and 4 share one layout, so they share the wheel_cancel
     * and wheel_confirm lookups.
     */
    private void initView() {
        if (type == 1) {
            //标题
            mTvTitle = (TextView) findViewById(R.id.dialog_tv_title);
            //内容
            mTvContent = (TextView) findViewById(R.id.dialog_tv_content);
            //左按钮
            mTvLeftButton = (TextView) findViewById(R.id.dialog_left_bt);
            //右按钮
            mTvRightButton = (TextView) findViewById(R.id.dialog_right_bt);
        } else if (type == 2) {
            //listView
            mListView = (ListView) findViewById(R.id.operate_dialog_list_view);
            //bottom 选择 item
            mBottomTv = (TextView) findViewById(R.id.bottom_tv);
            //title
            mTitleTv = (TextView) findViewById(R.id.tv_operator_title);

            vDivider = findViewById(R.id.v_tv_operator_title);

        } else if (type == 3 || type == 4) {
            //左按钮
            mTvLeftButton = (TextView) findViewById(R.id.wheel_cancel);
            //右按钮
            mTvRightButton = (TextView) findViewById(R.id.wheel_confirm);
        }
    }

    /**
     * Each part is shown only when its text is non-empty, and a color is applied only when it is
     * nonzero. With any part absent, the layout's own defaults stay in place.
     */
    private void createCommonDialog(Context context, TCommonDialogBean dialogBean, TDialogListener listener) {
        if (context != null && dialogBean != null) {
            setContentView(R.layout.dialog_tcommon_view);
            mContext = context;
            mListener = listener;
            type = 1;
            initView();
            //标题  根据是否有值设置标题是否显示
            if (!TextUtils.isEmpty(dialogBean.getTitle())) {
                mTvTitle.setText(dialogBean.getTitle());
                mTvTitle.setVisibility(View.VISIBLE);
                if (dialogBean.getTitleColor() != 0) {
                    mTvTitle.setTextColor(dialogBean.getTitleColor());
                }
            }
            if (!TextUtils.isEmpty(dialogBean.getContent())) {
                // Long content goes into a separate scrollable TextView instead of mTvContent. Its
                // container gets a 12dp top margin.
                if (dialogBean.getIsShowMoreContent()) {
                    TextView moreTv = (TextView) findViewById(R.id.dialog_more_tv_content);
                    moreTv.setVisibility(View.VISIBLE);
                    moreTv.setMovementMethod(ScrollingMovementMethod.getInstance());
                    moreTv.setText(dialogBean.getContent());
                    if (dialogBean.getContentColor() != 0) {
                        moreTv.setTextColor(dialogBean.getContentColor());
                    }
                    //可滚动的长内容，上边距设为12dp
                    RelativeLayout layout = (RelativeLayout) findViewById(R.id.dialog_relativeLayout);
                    // This cast requires the parent of dialog_relativeLayout in
                    // dialog_tcommon_view to be a LinearLayout.
                    LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) layout.getLayoutParams();
                    p.topMargin = ScreenUtil.dp2px(12.0F);  //上边距
                    layout.setLayoutParams(p);
                } else {
                    mTvContent.setText(dialogBean.getContent());
                    mTvContent.setVisibility(View.VISIBLE);
                    if (dialogBean.getContentColor() != 0) {
                        mTvContent.setTextColor(dialogBean.getContentColor());
                    }
                    // With no title above it, the plain content gets a 20dp top margin.
                    if (TextUtils.isEmpty(dialogBean.getTitle())) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTvContent.getLayoutParams();
                        params.topMargin = ScreenUtil.dp2px(20.0F);  //上边距
                        mTvContent.setLayoutParams(params);
                    }
                }

            }
            // The edit box appears when a hint is given or the flag is set. From then on mEditText
            // is non-null, so confirm returns its text instead of "0".
            if (!TextUtils.isEmpty(dialogBean.getEditHintText()) || dialogBean.isShowEditText()) {
                mEditText = (EditText) findViewById(R.id.dialog_edit_text);
                mEditText.setVisibility(View.VISIBLE);
                mEditText.setHint(dialogBean.getEditHintText());
            }
            if (!TextUtils.isEmpty(dialogBean.getLeftButText())) {
                mTvLeftButton.setText(dialogBean.getLeftButText());
                mTvLeftButton.setVisibility(View.VISIBLE);
                if (dialogBean.getLeftButColor() != 0) {
                    mTvLeftButton.setTextColor(dialogBean.getLeftButColor());
                }
            }
            if (!TextUtils.isEmpty(dialogBean.getRightButText())) {
                mTvRightButton.setText(dialogBean.getRightButText());
                mTvRightButton.setVisibility(View.VISIBLE);
                if (dialogBean.getRightButColor() != 0) {
                    mTvRightButton.setTextColor(dialogBean.getRightButColor());
                }
            }
            //点击dialog区域、返回按钮dialog不消失
            if (dialogBean.isNotCancel()) {
                setCancelable(false);
            }
            // Needs mTvLeftButton and mTvRightButton from initView. The operate dialog never calls
            // this, because it wires its own list and bottom clicks.
            setListener();
        }
    }

    private void createOperateDialogView(Context context, TOperateDialogBean dialogBean, final TDialogListener listener) {
        if (context != null && dialogBean != null) {
            setContentView(R.layout.dialog_toperate_view);
            mContext = context;
            type = 2;
            initView();
            mListener = listener;
            if (!TextUtils.isEmpty(dialogBean.getTitle())) {
                mTitleTv.setText(dialogBean.getTitle());
                mTitleTv.setVisibility(View.VISIBLE);
                vDivider.setVisibility(View.VISIBLE);
            } else {
                mTitleTv.setVisibility(View.GONE);
                vDivider.setVisibility(View.GONE);
            }
            // Row positions in this adapter are what doConfirm reports. For example, tapping the
            // third row sends "2".
            mListView.setAdapter(new TDialogBaseAdapter(context, dialogBean.getListStr()));
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The flag must be raised before close(). On the UI thread runOnUiThread runs
                    // dismiss() at once, and dismiss() reads the flag and then clears it.
                    isNoDismissCallBack = true;
                    close();
                    if (listener != null) {
                        listener.doConfirm(position + "");
                    }
                }
            });
            // Only the label and color depend on the bean. The click listener below is attached in
            // all cases.
            if (!TextUtils.isEmpty(dialogBean.getBottomStr())) {
                mBottomTv.setText(dialogBean.getBottomStr());
                if(dialogBean.getBottomStrColor()!= 0){
                    mBottomTv.setTextColor(dialogBean.getBottomStrColor());
                }
            }
            mBottomTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isNoDismissCallBack = true;
                    close();
                    if (listener != null) {
                        listener.doCancel(CANCEL);
                    }
                }
            });

            //点击dialog区域、返回按钮dialog不消失
            if (dialogBean.isNotCancel()) {
                setCancelable(false);
            }
        }

    }

    /**
     * Unlike the common and operate builders, this one does not check its arguments. A null bean
     * falls back to a default DateWheel, and the cancelable flag is then left alone.
     */
    private void createWheelDataView(Context context, DialogWheelDateBean dialogBean, TDialogListener listener) {
        setContentView(R.layout.dialog_wheel_date);
        type = 3;
        mContext = context;
        mListener = listener;
        initView();
        LinearLayout wheelLinearLayout = (LinearLayout) findViewById(R.id.wheel_linearLayout);
        DateWheel dateWheel;
        if (dialogBean != null) {
            dateWheel = new DateWheel(context, null, dialogBean);
        } else {
            dateWheel = new DateWheel(context);
        }
        // The wheel's current time becomes the latest date confirm will return. Its minimum
        // becomes the earliest date.
        mMaxTime = dateWheel.getCurrentTime();
        minTimeDate = dateWheel.getMinTime();

        dateWheel.setWheelFinishListener(new OnWheelFinishListener() {
            @Override
            public void onChange(String result) {
                // Confirm reads only this field, so it is the single link between the wheel and
                // the result.
                dateValue = result;
            }
        });
        wheelLinearLayout.addView(dateWheel.getTimeView());
        //点击dialog区域、返回按钮dialog不消失
        if (dialogBean != null) {
            if (dialogBean.isNotCancel()) {
                setCancelable(false);
            }
        }
        setListener();
    }

    /**
     * Reuses the date layout with type 4. isCanLessCurrent is applied to the wheel only when a
     * bean is given.
     */
    private void createTimeDialogView(Context context, DialogWheelTimeBean dialogBean, final TDialogListener listener) {
        type = 4;
        mListener = listener;
        mContext = context;
        setContentView(R.layout.dialog_wheel_date);
        initView();
        LinearLayout wheelLinearLayout = (LinearLayout) findViewById(R.id.wheel_linearLayout);
        final TimeWheel dateWheel;
        if (dialogBean != null) {
            dateWheel = new TimeWheel(context, null, dialogBean);
            dateWheel.isCanLessCurrent(dialogBean.isCanLessCurrent());
        } else {
            dateWheel = new TimeWheel(context);
        }

        dateWheel.setWheelFinishListener(new OnWheelFinishListener() {
            @Override
            public void onChange(String result) {

                // On every change, the hour, minute, chosen time, calendar and format are read
                // back from the wheel and serialized to JSON. Confirm then sends that JSON as-is.
                resultBean = new TimeWheelResultBean();
                resultBean.setHour(dateWheel.getHour());
                resultBean.setMinute(dateWheel.getMinute());
                resultBean.setChooseTime(dateWheel.getCurrentTime());
                resultBean.setCalendar(dateWheel.getCalendar());
                resultBean.setFormat(dateWheel.getTimeFormat());
                dateValue = JsonConversionUtil.toJson(resultBean);
                Log.d("---------result：", dateValue);
            }
        });
        wheelLinearLayout.addView(dateWheel.getTimeView());
        //点击dialog区域、返回按钮dialog不消失
        if (dialogBean != null) {
            if (dialogBean.isNotCancel()) {
                setCancelable(false);
            }
        }
        setListener();
    }

    /**
     * Wires types 1, 3 and 4. The right button confirms and the left button cancels. For any other
     * type, confirm closes the dialog but sends no doConfirm.
     */
    private void setListener() {
        //点击确定返回指定内容
        mTvRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isNoDismissCallBack = true;
                close();
                if (mListener != null) {
                    if (type == 1) {
                        if (mEditText != null) {
                            mListener.doConfirm(mEditText.getText().toString());
                        } else {
                            mListener.doConfirm(CONFIRM);
                        }
                    } else if (type == 3) {
                        // Clamps the chosen date into the range minTimeDate to mMaxTime. A date
                        // before the minimum sends minTimeDate, a date after the maximum sends
                        // mMaxTime, and any other date sends dateValue itself.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            Date date = format.parse(dateValue);  //选择的时间
                            Date minDate = format.parse(minTimeDate);  //最小日期
                            Date maxDate = format.parse(mMaxTime);  //最大日期
                            if (date.before(minDate)) {
                                mListener.doConfirm(minTimeDate);
                            } else if (date.after(maxDate)) {
                                mListener.doConfirm(mMaxTime);
                            } else {
                                mListener.doConfirm(dateValue);
                            }
                        } catch (Exception e) {
                            mListener.doConfirm(dateValue);
                        }

                    } else if (type == 4) {
                        mListener.doConfirm(dateValue);
                    }
                }
            }
        });

        //点击取消返回cancel
        mTvLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isNoDismissCallBack = true;
                close();
                if (mListener != null) {
                    mListener.doCancel(CANCEL);
                }
            }
        });
    }

    /**
     * Returns without dismissing while the Activity is finishing. The isShowing check inside the
     * runnable keeps repeated calls from dismissing twice.
     */
    public void close() {
        if (!((Activity) mContext).isFinishing()) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (TCommonDialogView.this.isShowing()) {
                        dismiss();
                    }
                }
            });
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (!isNoDismissCallBack) {
            //点击返回外接关闭返回dimiss
            if (mListener != null) {
                mListener.doDismiss(DISMISS);
            }
        }
        isNoDismissCallBack = false;
    }

    /**
     * Each dialog calls at most one of these per close. A click sends doConfirm or doCancel, and
     * any other dismissal sends doDismiss.
     */
    public interface TDialogListener {
        void doConfirm(String result);

        void doCancel(String result);

        void doDismiss(String result);
    }
}
