/*
 * Toggles one article's favorite state on the server. It signs the request, calls favArticle or
 * unFavArticle depending on the article's current flag, and returns the response body.
 */
package com.pelmevia.android.news.task;

import com.pelmevia.android.news.task.base.NewsTask;
import com.pelmevia.android.template.adapter.model.Article;
import com.pelmevia.android.template.adapter.model.base.BaseEntity;

import java.io.IOException;

import retrofit2.Response;

public class FavArticleTask extends NewsTask<BaseEntity>{

    Article mArticle;

    public FavArticleTask(Article article){
        mArticle = article;
    }

    @Override
    public BaseEntity start() throws IOException {
        int timestamp = getTime();
        int articleId = mArticle.getArticleId();

        // The sign input order is timestamp, unique id, article id, app id, then app key, and both
        // branches share it.
        String signText = timestamp + getUniqueId() + articleId + getAppId() + getAppKey();
        String sign = md5(signText);

        Response<BaseEntity> response;
        if(!mArticle.isFavorite()) {
            response = api().favArticle(getAppId(), timestamp, articleId, sign).execute();
        } else {
            // unFavArticle takes ids as a string, so this single id is passed alone with no comma.
            String articleIds = String.valueOf(articleId);
            response = api().unFavArticle(getAppId(), timestamp, articleIds, sign).execute();
        }

        return response.body();
    }

}
