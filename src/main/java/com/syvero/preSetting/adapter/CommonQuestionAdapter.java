/*
 * Shows FeedBackQuestionBean items as a single list of choices: each row shows the question name
 * and a themed check icon that is visible only when that bean's isSelect flag is true. Selection
 * state lives in the beans, so callers change the flags and then rebind, for example through
 * setData, which swaps the list and refreshes every row.
 */
package com.syvero.preSetting.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.preSetting.bean.FeedBackQuestionBean;
import com.syvero.toon.view.alphabetical.BaseRecyclerAdapter;
import com.syvero.toon.view.alphabetical.BaseViewHolder;
import com.syvero.tsetting.R;
import com.syvero.tutils.ThemeConfigUtil;

import java.util.List;

public class CommonQuestionAdapter extends BaseRecyclerAdapter<FeedBackQuestionBean> {

    public CommonQuestionAdapter(Context context, List<FeedBackQuestionBean> list) {
        super(context, list);
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_feedback_common_question;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        TextView textView = (TextView) holder.get(R.id.tv_common_question_name);
        ImageView imageView = (ImageView) holder.get(R.id.iv_common_question_select);
        View divider = holder.get(R.id.divider);
        // The icon is fetched tinted with the theme's "mainColor" on every bind.
        imageView.setImageDrawable(ThemeConfigUtil.getDrawableWithColor("icon_select","mainColor"));
        FeedBackQuestionBean data = mList.get(position);
        textView.setText(data.getName());
        // The last row's divider is INVISIBLE rather than GONE, so it still takes up its space.
        if(position == mList.size()-1){
            divider.setVisibility(View.INVISIBLE);
        }else {
            divider.setVisibility(View.VISIBLE);
        }
        if(mList.get(position).isSelect()){
            imageView.setVisibility(View.VISIBLE);
        }else {
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Keeps the passed list itself, so later changes to it show on the next refresh.
     */
    public void setData(List<FeedBackQuestionBean> data) {
        mList = data;
        notifyDataSetChanged();
    }

}
