/*
 * Attaches the favorites fragment's list and delete bar to its fields and wires the cancel and
 * delete buttons. It uses ButterKnife's required lookups, which throw when an id is missing from
 * the layout.
 */
package com.pelmevia.app.cordova.view.fav;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.yl.android.news.R;

public class FavoriteFragment$$ViewBinder<T extends FavoriteFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.srv_favorite, "field 'mSrvFavorite'");
    target.mSrvFavorite = finder.castView(view, R.id.srv_favorite, "field 'mSrvFavorite'");
    view = finder.findRequiredView(source, R.id.include_delete, "field 'mDelete'");
    target.mDelete = view;
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'onCancel'");
    // The listener is debounced, so a quick second tap is ignored and the handler does not run
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCancel();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_del, "method 'onDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDelete();
      }
    });
  }

  /**
   * Only the field references are dropped, and the click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.mSrvFavorite = null;
    target.mDelete = null;
  }
}
