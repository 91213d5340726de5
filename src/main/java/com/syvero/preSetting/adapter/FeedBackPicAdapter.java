package com.syvero.preSetting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syvero.preSetting.router.ImageRouter;
import com.syvero.tsetting.R;
import com.syvero.tutils.ui.ScreenUtil;
import com.syvero.tutils.ui.ViewHolder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FeedBackPicAdapter extends BaseAdapter {
    private static final String LOCAL_FILE_PREFFIX = "file://";
    private Context mContext;
    private List<String> mList;
    private static final String ADD_PIC_TAG = "add_pic_tag";
    private static final int MAX_PICTURE_COUNT = 4;
    /**
     * Tile size in pixels, worked out once when the class loads.
     */
    private static final int columnWidth = ScreenUtil.dp2px(88);
    private static final int columnHeight = ScreenUtil.dp2px(80);

    /**
     * A null list becomes a new list holding only the placeholder. A given list with fewer than
     * four entries gets the placeholder appended in place, so the caller's list changes too.
     */
    public FeedBackPicAdapter(Context context, List<String> list) {
        this.mContext = context;
        mList = list;
        if(list == null){
            mList = new ArrayList<>();
            mList.add(ADD_PIC_TAG);
        }else if(list.size()<MAX_PICTURE_COUNT){
            mList.add(ADD_PIC_TAG);
        }
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = View.inflate(mContext, R.layout.report_source_image_item, null);
        }
        ImageView image = ViewHolder.get(convertView,R.id.image_item);
        ImageView delete = ViewHolder.get(convertView,R.id.delete_image_item);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At four real pictures no placeholder is held, so one is added back before
                // removing; for example [a,b,c,d] with position 1 becomes [a,c,d,tag].
                if(getDataSize() == MAX_PICTURE_COUNT){
                    mList.add(ADD_PIC_TAG);
                }
                mList.remove(position);
                notifyDataSetChanged();
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(columnWidth, columnHeight);
        layoutParams.setMargins(ScreenUtil.dp2px(4), 0, ScreenUtil.dp2px(4), 0);
        image.setLayoutParams(layoutParams);
        image.setPadding(ScreenUtil.dp2px(1),ScreenUtil.dp2px(1),ScreenUtil.dp2px(1),ScreenUtil.dp2px(1));
        String httpUrl = mList.get(position);
        // The placeholder passes null to ImageRouter, then uses the add_picture drawable as
        // background and hides its delete button.
        if (TextUtils.equals(httpUrl,ADD_PIC_TAG)) {
            new ImageRouter().displayImage(image,null);
            image.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.add_picture));
            delete.setVisibility(View.GONE);
        } else {
            new ImageRouter().displayImage(image,LOCAL_FILE_PREFFIX+httpUrl);
            delete.setVisibility(View.VISIBLE);
            image.setBackgroundDrawable(null);
        }

        return convertView;
    }


    public void addData(List<String> data) {
        if(mList == null){
            mList = new ArrayList<>();
            mList.addAll(data);
            mList.add(ADD_PIC_TAG);//最多只能放4张图
        }else {
            // Removes the last entry, which is the placeholder while fewer than four pictures are
            // held, before appending the new paths.
            mList.remove(mList.size()-1);//删除最后一张add标记
            mList.addAll(data);
            // With 2 pictures, adding 1 gives 3, so the placeholder returns. Adding 3 gives 5,
            // which is cut to the first four with no placeholder.
            if(mList.size() < MAX_PICTURE_COUNT){
                mList.add(ADD_PIC_TAG);//最多只能放4张图
            }else if(mList.size() > MAX_PICTURE_COUNT){
                mList = mList.subList(0,MAX_PICTURE_COUNT);
            }

        }
        notifyDataSetChanged();
    }

    /**
     * Counts entries that are not the placeholder; returns 0 when there is no list.
     */
    public int getDataSize() {
        int size = 0;
        if(mList == null){
        }else {
            for (String url:mList){
                if(!TextUtils.equals(url,ADD_PIC_TAG)){
                    size++;
                }
            }
        }
        return size;
    }

    public List<String> getUrlList() {
        List<String> list = new LinkedList<>();
        for (String url:mList){
            if(!TextUtils.equals(url,ADD_PIC_TAG)){
                list.add(url);
            }
        }
        return list;
    }

}
