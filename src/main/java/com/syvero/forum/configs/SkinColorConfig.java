package com.syvero.forum.configs;

import com.welreren.content.business.config.ContentSkinColorConfig;

/**
 * The content module's skin colour keys and lookup, under the forum package name.
 */
public class SkinColorConfig extends ContentSkinColorConfig {
}
