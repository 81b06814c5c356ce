/*
 * Binds ArticleListFragment's mSrvArticle to the view R.id.srv_article in source and fails if that
 * view is missing; unbind clears the field again.
 */
package com.pelmevia.app.cordova.view.article;

import android.view.View;

import butterknife.ButterKnife;

import com.yl.android.news.R;

public class ArticleListFragment$$ViewBinder<T extends ArticleListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.srv_article, "field 'mSrvArticle'");
    target.mSrvArticle = finder.castView(view, R.id.srv_article, "field 'mSrvArticle'");
  }

  @Override public void unbind(T target) {
    target.mSrvArticle = null;
  }
}
