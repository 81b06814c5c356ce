/*
 * Binds MainActivity's navigator pager and navigator layout to their fields by view id, failing
 * with the field's name if a required view is absent, and clears both on unbind.
 */
package com.pelmevia.app.cordova.view;

import android.view.View;

import butterknife.ButterKnife;

import com.yl.android.news.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_navigator, "field 'mVpNavigator'");
    target.mVpNavigator = finder.castView(view, R.id.vp_navigator, "field 'mVpNavigator'");
    view = finder.findRequiredView(source, R.id.ll_navigator, "field 'mLlNavigator'");
    target.mLlNavigator = finder.castView(view, R.id.ll_navigator, "field 'mLlNavigator'");
  }

  @Override public void unbind(T target) {
    target.mVpNavigator = null;
    target.mLlNavigator = null;
  }
}
