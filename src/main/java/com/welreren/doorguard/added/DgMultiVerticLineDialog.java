/*
 * A dialog that lists strings in a 300 dp wide white ListView with 1 px dividers and closes on
 * back or an outside tap. setItemData creates the adapter and click listener on the first call and
 * installs the list frame as content. Later calls only replace the rows. A touch listener consumes
 * events whose action equals ACTION_POINTER_DOWN.
 */
package com.welreren.doorguard.added;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvero.tutils.ui.ScreenUtil;
import com.welreren.doorguard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 有多个Item分割线的对话框
 */
public class DgMultiVerticLineDialog extends Dialog{
    ListView mListView;
    private MyAdapter mAdapter;
    Context context;

    View mContentView;

    public DgMultiVerticLineDialog(Context context) {
        super(context,R.style.dialog_normal);
        this.context = context;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initView();
    }

    @Override
    public void setContentView(View contentView) {
        // Ignores its argument and always installs mContentView, the frame built in initView.
        super.setContentView(mContentView);
    }

    void initView(){
        FrameLayout content = new FrameLayout(context);
         mListView = new ListView(context);
        mListView.setBackgroundResource(R.drawable.dg_dialog_white_bg);
        mListView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.c5)));
        mListView.setDividerHeight(1);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                ScreenUtil.dp2px(300), ViewGroup.LayoutParams.WRAP_CONTENT);
        content.addView(mListView, flp);
        mContentView = content;
        handleMultipleClick();
    }

    /**
     * 连续点击处理：屏蔽多指触控
     */
    public void handleMultipleClick() {

        //注册触屏事件
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 拦截多指按下事件
                return  event.getAction() == MotionEvent.ACTION_POINTER_DOWN;
            }
        });
    }

    public void setItemData(List<String> data,AdapterView.OnItemClickListener listener){
        // The first call keeps the caller's list object as the adapter's data and sets the click
        // listener. Later calls copy the new rows in and leave the first listener in place.
        if(mAdapter == null) {
            mAdapter = new MyAdapter(data);
            // False selects inflated dg_item_dialog_show rows instead of centered TextViews.
            mAdapter.setShowListCenter(false);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(listener);
        }else{
            updateItemData(data);
        }
        setContentView(mContentView);
    }

    public void updateItemData(List<String> data){
        if(mAdapter != null){
            mAdapter.setDataList(data);
        }
    }

    class MyAdapter extends BaseAdapter{
        private List<String> itemList;
        private boolean isShowItemCenter = false; //默认Item居左显示

        MyAdapter(List<String> data){
            this.itemList = data;
        }

        public void setShowListCenter(boolean isShowCenter) {
            this.isShowItemCenter = isShowCenter;
        }

        public void setDataList(List<String> dataList) {
            // Null or empty input is ignored, so the list cannot be cleared through this method.
            if (dataList != null && dataList.size() != 0) {
                if (itemList == null) {
                    itemList = new ArrayList<>();
                }
                // Copying first matters when dataList is the same object as itemList, as after
                // setItemData(list) then updateItemData(list). Without the copy, clear would empty
                // the list before addAll.
                List<String> copy = new ArrayList<>(dataList);
                // Clears and refills the list first passed to setItemData, since the adapter holds
                // that reference.
                itemList.clear();
                itemList.addAll(copy);
                notifyDataSetChanged();
            }
        }


        @Override
        public int getCount() {
            return itemList == null ? 0 : itemList.size();
        }

        @Override
        public String getItem(int position) {
            // Throws for a position outside the list, as List.get does.
            return itemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            TextView itemView;
            if(convertView == null){
                if (isShowItemCenter) {
                    itemView = new TextView(context);
                    itemView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                    itemView.setTextColor(context.getResources().getColor(
                            R.color.c1));
                    itemView.setGravity(Gravity.CENTER);
                    itemView.setMinHeight(ScreenUtil.dp2px(45));
                    convertView = itemView;
                } else {
                    convertView = View.inflate(context, R.layout.dg_item_dialog_show, null);
                }
            }
            // isShowItemCenter is set here only before the adapter is attached, so a recycled
            // convertView has the shape this branch expects.
            if (isShowItemCenter){
                itemView = (TextView) convertView;
            } else {
                itemView = (TextView) convertView.findViewById(R.id.tv_dialog_title);
            }

            itemView.setText(itemList.get(position));
            return convertView;
        }
    }
}
