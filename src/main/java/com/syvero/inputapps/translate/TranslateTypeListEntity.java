package com.syvero.inputapps.translate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A translate channel (tool) of the translate bot: name, key, whether it detects the source
 * language, and its languages.
 */
public class TranslateTypeListEntity implements Serializable {
    private String toolName;
    private String toolKey;
    private boolean supportAuto;
    private List<TranslateLangListEntity> langList;

    public String getToolName() {
        return toolName;
    }

    public String getToolKey() {
        return toolKey;
    }

    public boolean isSupportAuto() {
        return supportAuto;
    }

    public List<TranslateLangListEntity> getLangList() {
        if (langList == null) {
            langList = new ArrayList<>();
        }
        return langList;
    }
}
