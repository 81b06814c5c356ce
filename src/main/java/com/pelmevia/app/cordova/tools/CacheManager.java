/*
 * Static helpers that total file sizes recursively, render a byte count with binary units, and
 * empty the cache folders while keeping the folders themselves.
 */
package com.pelmevia.app.cordova.tools;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Sizes and clears the app's internal and external cache folders.
 */
public final class CacheManager {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private CacheManager() {
    }

    /**
     * Bytes of every file under the folder; 0 for a missing folder.
     */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles gives null when the folder can't be read, which then counts as 0.
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * E.g. 1536 gives "1.5KB".
     */
    public static String getFormatSize(double size) {
        int unit = 0;
        // Divides by 1024 until the value is below it or the unit is TB, e.g. 1048576 gives 1MB
        // and 2048 TB stays 2048TB; the 0.## pattern keeps at most two decimals.
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        return new DecimalFormat("0.##").format(size) + UNITS[unit];
    }

    public static void clearAllCache(Context context) {
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
    }

    private static void deleteChildren(File folder) {
        File[] children = folder == null ? null : folder.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are emptied first because File.delete fails on a non-empty folder; a
                // failed delete is ignored.
                deleteChildren(child);
                child.delete();
            }
        }
    }
}
