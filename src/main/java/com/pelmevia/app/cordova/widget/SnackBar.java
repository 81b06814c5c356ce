/*
 * Wraps a short Toast behind make and show: make builds the toast, and nothing appears until show
 * is called.
 */
package com.pelmevia.app.cordova.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * A short message shown briefly at the bottom of the screen.
 */
public class SnackBar {
    private Toast mToast;

    private SnackBar(Toast toast) {
        mToast = toast;
    }

    public static SnackBar make(Context context, CharSequence text) {
        return new SnackBar(Toast.makeText(context, text, Toast.LENGTH_SHORT));
    }

    public void show() {
        mToast.show();
    }
}
