/*
 * Binds one favorite as a big-image row. After the base holder's binding, it reads the Article at
 * the given position from the adapter's list and fills the image, title, praise count and view
 * count.
 */
package com.pelmevia.app.cordova.view.fav.holder;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.pelmevia.android.template.adapter.model.Article;
import com.pelmevia.app.cordova.CordovaApplication;
import com.pelmevia.app.cordova.view.article.ArticleAdapter;
import com.pelmevia.app.cordova.view.fav.holder.base.EditViewHolder;
import com.pelmevia.app.cordova.widget.URIImageView;
import com.yl.android.news.R;

public class EditBigViewHolder extends EditViewHolder {

    @Bind(R.id.iv_article)
    URIImageView mIvArticle;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.tv_view_count)
    TextView mTvViewCount;

    public EditBigViewHolder(View itemView, ArticleAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public void onBindView(int position) {
        // The base binding runs first, then this row's own views are filled.
        super.onBindView(position);
        // Each entry of the adapter's list is cast to Article, and position must lie within that
        // list.
        Article article = (Article) mAdapter.getArticles().get(position);
        // A missing or empty image list throws here and empties the image view, so a recycled row
        // shows no earlier picture.
        try {
            mIvArticle.setImageURI(Uri.parse(article.getArticleImages().get(0)));
        } catch (Exception e) {
            // article has no image
            mIvArticle.setImageURI(null);
        }
        mTvTitle.setText(article.getTitle());
        // Both counts are formatted through string resources from the application context, and
        // mTvPraise is inherited from the base holder.
        mTvPraise.setText(CordovaApplication.CTX.getResources().getString(R.string.praise_count, article.getPraiseCount()));
        mTvViewCount.setText(CordovaApplication.CTX.getResources().getString(R.string.view_count, article.getViewCount()));
        // Runs after the text is set, on the same praise view.
        setPraiseDrawableSize(mTvPraise);
    }
}
