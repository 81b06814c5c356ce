/*
 * Fetches one page of favorites, signed with the timestamp, unique id, app id and key. In finish
 * it maps the rows with FavoriteMapper and hands them to DataManager at that page's offset; no
 * category is involved.
 */
package com.pelmevia.android.news.task;

import com.pelmevia.android.frame.datalayer.exception.JobException;
import com.pelmevia.android.news.entity.ArticleEntity;
import com.pelmevia.android.news.map.FavoriteMapper;
import com.pelmevia.android.news.task.base.NewsTask;
import com.pelmevia.android.template.adapter.db.DataManager;
import com.pelmevia.android.template.adapter.model.Favorite;
import com.pelmevia.android.template.adapter.model.base.BaseListEntity;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

public class GetFavoritesTask extends NewsTask<BaseListEntity<ArticleEntity>>{

    /**
     * Zero-based page index; start() sends mPageIndex + 1.
     */
    int mPageIndex;
    int mPageSize;

    public GetFavoritesTask(int pageIndex, int pageSize){
        mPageIndex = pageIndex;
        mPageSize = pageSize;
    }

    @Override
    public BaseListEntity<ArticleEntity> start() throws IOException {
        int timestamp = getTime();

        String signText = timestamp + getUniqueId() + getAppId() + getAppKey();
        String sign = md5(signText);

        // Index 0 goes out as page 1, so NewsApiDelegate's GetFavoritesTask(0, 20) asks for the
        // first 20.
        Response<BaseListEntity<ArticleEntity>> response = api().getFavoriteList(getAppId(), timestamp, mPageIndex +1, mPageSize, sign).execute();

        return response.body();
    }

    @Override
    public void finish(BaseListEntity<ArticleEntity> listEntity) throws JobException {
        List<Favorite> list = new FavoriteMapper().map(listEntity.listBody(), listEntity.getCount());

        // The offset is index times size; for example, index 1 with size 20 writes from row 20.
        DataManager.favorite(list, mPageIndex * mPageSize);
    }

}
