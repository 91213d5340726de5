/*
 * Shows recycle-bin entries with a choice mode that can be switched on and off. The right
 * navigation button flips isChoiseMode, relabels itself between 选择 and 取消, and pushes the flag
 * into the nested RecycleBinAdapter, which then redraws every row. Rows come from a fixed in-class
 * array of type codes, and each code picks one of five layouts. In choice mode, a tap toggles the
 * row's checkbox and its position in recordSelect. Outside it, only message rows respond, by
 * opening RecycleBinDetailFragment.
 */
package com.garlatro.user.recyclebin;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.email.t.message.R;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.module.MessageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表
 */

public class RecycleBinListFragment extends BaseTitleFragment {

    /**
     * The fragment's copy of the choice flag. The adapter keeps its own copy, which changes only
     * through setChoiseMode.
     */
    private boolean isChoiseMode = false;

    private RecyclerView recyclerView;
    private RecycleBinAdapter adapter = null;

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
        if (builder == null) {
            builder = new NavigationBuilder();
        }
        builder.setTitle("废纸篓");
        builder.setType(4);
        builder.setRight("选择");

        // Final alias so the anonymous listener can change the right-button text on the same
        // builder.
        final NavigationBuilder finalBuilder = builder;
        builder.setNavigationBarListener(new INavigationBarRightListener() {
            @Override
            public void onBackClick() {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }

            @Override
            public void onTitleClick(String s) {

            }

            @Override
            public void onRightClick() {
                //右侧按钮文字做切换，列表显示做切换
                //adapter 子条目做切换
                if (isChoiseMode) {
                    finalBuilder.setRight("选择");
                    isChoiseMode = false;
                } else {
                    finalBuilder.setRight("取消");
                    isChoiseMode = true;
                }

                // Passes the changed builder back so the new label can show.
                updateNavigationBar(finalBuilder);
                // adapter is null until onCreateContentView has run; in that case only the label
                // changes.
                if (adapter != null) {
                    adapter.setChoiseMode(isChoiseMode);
                    // Full redraw, because each row's checkbox visibility and click listener
                    // depend on the mode.
                    adapter.notifyDataSetChanged();
                }
            }
        });


        return builder;
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(getContext(), R.layout.fragment_recycle_bin_list, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_list);
        initRecyclerViewList();
        return view;
    }



    /**
     * Sets up a vertical, non-reversed list; it must run after recyclerView has been found.
     */
    private void initRecyclerViewList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new RecycleBinAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Holder shared by all row types. Each item layout needs cb_recycle_bin_check, because
     * onBindViewHolder uses the checkbox unconditionally.
     */
    private static class RecycleVH extends RecyclerView.ViewHolder {

        CheckBox cbSelectView;

        public RecycleVH(View itemView) {
            super(itemView);
            cbSelectView = (CheckBox) itemView.findViewById(R.id.cb_recycle_bin_check);
        }
    }

    private static class RecycleBinAdapter extends RecyclerView.Adapter<RecycleVH> {

        /**
         * Type codes run from 1 to 5. The same values are stored in mockData and returned by
         * getItemViewType.
         */
        public static final int ITEM_TYPE_IMAGE = 1;
        public static final int ITEM_TYPE_MESSAGE = 2;
        public static final int ITEM_TYPE_ATTACH = 3;
        public static final int ITEM_TYPE_VOICE = 4;
        public static final int ITEM_TYPE_CARD = 5;

        private boolean isChoiseMode = false;

        /**
         * Positions of checked rows, stored as Integer objects. The list is kept when choice mode
         * is left, so the checks reappear when the mode is turned on again.
         */
        private List<Integer> recordSelect = new ArrayList<>();

        /**
         * Each entry is one row's type code, and the array length is the row count. Example:
         * position 1 holds ITEM_TYPE_CARD, so that row is inflated from item_recycle_bin_card.
         */
        private int[] mockData = new int[]{
                ITEM_TYPE_MESSAGE,
                ITEM_TYPE_CARD,
                ITEM_TYPE_ATTACH,
                ITEM_TYPE_VOICE,
                ITEM_TYPE_ATTACH,
                ITEM_TYPE_IMAGE,
                ITEM_TYPE_VOICE,
                ITEM_TYPE_ATTACH,
                ITEM_TYPE_IMAGE,
                ITEM_TYPE_MESSAGE,
                ITEM_TYPE_CARD
        };

        private Context context;

        public RecycleBinAdapter(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public RecycleVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = null;
            // Each code in mockData matches one of the five cases, so each row gets a layout.
            switch (viewType) {
                case ITEM_TYPE_IMAGE:
                    itemView = LayoutInflater.from(context).inflate(R.layout.item_recycle_bin_image, parent, false);
                    break;
                case ITEM_TYPE_MESSAGE:
                    itemView = LayoutInflater.from(context).inflate(R.layout.item_recycle_bin_message, parent, false);
                    break;
                case ITEM_TYPE_ATTACH:
                    itemView = LayoutInflater.from(context).inflate(R.layout.item_recycle_bin_attach, parent, false);
                    break;
                case ITEM_TYPE_VOICE:
                    itemView = LayoutInflater.from(context).inflate(R.layout.item_recycle_bin_voice, parent, false);
                    break;
                case ITEM_TYPE_CARD:
                    itemView = LayoutInflater.from(context).inflate(R.layout.item_recycle_bin_card, parent, false);
                    break;
            }
            return itemView != null ? new RecycleVH(itemView) : null;
        }

        @Override
        public void onBindViewHolder(@NonNull final RecycleVH holder, final int position) {
            if (isChoiseMode) {
                holder.cbSelectView.setVisibility(View.VISIBLE);
                // The checkbox state comes from recordSelect rather than the recycled view, so
                // reuse cannot carry a check over to another row.
                holder.cbSelectView.setChecked(recordSelect.contains(Integer.valueOf(position)));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checkbox was synced from recordSelect at bind time, so its state
                        // decides correctly whether to add or remove.
                        if (holder.cbSelectView.isChecked()) {
                            // Boxing position makes this call remove(Object), which drops the
                            // value itself. remove(int) would instead treat it as an index; with
                            // position 5 it would remove the sixth entry.
                            recordSelect.remove(new Integer(position));
                            holder.cbSelectView.setChecked(false);
                        } else {
                            recordSelect.add(new Integer(position));
                            holder.cbSelectView.setChecked(true);
                        }
                        //打印调试
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < recordSelect.size(); i++) {
                            // Produces output like 2,7, with a trailing comma.
                            sb.append(recordSelect.get(i)).append(",");
                        }
                        Log.d("RecycleBinList", "onClick: recordSelect " + sb.toString());
                    }
                });
            } else {
                holder.cbSelectView.setVisibility(View.GONE);
                // Clears any choice-mode listener left on a recycled view before a message row
                // gets its own.
                holder.itemView.setOnClickListener(null);
                if (getItemViewType(position) == ITEM_TYPE_MESSAGE) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MessageModel.getInstance().openSingleFragment(context, null, RecycleBinDetailFragment.class);
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            return mockData.length;
        }

        @Override
        public int getItemViewType(int position) {
            // position indexes mockData directly, so it must be below mockData.length.
            return mockData[position];
        }

        /**
         * Only stores the flag; the caller must notify the adapter for the rows to change.
         */
        public void setChoiseMode(boolean choiseMode) {
            isChoiseMode = choiseMode;
        }
    }

}
