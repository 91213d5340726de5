/*
 * Shows a horizontally scrolling row of avatar views for selected TmailDetail items inside the
 * ll_container child, inserting each new avatar just before the container's last child so that
 * child stays last. Each add, remove or clear recomputes the width of the et_search input from the
 * current child count. Add and remove also post a delayed message so the handler scrolls to the
 * container's right edge once layout has caught up. Tapping an avatar removes the matching item by
 * its tmail and then notifies the registered listener. ll_container and et_search must already be
 * inside this view, because every method looks them up by id.
 */
package com.calsatec.chat.customviews;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.email.t.message.R;
import com.syvero.toon.view.ShapeImageView;
import com.syvero.tutils.ui.ScreenUtil;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.message.TmailDetail;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * description: 选择联系人时，头像列表显示
 */
public class MultiSelectContactView extends HorizontalScrollView implements View.OnClickListener {

    private Context mContext;
    /**
     * Receives the delayed scroll requests and holds this view only through a weak reference.
     */
    private MyHandler handler;
    /**
     * Optional; while it is null, a tap only removes the avatar.
     */
    private OnSelectViewItemClicked onSelectViewItemClicked;

    public MultiSelectContactView(Context context) {
        super(context);
        mContext = context;
        handler = new MyHandler(this);
        setHorizontalScrollBarEnabled(false);
    }

    public MultiSelectContactView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        handler = new MyHandler(this);
        setHorizontalScrollBarEnabled(false);
    }

    public MultiSelectContactView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        handler = new MyHandler(this);
        setHorizontalScrollBarEnabled(false);
    }


    /**
     * Inflated with no parent, so the item root's XML layout params are dropped and the add
     * methods supply WRAP_CONTENT params instead. Clicks go to onClick, which works only because
     * callers tag the view with its item after binding.
     */
    private View bindView(TmailDetail item) {
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.item_feed_select_head, null);
        ShapeImageView imageView = (ShapeImageView) viewGroup.findViewById(R.id.iv_item_feed_select_head);
        MessageModel.getInstance().showAvatar(item.getAvatar(), 4, imageView);
        viewGroup.setOnClickListener(this);
        return viewGroup;
    }


    /**
     * Inserting at childCount - 1 keeps the trailing child last: with avatars A, B and trailing
     * child X (3 children), the new avatar goes to index 2, giving A, B, new, X. An empty
     * container simply appends.
     */
    public void addItem(TmailDetail item) {
        View view = bindView(item);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_container);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        //将设置好的参数，给linearLayout
        if (linearLayout.getChildCount() > 0)
            linearLayout.addView(view, linearLayout.getChildCount() - 1, params);
        else
            linearLayout.addView(view,params);
        // The tag is how removeItem and onClick recognise this avatar later.
        view.setTag(item);

        changeInputLayoutParams(linearLayout);
        // The 30 ms delay gives layout time to measure the wider row before the handler scrolls to
        // its end.
        handler.sendEmptyMessageDelayed(0, 30);
    }


    /**
     * Inserts each item the same way as addItem, but resizes the input and scrolls only once at
     * the end. A null or empty list returns before any resize or scroll.
     */
    public void addItemList(List<TmailDetail> dataList) {

        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_container);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        for (TmailDetail item : dataList) {
            View view = bindView(item);
            if (linearLayout.getChildCount() > 0)
                linearLayout.addView(view,linearLayout.getChildCount() - 1, params);
            else
                linearLayout.addView(view,params);
            view.setTag(item);
        }

        changeInputLayoutParams(linearLayout);
        handler.sendEmptyMessageDelayed(0, 30);
    }


    /**
     * Matches on the tmail string with TextUtils.equals, so two null tmails count as equal. Only
     * the first match is removed. When nothing matches, the width and scroll are still refreshed.
     */
    public void removeItem(TmailDetail item) {
        int tmailIndex = -1;
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_container);
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            Object object = linearLayout.getChildAt(i).getTag();
            if (object instanceof TmailDetail) {
                TmailDetail tagItem = (TmailDetail) object;
                String nowTmail = tagItem.getTmail();
                String toRemoveTmail = item.getTmail();
                if (TextUtils.equals(nowTmail, toRemoveTmail)) {
                    tmailIndex = i;
                    break;
                }
            }
        }
        if (tmailIndex != -1 && tmailIndex < linearLayout.getChildCount()) {
            linearLayout.removeViewAt(tmailIndex);
        }
        changeInputLayoutParams(linearLayout);
        handler.sendEmptyMessageDelayed(0, 30);
    }


    public void clear() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_container);
        // Walks backward from the second-to-last child, so removals never shift unvisited indices
        // and the last child is never touched. Only children tagged with a TmailDetail are
        // removed. No scroll is posted here.
        for (int i = linearLayout.getChildCount() - 2; i >= 0; i--) {
            Object object = linearLayout.getChildAt(i).getTag();
            if (object instanceof TmailDetail) {
                linearLayout.removeViewAt(i);
            }
        }
        changeInputLayoutParams(linearLayout);
    }


    public void changeInputLayoutParams(LinearLayout linearLayout) {
        //设置输入框宽度
        EditText et_input = (EditText) findViewById(R.id.et_search);
        // Screen width minus 50 dp for each child but one, minus a 15 dp margin, clamped to at
        // least 80 dp. At density 3 on a 1080 px screen with 3 avatars plus one other child: 1080
        // - 3*150 - 45 = 585 px. With 7 avatars the result is -15, which clamps to 240 px.
        int width = ScreenUtil.widthPixels - (linearLayout.getChildCount() - 1) * ScreenUtil.dp2px(50) - ScreenUtil.dp2px(15);
        if (width < ScreenUtil.dp2px(80)) {
            width = ScreenUtil.dp2px(80);
        }
        // The new params replace any from the layout file and fix the height at 60 dp.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ScreenUtil.dp2px(60));
        et_input.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof TmailDetail) {
            // The avatar is removed before the listener runs, so the listener sees the row already
            // updated.
            removeItem((TmailDetail) tag);
            if (onSelectViewItemClicked != null)
                onSelectViewItemClicked.onSelectViewItemClicked((TmailDetail) tag);
        }
    }

    /**
     * Static so pending messages do not reference the view strongly; if the view has been
     * collected, the message is dropped.
     */
    static class MyHandler extends Handler {
        WeakReference<MultiSelectContactView> weakReference;

        public MyHandler(MultiSelectContactView ctx) {
            weakReference = new WeakReference<>(ctx);
        }

        @Override
        public void handleMessage(Message msg) {
            MultiSelectContactView multiSelectContactView = weakReference.get();
            if (multiSelectContactView == null)
                return;
            LinearLayout linearLayout = (LinearLayout) multiSelectContactView.findViewById(R.id.ll_container);
            // Asks to scroll by the container's full width; HorizontalScrollView clamps this to
            // its maximum, which lands on the right edge.
            multiSelectContactView.smoothScrollTo(linearLayout.getWidth(), 0);
            super.handleMessage(msg);
        }
    }

    public interface OnSelectViewItemClicked {
        void onSelectViewItemClicked(TmailDetail bean);
    }

    public void setOnSelectViewItemClicked(OnSelectViewItemClicked onSelectViewItemClicked) {
        this.onSelectViewItemClicked = onSelectViewItemClicked;
    }
}
