/*
 * Links a BigViewHolder's four view fields to views in its row, found by id, and clears them
 * again. bind looks up each id with findRequiredView, whose text argument names the field in any
 * error, then casts the view to the field's type. unbind sets the same four fields to null so the
 * holder keeps no references to views.
 */
package com.pelmevia.app.cordova.view.article.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelmevia.app.cordova.widget.URIImageView;
import com.yl.android.news.R;

public class BigViewHolder$$ViewBinder<T extends BigViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_article, "field 'mIvArticle'");
    target.mIvArticle = finder.castView(view, R.id.iv_article, "field 'mIvArticle'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_praise, "field 'mTvPraise'");
    target.mTvPraise = finder.castView(view, R.id.tv_praise, "field 'mTvPraise'");
    view = finder.findRequiredView(source, R.id.tv_view_count, "field 'mTvViewCount'");
    target.mTvViewCount = finder.castView(view, R.id.tv_view_count, "field 'mTvViewCount'");
  }

  @Override public void unbind(T target) {
    target.mIvArticle = null;
    target.mTvTitle = null;
    target.mTvPraise = null;
    target.mTvViewCount = null;
  }
}
