/*
 * Holds the address strings for the QR pager and binds each to one page: the QR image is requested
 * from the scan module, and the title shows the part before the "@". The first time position 0 is
 * bound, a one-shot layout listener measures that page and reports its height through the
 * setRecycleviewHeight callback, which the activity uses to size the pager. refreshData replaces
 * the list wholesale, and getDataList exposes the same list object the adapter binds from.
 */
package com.garlatro.card.qr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.card.export.router.ScanModuleRouter;
import com.syvero.tlog.TLog;
import com.syvero.toon.view.alphabetical.BaseViewHolder;
import com.syvero.toon.view.alphabetical.RecyclerViewHolder;
import com.syvero.tutils.NetworkUtils;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;

import java.util.ArrayList;
import java.util.List;

public class TmailQRCodeListAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    private List<String> dataList = null;
    private Context mContext;
    private ScanModuleRouter mScanModuleRouter;
    private setRecycleviewHeight callback;
    /**
     * Set on the first bind of position 0, so the height is measured and reported only once for
     * the adapter's lifetime.
     */
    private boolean isfirst = false;

    public TmailQRCodeListAdapter(setRecycleviewHeight callback, Context context, List<String> mTmailDetailList) {
        this.mContext = context;
        this.dataList = mTmailDetailList;
        this.callback = callback;
        mScanModuleRouter = new ScanModuleRouter();
    }

    public void refreshData(List<String> datalist) {
        // A null or empty list leaves the current data and display unchanged.
        if (null != datalist && datalist.size() != 0) {
            if (null == dataList) {
                dataList = new ArrayList<>();
            }
            // Elements are copied into the adapter's own list, created on first use because the
            // constructor may get null.
            dataList.clear();
            dataList.addAll(datalist);
            notifyDataSetChanged();
        }
    }

    public List<String> getDataList() {
        return dataList;
    }

    @Override
    @NonNull
    public RecyclerViewHolder onCreateViewHolder(@Nullable ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_tmail_qr_code, parent, false));
    }


    @Override
    public void onBindViewHolder(@Nullable RecyclerViewHolder holder, int position) {
        BaseViewHolder viewHolder = holder.getViewHolder();
        ImageView iv_activity_qr_code = viewHolder.get(R.id.iv_activity_qr_code);
        TextView tv_activity_qr_code_title = viewHolder.get(R.id.tv_activity_qr_code_title);
        TextView temailText = viewHolder.get(R.id.temailText);
        View left_view = viewHolder.get(R.id.left_view);
        View right_view = viewHolder.get(R.id.right_view);
        //设置pageview的左右布局的颜色
        setViewBg(left_view, "backgroundColor_dark");
        setViewBg(right_view, "backgroundColor_dark");
        // position is always below getItemCount, which is 0 while dataList is null, so get is only
        // reached with data present.
        String tmail = dataList.get(position);
        //加载二维码
        loadQRcode(tmail, iv_activity_qr_code);
        //解析数据，切割tmail设置name字段
        String[] tmails = tmail.split("@");
        // Only an address with exactly one "@" gets text: "abc@host" splits into two parts and
        // shows "abc" as title and the whole string below. Other shapes leave both text views
        // unchanged.
        if (null != tmails && tmails.length == 2) {
            String prefixion = tmails[0];
            tv_activity_qr_code_title.setText(prefixion);
            temailText.setText(tmail);
        }
        //计算第一个view的高度 ，并且通知回调
        View viewss = viewHolder.getConvertView();
        // Only position 0 is measured, and only once; every page shares one layout, so that height
        // stands for all of them.
        if (viewss != null && position == 0&&!isfirst) {
            isfirst = true;
            viewss.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on its first call, after layout, so getHeight is
                    // real and the callback fires once.
                    viewss.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    if(null!=callback){
                        callback.setViewHeight(viewss.getHeight());
                    }
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the pager shows nothing before the first refreshData.
        return null == dataList ? 0 : dataList.size();
    }

    /**
     * 加载二维码
     */
    private void loadQRcode(String temail, ImageView imageView) {
        // The QR image is requested only when the device reports a network; otherwise a
        // network-error toast is shown and the image view is left as it is.
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            mScanModuleRouter.generateQRCodeDrawable(temail).call(new Resolve<Drawable>() {
                @Override
                public void call(Drawable result) {
                    imageView.setImageDrawable(result);
                }
            }, new Reject() {
                @Override
                public void call(Exception e) {
                    TLog.logE("二维码加载失败！");
                }
            });
        } else {
            ToastUtil.showTextViewPrompt(mContext.getResources().getString(R.string.net_error));
        }
    }

    @SuppressLint("StringFormatMatches")
    private String generateCardQRCode(String temail) {
        StringBuilder sb = new StringBuilder();
        sb.append("http://download.example/tmailDetail?")
                .append(mContext.getString(R.string.qr_build_params, temail, "0"));
        return sb.toString();
    }

    private void setViewBg(View containerView, String solidKey) {
        // Only a GradientDrawable background is recoloured; any other background is left
        // untouched.
        if (containerView.getBackground() instanceof GradientDrawable) {
            GradientDrawable drawable = (GradientDrawable) containerView.getBackground();
            int solidColor = ThemeConfigUtil.getColor(solidKey);
            drawable.setColor(solidColor);
        }
    }

    /**
     * Implemented by the activity so the adapter can report the first page's height without
     * knowing the activity type.
     */
    public interface setRecycleviewHeight {
        void setViewHeight(int height);
    }
}
