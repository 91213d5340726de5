package com.calsatec.emoji.configs;

import com.calsatec.common.util.IMContextUtils;

import java.io.File;

/**
 * Folders of the sticker packs: each pack is unzipped into EMOJI_DETAIL_UP_ZIP_PATH + pack id.
 */
public class EmojiConfig {

    public static final String EMOJI_DETAIL_UP_ZIP_PATH = IMContextUtils.getAppContext().getFilesDir().getAbsolutePath()
            + File.separator + "emoji" + File.separator;
}
