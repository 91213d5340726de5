/*
 * Builds a general dialog of title, message, optional text input and one or two buttons, and
 * routes taps to a DialogViewsAskListener. Each constructor calls createDialog, which sets the
 * common layout, finds views through initView, applies title, colours and button visibility, then
 * wires clicks in setDataAndListener. Every tap handler sets isNoDismissCallBack before closing,
 * so the overridden dismiss reports doDismiss only for closings without a tap, such as a cancel by
 * the back key. Listeners extending DialogViewsAskListenerImpl also receive the trimmed input text
 * and taps on the message.
 */
package com.syvero.preSetting.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvero.tsetting.R;
import com.syvero.tutils.ui.ScreenUtil;

import java.util.List;
import java.util.Map;

/**
 * dialog为Android基类，详细资料参考官方文档
 * 此dialog为通用的Dialog的样式
 * mType 代表dialog的类型  0.create_dialog通用dialog 1.create_operateDialog列表操作dialog
 * <p/>
 * 有标题时，显示标题；
 * 无标题时，内容顶部距上边框margin20dp
 */
public class SettingCommonDialogView extends Dialog {
    /**
     * 0 for the common layout, 1 for the list layout; initView decides which views to look up from
     * it.
     */
    private int mType;
    /**
     * May be null; every call site checks it before use.
     */
    private DialogViewsAskListener mAction_ask;
    private TextView mTitle;
    private TextView mContent;
    /**
     * close() casts this to Activity, so a button tap on a dialog built with a non-Activity
     * context throws ClassCastException.
     */
    private Context mContext;
    private ListView mListView;
    /**
     * cancel is public and confirm package-visible so SettingDialogUtils can set their labels
     * after construction.
     */
    public TextView cancel;
    TextView confirm;
    private EditText input;
    /**
     * Set by any tap before closing and never cleared, so once a tap has happened doDismiss is not
     * reported again.
     */
    private boolean isNoDismissCallBack;
    private LinearLayout llBottom;
    private final int margin = ScreenUtil.dp2px(20);

    /**
     * Single-button dialog whose message turns the phone number into a tappable tel: link in
     * colour c1.
     */
    SettingCommonDialogView(Context context, String title, String message, String phone) {
        super(context, R.style.dialog_normal);
        /**使电话可进行拨号操作*/
        SpannableString spannableString;
        // message is a format string; e.g. "Call %s now" with "12345" gives "Call 12345 now" and
        // start 5. A null phone is formatted as "null".
        String str = String.format(message, phone);
        int start;

        // A null phone means no link; indexOf also gives -1 when the number is missing from the
        // formatted text.
        if (phone == null) {
            start = -1;
        } else {
            start = str.indexOf(phone);
        }

        // 获取SpannableString对象
        spannableString = SpannableString.valueOf(str);

        // 电话号码的拨号链接
        URLSpan span = new URLSpan("tel:" + phone);
        // 将字符串str中第一个电话号码设置超链接功能
        if (start >= 0) {
            // Only the first occurrence of the number gets the link and colour spans.
            spannableString.setSpan(span, start, start + phone.length(), 0);
            //为字体添加颜色
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.c1)), start, start + phone.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The title passes through; no input, one button, layout colours and no listener.
        createDialog(context, false, false, title, spannableString, false, null, 0, 0, null);
        // Needed for the URLSpan to respond to taps, and only possible after createDialog has
        // found mContent.
        mContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * dialog :message+(left+right)
     *
     * @param showTwo         是否显示两个按钮，为false时只显示右边按钮
     * @param message         dialog的消息
     * @param btn_right_color 右边按钮的文字颜色
     * @param btn_left_color  左边按钮的文字颜色
     */
    public SettingCommonDialogView(Context context, boolean showTwo, String message, int btn_right_color, int btn_left_color,
                                   DialogViewsAskListener action_ask) {
        super(context, R.style.dialog_normal);
        // No title is passed, so createDialog gives the content a 20dp top margin instead.
        boolean isShow = false;
        createDialog(context, false, showTwo, null, message, isShow, null, btn_right_color, btn_left_color, action_ask);
    }

    SettingCommonDialogView(Context context, boolean showTwo, String title, CharSequence message, int btn_right_color, int btn_left_color,
                            DialogViewsAskListener action_ask) {
        super(context, R.style.dialog_normal);
        // Takes a CharSequence so styled message text is kept; the input is not set up.
        boolean isShow = false;
        createDialog(context, false, showTwo, title, message, isShow, null, btn_right_color, btn_left_color, action_ask);
    }

