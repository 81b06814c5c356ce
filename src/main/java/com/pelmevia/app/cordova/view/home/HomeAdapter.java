/*
 * Pager adapter that makes an ArticleListFragment for each category, passing the category as a
 * serializable argument under ARGUMENT_CATEGORY, and titles each page with the category name.
 * notifyDataSetChanged(List) swaps the list, and because getItemPosition always answers
 * POSITION_NONE, every page is rebuilt from the new list.
 */
package com.pelmevia.app.cordova.view.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pelmevia.android.template.adapter.model.Category;
import com.pelmevia.app.cordova.view.article.ArticleListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * An article list page for each category, titled with the category's name.
 */
public class HomeAdapter extends FragmentStatePagerAdapter {

    List<Category> mCategories = new ArrayList<>();

    public HomeAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * A null list shows no pages.
     */
    public void notifyDataSetChanged(List<Category> categories) {
        // A non-null list is kept as given, not copied.
        mCategories = categories == null ? new ArrayList<Category>() : categories;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(ArticleListFragment.ARGUMENT_CATEGORY, mCategories.get(position));
        // A new fragment on every call; the pager manager keeps it while the page is in use.
        Fragment fragment = new ArticleListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // the categories may have changed, so every page is made again
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return mCategories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mCategories.get(position).getName();
    }
}
