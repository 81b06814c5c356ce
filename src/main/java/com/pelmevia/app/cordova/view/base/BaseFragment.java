/*
 * Base for the app's fragments. apis() lazily creates one NewsApiDelegate tied to this fragment
 * and then always returns it. showLoading and hideLoading keep at most one loading dialog. start
 * opens any fragment in ContainerActivity. EventBus registration happens in onViewCreated, and
 * only when some public method of the concrete class carries @Subscribe. onDestroyView unregisters
 * and dismisses the dialog, so subscribers receive events only while the view exists.
 */
package com.pelmevia.app.cordova.view.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.pelmevia.android.frame.view.RxFragment;
import com.pelmevia.android.news.NewsApiDelegate;
import com.yl.android.news.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * A screen of the app: its news calls end with it, and it hears the EventBus while its view
 * lasts when it has @Subscribe methods.
 */
public abstract class BaseFragment extends RxFragment {

    private NewsApiDelegate mApis;
    private ProgressDialog mLoading;

    protected NewsApiDelegate apis() {
        if (mApis == null) {
            mApis = new NewsApiDelegate(this);
        }
        return mApis;
    }

    protected void showLoading() {
        if (mLoading == null) {
            // A second call while the dialog is shown does nothing, so calls do not nest: one
            // hideLoading closes it however many shows came before.
            mLoading = ProgressDialog.show(getActivity(), null, getString(R.string.loading));
        }
    }

    protected void hideLoading() {
        if (mLoading != null) {
            mLoading.dismiss();
            mLoading = null;
        }
    }

    /**
     * Opens the fragment, with these arguments, in a ContainerActivity.
     */
    public static void start(Activity activity, Class<? extends Fragment> fragment, Bundle arguments) {
        Intent intent = new Intent(activity, ContainerActivity.class);
        intent.putExtra(ContainerActivity.EXTRA_FRAGMENT, fragment.getName());
        intent.putExtra(ContainerActivity.EXTRA_ARGUMENTS, arguments);
        activity.startActivity(intent);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The isRegistered check stops a second registration, which EventBus rejects, when the
        // view is created again.
        if (subscribes() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        hideLoading();
        super.onDestroyView();
    }

    private boolean subscribes() {
        // getMethods lists only public methods, inherited ones included, so a non-public
        // @Subscribe method is not seen and the fragment is not registered.
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }
}
