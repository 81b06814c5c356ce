/*
 * Binds the cache-size text view into SettingFragment and attaches click handlers that call
 * onAboutMe, checkUpdate and clearAllCache from three other views.
 */
package com.pelmevia.app.cordova.view.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.yl.android.news.R;

public class SettingFragment$$ViewBinder<T extends com.pelmevia.app.cordova.view.setting.SettingFragment> implements ButterKnife.ViewBinder<T> {
  @SuppressWarnings("unchecked") @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView throw, naming the field or method from the quoted text.
    view = finder.findRequiredView(source, R.id.tv_cache, "field 'mTvCacheSize'");
    target.mTvCacheSize = finder.castView(view, R.id.tv_cache, "field 'mTvCacheSize'");
    view = finder.findRequiredView(source, R.id.tv_about_me, "method 'onAboutMe'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a double tap does not open the about screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onAboutMe();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_check_update, "method 'checkUpdate'");
    // Same debouncing here, so a double tap does not start two overlapping update checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.checkUpdate();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_clear_cache, "method 'clearAllCache'");
    // Clicks on clear cache are debounced in the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.clearAllCache();
      }
    });
  }

  /**
   * Only the text view field is released; the click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.mTvCacheSize = null;
  }
}
