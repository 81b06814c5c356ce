/*
 * Sets up the launcher screen: a ViewPager fed by NavigatorAdapter and a tab bar built from
 * NavigatorAdapter.NAVIGATORS, one tab per page in the same order. Pager and tab bar stay in step
 * both ways. A tap sets the pager's current item and calls the adapter's check. Any page change,
 * by swipe or by tap, marks the tab again through selectTab. Tabs must be added before the first
 * selectTab call, since it walks the tab bar's children.
 */
package com.pelmevia.app.cordova.view;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.pelmevia.android.frame.view.RxAppCompatActivity;
import com.pelmevia.app.cordova.view.navigator.NavigatorAdapter;
import com.pelmevia.app.cordova.view.navigator.NavigatorItem;
import com.yl.android.news.R;

/**
 * The launcher: a page for each NavigatorItem, and a tab bar under them with each item's title and
 * icon.
 */
public class MainActivity extends RxAppCompatActivity {

    @Bind(R.id.vp_navigator) ViewPager mVpNavigator;
    @Bind(R.id.ll_navigator) LinearLayout mLlNavigator;

    NavigatorAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void afterActivityCreate(Bundle saved) {
        super.afterActivityCreate(saved);
        mAdapter = new NavigatorAdapter(this, getSupportFragmentManager());
        // every page is kept, so the adapter creates them once, in order
        mVpNavigator.setOffscreenPageLimit(NavigatorAdapter.NAVIGATORS.length - 1);
        mVpNavigator.setAdapter(mAdapter);
        for (int i = 0; i < NavigatorAdapter.NAVIGATORS.length; i++) {
            // Each tab gets an equal share of the bar's width (width 0, weight 1), so with four
            // items each tab takes a quarter.
            mLlNavigator.addView(createTab(NavigatorAdapter.NAVIGATORS[i], i),
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        mVpNavigator.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // The page listener fires only on later changes, so the starting page's tab is marked here
        // by hand.
        selectTab(mVpNavigator.getCurrentItem());
    }

    private View createTab(NavigatorItem item, final int position) {
        TextView tab = new TextView(this);
        tab.setGravity(Gravity.CENTER);
        tab.setText(item.getTitle());
        tab.setCompoundDrawablesWithIntrinsicBounds(0, item.getIcon(), 0, 0);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVpNavigator.setCurrentItem(position);
                mAdapter.check(position);
            }
        });
        return tab;
    }

    private void selectTab(int position) {
        for (int i = 0; i < mLlNavigator.getChildCount(); i++) {
            // Every other tab is cleared, so at most one tab shows as selected; a position out of
            // range selects none.
            mLlNavigator.getChildAt(i).setSelected(i == position);
        }
    }
}
