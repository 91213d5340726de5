/*
 * Adapter of the editable "my services" grid, keeping services in order up to MAX. add refuses
 * duplicates by id and refuses a full grid. delete and move change the list in place and notify
 * the RecyclerView, and getData returns that same list. Each row loads its icon through the image
 * loader. The edit flag decides which listener a tap or long press reaches; setEdit does not
 * notify, so badges change only when rows are bound again.
 */
package com.syvero.customhomepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.customhomepage.R;
import com.syvero.customhomepage.bean.FirstPageInfo;
import com.syvero.customhomepage.commonlib.imageloader.ILoader;
import com.syvero.customhomepage.commonlib.imageloader.ImageLoaderFactory;
import com.syvero.customhomepage.listener.drager.OnStartDragListener;

import java.util.ArrayList;
import java.util.Collections;

/**
 * "My services" grid of the manager (at most 7). In edit mode each service shows a remove badge
 * (tap tells the delete listener) and can be dragged to reorder; otherwise a tap tells the item
 * listener and a long press the long-click listener.
 */
public class MyAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Capacity of the grid; add refuses an eighth service.
     */
    public static final int MAX = 7;

    private final Context mContext;
    /**
     * Kept, not copied: setData stores the caller's list, and add, delete and move change it.
     */
    private ArrayList<FirstPageInfo> mData = new ArrayList<>();
    private boolean mEdit;
    private int mIsOrg;
    private OnStartDragListener mDragListener;
    private View.OnLongClickListener mLongClickListener;
    private AdapterView.OnItemClickListener mDelClickListener;
    private AdapterView.OnItemClickListener mItemClickListener;
    private final ILoader.Options mOptions = new ILoader.Options(R.drawable.hp_default_gray, R.drawable.hp_default_gray);

    public MyAppsAdapter(Context context) {
        mContext = context;
    }

    public void setData(ArrayList<FirstPageInfo> data) {
        mData = data == null ? new ArrayList<FirstPageInfo>() : data;
        notifyDataSetChanged();
    }

    public ArrayList<FirstPageInfo> getData() {
        return mData;
    }

    /** Adds the service unless the grid is full or already has it; false when not added. */
    public boolean add(FirstPageInfo info) {
        if (mData.size() >= MAX) {
            return false;
        }
        for (FirstPageInfo f : mData) {
            // Services are compared by id only. An existing entry with a null id matches nothing,
            // and a new service with a null id is never treated as a duplicate.
            if (f.getId() != null && f.getId().equals(info.getId())) {
                return false;
            }
        }
        mData.add(info);
        notifyDataSetChanged();
        return true;
    }

    public void delete(int position) {
        // Out-of-range positions, including -1 from a row no longer in the list, are ignored.
        if (position >= 0 && position < mData.size()) {
            mData.remove(position);
            notifyDataSetChanged();
        }
    }

    /** Moves a service (drag); false when a position is outside the grid. */
    public boolean move(int from, int to) {
        if (from < 0 || to < 0 || from >= mData.size() || to >= mData.size()) {
            return false;
        }
        // The two entries swap places. For neighbouring positions a swap is the same as a move:
        // move(2, 3) exchanges services 2 and 3. For distant positions only the two ends change
        // places.
        Collections.swap(mData, from, to);
        notifyItemMoved(from, to);
        return true;
    }

    public void setEdit(boolean edit) {
        mEdit = edit;
    }

    public boolean isEdit() {
        return mEdit;
    }

    public void setIsOrg(int isOrg) {
        mIsOrg = isOrg;
    }

    public void setDragListener(OnStartDragListener listener) {
        mDragListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        mLongClickListener = listener;
    }

    public void setDelClickListener(AdapterView.OnItemClickListener listener) {
        mDelClickListener = listener;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.hp_adapter_managerapp_item_type_a, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        FirstPageInfo info = mData.get(position);
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.appName)).setText(info.getAppTitle());
        ImageLoaderFactory.getInstance().loadNet((ImageView) view.findViewById(R.id.appicon), info.getAppIcon(), mOptions);
        ImageView status = (ImageView) view.findViewById(R.id.appstatus);
        // The remove badge shows only in edit mode; the two other marker views are always hidden
        // in this grid.
        status.setVisibility(mEdit ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.app_reddot).setVisibility(View.GONE);
        view.findViewById(R.id.app_recomment).setVisibility(View.GONE);
        status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelClickListener != null) {
                    // The position is read at tap time and can be -1 if the row has been removed
                    // meanwhile; delete ignores that value.
                    int pos = holder.getAdapterPosition();
                    mDelClickListener.onItemClick(null, v, pos, pos);
                }
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps reach the item listener only outside edit mode.
                if (mItemClickListener != null && !mEdit) {
                    int pos = holder.getAdapterPosition();
                    mItemClickListener.onItemClick(null, v, pos, pos);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // In edit mode a long press starts a drag of this holder and consumes the event.
                // Otherwise the long-click listener decides, and if there is none the press is not
                // consumed.
                if (mEdit && mDragListener != null) {
                    mDragListener.onStartDrag(holder);
                    return true;
                }
                return mLongClickListener != null && mLongClickListener.onLongClick(v);
            }
        });
    }
}
