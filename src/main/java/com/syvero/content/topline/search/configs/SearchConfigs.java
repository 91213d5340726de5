/*
 * Shared constants for the search feature: scene names, paging and delay values, the headline type
 * code, line-status strings, and the item view types returned by TSearchBaseVo.getItemType.
 */
package com.syvero.content.topline.search.configs;

public class SearchConfigs {

    /**
     * The scene strings equal the SearchCapabilityVo field names and are used to pick its
     * per-scene lists.
     */
    public static final String SCENE_MY = "scene_my";

    public static final String SCENE_DYNAMIC = "scene_dynamic";

    /**
     * 请求网络数据的码
     */
    public static final int NET_SUCCESS_CODE = 10400001;

    /**
     * 默认页码
     */
    public static final int PAGE_NUMBER_INDEX = 20;

    /**
     * 翻页偏移量
     */
    public static final int PAGE_NUMBER_OFFSET = 1;

    /**
     * 延迟搜索时间
     */
    public static final int DELAY_SEARCH_TIME = 350;

    public static final int MAX_SHOW_RESULT_SIZE = 100;

    public static final int SEARCH_SHOW_MAX_COUNT = 3;

    public static final String SEARCH_TYPE_TOPLINE_POST = "headline";

    public static final String SEARCH_BODY_LINE_STATUS_1 = "1";

    public static final String SEARCH_BODY_LINE_STATUS_2 = "2";

    public static final String SEARCH_BODY_LINE_STATUS_3 = "3";

    /**
     * Each item view type needs a distinct number, because RecyclerView picks the holder kind by
     * this value.
     */
    public static final int ITEM_TYPE_TOPLINE_POST = 8;

    public static final int ITEM_TYPE_CATEGORY_LABEL = 20;

    public static final int ITEM_TYPE_MORE = 21;

    public static final int ITEM_TYPE_DIVIDER = 22;

    public static final int ITEM_TYPE_SEARCH_TYPE = 23;

    public static final int ITEM_TYPE_MORE_GROUP_POST = 24;

}
