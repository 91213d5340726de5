/*
 * Maps integer view-type codes to the ViewHolder classes that render each homepage card. A static
 * block fills the map once, when the class loads. getViewHolderByType looks up a class by code and
 * falls back to the 10034 holder for any code with no entry, so callers never get null. register
 * can add or replace entries later. getAllViewHolders hands back a separate list of every
 * registered class. The map is a plain static HashMap shared by all callers.
 */
package com.syvero.customhomepage.commonlib;

import com.syvero.customhomepage.base.BaseViewHolder;
import com.syvero.customhomepage.holder.HomeType1001Holder;
import com.syvero.customhomepage.holder.HomeType1002Holder;
import com.syvero.customhomepage.holder.HomeType10034Holder;
import com.syvero.customhomepage.holder.HomeType1005Holder;
import com.syvero.customhomepage.holder.HomeType1006Holder;
import com.syvero.customhomepage.holder.HomeType1007Holder;
import com.syvero.customhomepage.holder.HomeType1008Holder;
import com.syvero.customhomepage.holder.HomeType1009Holder;
import com.syvero.customhomepage.holder.HomeType1010Holder;
import com.syvero.customhomepage.holder.HomeType1011Holder;
import com.syvero.customhomepage.holder.HomeType1012Holder;
import com.syvero.customhomepage.holder.HomeType1013Holder;
import com.syvero.customhomepage.holder.HomeType1014Holder;
import com.syvero.customhomepage.holder.HomeType1015Holder;
import com.syvero.customhomepage.holder.HomeType1016Holder;
import com.syvero.customhomepage.holder.HomeType1017Holder;
import com.syvero.customhomepage.holder.HomeType1018Holder;
import com.syvero.customhomepage.holder.HomeType1111Holder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 注册各种ViewHolder类型
 */
public class ViewHolderFactory {
    public static final int HOLDER_TYPE1001 = 1001;
    public static final int HOLDER_TYPE1002 = 1002;
    /**
     * Besides being a registered type, 10034 is the class getViewHolderByType returns for any
     * unregistered code.
     */
    public static final int HOLDER_TYPE10034 = 10034;
    public static final int HOLDER_TYPE1005 = 1005; //轮播图
    public static final int HOLDER_TYPE1006 = 1006; //轮播图-无指示图
    public static final int HOLDER_TYPE1007 = 1007; //轮播图-喜迎元宵
    public static final int HOLDER_TYPE1008 = 1008; //轮播图-有阴影带比例
    public static final int HOLDER_TYPE1009 = 1009; //显示阅读标题文本框
    public static final int HOLDER_TYPE1010 = 1010; //四格入口
    public static final int HOLDER_TYPE1011 = 1011; //混合卡片
    public static final int HOLDER_TYPE1012 = 1012; //轮播消息GroupId
    public static final int HOLDER_TYPE1013 = 1013; //三格入口
    public static final int HOLDER_TYPE1014 = 1014; //轮播图-顶部带有导航内容
    public static final int HOLDER_TYPE1015 = 1015; //高德导航栏
    public static final int HOLDER_TYPE1016 = 1016; //充值
    public static final int HOLDER_TYPE1017 = 1017; //显示应用市场、豆腐贴、组织认证的标题文本框
    public static final int HOLDER_TYPE1018 = 1018; //无法获取服务提示图
    public static final int HOLDER_TYPE1111 = 1111; //卡片区域支持空白框

    /**
     * Keyed by view type, so registering the same code twice keeps only the later class. This
     * initializer must stay above the static block: static initializers run in textual order, and
     * register would otherwise hit a null map.
     */
    private static HashMap<Integer, Class<? extends BaseViewHolder>> viewHolders = new HashMap<>();

    static {
        // Registration order has no effect on lookup, and it is not the order getAllViewHolders
        // returns, which follows HashMap iteration.
        register(HOLDER_TYPE1001, HomeType1001Holder.class);
        register(HOLDER_TYPE1002, HomeType1002Holder.class);
        register(HOLDER_TYPE10034, HomeType10034Holder.class);
        register(HOLDER_TYPE1005, HomeType1005Holder.class); //轮播图
        register(HOLDER_TYPE1006, HomeType1006Holder.class); //轮播图-无指示图
        register(HOLDER_TYPE1007, HomeType1007Holder.class); //轮播图-喜迎元宵
        register(HOLDER_TYPE1008, HomeType1008Holder.class); //轮播图-有阴影带比例
        register(HOLDER_TYPE1009, HomeType1009Holder.class); //显示阅读标题文本框
        register(HOLDER_TYPE1010, HomeType1010Holder.class); //四格入口
        register(HOLDER_TYPE1011, HomeType1011Holder.class); //混合卡片
        register(HOLDER_TYPE1012, HomeType1012Holder.class); //轮播消息GroupId
        register(HOLDER_TYPE1013, HomeType1013Holder.class); //三格入口
        register(HOLDER_TYPE1014, HomeType1014Holder.class); //轮播图-顶部带有导航内容
        register(HOLDER_TYPE1015, HomeType1015Holder.class); //高德导航栏
        register(HOLDER_TYPE1016, HomeType1016Holder.class); //充值
        register(HOLDER_TYPE1017, HomeType1017Holder.class); //显示应用市场、豆腐贴、组织认证的标题文本框
        register(HOLDER_TYPE1018, HomeType1018Holder.class); //无法获取服务提示图
        register(HOLDER_TYPE1111, HomeType1111Holder.class); //卡片区域支持空白框

    }

    /**
     * Callable after class load to add a type or override a built-in one; put replaces any class
     * already stored under attach.
     */
    public static void register(int attach, Class<? extends BaseViewHolder> viewHolder) {
        viewHolders.put(attach, viewHolder);
    }

    public static Class<? extends BaseViewHolder> getViewHolderByType(int viewType) {
        Class<? extends BaseViewHolder> viewHolder = null;
        // The map is assigned at declaration and never reassigned here, so this check only matters
        // if that changes; without a map the lookup falls through to the default below.
        if (viewHolders != null) {
            viewHolder = viewHolders.get(viewType);
        }
        // Fallback case: getViewHolderByType(1003) finds no entry (only 10034 is registered), so
        // it returns HomeType10034Holder.
        if (viewHolder == null) {
            viewHolder = HomeType10034Holder.class;
        }
        return viewHolder;
    }

    /**
     * The map values are copied into a new ArrayList, so callers can modify the list without
     * touching the registry. A class registered under two codes would appear twice.
     */
    public static List<Class<? extends BaseViewHolder>> getAllViewHolders() {
        List<Class<? extends BaseViewHolder>> list = new ArrayList<>();
        list.addAll(viewHolders.values());
        return list;
    }

}
