/*
 * Fills a three-image holder's fields after the base binder runs. The image_1, image_2 and image_3
 * views go to the three slot fields in that order, followed by the title and view count. Each
 * lookup throws if its id is missing. unbind calls the base first, then nulls all five fields.
 */
package com.pelmevia.app.cordova.view.fav.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.pelmevia.app.cordova.view.fav.holder.base.EditViewHolder$$ViewBinder;
import com.yl.android.news.R;

public class EditThreeViewHolder$$ViewBinder<T extends EditThreeViewHolder> extends EditViewHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // The order matters to the holder: mIvArticle1 shows image entry 0, mIvArticle2 entry 1 and
    // mIvArticle3 entry 2.
    view = finder.findRequiredView(source, R.id.iv_image_1, "field 'mIvArticle1'");
    target.mIvArticle1 = finder.castView(view, R.id.iv_image_1, "field 'mIvArticle1'");
    view = finder.findRequiredView(source, R.id.iv_image_2, "field 'mIvArticle2'");
    target.mIvArticle2 = finder.castView(view, R.id.iv_image_2, "field 'mIvArticle2'");
    view = finder.findRequiredView(source, R.id.iv_image_3, "field 'mIvArticle3'");
    target.mIvArticle3 = finder.castView(view, R.id.iv_image_3, "field 'mIvArticle3'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_view_count, "field 'mTvViewCount'");
    target.mTvViewCount = finder.castView(view, R.id.tv_view_count, "field 'mTvViewCount'");
  }

  /**
   * The base fields are released before this holder's own five.
   */
  @Override public void unbind(T target) {
    super.unbind(target);
    target.mIvArticle1 = null;
    target.mIvArticle2 = null;
    target.mIvArticle3 = null;
    target.mTvTitle = null;
    target.mTvViewCount = null;
  }
}
