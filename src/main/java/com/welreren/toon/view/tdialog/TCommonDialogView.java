/*
 * Builds one of four dialogs, chosen by constructor: a message dialog with an optional edit box
 * and two buttons, a list of options in bottom-pop style, a date wheel or a time wheel. Each
 * constructor calls a create method. That method sets the layout, records type, binds views
 * through initView, fills them from the bean and wires the clicks. Button and item clicks set
 * isNoDismissCallBack, call close() and then report doConfirm or doCancel. Any other dismiss
 * reports doDismiss("-2"). close() casts the context to Activity, so the context must be an
 * Activity.
 */
package com.welreren.toon.view.tdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.tutils.ui.ScreenUtil;
import com.welreren.toon.view.R;
import com.welreren.toon.view.adapter.TDialogBaseAdapter;
import com.welreren.toon.view.bean.DialogWheelDateBean;
import com.welreren.toon.view.bean.DialogWheelTimeBean;
import com.welreren.toon.view.bean.TCommonDialogBean;
import com.welreren.toon.view.bean.TOperateDialogBean;
import com.welreren.toon.view.wheel.DateWheel;
import com.welreren.toon.view.wheel.OnWheelFinishListener;
import com.welreren.toon.view.wheel.TimeWheel;

public class TCommonDialogView extends Dialog {

    /**
     * close() casts this to Activity, so passing a non-Activity context fails there.
     */
    private Context mContext;
    private TDialogListener mListener;
    /**
     * This is read by initView to choose which views to bind and by the confirm click to choose
     * what to report. The operate dialog (2) never calls setListener.
     */
    private int type = 0;//1:通用dialog 2:选项dialog 3:日期滚轮 4:时间滚轮
    private TextView mTvTitle, mTvContent;

    //普通dialog引用
    private TextView mTvLeftButton, mTvRightButton;
    private ListView mListView;
    private TextView mBottomTv;
    private TextView mTitleTv;
    private View vDivider;
    /**
     * These codes reach the listener: "0" is a confirm with no edit box, "-1" a cancel and "-2" a
     * dismiss that no button or item started.
     */
    private final String CONFIRM = "0";
    private final String CANCEL = "-1";
    private final String DISMISS = "-2";
    private EditText mEditText;

    /**
     * Holds the last value the wheel's OnWheelFinishListener reported. Confirm on type 3 or 4
     * sends it.
     */
    private String dateValue = "";

    //日期滚轮引用
    private String mCurrentTime = "";
    /**
     * createWheelDataView replaces both bounds with the DateWheel's values before the wheel can
     * report.
     */
    private String minTimeDate = "1900-01-01";
    /**
     * Set to true before every close() started by a button or list item, so dismiss() does not
     * also fire doDismiss. dismiss() resets it to false.
     */
    private boolean isNoDismissCallBack;

    public TCommonDialogView(Context context, DialogWheelDateBean wheelDateBean, TDialogListener listener) {
        // Every constructor uses dialog_normal except the operate dialog, which uses
        // bottom_pop_menu.
        super(context, R.style.dialog_normal);
        createWheelDataView(context, wheelDateBean, listener);
    }

    public TCommonDialogView(Context context, DialogWheelTimeBean wheelDateBean, TDialogListener listener) {
        super(context, R.style.dialog_normal);
        createTimeDialogView(context, wheelDateBean, listener);
    }

    public TCommonDialogView(@NonNull Context context, TCommonDialogBean commonBean, TDialogListener listener) {
        super(context, R.style.dialog_normal);
        createCommonDialog(context, commonBean, listener);
    }

    /**
     * 操作对话框
     *
     * @param context
     * @param operateBean
     * @param listener
     */
    public TCommonDialogView(@NonNull Context context, TOperateDialogBean operateBean, TDialogListener listener) {
        super(context, R.style.bottom_pop_menu);
        createOperateDialogView(context, operateBean, listener);
    }

