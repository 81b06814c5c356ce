/*
 * Writes fetched pages into the local tables. Each method pairs a model table with the Where scope
 * its rows belong to and leaves the replacement to SqlInsert.
 */
package com.pelmevia.android.template.adapter.db;

import com.pelmevia.android.frame.datalayer.sql.action.SqlInsert;
import com.pelmevia.android.template.adapter.model.Article;
import com.pelmevia.android.template.adapter.model.Category;
import com.pelmevia.android.template.adapter.model.Favorite;

import java.util.List;

/**
 * Stores a fetched page: the rows from offset from on are replaced by the list.
 */
public final class DataManager {

    private DataManager() {
    }

    public static void category(List<Category> list, int from) {
        new SqlInsert<>(Category.class, Where.user()).insert(list, from);
    }

    /**
     * Scoped to categoryId, so saving one category's page leaves other categories' articles in
     * place; category and favorite use the unfiltered user scope.
     */
    public static void article(String categoryId, List<Article> list, int from) {
        new SqlInsert<>(Article.class, Where.category(categoryId)).insert(list, from);
    }

    public static void favorite(List<Favorite> list, int from) {
        new SqlInsert<>(Favorite.class, Where.user()).insert(list, from);
    }
}
