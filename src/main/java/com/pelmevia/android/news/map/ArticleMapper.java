/*
 * Converts parsed article entities into Article models tied to one category, for
 * GetArticleTask.finish.
 */
package com.pelmevia.android.news.map;

import com.pelmevia.android.news.entity.ArticleEntity;
import com.pelmevia.android.template.adapter.map.ModelMapper;
import com.pelmevia.android.template.adapter.model.Article;
import com.pelmevia.android.template.adapter.model.Category;

import java.util.ArrayList;
import java.util.List;

public class ArticleMapper implements ModelMapper<List<Article>, ArticleEntity> {

    Category mCategory;

    public ArticleMapper(Category category){
        mCategory = category;
    }

    @Override
    public List<Article> map(List<ArticleEntity> list, int count) {
        List<Article> articles = new ArrayList<>();
        // A null list yields an empty list rather than null.
        if(list != null){
            for (ArticleEntity entity : list) {
                Article article = entity.article(mCategory);
                // Every article gets the same count, which GetArticleTask passes from
                // listEntity.getCount(), however many rows this page has.
                article.setCounts(count);
                articles.add(article);
            }
        }
        return articles;
    }
}
