package com.syvero.panel.bean;

import java.io.Serializable;

/** An app cell of the input panel. */
public class ItemApp implements Serializable {
    private final TNPGetInputPanelAppOutForm entity;

    public ItemApp(TNPGetInputPanelAppOutForm entity) {
        this.entity = entity;
    }

    public TNPGetInputPanelAppOutForm getEntity() {
        return entity;
    }
}
