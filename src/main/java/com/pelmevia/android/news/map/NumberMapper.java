/*
 * Ignores the entities and returns only the count, so callbacks typed on Integer receive the
 * response's count.
 */
package com.pelmevia.android.news.map;

import com.pelmevia.android.news.entity.ArticleEntity;
import com.pelmevia.android.template.adapter.map.ModelMapper;

import java.util.List;

public class NumberMapper implements ModelMapper<Integer, ArticleEntity> {

    @Override
    public Integer map(List<ArticleEntity> list, int count) {
        return count;
    }

}
