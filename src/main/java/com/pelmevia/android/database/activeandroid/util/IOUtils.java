/*
 * Closes Closeables while skipping null and swallowing IOException, for cleanup where a close
 * failure does not matter.
 */
package com.pelmevia.android.database.activeandroid.util;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {

    /**
     * Closes the given object, ignoring a null one and any error on close.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
        }
    }
}
