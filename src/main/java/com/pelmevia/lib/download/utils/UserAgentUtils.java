/*
 * Builds a user-agent string from the app's package name, the Android release and the device
 * model, all read fresh on each call.
 */
package com.pelmevia.lib.download.utils;

import android.content.Context;
import android.os.Build;

public class UserAgentUtils {

    /**
     * E.g. "com.yl.android.news (Linux; Android 15; Pixel)".
     */
    public static String get(Context context) {
        return context.getPackageName() + " (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
