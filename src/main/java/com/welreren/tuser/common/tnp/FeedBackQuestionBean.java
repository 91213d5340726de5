package com.welreren.tuser.common.tnp;

import java.io.Serializable;

/**
 * A feedback question type: its label, the issue type sent, and whether it is chosen.
 */
public class FeedBackQuestionBean implements Serializable {
    private String label;
    private String code;
    private boolean checked;

    public FeedBackQuestionBean(String label, String code, boolean checked) {
        this.label = label;
        this.code = code;
        this.checked = checked;
    }

    public String getLabel() {
        return label;
    }

    public String getCode() {
        return code;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
