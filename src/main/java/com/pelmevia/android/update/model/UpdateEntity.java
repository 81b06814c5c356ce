/*
 * Serializable holder for the update server's version answer, so it can travel in a fragment's
 * arguments bundle; Jackson fills it by the JSON names on its fields.
 */
package com.pelmevia.android.update.model;

import android.content.Context;
import android.content.pm.PackageManager;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.pelmevia.android.database.activeandroid.ActiveAndroid;

import java.io.Serializable;

/**
 * The newest version, as the update server tells it.
 */
public class UpdateEntity implements Serializable {

    @JsonProperty("versionCode") int mVersionCode;
    @JsonProperty("versionName") String mVersionName;
    @JsonProperty("url") String mUrl;
    @JsonProperty("notes") String mNotes;

    public int getVersionCode() {
        return mVersionCode;
    }

    public String getVersionName() {
        return mVersionName;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getNotes() {
        return mNotes;
    }

    /**
     * True when this version is newer than the installed app.
     */
    public boolean isUpgrade() {
        Context context = ActiveAndroid.getContext();
        try {
            // Compares version codes only, e.g. a server code of 12 against an installed 11 gives
            // true, and equal codes give false.
            return mVersionCode > context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
