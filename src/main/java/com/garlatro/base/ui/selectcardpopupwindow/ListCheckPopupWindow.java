/*
 * Shows a drop-down list of strings under an anchor view, opening or closing it on each
 * showHidePopupWindow call, and passes the tapped string to the caller's ItemClickListener. The
 * PopupWindow is built on the first show with the nested RecyclerAdapter and SelectViewHolder. On
 * each later open, the current strings, the selection and whether to show check marks are pushed
 * into the adapter again, and the height is recomputed. Strings given to addAllData are held here
 * until the next open. The open state lives in a local flag, which the window's own dismiss
 * listener corrects 300 ms after each close.
 */
package com.garlatro.base.ui.selectcardpopupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.base.utils.ScreenUtil;
import com.calsatec.chat.utils.IMSkinUtils;

import java.util.ArrayList;
import java.util.List;

public class ListCheckPopupWindow {

    private PopupWindow popupWindow;
    private RecyclerAdapter adapter;
    private ItemClickListener listener;
    private PopupWindow.OnDismissListener dismissListener;
    private List<String> listContent = new ArrayList<>();
    private Context context;
    private int screenWidth;
    /**
     * Selected string, or null to hide every check mark on the next open.
     */
    private String curSelect;
    private boolean isShowing = false;

    public ListCheckPopupWindow(Context context, int screenWidth) {
        this.context = context;
        this.screenWidth = screenWidth;
    }

    /**
     * Creates a new window object on each call; nothing is shared between calls. It keeps the
     * Activity itself as the context and uses its display width as the full width.
     */
    public static ListCheckPopupWindow getInstance(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return new ListCheckPopupWindow(activity, dm.widthPixels);
    }


    /**
     * No selection, and the full display width.
     */
    public void showHidePopupWindow(View view, final ItemClickListener listener) {
        showHidePopupWindow(view, null, listener, true);
    }

    /**
     * Keeps the selection and uses the anchor's width, which applies only when this call builds
     * the window.
     */
    public void showHidePopupWindow(View view, String curSelect, final ItemClickListener listener) {
        showHidePopupWindow(view, curSelect, listener, false);
    }

    /**
     * When the adapter already exists, a null selection also turns check marks off here.
     * showPopWindow sets that flag again from curSelect whenever it opens the window.
     */
    public void showHidePopupWindow(View view, String curSelect, final ItemClickListener listener, boolean isFullWidth) {
        if (this.adapter != null) {
            this.adapter.setCurrentSelect(curSelect);
        }
        if (this.adapter != null && curSelect == null) {
            this.adapter.setIsShowChecked(false);
        }
        this.listener = listener;
        this.curSelect = curSelect;
        showPopWindow(view, isFullWidth);
    }

