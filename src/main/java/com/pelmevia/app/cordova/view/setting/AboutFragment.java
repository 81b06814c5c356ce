/*
 * Shows the installed package's version name, read from the package manager, formatted into the
 * about_version string.
 */
package com.pelmevia.app.cordova.view.setting;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;

import com.pelmevia.app.cordova.view.base.BaseFragment;
import com.yl.android.news.R;

/**
 * The app's name and version.
 */
public class AboutFragment extends BaseFragment {

    @Bind(R.id.tv_version) TextView mTvVersion;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about;
    }

    @Override
    protected void afterActivityCreate(Bundle savedInstanceState) {
        super.afterActivityCreate(savedInstanceState);
        try {
            String version = getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName;
            mTvVersion.setText(getString(R.string.about_version, version));
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the text is left as the layout has it and only a stack trace is
            // printed.
            e.printStackTrace();
        }
    }
}
