/*
 * Shows a drop-down list of cards under an anchor view and opens or closes it on each
 * showHidePopupWindow call. The PopupWindow, its RecyclerView and the package-level
 * RecyclerAdapter are built on the first show. After that, only the selection key, the listener
 * and the card list are pushed into the adapter. A row counts as selected when its
 * getPopCardIdentify key matches; the adapter also stores that key when a row is tapped. The open
 * state is kept in a local flag and is not read from the window.
 */
package com.garlatro.base.ui.selectcardpopupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.PopupWindow;

import com.email.t.message.R;
import com.garlatro.base.utils.ScreenUtil;
import com.syvero.tutils.ThemeConfigUtil;
import com.calsatec.sdk.entitys.CdtpCard;

import java.util.ArrayList;
import java.util.List;

public class ListCdtpCardCheckPopupWindow {

    private PopupWindow popupWindow;
    private RecyclerAdapter adapter;
    private ItemClickListener listener;
    private PopupWindow.OnDismissListener dismissListener;
    private List<CdtpCard> listContent = new ArrayList<>();
    private Context context;
    private int screenWidth;
    /**
     * Selection key in getPopCardIdentify form, compared with each row's key to place the check
     * mark.
     */
    private String curSelect;
    private int xoff;
    private int yoff;
    private int leftPadding = 0;
    private int linePaddingLeft;
    /**
     * Local open flag that drives the toggle. This class does not clear it when the window closes
     * by an item tap or an outside touch; only dismiss() and setShowing change it then.
     */
    private boolean isShowing = false;

    /**
     * Keeps the application context, not the Activity, and takes the width from the Activity's
     * default display.
     */
    public ListCdtpCardCheckPopupWindow(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.context = activity.getApplicationContext();
        this.screenWidth = dm.widthPixels;
    }

    public ListCdtpCardCheckPopupWindow(Context context, int screenWidth) {
        this.context = context;
        this.screenWidth = screenWidth;
    }

    /**
     * The click handler reads the listener from the field when a row is tapped, so each call
     * replaces the listener an earlier call installed.
     */
    public void showHidePopupWindow(View view, String curSelect, final ItemClickListener listener) {
        if (this.adapter != null) {
            this.adapter.setCurrentSelect(curSelect);
        }
        this.listener = listener;
        this.curSelect = curSelect;
        showPopWindow(view);
    }

    public void setLeftPadding(int padding) {
        this.leftPadding = padding;
    }

    public void setLineLeftPadding(int lineLeftPadding) {
        this.linePaddingLeft = lineLeftPadding;
    }

    public void setXOff(int xOff, int yoff) {
        this.xoff = xOff;
        this.yoff = yoff;
    }

    private void showPopWindow(View view) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(context);
            isShowing = false;
            View contentView = View.inflate(context, R.layout.popwindow_content, null);
            View popView = contentView.findViewById(R.id.base_pop_card_selected);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            if (contentView.getBackground() instanceof GradientDrawable) {
                GradientDrawable drawable = (GradientDrawable) contentView.getBackground();
                drawable.setColor(ThemeConfigUtil.getColor("backgroundColor"));
                contentView.setBackground(drawable);
            }
            if (leftPadding != 0) {
                popView.setPadding(ScreenUtil.dp2px(leftPadding), 0, 0, 0);
            }
            final RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            // The create_cdtp_card marker row closes the window at once. Any other row closes it
            // 200 ms later, so the check mark the adapter redraws on tap stays visible briefly.
            // The caller's listener runs right after the close is scheduled in both cases.
            adapter = new RecyclerAdapter(context, new RecyclerItemClickListener() {
                @Override
                public void onItemClick(CdtpCard m) {
                    if (TextUtils.equals(m.getTemail(), "create_cdtp_card")) {
                        popupWindow.dismiss();
                    } else {
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                popupWindow.dismiss();
                            }
                        }, 200);
                    }
                    if (listener != null) {
                        listener.onItemClick(m);
                    }
                }
            });
            adapter.updateAllData(listContent);
            adapter.setCurrentSelect(curSelect);
            recyclerView.setAdapter(adapter);
            RecyclerView.ItemDecoration divider = new ListCdtpItemDecoration(linePaddingLeft);
            recyclerView.removeItemDecoration(divider);
            recyclerView.addItemDecoration(divider);

            popupWindow.setContentView(contentView);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(false);
            // This block runs once, so a dismiss listener takes effect only if it was set before
            // the first show.
            if (dismissListener != null) {
                popupWindow.setOnDismissListener(dismissListener);
            }
            int width = screenWidth;
            int recycleViewCellHeight = context.getResources().getDimensionPixelSize(R.dimen.dimen_71);
            int recycleViewPadding = recyclerView.getPaddingTop() + recyclerView.getPaddingBottom();
            // Height is the rows plus the list padding, capped by the space below the anchor.
            // Example: 4 cards at 180 px with 20 px padding give 740 px; with 600 px below the
            // anchor the window is 600 px and the list scrolls. The height is fixed here, so later
            // addAllData calls do not resize the window.
            int listHeight = listContent.size() > 0 ? listContent.size() * recycleViewCellHeight + recycleViewPadding : 0;
            popupWindow.setWidth(width);

            int screenHeight = ScreenUtil.getScreenHeight();
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int h = screenHeight - location[1] - view.getHeight();
            popupWindow.setHeight(Math.min(h, listHeight));

        }


        // If the window closed on its own, the flag is still true, so this call only flips it back
        // and the next call opens the window.
        if (isShowing) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAsDropDown(view, xoff, yoff);
        }
        isShowing = !isShowing;
    }

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Posts the change to a Handler on the calling thread's Looper and applies it 300 ms later, so
     * isShowing still returns the old value during that delay.
     */
    public void setShowing(final boolean isShowing) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ListCdtpCardCheckPopupWindow.this.isShowing = isShowing;
            }
        }, 300);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            isShowing = false;
        }
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * A null list is ignored. Otherwise the content is replaced and, once the adapter exists,
     * copied into it.
     */
    public void addAllData(List<CdtpCard> listData) {
        if (listData != null) {
            if (listContent.size() > 0) {
                listContent.clear();
            }
            listContent.addAll(listData);
            if (adapter != null) {
                adapter.updateAllData(listContent);
            }
        }
    }

    public interface ItemClickListener {
        void onItemClick(CdtpCard key);
    }

    interface RecyclerItemClickListener {
        void onItemClick(CdtpCard m);
    }

    /**
     * Joins name, temail and cardId with no separator: fields A, B and C give the key ABC, and
     * string concatenation writes a null field as null.
     */
    public static String getPopCardIdentify(CdtpCard card) {
        if (card == null) return "";
        return card.getName() + card.getTemail() + card.getCardId();
    }
}
