package com.syvero.inputapps.translate;

import java.io.Serializable;

/**
 * A language a translate channel offers: its code and shown name.
 */
public class TranslateLangListEntity implements Serializable {
    private String lang;
    private String name;

    public TranslateLangListEntity() {
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
