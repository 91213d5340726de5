package com.syvero.forum.content.content.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data bean (Gson/Serializable): the topic types of a forum in their order.
 */
public class ObtainTypeListOutput implements Serializable {
    private List<TopicTypeListBean> classifyList;

    public List<TopicTypeListBean> getClassifyList() {
        return classifyList;
    }

    public void setClassifyList(List<TopicTypeListBean> classifyList) {
        this.classifyList = classifyList;
    }
}
