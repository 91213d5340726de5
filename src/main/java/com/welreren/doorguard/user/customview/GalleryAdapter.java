/*
 * Binds a list of door-lock key records to list rows, each showing the lock title, a state label
 * and one of four state icons. getView reuses recycled rows through a ViewHolder stored as the
 * view tag, and initViewData then hides every icon and shows only the one for the record's lock
 * state, coloring the label with a cached color. One adapter-wide animator spins the loading icon
 * while a record is opening and is ended once an opening record reaches success or failure.
 */
package com.welreren.doorguard.user.customview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welreren.doorguard.R;
import com.welreren.doorguard.user.bean.TNPDoorGuardKeyListOutput;

import java.util.List;

public class GalleryAdapter extends BaseAdapter {

    private List<TNPDoorGuardKeyListOutput> mData = null;
    private Context mContext = null;
    /**
     * Shared by all rows, so only one spin runs at a time: startAnim ends the previous animator
     * before creating a new one.
     */
    private ObjectAnimator circleAnim = null;
    /**
     * Read once in the constructor so that binding a row does no resource lookups.
     */
    private int colorFail, colorNormal, colorSuccess;

    public GalleryAdapter(Context context, List<TNPDoorGuardKeyListOutput> data) {
        this.mData = data;
        this.mContext = context;
        //颜色的缓存
        colorFail = context.getResources().getColor(R.color.unLockFail);
        colorNormal = context.getResources().getColor(R.color.unLockNormal);
        colorSuccess = context.getResources().getColor(R.color.unLockSuccess);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData != null ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // A new row is built only when there is nothing to recycle; its holder is kept in the
            // tag so later reuse skips the findViewById calls.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_open_lock_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        initViewData(holder, position);
        return convertView;
    }

    private void initViewData(ViewHolder holder, int position) {
        TNPDoorGuardKeyListOutput bean = mData.get(position);
        holder.lockName.setText(bean.getBizTitle());
        // The lock state is used directly as an array index, so it must be within the bounds of
        // OPEN_LOCK_STATE or this throws.
        holder.openLockState.setText(LockView.OPEN_LOCK_STATE[bean.getLockState()]);
        // A recycled row may still show the previous record's icon, so all four are hidden before
        // the matching one is shown.
        holder.reset();
        //根据开门的状态设置不同的显示
        switch (bean.getLockState()) {
            case 0:
                holder.setVisible(holder.background, View.VISIBLE);
                holder.openLockState.setTextColor(colorNormal);
                break;
            case 1:
                holder.setVisible(holder.loadView, View.VISIBLE);
                holder.openLockState.setTextColor(colorNormal);
                if (bean.isOpening()) {//只有当前正在打开锁的时候播放动画
                    startAnim(holder.loadView);
                }
                break;
            case 2:
                holder.setVisible(holder.loadSuccessView, View.VISIBLE);
                holder.openLockState.setTextColor(colorSuccess);
                if (bean.isOpening()) {//只有当前正在打开锁的时候结束动画
                    endAnim();
                }
                break;
            // States 3 and 4 share the failure icon and color.
            case 3:
            case 4:
                holder.setVisible(holder.loadFailView, View.VISIBLE);
                holder.openLockState.setTextColor(colorFail);
                if (bean.isOpening()) {//只有当前正在打开锁的时候结束动画
                    endAnim();
                }
            default:
                break;
        }
    }

    /**
     * 开启旋转
     *
     * @param view
     */
    private void startAnim(View view) {
        endAnim();
        // Animates the view's rotation property from 0 to 360 degrees; with a 500 ms duration,
        // linear timing and infinite repeat it turns at a steady 720 degrees per second until
        // ended.
        circleAnim = ObjectAnimator.ofFloat(view, "Rotation", 0, 360);
        circleAnim.setDuration(500);
        circleAnim.setRepeatCount(ObjectAnimator.INFINITE);
        circleAnim.setInterpolator(new LinearInterpolator());
        circleAnim.start();
    }

    /**
     * 结束旋转
     */
    private void endAnim() {
        // Nothing to stop before the first spin has been created.
        if (circleAnim != null) {
            circleAnim.end();
        }
    }

    class ViewHolder {
        View background = null;
        View loadView = null;
        View loadFailView = null;
        View loadSuccessView = null;
        TextView lockName = null;
        TextView openLockState = null;

        public ViewHolder(View view) {
            initView(view);
        }

        /**
         * The two text fields are cast to TextView; the four icons are kept as plain views because
         * only their visibility changes.
         */
        public void initView(View view) {
            background = view.findViewById(R.id.iv_open_normal);
            loadView = view.findViewById(R.id.iv_open_load);
            loadFailView = view.findViewById(R.id.iv_open_load_fail);
            loadSuccessView = view.findViewById(R.id.iv_open_success);
            lockName = (TextView) view.findViewById(R.id.tv_lock_name);
            openLockState = (TextView) view.findViewById(R.id.tv_open_lock_state);
        }

        //重置在屏幕上显示的区域
        public void reset() {
            setVisible(background, View.GONE);
            setVisible(loadView, View.GONE);
            setVisible(loadFailView, View.GONE);
            setVisible(loadSuccessView, View.GONE);
        }

        public void setVisible(View v, int visible) {
            // Skips ids the inflated layout does not contain instead of throwing.
            if (v != null) {
                v.setVisibility(visible);
            }
        }
    }
}
