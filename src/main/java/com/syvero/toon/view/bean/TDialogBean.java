package com.syvero.toon.view.bean;

/**
 * One item of an operation dialog: its text and colour (0 = theme colour); the members are those
 * of {@link com.welreren.toon.view.bean.TDialogBean}.
 */
public class TDialogBean extends com.welreren.toon.view.bean.TDialogBean {

    public TDialogBean() {
    }

    public TDialogBean(String name, int color) {
        super(name, color);
    }
}
