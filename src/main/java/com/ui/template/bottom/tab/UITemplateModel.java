package com.ui.template.bottom.tab;

import java.util.ArrayList;

/**
 * The tab bar of the main window as the asset uitemplate.json describes it.
 */
public class UITemplateModel {
    public ArrayList<TabInfo> tabInfos = new ArrayList<>();
    public int defaultTab;

    public static class TabInfo {
        /** A WindowPlugin class. */
        public String className;
        public String tabName;
        /** Drawable names (skin resources) of the tab icon. */
        public String tab_drawable_normal;
        public String tab_drawable_select;
    }
}
