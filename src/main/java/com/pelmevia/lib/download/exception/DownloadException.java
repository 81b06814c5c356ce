/*
 * Download failure carrying a Constants code; code 3, for example, gives "download failed:
 * resource cannot reach (3)". A code outside 0 to 8 throws ArrayIndexOutOfBoundsException in the
 * constructor.
 */
package com.pelmevia.lib.download.exception;

public class DownloadException extends Exception {
    // indexed by the Constants codes
    private static final String[] NAMES = {"", "network error", "server error", "resource cannot reach",
            "file incomplete", "file size invalid", "storage not enough", "repository error", "interrupted"};

    private final int mCode;

    public DownloadException(int code) {
        super("download failed: " + NAMES[code] + " (" + code + ")");
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
