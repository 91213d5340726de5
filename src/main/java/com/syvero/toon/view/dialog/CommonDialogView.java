/*
 * Builds each dialog in code: a white vertical LinearLayout padded by 16dp receives a title,
 * message, optional EditText, item rows or a date wheel, plus a two-button row. Each public
 * constructor first chains to the private one, so mRoot and mPad exist before content is added.
 * Buttons and list items close the dialog through finish(), which marks mHandled before dismiss().
 * The dismiss listener therefore calls doDismiss only when the dialog closes some other way.
 */
package com.syvero.toon.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.toon.view.bean.DialogBean;
import com.syvero.toon.view.bean.DialogOperateBean;
import com.syvero.toon.view.bean.DialogWheelDateBean;
import com.syvero.toon.view.wheel.DateWheel;
import com.syvero.toon.view.wheel.OnWheelFinishListener;

import java.util.List;

/**
 * The deprecated dialogs of DialogUtils: a common dialog (title, message, optional input, two
 * buttons), an operation list (ok gives the tapped index as text) and a date wheel (ok gives the
 * chosen yyyy-MM-dd). A dismiss that is not caused by a button tells doDismiss().
 */
public class CommonDialogView extends Dialog {

    /**
     * Callbacks for the common dialog without an input field: the right button, the left button,
     * and any other dismiss.
     */
    public interface DialogViews_ask {
        void doOk();

        void doCancel();

        void doDismiss();

        /** Callbacks of the dialogs that hand back a text. */
        class DialogViews_askImpl {
            /**
             * Gets the EditText content, the tapped item's index, or the yyyy-MM-dd date,
             * depending on the constructor. The empty bodies let callers override only what they
             * need.
             */
            public void doOk(String text) {
            }

            public void doCancel() {
            }

            public void doDismiss() {
            }
        }
    }

    private boolean mHandled;
    private final LinearLayout mRoot;
    private final int mPad;

    private CommonDialogView(Context context, final Runnable onDismiss) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16dp in whole pixels, truncated: density 1.5 gives 24, and density 2.625 gives 42.
        mPad = (int) (16 * context.getResources().getDisplayMetrics().density);
        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mRoot.setBackgroundColor(Color.WHITE);
        mRoot.setPadding(mPad, mPad, mPad, mPad);
        setContentView(mRoot);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs after every dismiss, including those from finish(); the flag filters those
                // out.
                if (!mHandled) {
                    onDismiss.run();
                }
            }
        });
    }

    public CommonDialogView(Context context, DialogBean bean, final DialogViews_ask listener) {
        this(context, new Runnable() {
            @Override
            public void run() {
                listener.doDismiss();
            }
        });
        buildCommon(bean, null, new Runnable() {
            @Override
            public void run() {
                listener.doOk();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.doCancel();
            }
        });
    }

    public CommonDialogView(Context context, DialogBean bean, final DialogViews_ask.DialogViews_askImpl listener) {
        this(context, new Runnable() {
            @Override
            public void run() {
                listener.doDismiss();
            }
        });
        // This constructor always adds the input field, with the bean's hint.
        final EditText edit = new EditText(context);
        edit.setHint(bean.getHintContent());
        buildCommon(bean, edit, new Runnable() {
            @Override
            public void run() {
                // Read at tap time, so OK delivers whatever was typed last.
                listener.doOk(edit.getText().toString());
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.doCancel();
            }
        });
    }

    public CommonDialogView(Context context, DialogOperateBean bean, DialogViews_ask.DialogViews_askImpl listener) {
        this(context, bean, false, listener);
    }

    public CommonDialogView(Context context, DialogOperateBean bean, boolean bottom, final DialogViews_ask.DialogViews_askImpl listener) {
        this(context, new Runnable() {
            @Override
            public void run() {
                listener.doDismiss();
            }
        });
        List<String> items = bean.getList();
        // A null list adds no rows and no buttons, so any close then reports doDismiss.
        for (int i = 0; items != null && i < items.size(); i++) {
            // A final copy per pass, so each click listener keeps its own index.
            final int index = i;
            TextView item = text(items.get(i));
            // bottom only changes this alignment: text is centred when it is true.
            item.setGravity(bottom ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // finish() comes first so the dismiss listener sees mHandled and skips
                    // doDismiss.
                    finish();
                    // Zero-based position as text: the third item gives "2".
                    listener.doOk(String.valueOf(index));
                }
            });
            mRoot.addView(item);
        }
    }

    public CommonDialogView(Context context, DialogWheelDateBean bean, final DialogViews_ask.DialogViews_askImpl listener) {
        this(context, new Runnable() {
            @Override
            public void run() {
                listener.doDismiss();
            }
        });
        // One-slot array so the anonymous listener can store the latest date.
        final String[] value = new String[1];
        DateWheel wheel = new DateWheel(context, null, bean);
        // setWheelFinishListener reports the starting date at once, so value[0] is set even if OK
        // is tapped without turning a wheel.
        wheel.setWheelFinishListener(new OnWheelFinishListener() {
            @Override
            public void onChange(String result) {
                value[0] = result;
            }
        });
        mRoot.addView(wheel.getTimeView());
        // The left button uses the system Cancel label; the null right label falls back to the
        // system OK label in buttons().
        mRoot.addView(buttons(context.getString(android.R.string.cancel), null, new Runnable() {
            @Override
            public void run() {
                listener.doOk(value[0]);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.doCancel();
            }
        }));
        if (bean != null && bean.isNotCancel()) {
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }
    }

    private TextView text(String s) {
        TextView tv = new TextView(getContext());
        tv.setText(s);
        tv.setTextColor(Color.BLACK);
        tv.setPadding(mPad, mPad / 2, mPad, mPad / 2);
        return tv;
    }

    private void finish() {
        // Set before dismiss() so the flag is already true whenever the dismiss listener runs.
        mHandled = true;
        dismiss();
    }

    private void buildCommon(DialogBean bean, EditText edit, Runnable ok, Runnable cancel) {
        // The title and message are added only when non-empty; the title uses 18sp text.
        if (!TextUtils.isEmpty(bean.getTitle())) {
            TextView title = text(bean.getTitle());
            title.setTextSize(18);
            mRoot.addView(title);
        }
        if (!TextUtils.isEmpty(bean.getMessage())) {
            mRoot.addView(text(bean.getMessage()));
        }
        if (edit != null) {
            mRoot.addView(edit);
        }
        mRoot.addView(buttons(bean.getBtnLeftContent(), bean.getBtnRightContent(), ok, cancel));
        // With notCancel set, back presses and outside touches no longer close the dialog.
        if (bean.isNotCancel()) {
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }
    }

    private View buttons(String left, String right, final Runnable ok, final Runnable cancel) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        TextView leftBt = text(left);
        // An empty left label hides that button; GONE takes no space, so the right button fills
        // the row.
        leftBt.setVisibility(TextUtils.isEmpty(left) ? View.GONE : View.VISIBLE);
        // An empty right label falls back to the platform OK string, so the confirm button always
        // shows.
        TextView rightBt = text(TextUtils.isEmpty(right) ? getContext().getString(android.R.string.ok) : right);
        leftBt.setGravity(Gravity.CENTER);
        rightBt.setGravity(Gravity.CENTER);
        leftBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                cancel.run();
            }
        });
        rightBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                ok.run();
            }
        });
        // Zero width with weight 1 each splits the row equally between the visible buttons.
        row.addView(leftBt, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        row.addView(rightBt, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return row;
    }
}
