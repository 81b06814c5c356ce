/*
 * Links a ThreeViewHolder's six view fields to views in its row, found by id: three image views,
 * then the title, praise and view-count texts. bind finds each view as required and casts it to
 * the field's type, using the text argument to name the field in errors. unbind sets all six
 * fields to null, so the holder holds no views afterwards.
 */
package com.pelmevia.app.cordova.view.article.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelmevia.app.cordova.widget.URIImageView;
import com.yl.android.news.R;

public class ThreeViewHolder$$ViewBinder<T extends ThreeViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // In order, iv_image_1 to iv_image_3 fill mIvArticle1 to mIvArticle3, which setImage in
    // ThreeViewHolder loads from list indexes 0, 1 and 2.
    view = finder.findRequiredView(source, R.id.iv_image_1, "field 'mIvArticle1'");
    target.mIvArticle1 = finder.castView(view, R.id.iv_image_1, "field 'mIvArticle1'");
    view = finder.findRequiredView(source, R.id.iv_image_2, "field 'mIvArticle2'");
    target.mIvArticle2 = finder.castView(view, R.id.iv_image_2, "field 'mIvArticle2'");
    view = finder.findRequiredView(source, R.id.iv_image_3, "field 'mIvArticle3'");
    target.mIvArticle3 = finder.castView(view, R.id.iv_image_3, "field 'mIvArticle3'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_praise, "field 'mTvPraise'");
    target.mTvPraise = finder.castView(view, R.id.tv_praise, "field 'mTvPraise'");
    view = finder.findRequiredView(source, R.id.tv_view_count, "field 'mTvViewCount'");
    target.mTvViewCount = finder.castView(view, R.id.tv_view_count, "field 'mTvViewCount'");
  }

  @Override public void unbind(T target) {
    target.mIvArticle1 = null;
    target.mIvArticle2 = null;
    target.mIvArticle3 = null;
    target.mTvTitle = null;
    target.mTvPraise = null;
    target.mTvViewCount = null;
  }
}
