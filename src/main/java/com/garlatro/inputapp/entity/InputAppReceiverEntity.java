package com.garlatro.inputapp.entity;

import java.util.List;

/**
 * Message body an input app sends back: how to show it, what to show and its actions.
 */
public class InputAppReceiverEntity {
    private int showType;
    private Object showContent;
    private List<InputAppActionEntity> actions;

    public int getShowType() {
        return showType;
    }

    public Object getShowContent() {
        return showContent;
    }

    public List<InputAppActionEntity> getActions() {
        return actions;
    }
}
