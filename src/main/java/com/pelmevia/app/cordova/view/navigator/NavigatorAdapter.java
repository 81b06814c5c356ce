/*
 * Pager adapter for the three top-level screens listed in NAVIGATORS. Each page is created by
 * reflection from its NavigatorItem class on first request and cached in mFragments, and check
 * forwards a page selection to that fragment's onChecked.
 */
package com.pelmevia.app.cordova.view.navigator;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pelmevia.app.cordova.view.base.NavFragment;

import java.util.ArrayList;
import java.util.List;

public class NavigatorAdapter extends FragmentStatePagerAdapter {

    /**
     * Fragments are appended as they are created, so an entry's index matches its page position
     * only if pages are first requested in position order.
     */
    List<NavFragment> mFragments = new ArrayList<>();

    public static NavigatorItem [] NAVIGATORS = {
            NavigatorItem.Home,
            NavigatorItem.Favorites,
            NavigatorItem.Setting,
    };

    Context mContext;

    public NavigatorAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    public void check(int position) {
        try {
            // Any failure is swallowed, for example an IndexOutOfBoundsException when the page at
            // this position has not been created yet.
            mFragments.get(position).onChecked();
        } catch (Exception e) {

        }
    }

    @Override
    public Fragment getItem(int position) {
        if (position < mFragments.size()) return mFragments.get(position);

        Class<? extends Fragment> targetClass = NAVIGATORS[position].getClazz();
        Fragment fragment = null;
        try {
            // newInstance needs an accessible no-argument constructor; if it fails, the error is
            // printed and null is returned without caching anything.
            fragment = targetClass.newInstance();
            mFragments.add((NavFragment) fragment);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // This is always 3 with the array as declared.
        return NAVIGATORS == null ? 0 : NAVIGATORS.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is a string resource id stored on the enum, resolved through the adapter's
        // context.
        return mContext.getResources().getString(NAVIGATORS[position].getTitle());
    }
}
