/*
 * Reads the usable bytes of the configured download root through java.io.File. Nothing is cached,
 * so each call asks the file system again.
 */
package com.pelmevia.lib.download.utils;

import com.pelmevia.lib.download.base.Config;

import java.io.File;

public class FileUtil {

    /**
     * Bytes free in DOWNLOAD_ROOT_DIRECTORY; 0 while the folder does not exist.
     */
    public static long getAvailableStorage() {
        return new File(Config.DOWNLOAD_ROOT_DIRECTORY).getUsableSpace();
    }
}
