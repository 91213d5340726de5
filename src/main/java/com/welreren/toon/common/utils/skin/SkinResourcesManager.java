package com.welreren.toon.common.utils.skin;

/**
 * Skin strings by key, from the app's skin resources.
 */
public class SkinResourcesManager {

    private static final SkinResourcesManager INSTANCE = new SkinResourcesManager();

    public static SkinResourcesManager getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        return com.syvero.tutils.skin.SkinResourcesManager.getInstance().getString(key);
    }
}
