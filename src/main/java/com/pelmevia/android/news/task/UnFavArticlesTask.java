/*
 * Removes several favorites in one request, joining the ids into one string that is both signed
 * and sent as the articleIds parameter.
 */
package com.pelmevia.android.news.task;

import com.pelmevia.android.news.task.base.NewsTask;
import com.pelmevia.android.template.adapter.model.base.BaseEntity;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

public class UnFavArticlesTask extends NewsTask<BaseEntity>{

    List<String> mArticleIds;

    public UnFavArticlesTask(List<String> articleIds){
        mArticleIds = articleIds;
    }

    @Override
    public BaseEntity start() throws IOException {
        int timestamp = getTime();

        // ids are sent as a comma-separated list
        String articleIds = "";
        for (String id : mArticleIds) {
            // Each id is followed by a comma, so "3" and "7" give "3,7,", and an empty list gives
            // an empty string.
            articleIds = articleIds + id + ",";
        }

        String signText = timestamp + getUniqueId() + articleIds + getAppId() + getAppKey();
        String sign = md5(signText);

        Response<BaseEntity> response = api().unFavArticle(getAppId(), timestamp, articleIds, sign).execute();

        return response.body();
    }

}
