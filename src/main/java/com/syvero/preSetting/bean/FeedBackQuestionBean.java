package com.syvero.preSetting.bean;

/**
 * One feedback type of the form: label, type key and whether it is chosen.
 */
public class FeedBackQuestionBean {
    private String name;
    private String type;
    private boolean select;

    public FeedBackQuestionBean(String name, String type, boolean select) {
        this.name = name;
        this.type = type;
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
