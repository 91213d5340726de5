/*
 * Abstract base for homepage list rows built from two frames, a header and a content area, each
 * filled from a layout chosen by the subclass. The constructor stores the click listener and the
 * pull-to-refresh frame, reads the selector flag from config and inflates both parts.
 * onBindViewHolder then records the position and data and calls bindDdata, bindHeaderView and
 * bindContentView in that order. Subclasses fill in the abstract hooks and read the shared fields
 * this class sets.
 */
package com.syvero.customhomepage.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.syvero.customhomepage.HPBaseConfig;
import com.syvero.customhomepage.R;
import com.syvero.customhomepage.bean.AppGroupsBean;
import com.syvero.customhomepage.commonlib.imageloader.ILoader;
import com.syvero.customhomepage.listener.OnItemClickAPP;
import com.syvero.customhomepage.widget.HomepageCusPtrClassicFrameLayout;

import java.util.List;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    protected FrameLayout flHeader;
    protected FrameLayout flContent;
    protected Context mContext;
    /**OnItemClickAPP 监听**/
    protected OnItemClickAPP mApponclick;
    protected int mPosition;
    /**实体类**/
    protected AppGroupsBean mAppGroupsBean;
    protected List<AppGroupsBean> orgList;
    protected String orgAppCategory;
    protected boolean isShowHPItemHeaderSelecter;
    public View convertView;
    protected ILoader.Options mOptions;
    /**PtrFrame 的相关调整**/
    protected HomepageCusPtrClassicFrameLayout mPtrFrame;

    public BaseViewHolder(View convertView, OnItemClickAPP apponclick, HomepageCusPtrClassicFrameLayout mPtrFrame) {
        super(convertView);
        // convertView must be set before getContext is called on the next lines, since getContext
        // reads it.
        this.convertView = convertView;
        this.mApponclick = apponclick;
        this.mContext = getContext();
        this.mPtrFrame = mPtrFrame;
        mOptions = new ILoader.Options(R.drawable.hp_default_gray, R.drawable.hp_default_gray);
        // Read once per holder, with false as the default; later config changes do not reach
        // holders that already exist.
        isShowHPItemHeaderSelecter = HPBaseConfig.newInstance().getBoolean("isShowHPItemHeaderSelecter", false);
        // Calls the subclass inflate hooks before the subclass constructor body runs.
        inflate();
    }

    protected final void inflate() {
        flHeader = (FrameLayout) findViewById(R.id.item_header);
        // Skips inflation when the frame already has children, so a layout that already contains
        // header views is used as it is.
        if (flHeader.getChildCount() == 0) {
            View.inflate(convertView.getContext(), getHeaderResId(), flHeader);
        }
        inflateHeaderView();

        flContent = (FrameLayout) findViewById(R.id.item_content);
        if (flContent.getChildCount() == 0) {
            View.inflate(convertView.getContext(), getContentResId(), flContent);
        }
        inflateContentView();
    }

    /**
     * 自定义数据
     *
     * @param position
     * @param data     0 ,appBean; 1: orgList
     */
    public void onBindViewHolder(int position, Object... data) {
        // When data is non-null it must hold at least two entries, because data[1] is read without
        // a length check. A first entry that is not an AppGroupsBean leaves the bean from the
        // previous bind in place; the same holds for orgList.
        this.mPosition = position;
        if (data != null && data[0] != null && data[0] instanceof AppGroupsBean) {
            mAppGroupsBean = (AppGroupsBean) data[0];
        }
        if (data != null && data[1] != null && data[1] instanceof List) {
            orgList = (List<AppGroupsBean>) data[1];
        }

        // Every case but an org group of style 1111 stores an empty category, never null.
        if (mAppGroupsBean != null && mAppGroupsBean.getIsOrg() == 1 && "1111".equals(mAppGroupsBean.getStyle())) {
            orgAppCategory = mAppGroupsBean.getOrgAppCategory();
        } else {
            orgAppCategory = "";
        }
        // The subclass hook sees the fields already updated. refresh runs after it, so header and
        // content bind against the same state.
        bindDdata(position, data);
        refresh();
    }

    protected void bindDdata(int position, Object... data) {

    }

    /**
     * 刷新数据
     */
    protected final void refresh() {
        bindHeaderView();
        bindContentView();
    }

    protected abstract int getHeaderResId();

    protected abstract int getContentResId();


    protected abstract void inflateHeaderView();

    protected abstract void inflateContentView();

    abstract void bindHeaderView();

    protected abstract void bindContentView();

    public Context getContext() {
        return convertView == null ? null : convertView.getContext();
    }

    public OnItemClickAPP getApponclick() {
        return mApponclick;
    }

    protected void onItemClick(){};

    /**
     * Hook: returning false hides the title bar on every bind.
     */
    protected boolean isShowTitle() {
        return true;
    }

    /**
     * Hook: returning false hides the separator for every position.
     */
    protected boolean isShowLineview() {
        return true;
    }
    /**
     * 是否显示数据选择器
     */
    protected boolean isShowHPItemHeaderSelecter() {
        return isShowHPItemHeaderSelecter;
    }

    /**
     * Because of the unchecked cast, a wrong target type fails with ClassCastException at the
     * caller, and an id not in the row yields null.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) this.convertView.findViewById(id);
    }

}
