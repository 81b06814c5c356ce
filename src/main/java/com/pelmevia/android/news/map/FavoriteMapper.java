/*
 * Turns parsed article entities into Favorite models for GetFavoritesTask.finish, with no category
 * attached.
 */
package com.pelmevia.android.news.map;

import com.pelmevia.android.news.entity.ArticleEntity;
import com.pelmevia.android.template.adapter.map.ModelMapper;
import com.pelmevia.android.template.adapter.model.Favorite;

import java.util.ArrayList;
import java.util.List;

public class FavoriteMapper implements ModelMapper<List<Favorite>, ArticleEntity> {

    @Override
    public List<Favorite> map(List<ArticleEntity> list, int count) {
        List<Favorite> articles = new ArrayList<>();
        // A null list yields an empty result.
        if(list != null){
            for (ArticleEntity entity : list) {
                Favorite article = entity.favorite();
                // Each favorite carries the same count from the response, however many rows this
                // page has.
                article.setCounts(count);
                articles.add(article);
            }
        }
        return articles;
    }
}
