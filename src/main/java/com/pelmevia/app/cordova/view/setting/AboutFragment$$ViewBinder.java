/*
 * Binds AboutFragment's mTvVersion to the required view R.id.tv_version, failing if it is absent,
 * and nulls the field on unbind.
 */
package com.pelmevia.app.cordova.view.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.yl.android.news.R;

public class AboutFragment$$ViewBinder<T extends AboutFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_version, "field 'mTvVersion'");
    target.mTvVersion = finder.castView(view, R.id.tv_version, "field 'mTvVersion'");
  }

  @Override public void unbind(T target) {
    target.mTvVersion = null;
  }
}
