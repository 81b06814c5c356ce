/*
 * Base for a screen's data access. Subclasses implement the six calls by building jobs and passing
 * them to call, which hands them to a Caller tied to the lifecycle given at construction, so all
 * calls of one Api instance share that lifecycle.
 */
package com.pelmevia.android.template.adapter;

import com.pelmevia.android.frame.datalayer.Caller;
import com.pelmevia.android.frame.datalayer.job.Job;
import com.pelmevia.android.frame.datalayer.job.Schedule;
import com.pelmevia.android.frame.lifecycle.LifeCycleProvider;
import com.pelmevia.android.template.adapter.model.Article;
import com.pelmevia.android.template.adapter.model.Category;
import com.pelmevia.android.template.adapter.model.base.BaseEntity;
import com.pelmevia.android.template.adapter.task.Task;

import java.util.List;

/**
 * The calls a screen makes; each result arrives on the main thread while the given lifecycle
 * lasts.
 */
public abstract class Api {

    private final Caller mCaller;

    /**
     * The provider is passed to the Caller only; the Api keeps no other reference to it.
     */
    public Api(LifeCycleProvider lifeCycleProvider) {
        mCaller = new Caller(lifeCycleProvider);
    }

    public abstract void getCategoryList(Task.OnResult<List<Category>> onResult);

    public abstract void getArticleList(Category category, int pageIndex, int pageSize, Task.OnResult<Integer> onResult);

    public abstract void goodArticle(Article article, Task.OnResult<BaseEntity> onResult);

    public abstract void favArticle(Article article, Task.OnResult<BaseEntity> onResult);

    public abstract void unFavArticle(List<String> articleIds, Task.OnResult<Integer> onResult);

    public abstract void getFavoriteList(int pageIndex, int pageSize, Task.OnResult<Integer> onResult);

    protected void call(Job job, Task.OnResult onResult) {
        mCaller.call(job, onResult);
    }

    /**
     * Runs pre, then job, and delivers job's answer.
     */
    protected void call(Job pre, Job job, Task.OnResult onResult) {
        // The ordering comes from Schedule.SERIAL; both jobs share the one lifecycle binding of
        // mCaller.
        mCaller.call(pre, job, Schedule.SERIAL, onResult);
    }
}
