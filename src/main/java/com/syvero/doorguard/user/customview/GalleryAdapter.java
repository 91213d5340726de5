/*
 * Adapts a list of door keys to rows that show the lock title, a state label and one state image.
 * getView inflates a row once, caches its views in a ViewHolder stored as the view's tag, and
 * reuses it for recycled rows; initViewData then fills the row from the key at that position. The
 * lock state picks both the visible image and the label colour, and the three colours are read
 * from resources once in the constructor. A single rotation animator field lets startAnim spin one
 * view at a time.
 */
package com.syvero.doorguard.user.customview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvero.doorguard.R;
import com.welreren.doorguard.user.bean.TNPDoorGuardKeyListOutput;

import java.util.List;

public class GalleryAdapter extends BaseAdapter {

    private List<TNPDoorGuardKeyListOutput> mData = null;
    private Context mContext = null;

    /**
     * Holds the one running rotation, so it can be ended before another starts.
     */
    private ObjectAnimator circleAnim = null;
    private int colorFail, colorNormal, colorSuccess;

    public GalleryAdapter(Context context, List<TNPDoorGuardKeyListOutput> data) {
        mData = data;
        mContext = context;
        colorFail = context.getResources().getColor(R.color.unLockFail);
        colorNormal = context.getResources().getColor(R.color.unLockNormal);
        colorSuccess = context.getResources().getColor(R.color.unLockSuccess);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty rather than failing.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (mData != null) ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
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
        // Precondition: position must lie within mData, and getLockState must be a valid index
        // into LockView.OPEN_LOCK_STATE, or the label lookup throws.
        TNPDoorGuardKeyListOutput key = mData.get(position);
        holder.lockName.setText(key.getBizTitle());
        holder.openLockState.setText(LockView.OPEN_LOCK_STATE[key.getLockState()]);

        // Rows are recycled, so every state image is hidden first; otherwise a row could still
        // show the image set for a previous key.
        holder.reset();
        // States 0 and 1 show the plain background in the normal colour, state 2 shows the success
        // image in the success colour, and states 3 and 4 show the failure image in the fail
        // colour; any other state leaves every image hidden.
        switch (key.getLockState()) {
            case 0:
                holder.setVisible(holder.background, View.VISIBLE);
                holder.openLockState.setTextColor(colorNormal);
                break;
            case 1:
                holder.setVisible(holder.background, View.VISIBLE);
                holder.openLockState.setTextColor(colorNormal);
                if (key.isOpening()) {
                }
                break;
            case 2:
                holder.setVisible(holder.loadSuccessView, View.VISIBLE);
                holder.openLockState.setTextColor(colorSuccess);
                if (key.isOpening()) {
                }
                break;
            case 3:
                holder.setVisible(holder.loadFailView, View.VISIBLE);
                holder.openLockState.setTextColor(colorFail);
                if (key.isOpening()) {
                }
            case 4:
                holder.setVisible(holder.loadFailView, View.VISIBLE);
                holder.openLockState.setTextColor(colorFail);
                if (key.isOpening()) {
                }
                break;
        }
    }

    private void startAnim(View view) {
        // Ends any previous rotation first so two animators never drive views at once; end jumps
        // that animator to its final value, leaving its view at 360 degrees.
        endAnim();
        // One full turn every 500 ms at constant speed, repeating until ended.
        circleAnim = ObjectAnimator.ofFloat(view, "Rotation", 0, 360);
        circleAnim.setDuration(500);
        circleAnim.setRepeatCount(ValueAnimator.INFINITE);
        circleAnim.setInterpolator(new LinearInterpolator());
        circleAnim.start();
    }

    private void endAnim() {
        if (circleAnim != null)
            circleAnim.end();
    }

    class ViewHolder {
        View background = null;//锁背景
        View loadView = null;// 中间转圈
        View loadFailView = null;//锁没开
        View loadSuccessView = null;//锁开了

        TextView lockName = null;
        TextView openLockState = null;

        public ViewHolder(View view) {
            initView(view);
        }

        public void initView(View view) {
            background = view.findViewById(R.id.iv_open_normal);
            loadView = view.findViewById(R.id.iv_open_load);
            loadFailView = view.findViewById(R.id.iv_open_load_fail);
            loadSuccessView = view.findViewById(R.id.iv_open_success);
            lockName = (TextView) view.findViewById(R.id.tv_lock_name);
            openLockState = (TextView) view.findViewById(R.id.tv_open_lock_state);

        }

        public void reset() {
            setVisible(background, View.GONE);
            setVisible(loadView, View.GONE);
            setVisible(loadFailView, View.GONE);
            setVisible(loadSuccessView, View.GONE);
        }

        /**
         * Skips null views, since findViewById returns null when the inflated layout lacks that
         * id.
         */
        public void setVisible(View view, int isVisible) {
            if (view != null)
                view.setVisibility(isVisible);
        }
    }

}