    @SuppressLint("WrongConstant")
    private void showPopWindow(View view, boolean isFullWidth) {
        // Built on the first show only. isFullWidth and the dismiss listener are fixed from that
        // first call.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(context);
            // Lets the window work with an open input method. Of the soft input calls here and
            // below, the last one made, ADJUST_RESIZE, is the mode in effect.
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            View contentView = View.inflate(context, R.layout.popwindow_content, null);
            isShowing = false;
            IMSkinUtils.setViewBgColor(contentView, "backgroundColor");
            final RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
            // The listener is read from the field when a row is tapped, so the listener from the
            // latest showHidePopupWindow call gets the string. The close is always delayed 200 ms,
            // while the listener runs at once.
            adapter = new RecyclerAdapter(context, new RecyclerItemClickListener() {
                @Override
                public void onItemClick(String m) {
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            popupWindow.dismiss();
                        }
                    }, 200);
                    if (listener != null) {
                        listener.onItemClick(m);
                    }
                }
            });
            adapter.updateAllData(listContent);
            adapter.setCurrentSelect(curSelect);
            recyclerView.setAdapter(adapter);
            popupWindow.setContentView(contentView);
            // This WRAP_CONTENT is replaced by the computed height below.
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(false);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            final PopupWindow.OnDismissListener onDismiss = dismissListener;
            // Any dismiss, a pick or an outside touch included, sets the flag from the window
            // 300 ms later. A tap on the anchor dismisses as an outside touch before its click
            // arrives, so that click still sees the flag set and only closes.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isShowing = popupWindow.isShowing();
                        }
                    }, 300);
                    if (onDismiss != null) {
                        onDismiss.onDismiss();
                    }
                }
            });
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            int width = screenWidth;
            // The anchor's width is read only here, when the window is built. Later calls with
            // another anchor or another isFullWidth keep this width.
            if (!isFullWidth) {
                width = view.getWidth();
            }
            int recycleViewCellHeight = context.getResources().getDimensionPixelSize(R.dimen.dimen_60);
            int recycleViewPadding = recyclerView.getPaddingTop() + recyclerView.getPaddingBottom();
            int listHeight = listContent.size() > 0 ? listContent.size() * recycleViewCellHeight + recycleViewPadding : 0;
            popupWindow.setWidth(width);
            // Rows plus list padding, capped at a third of the screen height. Example: 6 strings
            // at 150 px with no padding give 900 px; on a 2400 px screen the cap is 800 px, so the
            // window is 800 px and the list scrolls. An empty list gives a height of 0.
            int h = ScreenUtil.getScreenHeight() / 3;
            popupWindow.setHeight(Math.min(h, listHeight));
        }
        if (isShowing) {
            popupWindow.dismiss();
        } else {
            // Data and selection are pushed again on each open, so an addAllData call between
            // opens shows up. The height is computed again from the current data.
            adapter.updateAllData(listContent);
            adapter.setCurrentSelect(curSelect);
            adapter.setIsShowChecked(curSelect != null);
            RecyclerView listView = (RecyclerView) popupWindow.getContentView().findViewById(R.id.recycler_view);
            int cellHeight = context.getResources().getDimensionPixelSize(R.dimen.dimen_60);
            int listPadding = listView.getPaddingTop() + listView.getPaddingBottom();
            int openHeight = listContent.size() > 0 ? listContent.size() * cellHeight + listPadding : 0;
            popupWindow.setHeight(Math.min(ScreenUtil.getScreenHeight() / 3, openHeight));
            // showAsDropDown with a gravity argument exists from API 19, so older systems use the
            // form without it.
            if (Build.VERSION.SDK_INT >= 19) {
                popupWindow.showAsDropDown(view, 0, 0, Gravity.BOTTOM);
            } else {
                popupWindow.showAsDropDown(view, 0, 0);
            }
        }
        // Toggles from the local flag. A dismiss caused by an item click or an outside touch
        // leaves the flag set for 300 ms, until the dismiss listener above resets it.
        isShowing = !isShowing;
    }

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Sets the flag at once, unlike the delayed write made by the dismiss listener.
     */
    public void setShowing(boolean isShowing) {
        this.isShowing = isShowing;
    }

    /**
     * Does nothing, to the flag as well, when the window does not exist or is already closed.
     * After a close here, the dismiss listener still rewrites the flag 300 ms later.
     */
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
     * listData must not be null, because addAll is called on it. An open window keeps its current
     * rows until it is closed and opened again.
     */
    public void addAllData(List<String> listData) {
        if (listContent.size() > 0) {
            listContent.clear();
        }
        listContent.addAll(listData);
    }

    public interface ItemClickListener {
        void onItemClick(String key);
    }

    interface RecyclerItemClickListener {
        void onItemClick(String m);
    }

    /**
     * Row view holder: textView1 shows the string and imageView2 is the check mark. Both setCheck
     * branches apply the same text color, so only the check mark's visibility differs. INVISIBLE
     * keeps the mark's space, so the row text does not shift.
     */
    private static class SelectViewHolder extends RecyclerView.ViewHolder {
        TextView textView1;
        ImageView imageView2;

        public SelectViewHolder(@NonNull View itemView) {
            super(itemView);
            this.textView1 = (TextView) itemView.findViewById(R.id.txt_text1);
            IMSkinUtils.setTextColor(textView1, "text_main_color2");
            this.imageView2 = (ImageView) itemView.findViewById(R.id.img_check);
        }

        public void setCheck(boolean isChecked) {
            if (isChecked) {
                IMSkinUtils.setTextColor(textView1, "text_main_color2");
                imageView2.setVisibility(View.VISIBLE);
            } else {
                IMSkinUtils.setTextColor(textView1, "text_main_color2");
                imageView2.setVisibility(View.INVISIBLE);
            }
        }

        public void setDisChecked() {
            imageView2.setVisibility(View.INVISIBLE);
        }

        /**
         * Reads the state back from the check mark's visibility.
         */
        public boolean isChecked() {
            return imageView2.getVisibility() == View.VISIBLE;
        }

    }


    /**
     * Inside this class it shadows the package-level RecyclerAdapter, so the adapter field and
     * showPopWindow use this string version.
     */
    private static class RecyclerAdapter extends RecyclerView.Adapter<SelectViewHolder> {

        /**
         * Three default suffixes fill the list in the constructor. showPopWindow replaces them
         * through updateAllData before it attaches the adapter.
         */
        private String[] addressSuffix = {"@t.email", "@temail.com", "@garlatro.com"};
        private List<String> addressSuffixList = new ArrayList<>();
        private Context context;
        private RecyclerItemClickListener listener;
        private String currentSelect;
        private boolean isShowChecked = false;

        public RecyclerAdapter(Context context, RecyclerItemClickListener itemClickLisener) {
            this.context = context;
            this.listener = itemClickLisener;
            initData();
        }

        private void initData() {
            addressSuffixList.clear();
            for (int i = 0; i < addressSuffix.length; i++) {
                addressSuffixList.add(addressSuffix[i]);
            }
        }

        public void setIsShowChecked(boolean isShow) {
            this.isShowChecked = isShow;
        }

        public void setCurrentSelect(String currentSelect) {
            this.currentSelect = currentSelect;
        }

        @NonNull
        @Override
        public SelectViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.popwindow_item, viewGroup, false);
            return new SelectViewHolder(view);
        }

        /**
         * Only the text view takes clicks, not the whole row. A tap reports the string first, then
         * records it as the selection and rebinds every row.
         */
        @Override
        public void onBindViewHolder(@NonNull final SelectViewHolder selectViewHolder, final int i) {
            selectViewHolder.textView1.setText(addressSuffixList.get(i));
            selectViewHolder.textView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(selectViewHolder.textView1.getText().toString());
                    }
                    setCurrentSelect(selectViewHolder.textView1.getText().toString());
                    notifyDataSetChanged();
                }
            });
            // No check marks when isShowChecked is false; otherwise a mark only on rows equal to
            // currentSelect. Example: items x, y and z with currentSelect y show a mark on the
            // second row only.
            if (!isShowChecked) {
                selectViewHolder.setDisChecked();
            } else if (TextUtils.equals(addressSuffixList.get(i), currentSelect)) {
                selectViewHolder.setCheck(true);
            } else {
                selectViewHolder.setCheck(false);
            }
        }

        @Override
        public int getItemCount() {
            return addressSuffixList.size();
        }

        /**
         * Copies the strings into the adapter's own list, so later changes to the caller's list
         * appear only after another call.
         */
        public void updateAllData(List<String> listData) {
            addressSuffixList.clear();
            addressSuffixList.addAll(listData);
            notifyDataSetChanged();
        }
    }
}
