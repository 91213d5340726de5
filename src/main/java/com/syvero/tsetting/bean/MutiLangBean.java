package com.syvero.tsetting.bean;

/**
 * One row of a settings list: shown name, language code (or row key) and whether it is chosen.
 */
public class MutiLangBean {
    private String name;
    private String language;
    private boolean selected;

    public MutiLangBean(String name, String language, boolean selected) {
        this.name = name;
        this.language = language;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public String getLanguage() {
        return language;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
