/*
 * Lists articles in a RecyclerView and picks a row layout and holder for each item from the
 * article's type. getItemViewType returns that type. onCreateViewHolder inflates getLayoutId(type)
 * and wraps it with the holder from createViewHolder, and binding is handed to the holder by
 * position. Each holder is given the adapter itself. The two switch methods must stay in step so
 * that a layout always meets the holder made for it.
 */
package com.pelmevia.app.cordova.view.article;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmevia.android.template.adapter.model.Article;
import com.pelmevia.app.cordova.view.article.holder.BigViewHolder;
import com.pelmevia.app.cordova.view.article.holder.SmallViewHolder;
import com.pelmevia.app.cordova.view.article.holder.ThreeViewHolder;
import com.pelmevia.widget.compat.AbsViewHolder;
import com.yl.android.news.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Article rows; the row's view type is the article type: 4 a big image, 1 a small one, 2 and 3
 * three images.
 */
public class ArticleAdapter<T extends Article> extends RecyclerView.Adapter<AbsViewHolder> {

    protected Context mContext;
    protected List<T> mArticles = new ArrayList<>();

    public ArticleAdapter(Context ctx) {
        mContext = ctx;
    }

    public List<T> getArticles() {
        return mArticles;
    }

    /**
     * The list is replaced by reference, not copied, so the caller's list becomes the adapter's
     * data, and every row is redrawn.
     */
    public void notifyDataSetChanged(List<T> articles) {
        mArticles = articles;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return mArticles.get(position).getArticleType();
    }

    public int getLayoutId(int viewType) {
        switch (viewType) {
            case 4:
                return R.layout.list_item_big_image;
            case 2:
            case 3:
                return R.layout.list_item_three_image;
            // Any other type, 1 or an unknown value alike, falls to the small-image layout.
            default:
                return R.layout.list_item_small_image;
        }
    }

    public AbsViewHolder createViewHolder(View v, int viewType) {
        switch (viewType) {
            case 4:
                return new BigViewHolder(v, this);
            case 2:
            case 3:
                return new ThreeViewHolder(v, this);
            default:
                return new SmallViewHolder(v, this);
        }
    }

    @Override
    public AbsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
        return createViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(AbsViewHolder holder, int position) {
        // The holder gets only the position, not the article.
        holder.onBindView(position);
    }

    @Override
    public int getItemCount() {
        return mArticles.size();
    }
}
