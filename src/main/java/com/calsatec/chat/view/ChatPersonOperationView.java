/*
 * Provides a dimmed overlay that holds a one-row grid of person operations. initRecycleView stores
 * the account values and fills the grid. setOperationView toggles the overlay and decides from
 * those stored values whether it may be shown. Taps on an item and on the dimmed area are both
 * forwarded to the operationOnClick listener set through setInterfacts.
 */
package com.calsatec.chat.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.garlatro.bean.chat.ChatPersonOperation;
import com.syvero.tutils.ThemeConfigUtil;
import com.calsatec.chat.adapter.ChatPersonOperationItemAdapter;
import com.calsatec.chat.utils.ChatUtils;

import java.util.List;

public class ChatPersonOperationView extends LinearLayout
        implements ChatPersonOperationItemAdapter.OnTmailQRListItemClickListener {

    private Context mContext;
    private RecyclerView recyclerView;
    private ChatPersonOperationItemAdapter adapter;
    private String targetTmail;
    private String mTmail;
    private String phone;
    public operationOnClick interfacts;

    public void setInterfacts(operationOnClick interfacts) {
        this.interfacts = interfacts;
    }

    public ChatPersonOperationView(Context context) {
        super(context);
        initView(context);
    }

    public ChatPersonOperationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChatPersonOperationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // The ARGB value is black at about half opacity, which dims the screen behind the grid.
        this.setBackgroundColor(Color.parseColor("#7F000000"));
        recyclerView = new RecyclerView(mContext);
        recyclerView.setBackgroundColor(ThemeConfigUtil.getColor("navBar_backgroundColor"));

        // Clears any children first, so the recycler is the only child.
        this.removeAllViews();
        this.addView(recyclerView);

        // Taps on the dimmed area around the grid reach this listener and are passed on as a blank
        // click.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (interfacts != null) {
                    interfacts.blankOnClick();
                }
            }
        });
    }

    /**
     * An empty mTmail or an empty or null list returns before anything is stored. The span count
     * equals the item count, so all items sit in a single row; for example, 4 items give 4
     * columns.
     */
    public void initRecycleView(String targetTmail, String mTmail, String phone, List<ChatPersonOperation> list) {

        if (TextUtils.isEmpty(mTmail) || list == null || list.isEmpty()) {
            return;
        }
        this.targetTmail = targetTmail;
        this.mTmail = mTmail;
        this.phone = phone;
        int count = list.size();
        if (adapter == null) {
            GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, count);
            mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(mLayoutManager);
            adapter = new ChatPersonOperationItemAdapter(mContext, list, this);
            recyclerView.setAdapter(adapter);
        } else {
            // The layout and data are replaced only when the size changes. A new list of the same
            // size leaves the adapter's current items in place.
            if (adapter.getItemCount() != count) {
                GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, count);
                mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(mLayoutManager);
                adapter.refreshData(list);
            }
        }
    }

    /**
     * A shown overlay is hidden and false is returned. A hidden overlay is shown when
     * isEmailAddress is false, or when it is true and a phone is set. Otherwise it stays hidden
     * and true is returned, telling the caller nothing was shown.
     */
    public boolean setOperationView() {
        boolean isJump = false;
        if (getVisibility() != View.GONE) {
            setVisibility(View.GONE);
        } else {
            if (!ChatUtils.getInstance().isEmailAddress(mTmail, targetTmail)) {
                setVisibility(View.VISIBLE);
            } else {
                if (!TextUtils.isEmpty(phone)) {
                    setVisibility(View.VISIBLE);
                } else {
                    setVisibility(View.GONE);
                    isJump = true;
                }
            }
        }
        return isJump;
    }

    /**
     * Item taps are dropped when no listener is set.
     */
    @Override
    public void onItemClick(ChatPersonOperation bean) {
        if (interfacts != null) {
            interfacts.opirstionitemOnClick(bean);
        }
    }

    public interface operationOnClick {
        void blankOnClick();

        void opirstionitemOnClick(ChatPersonOperation bean);
    }
}
