/*
 * Ties each bottom navigation page to the fragment class that shows it, a title string resource
 * and an icon selector drawable. NavigatorAdapter builds its pages by reading these three values
 * from the entries listed in its NAVIGATORS array.
 */
package com.pelmevia.app.cordova.view.navigator;

import android.support.v4.app.Fragment;

import com.pelmevia.app.cordova.view.base.NavFragment;
import com.pelmevia.app.cordova.view.fav.FavoriteFragment;
import com.pelmevia.app.cordova.view.home.HomeFragment;
import com.pelmevia.app.cordova.view.setting.SettingFragment;
import com.yl.android.news.R;

public enum NavigatorItem {
    Home(HomeFragment.class, R.string.navigator_item_home, R.drawable.selector_navigator_item_home),
    Favorites(FavoriteFragment.class, R.string.navigator_item_favorites, R.drawable.selector_navigator_item_fav),
    Setting(SettingFragment.class, R.string.navigator_item_setting, R.drawable.selector_navigator_item_setting);

    int mTitle;
    int mIcon;
    /**
     * The constructor accepts only NavFragment subclasses, so NavigatorAdapter's cast to
     * NavFragment holds for every entry even though getClazz widens the type to Fragment.
     */
    Class<? extends NavFragment> mClazz;

    NavigatorItem(Class<? extends NavFragment> clazz, int title, int icon) {
        this.mTitle = title;
        this.mIcon = icon;
        this.mClazz = clazz;
    }

    /**
     * Returns a resource id, not text; callers resolve it through Resources.
     */
    public int getTitle() {
        return mTitle;
    }

    public int getIcon() {
        return mIcon;
    }

    public Class<? extends Fragment> getClazz() {
        return mClazz;
    }
}
