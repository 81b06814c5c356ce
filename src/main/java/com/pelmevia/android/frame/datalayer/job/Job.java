/*
 * Two-step contract that Caller drives in order: start returns the fetched entity, then finish
 * receives that same non-null entity to store.
 */
package com.pelmevia.android.frame.datalayer.job;

import com.pelmevia.android.frame.datalayer.exception.JobException;

/**
 * One unit of background work: start fetches the entity, finish then stores it. Both run off the
 * main thread.
 */
public interface Job<T extends JobEntity> {

    T start() throws Exception;

    void finish(T entity) throws JobException;
}