    /**
     * dialog :title+message+(left+right)
     * 有标题时，显示标题；
     * 无标题时，内容顶部距上边框margin20dp
     *
     * @param passwordInput   输入框是否为密码输入
     * @param showTwo         是否显示两个按钮，为false时只显示右边按钮
     * @param title           dialog的标题
     * @param message         dialog的消息
     * @param isShowEt        是否显示输入框
     * @param hintContent     输入框的提示文字
     * @param btn_right_color 右边按钮的文字颜色
     * @param btn_left_color  左边按钮的文字颜色
     */
    public SettingCommonDialogView(Context context, boolean passwordInput, boolean showTwo, String title, String message, boolean isShowEt, String hintContent,
                                   int btn_right_color, int btn_left_color, DialogViewsAskListener action_ask) {
        super(context, R.style.dialog_normal);
        createDialog(context, passwordInput, showTwo, title, message, isShowEt, hintContent, btn_right_color, btn_left_color, action_ask);
    }

    /**
     * Finds views by id on the dialog's content, so it must follow setContentView and see mType
     * already set.
     */
    private void initView(View view) {
        if (mType == 0) {
            /** survey widget styles **/
            mTitle = (TextView) findViewById(R.id.tv_dialog_title);
            mContent = (TextView) findViewById(R.id.tv_dialog_content);
            confirm = (TextView) findViewById(R.id.tv_dialog_confirm);
            cancel = (TextView) findViewById(R.id.tv_dialog_cancel);
            input = (EditText) findViewById(R.id.et_dialog_input);
            llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        } else if (mType == 1) {
            mListView = (ListView) findViewById(R.id.dialog_operate_listView);
        }
    }

    private void createDialog(Context context, boolean passwordInput, boolean showTwo, String title, CharSequence message, boolean isShowEt, String hintContent,
                              int btn_right_color, int btn_left_color, DialogViewsAskListener action_ask) {
        // Must be set before initView, which branches on it.
        mType = 0;//通用类型
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.setting_common_dialog, null);
        // The layout is set by id here; the findViewById calls in initView depend on this call.
        setContentView(R.layout.setting_common_dialog);

        //按钮事件回调接口，由引用处实现
        this.mAction_ask = action_ask;
        initView(view);

