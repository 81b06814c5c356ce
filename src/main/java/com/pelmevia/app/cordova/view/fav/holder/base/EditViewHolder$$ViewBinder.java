/*
 * Binds the two views an EditViewHolder needs by id, casting each to its field's type, and sets
 * both fields back to null on unbind.
 */
package com.pelmevia.app.cordova.view.fav.holder.base;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yl.android.news.R;

public class EditViewHolder$$ViewBinder<T extends com.pelmevia.app.cordova.view.fav.holder.base.EditViewHolder> implements ButterKnife.ViewBinder<T> {
  @SuppressWarnings("unchecked") @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is absent from the row layout,
    // and the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.tv_praise, "field 'mTvPraise'");
    target.mTvPraise = finder.castView(view, R.id.tv_praise, "field 'mTvPraise'");
    view = finder.findRequiredView(source, R.id.cb_checked, "field 'mCbChecked'");
    target.mCbChecked = finder.castView(view, R.id.cb_checked, "field 'mCbChecked'");
  }

  /**
   * Only the field references are dropped, so the views can be collected with the row.
   */
  @Override public void unbind(T target) {
    target.mTvPraise = null;
    target.mCbChecked = null;
  }
}
