/*
 * Turns each call into one RxAsyncTask whose onExecute runs the jobs in list order, each start
 * followed by its finish. The last entity is handed to the CallBack, while any failure stops the
 * remaining jobs and goes to onError. The two shorter call forms build a list and go through the
 * list form.
 */
package com.pelmevia.android.frame.datalayer;

import com.pelmevia.android.frame.datalayer.exception.JobException;
import com.pelmevia.android.frame.datalayer.job.Job;
import com.pelmevia.android.frame.datalayer.job.JobEntity;
import com.pelmevia.android.frame.datalayer.job.Schedule;
import com.pelmevia.android.frame.datalayer.task.RxAsyncTask;
import com.pelmevia.android.frame.lifecycle.LifeCycleProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Runs jobs as RxAsyncTasks bound to a lifecycle, so nothing is delivered once it has ended.
 */
public class Caller implements Call {

    private final LifeCycleProvider mLifeCycle;

    public Caller(LifeCycleProvider lifeCycle) {
        mLifeCycle = lifeCycle;
    }

    @Override
    public <T extends JobEntity> void call(List<Job> list, Schedule schedule, final CallBack<T> callback) {
        // Copied so that changes the caller makes to its list after this call do not reach the
        // running jobs.
        final List<Job> jobs = new ArrayList<>(list);
        new RxAsyncTask<T>() {
            @Override
            public T onExecute() {
                T result = null;
                for (Job job : jobs) {
                    // A throw here ends the loop, so later jobs never start. An empty list returns
                    // null.
                    result = Caller.<T>run(job);
                }
                return result;
            }

            @Override
            public void onSuccess(T data) {
                callback.onResult(data);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }
        }.bind(mLifeCycle).execute();
    }

    @Override
    public <T extends JobEntity> void call(Job job, CallBack<T> callback) {
        // A single job is a one-item list.
        call(Collections.singletonList(job), Schedule.SERIAL, callback);
    }

    @Override
    public <T extends JobEntity> void call(Job pre, Job job, Schedule schedule, CallBack<T> callback) {
        // pre runs first and its finish stores its entity, but only job's entity reaches the
        // callback.
        call(Arrays.asList(pre, job), schedule, callback);
    }

    /**
     * A job with no answer fails, so its finish never sees null.
     */
    @SuppressWarnings("unchecked")
    private static <T extends JobEntity> T run(Job job) {
        try {
            T entity = (T) job.start();
            if (entity == null) {
                throw new JobException("no answer from " + job.getClass().getSimpleName());
            }
            job.finish(entity);
            return entity;
        } catch (JobException e) {
            // Rethrown as is, so a JobException is not wrapped twice.
            throw e;
        } catch (Exception e) {
            // Any other exception, from start or finish, is wrapped so callers always get a
            // JobException.
            throw new JobException(e);
        }
    }
}