    /**
     * This must run after setContentView and after type is set, because findViewById searches the
     * layout just set. The wheel layouts bind cancel and confirm into the same two button fields,
     * so setListener works for types 1, 3 and 4.
     */
    private void initView() {
        if(type == 1){
            mTvTitle = (TextView) findViewById(R.id.dialog_tv_title);
            mTvContent = (TextView) findViewById(R.id.dialog_tv_content);
            mTvLeftButton = (TextView) findViewById(R.id.dialog_left_bt);
            mTvRightButton = (TextView) findViewById(R.id.dialog_right_bt);
        }else if(type == 2){
            mListView = (ListView) findViewById(R.id.operate_dialog_list_view);
            mBottomTv = (TextView) findViewById(R.id.bottom_tv);
            mTitleTv = (TextView) findViewById(R.id.tv_operator_title);
            vDivider = findViewById(R.id.v_tv_operator_title);
        }else if(type == 3 || type == 4){
            mTvLeftButton = (TextView) findViewById(R.id.wheel_cancel);
            mTvRightButton = (TextView) findViewById(R.id.wheel_confirm);
        }
    }

    /**
     * 通用dialog
     */
    private void createCommonDialog(Context context, TCommonDialogBean commonBean, TDialogListener listener) {
        // An early return here leaves the dialog with no layout and no button listeners.
        if(context == null || commonBean == null) return;
        setContentView(R.layout.toon_dialog_tcommon_view);
        mContext = context;
        mListener = listener;
        type = 1;
        initView();
        //设置Title
        if(!TextUtils.isEmpty(commonBean.getTitle())){
            mTvTitle.setText(commonBean.getTitle());
            mTvTitle.setVisibility(View.VISIBLE);
            if (commonBean.getTitleColor() != 0) {
                mTvTitle.setTextColor(commonBean.getTitleColor());
            }
        }

        //设置正文
        if(!TextUtils.isEmpty(commonBean.getContent())){
            // The long-content path fills a separate scrolling TextView and gives the surrounding
            // RelativeLayout a 12dp top margin. It does not touch mTvContent.
            if(commonBean.getIsShowMoreContent()){
                TextView moreTv = (TextView) findViewById(R.id.dialog_more_tv_content);
                moreTv.setVisibility(View.VISIBLE);
                moreTv.setMovementMethod(ScrollingMovementMethod.getInstance()) ;
                moreTv.setText(commonBean.getContent());
                if (commonBean.getContentColor() != 0) {
                    moreTv.setTextColor(commonBean.getContentColor());
                }

                RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.dialog_relativeLayout);
                // The cast requires the RelativeLayout's parent to be a LinearLayout.
                LinearLayout.LayoutParams p=(LinearLayout. LayoutParams) relativeLayout .getLayoutParams();
                p. topMargin = ScreenUtil.dp2px(12);
                relativeLayout.setLayoutParams(p) ;
            }else {
                mTvContent.setText(commonBean.getContent());
                mTvContent.setVisibility(View.VISIBLE);
                if (commonBean.getContentColor() != 0) {
                    mTvContent.setTextColor(commonBean.getContentColor());
                }
                // With no title, the content gets a 20dp top margin instead.
                if(TextUtils.isEmpty(commonBean.getTitle())){
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTvContent.getLayoutParams();
                    params.topMargin = ScreenUtil.dp2px(20);
                    mTvContent.setLayoutParams(params);
                }
            }
        }
        //编辑文本
        if(!TextUtils.isEmpty(commonBean.getEditHintText()) || commonBean.isShowEditText()){
            mEditText = (EditText) findViewById(R.id.dialog_edit_text);
            mEditText.setVisibility(View.VISIBLE);
            mEditText.setHint(commonBean.getEditHintText());
        }
        //左button
        if(!TextUtils.isEmpty(commonBean.getLeftButText())){
            mTvLeftButton.setText(commonBean.getLeftButText());
            mTvLeftButton.setVisibility(View.VISIBLE);
            if (commonBean.getLeftButColor() != 0) {
                mTvLeftButton.setTextColor(commonBean.getLeftButColor());
            }
        }
        //右button
        if(!TextUtils.isEmpty(commonBean.getRightButText())){
            mTvRightButton.setText(commonBean.getRightButText());
            mTvRightButton.setVisibility(View.VISIBLE);
            if (commonBean.getRightButColor() != 0) {
                mTvRightButton.setTextColor(commonBean.getRightButColor());
            }
        }

