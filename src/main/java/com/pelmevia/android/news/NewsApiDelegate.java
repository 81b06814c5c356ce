/*
 * Implements Api by pairing each operation with one or more NewsTask instances and a Task.OnResult
 * that wraps the caller's callback with a mapper, then handing both to the inherited call(...).
 * Page indexes taken here are zero-based, because the tasks add one before sending.
 */
package com.pelmevia.android.news;

import com.pelmevia.android.frame.lifecycle.LifeCycleProvider;
import com.pelmevia.android.news.map.CategoryMapper;
import com.pelmevia.android.news.map.NumberMapper;
import com.pelmevia.android.news.task.FavArticleTask;
import com.pelmevia.android.news.task.GetArticleTask;
import com.pelmevia.android.news.task.GetCategoryTask;
import com.pelmevia.android.news.task.GetFavoritesTask;
import com.pelmevia.android.news.task.GoodArticleTask;
import com.pelmevia.android.news.task.UnFavArticlesTask;
import com.pelmevia.android.template.adapter.Api;
import com.pelmevia.android.template.adapter.model.Article;
import com.pelmevia.android.template.adapter.model.Category;
import com.pelmevia.android.template.adapter.model.base.BaseEntity;
import com.pelmevia.android.template.adapter.task.Task;

import java.util.List;

public class NewsApiDelegate extends Api {

    public NewsApiDelegate(LifeCycleProvider lifeCycleProvider) {
        super(lifeCycleProvider);
    }

    @Override
    public void getCategoryList(Task.OnResult<List<Category>> onResult) {
        // CategoryMapper is the mapper paired with this callback, matching its List<Category>
        // type.
        call(
                new GetCategoryTask(),
                new Task.OnResult(onResult, new CategoryMapper())
        );
    }

    @Override
    public void getArticleList(Category category, int pageIndex, int pageSize, Task.OnResult<Integer> onResult) {
        // NumberMapper reduces the result to a count, so the callback gets an Integer; the rows
        // themselves go to DataManager in GetArticleTask.finish.
        call(
                new GetArticleTask(category, pageIndex, pageSize),
                new Task.OnResult(onResult, new NumberMapper())
        );
    }

    @Override
    public void goodArticle(Article article, Task.OnResult<BaseEntity> onResult) {
        // No mapper is given, matching a callback typed on the raw BaseEntity response.
        call(
                new GoodArticleTask(article),
                new Task.OnResult(onResult, null)
        );
    }

    @Override
    public void favArticle(Article article, Task.OnResult<BaseEntity> onResult) {
        // FavArticleTask chooses between adding and removing from the article's current favorite
        // flag.
        call(
                new FavArticleTask(article),
                new Task.OnResult(onResult, null)
        );
    }

    /**
     * Index 0 with size 20 makes GetFavoritesTask request server page 1 and place rows from offset
     * 0 (0 * 20).
     */
    @Override
    public void unFavArticle(List<String> articleIds, Task.OnResult<Integer> onResult) {
        // after removing, reload the first page of favorites
        call(
                new UnFavArticlesTask(articleIds),
                new GetFavoritesTask(0, 20),
                new Task.OnResult(onResult, new NumberMapper())
        );
    }

    @Override
    public void getFavoriteList(int pageIndex, int pageSize, Task.OnResult<Integer> onResult) {
        // For example, pageIndex 2 with pageSize 20 becomes server page 3, with rows placed at
        // offset 40.
        call(
                new GetFavoritesTask(pageIndex, pageSize),
                new Task.OnResult(onResult, new NumberMapper())
        );
    }
}
