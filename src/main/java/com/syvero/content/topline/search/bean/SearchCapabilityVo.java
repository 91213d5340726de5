/*
 * Holds the two per-scene lists of search types. The field names equal the SearchConfigs scene
 * constants, and SearchCapabilityConfigs picks one of the lists by that scene.
 */
package com.syvero.content.topline.search.bean;

import java.io.Serializable;
import java.util.List;

public class SearchCapabilityVo implements Serializable {

    private List<SearchTypeVo> scene_dynamic;

    private List<SearchTypeVo> scene_my;

    public List<SearchTypeVo> getSceneDynamic() {
        return scene_dynamic;
    }

    public void setSceneDynamic(List<SearchTypeVo> scene_dynamic) {
        this.scene_dynamic = scene_dynamic;
    }

    public List<SearchTypeVo> getSceneMy() {
        return scene_my;
    }

    public void setSceneMy(List<SearchTypeVo> scene_my) {
        this.scene_my = scene_my;
    }
}
