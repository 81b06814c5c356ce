/*
 * Toggles the like on one article: if the article is not yet praised it calls goodArticle,
 * otherwise unGoodArticle, both signed the same way, and it returns the response body.
 */
package com.pelmevia.android.news.task;

import com.pelmevia.android.news.task.base.NewsTask;
import com.pelmevia.android.template.adapter.model.Article;
import com.pelmevia.android.template.adapter.model.base.BaseEntity;

import java.io.IOException;

import retrofit2.Response;

public class GoodArticleTask extends NewsTask<BaseEntity>{

    Article mArticle;

    public GoodArticleTask(Article article){
        mArticle = article;
    }

    @Override
    public BaseEntity start() throws IOException {
        int timestamp = getTime();
        int articleId = mArticle.getArticleId();

        // Both branches share this sign, built from the timestamp, unique id, article id, app id
        // and app key in that order.
        String signText = timestamp + getUniqueId() + articleId + getAppId() + getAppKey();
        String sign = md5(signText);

        Response<BaseEntity> response;
        if(!mArticle.isPraised())
            response = api().goodArticle(getAppId(), timestamp, articleId, sign).execute();
        else
            response = api().unGoodArticle(getAppId(), timestamp, articleId, sign).execute();

        return response.body();
    }

}
