/*
 * Base for jobs, plus the callback that carries their answers to a screen. OnResult either
 * forwards to another OnResult after mapping the answer with a ModelMapper, or, when built without
 * arguments, passes the answer unmapped to its own onSuccess for a subclass to override.
 */
package com.pelmevia.android.template.adapter.task;

import android.util.Log;

import com.pelmevia.android.frame.datalayer.CallBack;
import com.pelmevia.android.frame.datalayer.exception.JobException;
import com.pelmevia.android.frame.datalayer.job.Job;
import com.pelmevia.android.frame.datalayer.job.JobEntity;
import com.pelmevia.android.template.adapter.map.ModelMapper;
import com.pelmevia.android.template.adapter.model.base.BaseEntity;
import com.pelmevia.android.template.adapter.model.base.BaseListEntity;

import java.util.List;

/**
 * A job whose finish does nothing unless a subclass stores the answer.
 */
public abstract class Task<T extends JobEntity> implements Job<T> {

    /**
     * Left empty so tasks that store nothing need not override it.
     */
    @Override
    public void finish(T entity) throws JobException {
    }

    /**
     * What a screen gets from an Api call, on the main thread.
     */
    public static class OnResult<R> implements CallBack<JobEntity> {
        private static final String TAG = "OnResult";

        private OnResult<R> mOnResult;
        private ModelMapper mMapper;

        public OnResult() {
        }

        /**
         * Hands the answer, mapped by mapper, to onResult; with no mapper the answer goes as it is.
         */
        public OnResult(OnResult<R> onResult, ModelMapper mapper) {
            mOnResult = onResult;
            mMapper = mapper;
        }

        public void onSuccess(R data) {
        }

        @Override
        public void onError(Throwable e) {
            if (mOnResult != null) {
                mOnResult.onError(e);
            } else {
                Log.w(TAG, "call failed", e);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public final void onResult(JobEntity entity) {
            R data;
            if (mMapper == null) {
                // Without a mapper, R is expected to be the entity type itself; the unchecked cast
                // does not check that here.
                data = (R) entity;
            } else if (entity instanceof BaseListEntity) {
                BaseListEntity list = (BaseListEntity) entity;
                // A list answer passes the page and the server total, e.g. 3 articles with count
                // 42 give map(list, 42).
                data = (R) mMapper.map(list.listBody(), list.getCount());
            } else {
                // Any other answer must be a BaseEntity whose body is a List; it is mapped with a
                // count of 0.
                data = (R) mMapper.map((List) ((BaseEntity) entity).body(), 0);
            }
            if (mOnResult != null) {
                mOnResult.onSuccess(data);
            } else {
                onSuccess(data);
            }
        }
    }
}
