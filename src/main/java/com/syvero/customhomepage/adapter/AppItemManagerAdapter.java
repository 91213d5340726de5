/*
 * Binds a grid of app entries to item views and turns taps into either selection or opening,
 * depending on the edit mode set by showBG. In edit mode each item shows its add or selected badge
 * and a background. Tapping an unselected item then hands it to the AddDataInterface callback,
 * unless the callback's my-apps adapter already holds seven or more items. Outside edit mode the
 * badges and background are hidden, a recommend icon appears for items flagged 1, and taps and
 * long-presses go to the OnItemClickAPP listener. Long-press is wired only when the org flag
 * passed to the constructor is 0.
 */
package com.syvero.customhomepage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.customhomepage.R;
import com.syvero.customhomepage.bean.FirstPageInfo;
import com.syvero.customhomepage.commonlib.imageloader.ILoader;
import com.syvero.customhomepage.commonlib.imageloader.ImageLoaderFactory;
import com.syvero.customhomepage.listener.AddDataInterface;
import com.syvero.customhomepage.listener.OnItemClickAPP;
import com.syvero.customhomepage.util.ToastUtil;
import com.syvero.customhomepage.widget.NoScrollGridView;

/**
 * 应用列表adapter
 */
public class AppItemManagerAdapter extends ArrayListAdapter<FirstPageInfo> {

    /**
     * Kept beside the base class's mContext; the click handler reads string resources through it.
     */
    protected Context context;

    protected NoScrollGridView gradview;

    protected boolean isShowBG;
    protected boolean isCustomizedService;//是否为定制服务

    protected String classifyName;

    protected AddDataInterface callback;

    /**
     * Fixed per adapter. The value 0 enables the long-press listener in getView.
     */
    private int mIsOrg;

    protected ILoader.Options mOptions;

    protected OnItemClickAPP appitemclick;

