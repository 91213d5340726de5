package com.syvero.panel.bean;

import java.io.Serializable;

/** Query of the input-panel apps: the chat mode of the panel. */
public class TNPGetInputPanelAppInput implements Serializable {
    private String mode;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
