/*
 * Runs the favorites list on top of the shared article adapter and adds an edit mode in which rows
 * can be checked for deletion. The selection is a list of article ids held as strings. check
 * toggles an id and isChecked reads it, and leaving edit mode through notifyDataSetChanged(false)
 * empties the list. getLayoutId and createViewHolder map the same view types to a layout and to
 * its matching holder, and each holder is given this adapter.
 */
package com.pelmevia.app.cordova.view.fav;

import android.content.Context;
import android.view.View;

import com.pelmevia.android.template.adapter.model.Favorite;
import com.pelmevia.app.cordova.view.article.ArticleAdapter;
import com.pelmevia.app.cordova.view.fav.holder.EditBigViewHolder;
import com.pelmevia.app.cordova.view.fav.holder.EditSmallViewHolder;
import com.pelmevia.app.cordova.view.fav.holder.EditThreeViewHolder;
import com.pelmevia.app.cordova.view.fav.holder.base.EditViewHolder;
import com.pelmevia.widget.compat.AbsViewHolder;
import com.yl.android.news.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Favorites list adapter. In edit mode it tracks the checked rows by article id, kept as strings.
 * The list is handed out live by getCheckedFavorites.
 */
public class FavoriteAdapter extends ArticleAdapter<Favorite> {

    /**
     * Starts false and is changed only by notifyDataSetChanged(boolean).
     */
    boolean mEditMode = false;
    List<String> mCheckFavorites = new ArrayList<>();

    public FavoriteAdapter(Context ctx) {
        super(ctx);
    }

    /**
     * The mode is stored before the redraw, so rows bound during it see the new mode. Entering
     * edit mode keeps any ids already in the list.
     */
    public void notifyDataSetChanged(boolean editMode) {
        mEditMode = editMode;
        if(!mEditMode) {
            mCheckFavorites.clear();
        }
        notifyDataSetChanged();
    }

    public List<String> getCheckedFavorites() {
        return mCheckFavorites;
    }

    public boolean isEditMode() {
        return mEditMode;
    }

    /**
     * An id already present is removed and any other is added, so the list never holds one id
     * twice. For example, checking article 42 twice adds "42" and then removes it.
     */
    public void check(Favorite favorite) {
        String key = String.valueOf(favorite.getArticleId());
        if(mCheckFavorites.contains(key)) {
            mCheckFavorites.remove(key);
        } else {
            mCheckFavorites.add(key);
        }
    }

    public boolean isChecked(Favorite favorite) {
        String key = String.valueOf(favorite.getArticleId());
        return mCheckFavorites.contains(key);
    }

    @Override
    public int getLayoutId(int viewType) {
        // Types 1 to 4 each pick a layout, and any other type falls back to the small-image
        // layout.
        int layoutId = R.layout.list_item_fav_small_image;
        switch (viewType) {
            case 4:
                layoutId = R.layout.list_item_fav_big_image;
                break;
            case 1:
                layoutId = R.layout.list_item_fav_small_image;
                break;
            case 2:
            case 3:
                layoutId = R.layout.list_item_fav_three_image;
                break;
        }
        return layoutId;
    }

    @Override
    public AbsViewHolder createViewHolder(View v, int viewType) {
        EditViewHolder viewHolder;
        // Must stay in step with getLayoutId, because each holder's binder requires its own
        // layout's view ids and throws when one is missing. Type 3 gets the three-image holder,
        // and an unlisted type such as 7 gets the small one.
        switch (viewType) {
            case 4:
                viewHolder = new EditBigViewHolder(v, this);
                break;
            case 1:
                viewHolder = new EditSmallViewHolder(v, this);
                break;
            case 2:
            case 3:
                viewHolder = new EditThreeViewHolder(v, this);
                break;
            default:
                viewHolder = new EditSmallViewHolder(v, this);
                break;
        }
        return viewHolder;
    }
}