    public AppItemManagerAdapter(Context context, int isOrg) {
        super(context);
        this.context = context;
        this.mIsOrg = isOrg;
        mOptions = new ILoader.Options(R.drawable.hp_default_gray, R.drawable.hp_default_gray);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A view is inflated and its children cached in a ViewHolder tag only when no recycled
        // view is supplied. A recycled view reuses the holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.hp_adapter_managerapp_item_type_a, null);
            holder = new ViewHolder();
            /** 应用名称 **/
            holder.appName = (TextView) convertView.findViewById(R.id.appName);
            /**添加状态标志 或者删除状态标志**/
            holder.appstatus = (ImageView) convertView.findViewById(R.id.appstatus);
            /**红点**/
            holder.reddot = convertView.findViewById(R.id.app_reddot);
            /**推荐icon**/
            holder.recomment = (ImageView) convertView.findViewById(R.id.app_recomment);

            holder.appicon = (ImageView) convertView.findViewById(R.id.appicon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FirstPageInfo fpi = getList().get(position);

        if (fpi != null) {
            // An empty title is written explicitly so that a recycled view does not keep the
            // previous item's text.
            if (!TextUtils.isEmpty(fpi.getAppTitle())) {
                holder.appName.setText(fpi.getAppTitle());
            } else {
                holder.appName.setText("");
            }

            // isSelect is a Boolean that may be null, and null counts as not selected.
            if (fpi.getIsSelect() != null && fpi.getIsSelect()) {//加载选中
                holder.appstatus.setImageResource(R.drawable.hp_pitchon_app);
            } else {
                holder.appstatus.setImageResource(R.drawable.hp_append_app);
            }

            // A missing icon passes an empty URL rather than null, with the gray default options
            // from the constructor.
            ImageLoaderFactory.getInstance().loadNet(holder.appicon, !TextUtils.isEmpty(fpi.getAppIcon()) ? fpi.getAppIcon() : "", mOptions);
        }

        // In edit mode the status badge shows and the recommend and red-dot markers are hidden,
        // whatever the item's flags.
        if (isShowBG) {
            holder.appstatus.setVisibility(View.VISIBLE);
            holder.recomment.setVisibility(View.GONE);
            holder.reddot.setVisibility(View.GONE);
            convertView.setBackgroundResource(R.drawable.hp_app_bg);
        } else {
            holder.appstatus.setVisibility(View.GONE);
            convertView.setBackgroundResource(0);

            // Customized service hides both markers. Otherwise the recommend icon shows only when
            // isRecomment equals 1, so 0 or null hides it.
            if (this.isCustomizedService) {
                holder.recomment.setVisibility(View.GONE);
                holder.reddot.setVisibility(View.GONE);
            } else if (fpi.getIsRecomment() != null && fpi.getIsRecomment().intValue() == 1) {
                holder.recomment.setVisibility(View.VISIBLE);
            } else {
                holder.recomment.setVisibility(View.GONE);
            }
        }


        // A new listener is made on every bind and captures the current position, so a recycled
        // view acts on the item it now displays.
        convertView.setOnClickListener(new ItemClick(position,holder.appstatus));
        if(mIsOrg == 0 ) {  //只有个人版才提供此功能
            convertView.setOnLongClickListener(new ItemLongClick(position));
        }
        return convertView;
    }

    public void setGridView(NoScrollGridView gradview) {
        this.gradview = gradview;
    }

    public void showBG(boolean isShowBG){
        this.isShowBG = isShowBG;
    }

    public void setClassifyName(String classifyName){
        this.classifyName = classifyName;
    }

    class ViewHolder {
        TextView appName;//应用的显示名称
        ImageView appstatus;//可点编辑状态
        View reddot;//红点
        ImageView recomment;//推荐
        ImageView appicon;//应用icon
    }

    public void setOperationApp(AddDataInterface callback){
        this.callback = callback;
    }

    public void setCustomizedService(boolean customizedService) {
        this.isCustomizedService = customizedService;
    }
    /**
     * grdiview添加长按事件
     */
    private class ItemLongClick implements View.OnLongClickListener {

        private int position;

        public ItemLongClick(int position){
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v) {
            // In edit mode the long press is consumed with no effect. Outside it, appitemclick
            // must already have been set through setAppItemClick.
            if (!isShowBG) {
                appitemclick.onitemLongClick();
            }
            return true;
        }

    }

    /**
     * grdiview添加点击事件
     */
    private class ItemClick implements View.OnClickListener {

        private int position;
        private ImageView appstatus;

        public ItemClick(int position,ImageView appstatus){
            this.position = position;
            this.appstatus = appstatus;
        }

        @Override
        public void onClick(View v) {
            FirstPageInfo fip = getList().get(position);
            if(isShowBG) {
                // Only unselected items react, so tapping an already selected item in edit mode
                // does nothing.
                if (fip.getIsSelect() == null || fip.getIsSelect() == false){
                    // Enforces a cap of seven: when the callback's adapter reports 7 or more
                    // items, a toast is shown and nothing is added. A null adapter skips the
                    // check, and callback must have been set through setOperationApp.
                    if (callback.getMyAppsAdapter() != null && callback.getMyAppsAdapter().getItemCount() >= 7) {
                        ToastUtil.showTextViewPrompt(context.getResources().getString(
                                R.string.hp_atmost_add_sevenapps));
                        return;
                    }
                    // The item is passed with the current classifyName.
                    callback.addData(getList().get(position), classifyName);
                    appstatus.setImageResource(R.drawable.hp_append_app);
                    // The item is then marked selected, and notifyDataSetChanged rebinds the views
                    // so getView draws the badge from isSelect.
                    fip.setIsSelect(true);
                    getList().set(position, fip);
                    notifyDataSetChanged();
                }
            }else{
                // Outside edit mode, a tap is forwarded only when a listener is set and the item
                // is not null.
                if(appitemclick!=null&&fip != null){
                    appitemclick.onitemClick(fip);
                }
            }
        }
    }

    public void setAppItemClick(OnItemClickAPP appitemclick){
        this.appitemclick=appitemclick;
    }

}
