package com.garlatro.base.ui.tagListView;

import java.io.Serializable;

/**
 * A tag of a card (self description / interest): id, title and whether it is picked.
 */
public class TagListBean implements Serializable {
    private String id;
    private String title;
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
