/*
 * Application entry that stores itself in the static CTX and sets up the ActiveAndroid database
 * layer when the process starts.
 */
package com.pelmevia.app.cordova;

import android.app.Application;
import android.content.Context;

import com.pelmevia.android.database.activeandroid.ActiveAndroid;

public class CordovaApplication extends Application {

    /**
     * The application context, for code that has no context of its own.
     */
    public static Context CTX;

    @Override
    public void onCreate() {
        super.onCreate();
        CTX = this;
        ActiveAndroid.setup(this);
    }
}