        // Text may be plain or spanned; with a title the title shows, without one the content is
        // pushed down 20dp instead.
        mContent.setText(message);
        if (!TextUtils.isEmpty(title)) {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(title);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContent.getLayoutParams();
            params.topMargin = ScreenUtil.dp2px(20);
            mContent.setLayoutParams(params);
        }
        if (btn_right_color != 0) {
            confirm.setTextColor(btn_right_color);
        }
        if (btn_left_color != 0) {
            cancel.setTextColor(btn_left_color);
        }
        //不显示两个按钮时，只显示确认
        if (!showTwo) {
            // With one button, cancel is GONE and the bottom bar uses the single-line background
            // rather than the two-button one.
            cancel.setVisibility(View.GONE);
            llBottom.setBackgroundResource(R.drawable.dialog_bottom_line);
        } else {
            llBottom.setBackgroundResource(R.drawable.dialog_bottom_bg);
            cancel.setVisibility(View.VISIBLE);
        }
        // The input is configured only on request; otherwise its layout visibility stays as it is.
        if (isShowEt) {
            input.setVisibility(View.VISIBLE);
            input.setHint(hintContent);
            input.setInputType(passwordInput ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_CLASS_TEXT);
        }
        setDataAndListener();
    }

    /**
     * 列表操作dialog，点击条目时回调其位置
     */
    private void createOperateDialog(Context context, List<String> list, List<Integer> colors, Map<Integer, String> decMap,
                                     int position, final DialogViewsAskListener.DialogViewsAskListenerImpl action_ask) {
        // Type 1 leaves the button and content fields null, so setDataAndListener must not be
        // called for this dialog.
        mType = 1;//列表操作类型
        View view = View.inflate(context, R.layout.dialog_operate, null);
        setContentView(view);
        initView(view);
        this.mAction_ask = action_ask;
        DialogBaseAdapter adapter = new DialogBaseAdapter(context, list, decMap, colors, position);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View itemView, int which, long id) {
                // The flag is set first so dismiss skips doDismiss, then the row index goes out as
                // text, e.g. the third row gives "2".
                isNoDismissCallBack = true;
                dismiss();
                if (action_ask != null) {
                    action_ask.doOk("" + which);
                }
            }
        });
        // Position 0 adds 20dp margins on all sides and a popup background to the list; other
        // values keep the layout as is.
        if (position == 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mListView.getLayoutParams();
            params.setMargins(margin, margin, margin, margin);
            mListView.setLayoutParams(params);
            mListView.setBackgroundResource(R.drawable.view_org_pop_bg);
        }
    }

    /**
     * 按最长边204dp等比缩放，宽高相等时为150dp
     */
    private Point buildViewSize(int width, int height) {
        // The longer side becomes 204dp and the other scales to keep the ratio; at 3x density
        // maxLength is 612, so 1200x600 gives a scale of about 1.96 and a 612x306 point.
        Point point = new Point();
        double maxLength = ScreenUtil.dp2px(204) * 1.0;
        if (width > height) {
            double scale = width / maxLength;
            point.x = (int) maxLength;
            point.y = (int) (height / scale);
        } else if (width == height) {
            int value = ScreenUtil.dp2px(150);
            point.x = value;
            point.y = value;
        } else {
            // Taller than wide: the height becomes 204dp, e.g. 600x1200 gives 306x612 at 3x
            // density.
            double scale = height / maxLength;
            point.y = (int) maxLength;
            point.x = (int) (width / scale);
        }
        return point;
    }

    /**
     * 设置按钮与dialog的事件
     */
    private void setDataAndListener() {
        // Taps on the message close the dialog; only DialogViewsAskListenerImpl listeners hear
        // about it, through clickTitle.
        mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isNoDismissCallBack = true;
                close();
                if (mAction_ask != null && mAction_ask instanceof DialogViewsAskListener.DialogViewsAskListenerImpl) {
                    ((DialogViewsAskListener.DialogViewsAskListenerImpl) mAction_ask).clickTitle();
                }
            }
        });

        // DialogViewsAskListenerImpl listeners get doOk with the trimmed input text; other
        // listeners get the no-argument doOk.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isNoDismissCallBack = true;
                close();
                if (mAction_ask != null) {
                    if (mAction_ask instanceof DialogViewsAskListener.DialogViewsAskListenerImpl) {
                        ((DialogViewsAskListener.DialogViewsAskListenerImpl) mAction_ask).doOk(getEditText());
                    } else {
                        mAction_ask.doOk();
                    }
                }
            }
        });
        // Cancel reports doCancel to any listener type.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isNoDismissCallBack = true;
                close();
                if (mAction_ask != null) {
                    mAction_ask.doCancel();
                }
            }
        });

    }

    /**
     * 关闭dialog
     */
    private void close() {
        // Skipped when the activity is finishing, though the caller's listener call still follows.
        // From a click on the UI thread, runOnUiThread runs at once, so the dialog is gone before
        // the callback; isShowing prevents a second dismiss.
        if (!((Activity) mContext).isFinishing()) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isShowing()) {
                        dismiss();
                    }
                }
            });
        }
    }

    /**
     * Whitespace-only input yields an empty string; relies on the input view found for type 0.
     */
    private String getEditText() {
        return input.getText().toString().trim();
    }

    /**
     * Always closes, then reports doDismiss only if no tap set the flag, e.g. after an outside
     * touch.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (mAction_ask != null && !isNoDismissCallBack) {
            mAction_ask.doDismiss();
        }
    }

    public interface DialogViewsAskListener {
        void doOk();

        void doCancel();

        void doDismiss();

        /**
         * No-op base for callers, who override doOk(String) for the typed text and clickTitle for a
         * tap on the content.
         */
        class DialogViewsAskListenerImpl implements DialogViewsAskListener {

            @Override
            public void doOk() {
            }

            /**
             * Not part of the interface; called instead of doOk() when the listener is a
             * DialogViewsAskListenerImpl, carrying the trimmed input.
             */
            public void doOk(String content) {
            }


            @Override
            public void doCancel() {
            }

            @Override
            public void doDismiss() {
            }

            /**
             * Called when the message text is tapped.
             */
            public void clickTitle() {
            }
        }
    }
}
