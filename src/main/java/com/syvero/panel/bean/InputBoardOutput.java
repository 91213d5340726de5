/*
 * Serializable holder for what the input panel shows: a text string, two lists of TNPInputEntity
 * items (features and shortcuts) and a version number. Each field has a plain getter and setter
 * with no checks, so null lists pass through unchanged.
 */
package com.syvero.panel.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 输入面板展示数据模型类
 */
public class InputBoardOutput implements Serializable {
    private String text;
    private List<TNPInputEntity> features;
    private List<TNPInputEntity> shortcuts;

    /**
     * Stays 0 until setVersion is called; nothing here compares or increments it.
     */
    private long version;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<TNPInputEntity> getFeatures() {
        return features;
    }

    public void setFeatures(List<TNPInputEntity> features) {
        this.features = features;
    }

    /**
     * 应用的快捷功能
     *
     * @return
     */
    public List<TNPInputEntity> getShortcuts() {
        return shortcuts;
    }

    public void setShortcuts(List<TNPInputEntity> shortcuts) {
        this.shortcuts = shortcuts;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
