/*
 * Hosts a single fragment. Its class name and arguments come from the launching intent's extras,
 * as BaseFragment.start puts them, and are restored into mFragment and mArguments.
 */
package com.pelmevia.app.cordova.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pelmevia.android.frame.view.RxSwipeBackActivity;
import com.pelmevia.android.frame.view.annotations.Restore;
import com.yl.android.news.R;

/**
 * Shows one fragment, named in its extras; a swipe from the left edge goes back.
 */
public class ContainerActivity extends RxSwipeBackActivity {
    public static final String EXTRA_FRAGMENT = "fragment";
    public static final String EXTRA_ARGUMENTS = "arguments";

    @Restore(EXTRA_FRAGMENT) String mFragment;
    @Restore(EXTRA_ARGUMENTS) Bundle mArguments;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_container;
    }

    @Override
    protected void afterActivityCreate(Bundle saved) {
        super.afterActivityCreate(saved);
        // Only on a fresh start: after recreation the fragment manager brings the fragment back
        // itself, and adding again would stack a second copy.
        if (saved == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, Fragment.instantiate(this, mFragment, mArguments))
                    .commit();
        }
    }
}
