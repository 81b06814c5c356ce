/*
 * Settings page that shows the current cache size and offers an about screen, an update check and
 * cache clearing. The size is recomputed when the activity is created, each time the page becomes
 * visible to the user, and after the cache is cleared. The update check shows a loading indicator,
 * and both of its callbacks hide it again.
 */
package com.pelmevia.app.cordova.view.setting;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.pelmevia.android.update.Update;
import com.pelmevia.android.update.model.UpdateEntity;
import com.pelmevia.app.cordova.CordovaApplication;
import com.pelmevia.app.cordova.tools.CacheManager;
import com.pelmevia.app.cordova.view.base.NavFragment;
import com.pelmevia.app.cordova.widget.SnackBar;
import com.yl.android.news.R;

public class SettingFragment extends NavFragment {

    @Bind(R.id.tv_cache) TextView mTvCacheSize;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void onChecked() {

    }

    @Override
    protected void afterActivityCreate(Bundle savedInstanceState) {
        super.afterActivityCreate(savedInstanceState);

        setCacheSize();
    }

    @OnClick(R.id.tv_about_me)
    public void onAboutMe() {
        start(getActivity(), AboutFragment.class, null);
    }

    @OnClick(R.id.tv_check_update)
    public void checkUpdate() {
        // Loading is shown before the asynchronous check starts, so both callbacks below must hide
        // it.
        showLoading();
        Update.getInstance().checkUpdate(new Update.UpdateListener() {
            @Override
            public void onComplete(UpdateEntity response) {
                hideLoading();
                // An available upgrade shows the update UI in a child fragment; otherwise a
                // snackbar says the app is up to date.
                if(response.isUpgrade()) {
                    Update.getInstance().show(getChildFragmentManager());
                } else {
                    SnackBar.make(getContext(), getString(R.string.latest)).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                SnackBar.make(getContext(), e.getMessage()).show();
            }
        });
    }

    private void setCacheSize() {
        try {
            // Adds the sizes of the external and internal cache directories as reported by
            // CacheManager.
            long size = CacheManager.getFolderSize(CordovaApplication.CTX.getExternalCacheDir()) + CacheManager.getFolderSize(CordovaApplication.CTX.getCacheDir());
            // Totals below 1024 * 1024 are shown as zero; for example 524288 becomes 0, while
            // 1048576 is kept and formatted.
            if (size < 1024 * 1024)
                size = 0L;
            mTvCacheSize.setText(CacheManager.getFormatSize(size));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            setCacheSize();
        }
    }

    @OnClick(R.id.tv_clear_cache)
    public void clearAllCache() {
        try {
            CacheManager.clearAllCache(CordovaApplication.CTX);
            // The size is refreshed only if clearing finishes without throwing; otherwise the
            // exception is ignored and the old figure stays.
            setCacheSize();
        } catch (Exception e) {
        }
    }
}
