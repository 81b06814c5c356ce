/*
 * Two-way outcome of a call: onResult gets the last job's entity, and onError gets the failure.
 */
package com.pelmevia.android.frame.datalayer;

import com.pelmevia.android.frame.datalayer.job.JobEntity;

/**
 * Receives a call's outcome on the main thread.
 */
public interface CallBack<T extends JobEntity> {

    void onResult(T entity);

    void onError(Throwable e);
}
