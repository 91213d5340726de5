/*
 * Renders a read-only list of NewFeatureBean entries, one row per entry showing its version and
 * detail text. The constructor keeps the caller's list, getItemCount reports its size, and each
 * bind reads the entry at its position. There is no click handling or selection state.
 */
package com.syvero.tsetting.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvero.tsetting.R;
import com.syvero.tsetting.bean.NewFeatureBean;

import java.util.List;

public class NewFeatureAdapter extends RecyclerView.Adapter<NewFeatureAdapter.NewFeatureViewHolder> {

    private List<NewFeatureBean> data; //数据

    public NewFeatureAdapter(List<NewFeatureBean> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public NewFeatureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Inflating with a null parent means the row's root layout parameters are not taken from
        // the RecyclerView.
        View root = View.inflate(context, R.layout.item_new_feature, null);
        return new NewFeatureViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull NewFeatureViewHolder holder, int position) {
        // Both texts are reset on every bind, so a reused row never keeps an earlier entry's text.
        holder.version.setText(data.get(position).getVersion());
        holder.detail.setText(data.get(position).getdetail());
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list instead of failing.
        return data == null ? 0 : data.size();
    }

    class NewFeatureViewHolder extends RecyclerView.ViewHolder {

        TextView version;
        TextView detail;
        View divider;

        NewFeatureViewHolder(View itemView) {
            super(itemView);
            version = itemView.findViewById(R.id.tv_new_feature_version);
            detail = itemView.findViewById(R.id.tv_new_feature_detail);
            divider = itemView.findViewById(R.id.divider);
        }
    }


}
