/*
 * Fetches one page of articles for a category, then in finish maps them with ArticleMapper and
 * passes them to DataManager at that page's row offset. mPageIndex is zero-based here and
 * one-based in the request.
 */
package com.pelmevia.android.news.task;

import com.pelmevia.android.frame.datalayer.exception.JobException;
import com.pelmevia.android.news.entity.ArticleEntity;
import com.pelmevia.android.news.map.ArticleMapper;
import com.pelmevia.android.news.task.base.NewsTask;
import com.pelmevia.android.template.adapter.db.DataManager;
import com.pelmevia.android.template.adapter.model.Article;
import com.pelmevia.android.template.adapter.model.Category;
import com.pelmevia.android.template.adapter.model.base.BaseListEntity;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

public class GetArticleTask extends NewsTask<BaseListEntity<ArticleEntity>>{

    Category mCategory;

    int mPageIndex;
    int mPageSize;

    public GetArticleTask(Category category, int pageIndex, int pageSize){
        mCategory = category;
        mPageIndex = pageIndex;
        mPageSize = pageSize;
    }

    @Override
    public BaseListEntity<ArticleEntity> start() throws IOException {

        int timestamp = getTime();

        // getCategoryId() is a String, so this is string concatenation: timestamp 1000 and
        // category "5" give "10005", followed by the app id and key.
        String signText = timestamp + mCategory.getCategoryId() + getAppId() + getAppKey();
        String sign = md5(signText);

        Response<BaseListEntity<ArticleEntity>> response = api().getArticleList(getAppId(), timestamp, mCategory.getCategoryId(), mPageIndex+1, mPageSize, sign).execute();

        return response.body();
    }


    @Override
    public void finish(BaseListEntity<ArticleEntity> listEntity) throws JobException {
        List<Article> list = new ArticleMapper(mCategory).map(listEntity.listBody(), listEntity.getCount());

        // The offset is page index times page size; for example, index 2 with size 20 writes from
        // 40.
        DataManager.article(mCategory.getCategoryId(), list, mPageIndex * mPageSize);
    }

}
