/*
 * Loads search settings from JSON files in the app's assets. It tries a custom file under
 * tsearch_configs first and falls back to a default file at the assets root. Capability and
 * recommend files are both parsed into SearchCapabilityVo, and one list is then picked by scene;
 * hint files are parsed into a string map. getJson reads a whole asset as text and returns null
 * when it cannot be opened or read, and that null is passed on to TSearchJsonUtil.
 */
package com.syvero.content.topline.search.configs;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.syvero.content.topline.search.bean.SearchCapabilityVo;
import com.syvero.content.topline.search.bean.SearchTypeVo;
import com.syvero.content.topline.search.utils.TSearchJsonUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;

public class SearchCapabilityConfigs {

    private static final String SEARCH_CAPABILITY_DEFAULT = "search_capability_default.json";
    /**
     * Every custom path sits in the tsearch_configs subfolder, while every default sits at the
     * assets root.
     */
    private static final String SEARCH_CAPABILITY_CUSTOM = "tsearch_configs/search_capability_custom.json";
    private static final String SEARCH_RECOMMEND_DEFAULT = "search_recommend_default.json";
    private static final String SEARCH_RECOMMEND_CUSTOM = "tsearch_configs/search_recommend_custom.json";
    private static final String SEARCH_HINT_DEFAULT = "search_hint_default.json";
    private static final String SEARCH_HINT_CUSTOM = "tsearch_configs/search_hint_custom.json";

    /**
     * Falls back to the default file when the custom list is null or empty, so an empty custom
     * list cannot switch search types off. Example: the custom file is missing, so getJson returns
     * null and the custom list is null; the default file's list for the scene is returned instead,
     * and that list may itself be null.
     */
    public List<SearchTypeVo> getSearchCapabilityConfigs(Context context, String scene) {
        List<SearchTypeVo> searchTypeList = getCustomSearchCapability(context, scene);
        if (searchTypeList == null || searchTypeList.isEmpty()) {
            searchTypeList = getDefaultSearchCapability(context, scene);
        }
        return searchTypeList;
    }

    private List<SearchTypeVo> getDefaultSearchCapability(Context context, String scene) {
        String searchCapabilityJson = getJson(context, SEARCH_CAPABILITY_DEFAULT);
        return getSearchCapability(scene, searchCapabilityJson);
    }

    private List<SearchTypeVo> getCustomSearchCapability(Context context, String scene) {
        String searchCapabilityJson = getJson(context, SEARCH_CAPABILITY_CUSTOM);
        return getSearchCapability(scene, searchCapabilityJson);
    }

    /**
     * Only scene_my and scene_dynamic select a list; any other scene, including null, gives null.
     * getSearchRecommend uses the same selection but reads different files.
     */
    private List<SearchTypeVo> getSearchCapability(String scene, String searchCapabilityConfigs) {
        SearchCapabilityVo searchCapabilityVo = TSearchJsonUtil.fromJson(searchCapabilityConfigs, SearchCapabilityVo.class);
        List<SearchTypeVo> searchTypeList = null;
        if (searchCapabilityVo != null) {
            if (TextUtils.equals(SearchConfigs.SCENE_MY, scene)) {
                searchTypeList = searchCapabilityVo.getSceneMy();
            } else if (TextUtils.equals(SearchConfigs.SCENE_DYNAMIC, scene)) {
                searchTypeList = searchCapabilityVo.getSceneDynamic();
            }
        }
        return searchTypeList;
    }

    /**
     * Uses the same custom-then-default order as the capability lookup, but reads the recommend
     * files, which share the SearchCapabilityVo shape.
     */
    public List<SearchTypeVo> getSearchRecommendConfigs(Context context, String scene) {
        List<SearchTypeVo> searchRecommendList = getCustomSearchRecommend(context, scene);
        if (searchRecommendList == null || searchRecommendList.isEmpty()) {
            searchRecommendList = getDefaultSearchRecommend(context, scene);
        }
        return searchRecommendList;
    }

    private List<SearchTypeVo> getDefaultSearchRecommend(Context context, String scene) {
        String searchRecommendJson = getJson(context, SEARCH_RECOMMEND_DEFAULT);
        return getSearchRecommend(scene, searchRecommendJson);
    }

    private List<SearchTypeVo> getCustomSearchRecommend(Context context, String scene) {
        String searchRecommendJson = getJson(context, SEARCH_RECOMMEND_CUSTOM);
        return getSearchRecommend(scene, searchRecommendJson);
    }

    private List<SearchTypeVo> getSearchRecommend(String scene, String searchRecommendConfigs) {
        SearchCapabilityVo searchCapabilityVo = TSearchJsonUtil.fromJson(searchRecommendConfigs, SearchCapabilityVo.class);
        List<SearchTypeVo> searchRecommendList = null;
        if (searchCapabilityVo != null) {
            if (TextUtils.equals(SearchConfigs.SCENE_MY, scene)) {
                searchRecommendList = searchCapabilityVo.getSceneMy();
            } else if (TextUtils.equals(SearchConfigs.SCENE_DYNAMIC, scene)) {
                searchRecommendList = searchCapabilityVo.getSceneDynamic();
            }
        }
        return searchRecommendList;
    }

    /**
     * Unlike the list lookups, the default hints are read only when the custom parse gives null. A
     * non-null map, even an empty one, is returned as it is.
     */
    public Map<String, String> getHintConfigs(Context context) {
        String hintCustomJson = getJson(context, SEARCH_HINT_CUSTOM);
        Map<String, String> hintMap = TSearchJsonUtil.fromJsonMap(hintCustomJson);
        if (hintMap == null) {
            String hintDefaultJson = getJson(context, SEARCH_HINT_DEFAULT);
            hintMap = TSearchJsonUtil.fromJsonMap(hintDefaultJson);
        }
        return hintMap;
    }

    /**
     * 从assets 目录下读取json
     */
    private String getJson(Context context, String fileName) {
        // Stays null when the asset is missing or cannot be read, because the IOException from
        // opening or reading is caught and dropped.
        String json = null;
        BufferedReader bf = null;
        try {
            //创建输入流
            AssetManager am = context.getAssets();
            // With no charset given, InputStreamReader uses the platform default, which is UTF-8
            // on Android.
            bf = new BufferedReader(new InputStreamReader(am.open(fileName)));
            StringBuilder stringBuilder = new StringBuilder();
            String line = null;
            // readLine strips line breaks, so the lines are joined with no separator. Line breaks
            // between JSON tokens are only whitespace, so removing them does not change the parsed
            // data.
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            json = stringBuilder.toString();
        } catch (IOException e) {
        } finally {
            // Closing in finally releases the asset stream on success and on failure; bf is still
            // null only when opening the asset failed.
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return json;
    }
}
