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

import java.util.List;

/**
 * Favorites row for viewTypes 2 and 3. It shows up to three images, plus title, praise and view
 * counts.
 */
public class EditThreeViewHolder extends EditViewHolder {

    @Bind(R.id.iv_image_1)
    URIImageView mIvArticle1;
    @Bind(R.id.iv_image_2)
    URIImageView mIvArticle2;
    @Bind(R.id.iv_image_3)
    URIImageView mIvArticle3;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.tv_view_count)
    TextView mTvViewCount;


    public EditThreeViewHolder(View itemView, ArticleAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public void onBindView(int position) {
        super.onBindView(position);
        Article article = (Article) mAdapter.getArticles().get(position);
        List<String> images = article.getArticleImages();
        // Each slot is tried separately, so a short list still fills the leading slots. For
        // example, two images fill slots 1 and 2 and empty slot 3.
        setImage(images, 0);
        setImage(images, 1);
        setImage(images, 2);
        mTvTitle.setText(article.getTitle());
        mTvPraise.setText(CordovaApplication.CTX.getResources().getString(R.string.praise_count, article.getPraiseCount()));
        mTvViewCount.setText(CordovaApplication.CTX.getResources().getString(R.string.view_count, article.getViewCount()));
        setPraiseDrawableSize(mTvPraise);
    }

    /**
     * Only indexes 0 to 2 map to an image view; other values do nothing. A null or too-short list
     * throws inside the try and empties that slot.
     */
    private void setImage(List<String> images, int index) {
        try {
            if (index == 0) {
                mIvArticle1.setImageURI(Uri.parse(images.get(index)));
            } else if (index == 1) {
                mIvArticle2.setImageURI(Uri.parse(images.get(index)));
            } else if (index == 2) {
                mIvArticle3.setImageURI(Uri.parse(images.get(index)));
            }
        } catch (Exception e) {
            // fewer images than slots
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
