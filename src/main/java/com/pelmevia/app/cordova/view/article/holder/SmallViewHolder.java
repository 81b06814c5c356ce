/*
 * Binds an article row that shows one picture, with steps that match BigViewHolder's line for
 * line. Each bind stores the position through the base class, reads the article at that index from
 * the adapter and shows its first image. It then sets the title and the praise and view counts
 * from string resources, and finally resizes the praise icon.
 */
package com.pelmevia.app.cordova.view.article.holder;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.pelmevia.android.template.adapter.model.Article;
import com.pelmevia.app.cordova.CordovaApplication;
import com.pelmevia.app.cordova.view.article.ArticleAdapter;
import com.pelmevia.app.cordova.widget.URIImageView;
import com.yl.android.news.R;

public class SmallViewHolder extends ArticleViewHolder {

    @Bind(R.id.iv_article)
    URIImageView mIvArticle;

    @Bind(R.id.tv_title)
    TextView mTvTitle;

    @Bind(R.id.tv_praise)
    TextView mTvPraise;

    @Bind(R.id.tv_view_count)
    TextView mTvViewCount;

    public SmallViewHolder(View itemView, ArticleAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public void onBindView(int position) {
        // This must come before anything else so that a tap on this row posts the article at this
        // position.
        super.onBindView(position);
        Article article = (Article) mAdapter.getArticles().get(position);
        // A null or empty image list throws here and empties the image view, so a recycled row
        // shows no earlier picture, and the title and counts below still bind.
        try {
            mIvArticle.setImageURI(Uri.parse(article.getArticleImages().get(0)));
        } catch (Exception e) {
            mIvArticle.setImageURI(null);
        }
        mTvTitle.setText(article.getTitle());
        mTvPraise.setText(CordovaApplication.CTX.getResources().getString(R.string.praise_count, article.getPraiseCount()));
        // Both counts are passed as format arguments, so the resource strings decide how the
        // numbers appear; every bind replaces the text from the row's previous article.
        mTvViewCount.setText(CordovaApplication.CTX.getResources().getString(R.string.view_count, article.getViewCount()));
        setPraiseDrawableSize(mTvPraise);
    }
}