        // This only ever turns cancelable off; it is never set back to true here.
        if (commonBean.isNotCancel()) {
            setCancelable(false);
        }
        setListener();
    }


    /**
     * 选项对话框
     */
    private void createOperateDialogView(Context context, TOperateDialogBean operateBean, TDialogListener listener) {
        if(context == null || operateBean == null) return;
        setContentView(R.layout.toon_dialog_toperate_view);
        mContext = context;
        type = 2;
        initView();
        mListener = listener;
        if (!TextUtils.isEmpty(operateBean.getTitle())) {
            mTitleTv.setText(operateBean.getTitle());
            mTitleTv.setVisibility(View.VISIBLE);
            vDivider.setVisibility(View.VISIBLE);
        } else {
            mTitleTv.setVisibility(View.GONE);
            vDivider.setVisibility(View.GONE);
        }

        // An item click reports its zero-based position as a string, so the third item sends "2".
        mListView.setAdapter(new TDialogBaseAdapter(context,operateBean.getListStr()));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isNoDismissCallBack = true;//置为true
                // Clicks arrive on the UI thread, where runOnUiThread runs its action at once. So
                // the dialog is already dismissed when doConfirm is called.
                close();
                if (null != listener) {
                    listener.doConfirm(position + "");
                }
            }
        });

        //取消部分
        if (!TextUtils.isEmpty(operateBean.getBottomStr())) {
            mBottomTv.setText(operateBean.getBottomStr());
            if (operateBean.getBottomStrColor() != 0) {
                mBottomTv.setTextColor(operateBean.getBottomStrColor());
            }
        }
        mBottomTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isNoDismissCallBack = true;//置为true
                close();
                if (null != listener) {
                    listener.doCancel(CANCEL);
                }
            }
        });

        if (operateBean.isNotCancel()) {
            setCancelable(false);
        }
    }

    /**
     * 滚轮日期dialog
     *
     * @param context
     * @param wheelDateBean
     * @param listener
     */
    private void createWheelDataView(Context context, DialogWheelDateBean wheelDateBean, final TDialogListener listener) {
        setContentView(R.layout.toon_dialog_wheel_date);
        type = 3;
        mContext = context;
        mListener = listener;
        initView();

        LinearLayout wheelLinearLayout = (LinearLayout) findViewById(R.id.wheel_linearLayout);
        DateWheel dateWheel;
        // A null bean falls back to DateWheel's default constructor, and cancelable then stays
        // unchanged.
        if(wheelDateBean != null){
            dateWheel = new DateWheel(context, null, wheelDateBean);
        }else {
            dateWheel = new DateWheel(context);
        }
        // The bounds are read from the wheel so the confirm click can clamp against them.
        mCurrentTime = dateWheel.getCurrentTime();
        minTimeDate = dateWheel.getMinTime();
        dateWheel.setWheelFinishListener(new OnWheelFinishListener() {
            @Override
            public void onChange(String currentValue) {
                // The wheel reports its shown date at once, then each change.
                dateValue = currentValue;
            }
        });
        // The wheel supplies its own view, which is added into the container from the layout.
        wheelLinearLayout.addView(dateWheel.getTimeView());

        if (wheelDateBean != null) {
            if (wheelDateBean.isNotCancel()) {
                setCancelable(false);
            }
        }
        setListener();
    }

    /**
     * 滚轮时间dialog
     *
     * @param wheelDateBean
     * @param listener
     */
    private void createTimeDialogView(Context context, DialogWheelTimeBean wheelDateBean, final TDialogListener listener) {
        type = 4;
        mListener = listener;
        mContext = context;
        setContentView(R.layout.toon_dialog_wheel_date);
        initView();
        LinearLayout wheelLinearLayout = (LinearLayout) findViewById(R.id.wheel_linearLayout);

        TimeWheel dateWheel;
        if(wheelDateBean != null){
            // Hour, minute and the system-time flag come from the bean. isCanLessCurrent is
            // applied after construction.
            dateWheel = new TimeWheel(context, null, wheelDateBean.getHour(), wheelDateBean.getMinute(), wheelDateBean.isUseSystemTime());
            dateWheel.isCanLessCurrent(wheelDateBean.isCanLessCurrent());
        }else {
            dateWheel = new TimeWheel(context);
        }
        dateWheel.setWheelFinishListener(new OnWheelFinishListener() {
            @Override
            public void onChange(String currentValue) {
                dateValue = currentValue;
            }
        });
        wheelLinearLayout.addView(dateWheel.getTimeView());

        if (wheelDateBean != null) {
            if (wheelDateBean.isNotCancel()) {
                setCancelable(false);
            }
        }
        setListener();
    }

    /**
     * 设置点击事件监听
     */
    private void setListener() {
        //确认回调监听事件
        mTvRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isNoDismissCallBack = true;//置为true
                close();
                if (null != mListener) {
                    // Type 1 reports the edit box text when the box was bound, otherwise "0".
                    if(type == 1){
                        if(mEditText != null){
                            mListener.doConfirm(mEditText.getText().toString());
                        }else{
                            mListener.doConfirm(CONFIRM);
                        }
                    }else if(type == 3){
                        // This is a plain string comparison, so it only orders dates correctly
                        // when all three values share one fixed-width format such as "1900-01-01".
                        // A value below the minimum gives the minimum and one above mCurrentTime
                        // gives mCurrentTime.
                        if (dateValue.compareTo(minTimeDate) < 0) {
                            mListener.doConfirm(minTimeDate);
                        } else if (dateValue.compareTo(mCurrentTime) > 0) {
                            mListener.doConfirm(mCurrentTime);
                        } else {
                            mListener.doConfirm(dateValue);
                        }
                    }else if(type == 4){
                        // The time wheel reports the time it shows as soon as its listener is set.
                        mListener.doConfirm(dateValue);
                    }
                }
            }
        });

        //取消监听
        mTvLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isNoDismissCallBack = true;//置为true
                close();
                if (null != mListener) {
                    // Cancel reports "-1" and, because the flag was set first, no doDismiss
                    // follows.
                    mListener.doCancel(CANCEL);
                }
            }
        });
    }

    /**
     * 关闭操作
     */
    public void close() {
        // If the Activity is finishing, nothing is dismissed and isNoDismissCallBack stays true.
        // The next dismiss then skips doDismiss once.
        if (!((Activity) mContext).isFinishing()) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The isShowing check keeps a second close() from dismissing the dialog again.
                    if (isShowing()) {
                        dismiss();
                    }
                }
            });
        }
    }

    @Override
    public void dismiss() {
        // The flag is checked after super.dismiss() and then cleared. A dismiss from the back key
        // or an outside touch therefore still reports doDismiss("-2") later.
        super.dismiss();
        if (!isNoDismissCallBack && null != mListener) {
            mListener.doDismiss(DISMISS);
        }
        isNoDismissCallBack = false;
    }

    /**
     * doConfirm receives the edit text, "0", an item position or a wheel value. doCancel receives
     * "-1" and doDismiss receives "-2".
     */
    public interface TDialogListener {
        /**
         * 确认回调
         *
         * @param confirm
         */
        void doConfirm(String confirm);

        /**
         * 取消回调
         *
         * @param cancel
         */
        void doCancel(String cancel);

        /**
         * dialog消失回调
         *
         * @param dismiss
         */
        void doDismiss(String dismiss);
    }

}
