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

import java.util.List;

public class ThreeViewHolder extends ArticleViewHolder {

    @Bind(R.id.iv_image_1)
    URIImageView mIvArticle1;

    @Bind(R.id.iv_image_2)
    URIImageView mIvArticle2;

    @Bind(R.id.iv_image_3)
    URIImageView mIvArticle3;

    @Bind(R.id.tv_title)
    TextView mTvTitle;

    @Bind(R.id.tv_praise)
    TextView mTvPraise;

    @Bind(R.id.tv_view_count)
    TextView mTvViewCount;

    public ThreeViewHolder(View itemView, ArticleAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public void onBindView(int position) {
        super.onBindView(position);
        // The cast assumes the entry at this position is an Article; any other type throws
        // ClassCastException.
        Article article = (Article) mAdapter.getArticles().get(position);
        List<String> imageList = article.getArticleImages();
        // Each slot is filled on its own. A list with two entries fills slots 0 and 1, and slot 2
        // fails quietly and is emptied.
        setImage(imageList, 0);
        setImage(imageList, 1);
        setImage(imageList, 2);
        mTvTitle.setText(article.getTitle());
        mTvPraise.setText(CordovaApplication.CTX.getResources().getString(R.string.praise_count, article.getPraiseCount()));
        mTvViewCount.setText(CordovaApplication.CTX.getResources().getString(R.string.view_count, article.getViewCount()));
        setPraiseDrawableSize(mTvPraise);
    }

    /**
     * Maps index 0, 1 and 2 to the three image views; any other index does nothing. A null list or
     * missing entry throws inside the try and is ignored, and that view is emptied.
     */
    private void setImage(List<String> imageList, int index) {
        try {
            if (index == 0) {
                mIvArticle1.setImageURI(Uri.parse(imageList.get(index)));
            } else if (index == 1) {
                mIvArticle2.setImageURI(Uri.parse(imageList.get(index)));
            } else if (index == 2) {
                mIvArticle3.setImageURI(Uri.parse(imageList.get(index)));
            }
        } catch (Exception e) {
            if (index == 0) {
                mIvArticle1.setImageURI(null);
            } else if (index == 1) {
                mIvArticle2.setImageURI(null);
            } else if (index == 2) {
                mIvArticle3.setImageURI(null);
            }
        }
    }
}
