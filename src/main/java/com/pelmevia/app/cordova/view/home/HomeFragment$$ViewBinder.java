/*
 * Binds the category ViewPager and its tab strip into HomeFragment by id, and clears both fields
 * on unbind.
 */
package com.pelmevia.app.cordova.view.home;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.yl.android.news.R;

public class HomeFragment$$ViewBinder<T extends com.pelmevia.app.cordova.view.home.HomeFragment> implements ButterKnife.ViewBinder<T> {
  @SuppressWarnings("unchecked") @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // A missing id makes findRequiredView throw, naming the field from the quoted text.
    view = finder.findRequiredView(source, R.id.vp_category, "field 'mVpCategory'");
    target.mVpCategory = finder.castView(view, R.id.vp_category, "field 'mVpCategory'");
    view = finder.findRequiredView(source, R.id.pst_category, "field 'mPstCategory'");
    target.mPstCategory = finder.castView(view, R.id.pst_category, "field 'mPstCategory'");
  }

  /**
   * Only the references are cleared; the pager keeps its adapter.
   */
  @Override public void unbind(T target) {
    target.mVpCategory = null;
    target.mPstCategory = null;
  }
}
