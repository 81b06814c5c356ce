/*
 * Downloads the category list, signing it with the timestamp and the lastUpdate() value. In finish
 * it maps the body with CategoryMapper and passes the list to DataManager.
 */
package com.pelmevia.android.news.task;

import com.pelmevia.android.frame.datalayer.exception.JobException;
import com.pelmevia.android.news.entity.CategoryEntity;
import com.pelmevia.android.news.map.CategoryMapper;
import com.pelmevia.android.news.task.base.NewsTask;
import com.pelmevia.android.template.adapter.db.DataManager;
import com.pelmevia.android.template.adapter.model.Category;
import com.pelmevia.android.template.adapter.model.base.BaseEntity;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

public class GetCategoryTask extends NewsTask<BaseEntity<List<CategoryEntity>>>{

    @Override
    public BaseEntity<List<CategoryEntity>> start() throws IOException {
        int timestamp = getTime();

        // lastUpdate() is a String, so the sign text is the timestamp digits followed by it, the
        // app id and the key; it is called again below for the query parameter.
        String signText = timestamp + lastUpdate() + getAppId() + getAppKey();
        String sign = md5(signText);

        Response<BaseEntity<List<CategoryEntity>>> response = api().getCategoryList(getAppId(), timestamp, lastUpdate(), sign).execute();

        return response.body();
    }

    @Override
    public void finish(BaseEntity<List<CategoryEntity>> listEntity) throws JobException {
        // Categories are stamped with count 0, and DataManager gets them at offset 0, unlike the
        // paged tasks.
        List<Category> list = new CategoryMapper().map(listEntity.body(), 0);

        DataManager.category(list, 0);
    }

}
