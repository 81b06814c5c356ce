/*
 * Fills a big-image holder's fields by view id. The base binder runs first for the inherited
 * fields, then the article image, title and view-count views are looked up as required and cast to
 * their field types. unbind clears the base fields first, then these three.
 */
package com.pelmevia.app.cordova.view.fav.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.pelmevia.app.cordova.view.fav.holder.base.EditViewHolder$$ViewBinder;
import com.yl.android.news.R;

public class EditBigViewHolder$$ViewBinder<T extends EditBigViewHolder> extends EditViewHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // Each required lookup throws if the inflated row lacks the id.
    view = finder.findRequiredView(source, R.id.iv_article, "field 'mIvArticle'");
    target.mIvArticle = finder.castView(view, R.id.iv_article, "field 'mIvArticle'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_view_count, "field 'mTvViewCount'");
    target.mTvViewCount = finder.castView(view, R.id.tv_view_count, "field 'mTvViewCount'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mIvArticle = null;
    target.mTvTitle = null;
    target.mTvViewCount = null;
  }
}
