/*
 * RecyclerView adapter that hands each row to the ContentBinder at that position in mBinders. The
 * binder's layout resource id serves as the view type, so onCreateViewHolder inflates that id
 * directly. Binding, integer payload actions and recycling all go to the same binder. Each mutator
 * changes mBinders first and then issues the matching notify call. mParentPosition is stamped onto
 * every bound holder; it is -1 until setParentAdapterPosition is called.
 */
package com.welreren.content.business.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welreren.content.business.holder.ContentViewHolder;
import com.welreren.content.business.interfaces.ContentBinder;

import java.util.ArrayList;
import java.util.List;

public class ContentAdapter<T extends ContentBinder<?>> extends RecyclerView.Adapter<ContentViewHolder> {
    private static final int ROOT_PARENT_POSITION = -1;
    private static final int NOTIFY_START_POSITION = 0;

    private final List<T> mBinders = new ArrayList<>(7);//使用ArrayList,根据业务诉求修改
    private int mParentPosition = ROOT_PARENT_POSITION;

    @Override
    public int getItemViewType(int position) {
        ContentBinder binder = mBinders.get(position);
        // Binders that share a layout id share a view type, and therefore share recycled holders.
        return binder.getLayoutResId();
    }

    @Override
    public ContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View view= LayoutInflater.from(parent.getContext()).inflate(viewType,parent,false);
      return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ContentViewHolder holder, int position) {
      onBindViewHolderInner(holder,position,NOTIFY_START_POSITION);
    }

    @Override
    public void onBindViewHolder(@NonNull ContentViewHolder holder, int position, @NonNull List<Object> payloads) {
      if(payloads.isEmpty()){
        onBindViewHolderInner(holder,position,NOTIFY_START_POSITION);
      }else{
          for(Object o:payloads){
            // Each payload is bound separately. Integer payloads pass through as the action, and
            // any other object becomes 0, the same as a full bind; notifyItemChanged(3, 2) ends in
            // binder.onBindViewHolder(holder, 3, 2).
            int notifyAction = (o instanceof Integer)?(int) o:NOTIFY_START_POSITION;
            onBindViewHolderInner(holder,position,notifyAction);
          }
      }

    }
    private void onBindViewHolderInner(ContentViewHolder holder, int position, int action){
      ContentBinder binder = mBinders.get(position);
      //执行BindHolder方法；
      binder.onBindViewHolder(holder,position,action);
      //设置外层Position
      holder.setParentPosition(mParentPosition);
    }

    @Override
    public int getItemCount() {
      return mBinders.size();
    }

    @Override
    public void onViewRecycled(ContentViewHolder holder) {
      super.onViewRecycled(holder);
      if(mBinders == null){
        return;
      }
      // A holder whose item was already removed reports -1, so the range check skips calling a
      // binder.
      int pos = holder.getAdapterPosition();
      if(pos>=0&&pos<mBinders.size()){
        ContentBinder<?> contentBinder = mBinders.get(pos);
        if(contentBinder!=null){
          contentBinder.onRecycleViewHolder(holder);
        }
      }
    }

    public void setParentAdapterPosition(int position) {
      mParentPosition = position;
    }

    public void setBinders(List<T> binders) {
      if(binders!=null && mBinders!=null){
        //数量变更，数据列表批量通知变更;
        int old = mBinders.size();
        mBinders.clear();
        // Remove-all followed by insert-all, instead of a dataset-changed call. With 4 old and 6
        // new binders, positions 0..3 are removed, then 0..5 are inserted.
        notifyItemRangeRemoved(NOTIFY_START_POSITION,old);
        mBinders.addAll(binders);
        notifyItemRangeInserted(NOTIFY_START_POSITION,mBinders.size());
      }
    }

    public void appendBinders(List<T> binders) {
      if(binders!=null && mBinders!=null){
        //数据追加集合，数据列表插入变更；
        int old = mBinders.size();
        mBinders.addAll(binders);
        // The old size is the first new position. Appending 3 binders to 5 inserts positions 5..7.
        notifyItemRangeInserted(old,binders.size());
      }
    }

    public void insertBinders(int index,List<T> binders){
      // An index equal to the size is allowed and appends. Null or empty lists and out-of-range
      // indexes are ignored.
      if(binders!=null&&binders.size()>0&&mBinders!=null&&index>=0&&index<=mBinders.size()){
        //根据数据插入确定进行相关的数据集合变更，再根据index和已有集合数量执行相关区间数值的notify;
        mBinders.addAll(index,binders);
        notifyItemRangeInserted(index,binders.size());
      }
    }
    public void replaceBinderAfter(int index,List<T> binders){
      if(binders!=null&&binders.size()>0&&mBinders!=null&&index>=0&&index<=mBinders.size()){
        //根据数据替换确定进行相关的数据集合变更，再根据index和已有集合数量执行相关数量范围的notify;
        int oldSize = mBinders.size();
        // Everything from index to the end is dropped before the new binders are added. With size
        // 6, index 2 and 3 new binders, 4 items are removed at 2, 3 are inserted at 2, and the
        // final size is 5.
        mBinders.subList(index,mBinders.size()).clear();
        mBinders.addAll(index,binders);
        //移除原有index/size范围的集合,并notify
        notifyItemRangeRemoved(index,oldSize-index);
        //添加新的集合并notify
        notifyItemRangeInserted(index,binders.size());
      }
    }

    public void insertBinder(int index,T binder){
      if(binder ==null||mBinders == null||index<0||index>mBinders.size()){
        //判断参数数据和原集合索引的可用性；
        return;
      }
      //插入数据，并notify变更；
      mBinders.add(index,binder);
      notifyItemInserted(index);
    }

    public T remove(int position) {
      if(mBinders == null){
        return null;
      }
      T binder = null;
      if(position>=0&&position<mBinders.size()){
        binder = mBinders.remove(position);
        if(binder!=null){
          notifyItemRemoved(position);
        }
      }
      return binder;
    }

    /**
     * Unlike remove, an invalid position throws IndexOutOfBoundsException here.
     */
    public final ContentBinder<?> getBinder(int position) {
      return mBinders.get(position);
    }

    /**
     * Uses equals and returns -1 when the binder is absent.
     */
    public final int indexOf(ContentBinder binder) {
      return mBinders.indexOf(binder);
    }
}
