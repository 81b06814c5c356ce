/*
 * Binds ArticleDetailFragment's four text views and two buttons to their ids in source. Each is
 * required, so a layout missing any of them fails at bind time, and the message names the field.
 * The two buttons also get click listeners that call onPraise and onFavorite, using ButterKnife's
 * debouncing listener. unbind nulls all six fields but leaves the click listeners on the views.
 */
package com.pelmevia.app.cordova.view.article.detail;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.yl.android.news.R;

public class ArticleDetailFragment$$ViewBinder<T extends ArticleDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final because the click listeners below capture it.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
    target.mTvDate = finder.castView(view, R.id.tv_date, "field 'mTvDate'");
    view = finder.findRequiredView(source, R.id.tv_view_count, "field 'mTvViewCount'");
    target.mTvViewCount = finder.castView(view, R.id.tv_view_count, "field 'mTvViewCount'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mTvContent = finder.castView(view, R.id.tv_content, "field 'mTvContent'");
    view = finder.findRequiredView(source, R.id.btn_praise, "field 'mBtnPraise' and method 'onPraise'");
    target.mBtnPraise = finder.castView(view, R.id.btn_praise, "field 'mBtnPraise'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPraise();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_favorite, "field 'mBtnFavorite' and method 'onFavorite'");
    target.mBtnFavorite = finder.castView(view, R.id.btn_favorite, "field 'mBtnFavorite'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFavorite();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTvTitle = null;
    target.mTvDate = null;
    target.mTvViewCount = null;
    target.mTvContent = null;
    target.mBtnPraise = null;
    target.mBtnFavorite = null;
  }
}
