/*
 * Holds process-wide download settings in a mutable static field.
 */
package com.pelmevia.lib.download.base;

public class Config {
    // Folder the downloads are saved in; the app sets it before the first download.
    public static String DOWNLOAD_ROOT_DIRECTORY;
}
