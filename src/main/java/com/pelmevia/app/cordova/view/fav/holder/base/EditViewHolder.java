/*
 * A favorites list row that switches between a praise label and a selection checkbox, depending on
 * whether the FavoriteAdapter is in edit mode. In edit mode a tap changes the adapter's selection
 * for the article at mPosition and then re-reads it into the checkbox. Outside edit mode a tap
 * falls through to the normal article click, and a long press posts a LongClickEvent. Selection
 * state lives in the adapter, keyed by article, so recycled rows show the right state again on
 * each bind.
 */
package com.pelmevia.app.cordova.view.fav.holder.base;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;

import com.pelmevia.app.cordova.event.LongClickEvent;
import com.pelmevia.app.cordova.view.article.ArticleAdapter;
import com.pelmevia.app.cordova.view.article.holder.ArticleViewHolder;
import com.pelmevia.app.cordova.view.fav.FavoriteAdapter;
import com.yl.android.news.R;

import org.greenrobot.eventbus.EventBus;

public class EditViewHolder extends ArticleViewHolder implements View.OnLongClickListener {

    protected @Bind(R.id.tv_praise) TextView mTvPraise;
    protected @Bind(R.id.cb_checked) CheckBox mCbChecked;

    protected FavoriteAdapter mFavAdapter;

    public EditViewHolder(View itemView, ArticleAdapter adapter) {
        super(itemView, adapter);
        // The adapter must be a FavoriteAdapter, or this cast throws ClassCastException during
        // construction.
        mFavAdapter = (FavoriteAdapter) adapter;
        itemView.setOnLongClickListener(this);
    }

    @Override
    public void onBindView(int position) {
        // Base binding runs first; the edit-mode lookups below then use mPosition.
        super.onBindView(position);
        if (mFavAdapter.isEditMode()) {
            mTvPraise.setVisibility(View.GONE);
            mCbChecked.setVisibility(View.VISIBLE);
            // The checkbox is set on every bind rather than kept from the previous one, because a
            // recycled holder may still show another article's state.
            mCbChecked.setChecked(
                mFavAdapter.isChecked(
                        mFavAdapter.getArticles().get(
                                mPosition)));
        } else {
            mCbChecked.setVisibility(View.GONE);
            mTvPraise.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        if (mFavAdapter.isEditMode()) {
            mFavAdapter.check(
                    mFavAdapter.getArticles().get(
                            mPosition));
            // After check, the box is read back from the adapter, not flipped locally, so it
            // always matches the adapter's record.
            mCbChecked.setChecked(
                    mFavAdapter.isChecked(mFavAdapter.getArticles().get(
                            mPosition)));
        } else {
            super.onClick(view);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (!mFavAdapter.isEditMode()) {
            EventBus.getDefault().post(new LongClickEvent());
        }
        // The long press is always consumed, even in edit mode where it does nothing.
        return true;
    }
}
