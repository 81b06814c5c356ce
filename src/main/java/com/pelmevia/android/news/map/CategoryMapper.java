/*
 * Builds Category models from parsed category entities, copying id and name and stamping each one
 * with the given count.
 */
package com.pelmevia.android.news.map;

import com.pelmevia.android.news.entity.CategoryEntity;
import com.pelmevia.android.template.adapter.map.ModelMapper;
import com.pelmevia.android.template.adapter.model.Category;

import java.util.ArrayList;
import java.util.List;

public class CategoryMapper implements ModelMapper<List<Category>, CategoryEntity> {

    @Override
    public List<Category> map(List<CategoryEntity> list, int count) {
        List<Category> categories = new ArrayList<>();
        // Null input gives an empty list.
        if(list != null){
            for (CategoryEntity entity : list) {
                Category category = new Category();
                category.setId(entity.getId());
                category.setName(entity.getName());
                // GetCategoryTask passes 0, so the categories it maps carry a count of 0.
                category.setCounts(count);

                categories.add(category);
            }
        }

        return categories;
    }

}
