/*
 * Fragment base that makes every concrete subclass implement onChecked.
 */
package com.pelmevia.app.cordova.view.base;

public abstract class NavFragment extends BaseFragment {

    public abstract void onChecked();
}
