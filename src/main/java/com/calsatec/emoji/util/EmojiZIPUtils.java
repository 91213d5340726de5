/*
 * Unpacks sticker archives into one folder per pack under EmojiConfig.EMOJI_DETAIL_UP_ZIP_PATH.
 * upDefaultEmoji walks the zip assets, derives each pack id from the file name and hands the
 * opened asset to unzip, which streams every entry to disk. A pack folder that already exists as a
 * directory counts as unpacked. A failed unpack therefore removes the folder, so that a later call
 * tries again.
 */
package com.calsatec.emoji.util;

import android.content.res.AssetManager;

import com.calsatec.common.util.IMContextUtils;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.emoji.configs.EmojiConfig;
import com.syvero.tutils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unzips sticker packs: the packs bundled in the app's assets (emoji/<pack id>.zip) and
 * downloaded pack archives, each into EmojiConfig.EMOJI_DETAIL_UP_ZIP_PATH + pack id.
 */
public class EmojiZIPUtils {

    private static final String TAG = EmojiZIPUtils.class.getSimpleName();
    private static final String ASSET_DIR = "emoji";

    /**
     * Unzips each bundled pack that is not unzipped yet.
     */
    public static void upDefaultEmoji() {
        AssetManager assets = IMContextUtils.getAppContext().getAssets();
        String[] names;
        try {
            names = assets.list(ASSET_DIR);
        } catch (IOException e) {
            IMLog.log_e(TAG, e, "list emoji assets failed");
            return;
        }
        // A null listing is treated like an empty folder: there is nothing to unpack.
        if (names == null) {
            return;
        }
        for (String name : names) {
            if (!name.endsWith(".zip")) {
                continue;
            }
            // Drops the four characters of ".zip", so "1001.zip" gives pack id "1001", which names
            // the target folder.
            String packId = name.substring(0, name.length() - 4);
            File dir = new File(EmojiConfig.EMOJI_DETAIL_UP_ZIP_PATH + packId);
            // An existing directory means the pack was unpacked before, so it is not overwritten;
            // the detail screen uses the same test to show a pack as downloaded.
            if (dir.isDirectory()) {
                continue;
            }
            try {
                // The opened asset stream is closed by unzip, also when it throws.
                unzip(assets.open(ASSET_DIR + "/" + name), dir);
            } catch (IOException e) {
                IMLog.log_e(TAG, e, "unzip " + name + " failed");
                // Removing the partly written folder keeps the directory test above from treating
                // this pack as done on the next call.
                FileUtils.deleteAllFiles(dir);
            }
        }
    }

    /**
     * Unzips an archive into the folder (entries leaving the folder are skipped); closes the
     * stream.
     */
    static void unzip(InputStream in, File dir) throws IOException {
        ZipInputStream zip = new ZipInputStream(in);
        try {
            // The target folder is created first; if that fails, an IOException aborts the call
            // before any entry is read.
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot make " + dir);
            }
            // The trailing separator keeps sibling folders from passing the prefix test: for dir
            // /p/12, the entry "../123/a" resolves to /p/123/a, which does not start with "/p/12/"
            // and is skipped.
            String root = dir.getCanonicalPath() + File.separator;
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // An archive may hold files without separate directory entries, so each file's
                // parent folders are created here.
                out.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(out);
                try {
                    int n;
                    // read returns only the current entry's bytes and -1 at its end, so this loop
                    // copies one entry; the buffer is shared by all entries.
                    while ((n = zip.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                } finally {
                    // Closing in finally releases the file even when a write fails, and the
                    // exception still reaches the caller.
                    os.close();
                }
            }
        } finally {
            // Closing the ZipInputStream also closes the stream passed in.
            zip.close();
        }
    }
}
