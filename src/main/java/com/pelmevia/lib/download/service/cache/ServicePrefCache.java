/*
 * Stores three download-service flags (Wi-Fi only, pause on network change, finished) as booleans
 * in one private SharedPreferences file, which the constructor opens once. Each getter reads false
 * until its setter has run.
 */
package com.pelmevia.lib.download.service.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class ServicePrefCache {
    /**
     * Name of the preferences file that holds all three keys, so they persist together.
     */
    private static final String SETTINGS = "DownloadServiceSettings";
    private static final String SETTING_ITEM_ONLY_WIFI = "onlyWifi";
    private static final String SETTING_ITEM_PAUSE_NETWORK_CHANGE = "pauseOnNetworkChange";
    private static final String FLAG_FINISHED = "finished";

    private SharedPreferences mSharedPreferences;

    public ServicePrefCache(Context context){
        mSharedPreferences = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
    }

    public void setDownloadOnlyWifi(boolean isDownloadOnlyWifi){
        // commit() writes synchronously before returning, so a getter called right afterwards,
        // even on a new instance, sees the value; the other setters work the same way.
        mSharedPreferences.edit().putBoolean(SETTING_ITEM_ONLY_WIFI, isDownloadOnlyWifi).commit();
    }

    public  boolean isDownloadOnlyWifi(){
        return mSharedPreferences.getBoolean(SETTING_ITEM_ONLY_WIFI, false);
    }

    public  void setPauseOnNetworkChange(boolean pause) {
        mSharedPreferences.edit().putBoolean(SETTING_ITEM_PAUSE_NETWORK_CHANGE, pause).commit();
    }

    public  boolean isPauseOnNetworkChange() {
        return mSharedPreferences.getBoolean(SETTING_ITEM_PAUSE_NETWORK_CHANGE, false);
    }

    public void setFinished(boolean finished){
        mSharedPreferences.edit().putBoolean(FLAG_FINISHED,finished).commit();
    }

    public boolean isFinished(){
        return mSharedPreferences.getBoolean(FLAG_FINISHED,false);
    }
}
