package com.garlatro.base.component.wheel.wheelAdapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 轮子适配器接口.
 */
public interface WheelAdapter {

    /**
     * 返回此适配器中的项目数.
     *
     * @return 此适配器中的项目数
     */
    int getItemsCount();

    /**
     * 获取此适配器指定位置的数据项的数据.
     *
     * @param index item所在的索引位置
     * @return 指定位置的数据项的数据.
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 获取空Item
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 注册一个观察员适配器的数据集直接改变. 的实现应调用 onChanged回调 onInvalidated回调 应该调用的时候数据已经无效。
     *
     * @param observer 通知注册
     * @see #unregisterDataSetObserver(DataSetObserver)
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 取消注册适配器的数据集观察员以前注册.
     *
     * @param observer 通知适配
     * @see #registerDataSetObserver(DataSetObserver)
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
