/*
 * Builds three kinds of dialog in code, each on one white vertical layout and each from a bean:
 * buttons with an optional input box, a list of tappable rows, and a date wheel with cancel and
 * OK. Every answer goes through answer(), which marks the dialog as answered before dismissing it.
 * The shared dismiss listener therefore calls doDismiss only when the dialog closed without a tap,
 * for example on back press. OK answers carry text only when the callback is a
 * DialogViews_askImpl.
 */
package com.welreren.toon.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welreren.toon.view.bean.DialogBean;
import com.welreren.toon.view.bean.DialogOperateBean;
import com.welreren.toon.view.bean.DialogWheelDateBean;
import com.welreren.toon.view.wheel.DateWheel;
import com.welreren.toon.view.wheel.OnWheelFinishListener;

import java.util.List;

/**
 * Dialogs of the old dialog router: two buttons (the left one only with a text; with an input box
 * when the bean has a hint), an
 * action list (doOk gives the row index as text) and a date wheel (doOk gives the date).
 */
public class CommonDialogView extends Dialog {

    /** Answer of a dialog. */
    public interface DialogViews_ask {
        void doOk();

        void doCancel();

        /**
         * Called only when the dialog closes without a button or row tap, such as on back press.
         */
        void doDismiss();

        /** Answer that also gets the text (input, row index or date) on OK. */
        class DialogViews_askImpl implements DialogViews_ask {
            @Override
            public void doOk() {
            }

            /**
             * An overload that is not part of the interface. The dialogs call it instead of doOk()
             * for this class, so callers that need the text override this one.
             */
            public void doOk(String text) {
            }

            @Override
            public void doCancel() {
            }

            @Override
            public void doDismiss() {
            }
        }
    }

    private final LinearLayout root;
    /**
     * Set by answer() before dismiss(), so the dismiss listener can tell a chosen answer from a
     * plain close. It is never reset.
     */
    private boolean answered;

    private CommonDialogView(Context context, final DialogViews_ask ask) {
        super(context);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels by the screen density; for example, density 2.0 gives 32 px.
        // The cast truncates.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(0xFFFFFFFF);
        setContentView(root);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismiss also fires after a tap, so this flag keeps doDismiss from following doOk
                // or doCancel.
                if (!answered) {
                    ask.doDismiss();
                }
            }
        });
    }

    public CommonDialogView(Context context, DialogBean bean, final DialogViews_ask ask) {
        this(context, ask);
        addText(bean.getTitle(), 18);
        addText(bean.getMessage(), 15);
        // The input box is always created so that the OK handler can read it. It is added to the
        // layout only when a hint is set; otherwise it reads as empty.
        final EditText input = new EditText(context);
        if (bean.getHintContent() != null) {
            input.setHint(bean.getHintContent());
            root.addView(input);
        }
        LinearLayout buttons = new LinearLayout(context);
        Button left = button(buttons, bean.getBtnLeftContent(), bean.getBtnLeftTextColor());
        // Only null hides the left button; an empty text still shows it, labelled OK by button().
        left.setVisibility(bean.getBtnLeftContent() == null ? View.GONE : View.VISIBLE);
        Button right = button(buttons, bean.getBtnRightContent(), bean.getBtnRightTextColor());
        root.addView(buttons);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // answer() runs before the callback, so the flag is set when the dismiss listener
                // runs later and doDismiss is skipped.
                answer();
                ask.doCancel();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer();
                // Only DialogViews_askImpl has doOk(String); other callbacks get doOk() and no
                // input text.
                if (ask instanceof DialogViews_ask.DialogViews_askImpl) {
                    ((DialogViews_ask.DialogViews_askImpl) ask).doOk(input.getText().toString());
                } else {
                    ask.doOk();
                }
            }
        });
        // Only turns cancelling off; false keeps the Dialog default.
        if (bean.isNotCancel()) {
            setCancelable(false);
        }
    }

    public CommonDialogView(Context context, DialogOperateBean bean, DialogViews_ask.DialogViews_askImpl ask) {
        this(context, bean, false, ask);
    }

    /**
     * bottom only sets the gravity of the rows: centred when true, start-aligned otherwise. The
     * three-argument constructor passes false.
     */
    public CommonDialogView(Context context, DialogOperateBean bean, boolean bottom, final DialogViews_ask.DialogViews_askImpl ask) {
        this(context, ask);
        addText(bean.getTitle(), 15);
        List<String> rows = bean.getList();
        // A null list shows only the title. Each row tap answers with its zero-based index as
        // text; for example, the third row gives "2".
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                // A null or empty row text gets a view that is never added, but it keeps its
                // index, so the indices of later rows still match the list.
                TextView row = addText(rows.get(i), 16);
                final int index = i;
                row.setGravity(bottom ? Gravity.CENTER : Gravity.START);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        answer();
                        ask.doOk(String.valueOf(index));
                    }
                });
            }
        }
        if (bean.isNotCancel()) {
            setCancelable(false);
        }
    }

    public CommonDialogView(Context context, DialogWheelDateBean bean, final DialogViews_ask.DialogViews_askImpl ask) {
        this(context, ask);
        DateWheel wheel = new DateWheel(context, null, bean);
        // A one-element array lets the anonymous listener update the value. It starts with the
        // wheel's date, and setWheelFinishListener writes the current date into it at once.
        final String[] value = {wheel.getDate()};
        wheel.setWheelFinishListener(new OnWheelFinishListener() {
            @Override
            public void onChange(String text) {
                value[0] = text;
            }
        });
        root.addView(wheel.getTimeView());
        LinearLayout buttons = new LinearLayout(context);
        // Colour 0 keeps the buttons' default text colour.
        Button cancel = button(buttons, context.getString(android.R.string.cancel), 0);
        Button ok = button(buttons, context.getString(android.R.string.ok), 0);
        root.addView(buttons);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer();
                ask.doCancel();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer();
                // Gives the last date the wheel reported; DateWheel has already pulled it into its
                // bounds.
                ask.doOk(value[0]);
            }
        });
        // Unlike the other constructors, this one checks the bean for null; DateWheel also accepts
        // a null bean and uses its defaults.
        if (bean != null && bean.isNotCancel()) {
            setCancelable(false);
        }
    }

    /**
     * Every button and row handler calls this first. The flag must be set before dismiss, or
     * doDismiss would also fire.
     */
    private void answer() {
        answered = true;
        dismiss();
    }

    private TextView addText(String text, int sizeSp) {
        TextView view = new TextView(getContext());
        // Null or empty text yields a view that is never added, so a missing title or message
        // leaves no gap; callers still get a view back.
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
            view.setTextSize(sizeSp);
            // This padding is in pixels, not dp.
            view.setPadding(0, 12, 0, 12);
            root.addView(view);
        }
        return view;
    }

    private Button button(LinearLayout parent, String text, int color) {
        Button button = new Button(getContext());
        // Null or empty text falls back to the literal label OK.
        button.setText(TextUtils.isEmpty(text) ? "OK" : text);
        if (color != 0) {
            button.setTextColor(color);
        }
        // Zero width with weight 1 shares the row equally among its buttons.
        parent.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }
}
