/*
 * Shows an error or empty-result panel inside a host view by inflating a ViewStub the first time
 * it is needed. The constructor finds the stub (R.id.view_error) and keeps the host view. Every
 * show or hide call goes through getErrorLL, which inflates the stub once and caches the layout,
 * image and text views that the show methods then fill.
 */
package com.syvero.content.topline.search.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.content.topline.R;

public class EmptyViewUtil {

    private LinearLayout errorLL;
    private ImageView errorIv;
    private TextView errorTv;

    private OnRetryListener onRetryListener;
    private ViewStub errorVStub;

    private View view;

    private Context mContext;

    /**
     * The view passed in must contain a ViewStub with id view_error; otherwise errorVStub is null
     * and the first show or hide call fails.
     */
    public EmptyViewUtil(View view, OnRetryListener onRetryListener) {
        this.view = view;
        this.onRetryListener = onRetryListener;
        errorVStub = (ViewStub) view.findViewById(R.id.view_error);
        this.mContext = view.getContext();
    }


    public void showErrorView() {
        // 提示网络错误
        getErrorLL().setVisibility(View.VISIBLE);
        // The icon is tinted with the theme main color, falling back to top_line_search_red.
        errorIv.setBackground(TSearchSkinUtil.getDrawable(mContext, R.drawable.top_line_icon_search_no_net, R.color.top_line_search_red));
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(mContext.getString(R.string.s_search_no_net));
        // Only the retry part of the message is colored: the span covers the whole of that string,
        // from 0 to its length, and it is appended after the plain no-net text.
        SpannableString ss = new SpannableString(mContext.getString(R.string.s_search_no_net_try_again));
        ForegroundColorSpan fcs = new ForegroundColorSpan(TSearchSkinUtil.getColor(mContext, R.color.top_line_search_red));
        ss.setSpan(fcs, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(ss);
        errorTv.setText(ssb);
        // The whole text view becomes the retry target, and onRetry is only called when a listener
        // was given.
        errorTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRetryListener != null) {
                    onRetryListener.onRetry();
                }
            }
        });
    }

    public void showEmptyView() {
        // 提示空视图
        getErrorLL().setVisibility(View.VISIBLE);
        errorIv.setBackground(TSearchSkinUtil.getDrawable(mContext, R.drawable.top_line_icon_search_empty_search, R.color.top_line_search_red));
        // The click listener is cleared so that tapping the empty-result text does not fire the
        // retry set by showErrorView on the same reused view.
        errorTv.setOnClickListener(null);
        errorTv.setText(R.string.s_search_no_result);
    }

    public void hideErrorView() {
        getErrorLL().setVisibility(View.GONE);
    }

    /**
     * The first call inflates the stub, so even hideErrorView inflates it. errorIv and errorTv are
     * assigned only here, so the show methods must call this before touching them, as they do.
     */
    private LinearLayout getErrorLL() {
        if (errorLL == null) {
            errorVStub.inflate();
            errorLL = (LinearLayout) view.findViewById(R.id.ll_error);
            errorIv = (ImageView) view.findViewById(R.id.iv_error);
            errorTv = (TextView) view.findViewById(R.id.tv_error);
        }
        return errorLL;
    }


    public interface OnRetryListener {
        void onRetry();
    }
}
