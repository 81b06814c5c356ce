/*
 * Rx Subscriber base for a background task: execute passes the task and the provider stored by
 * bind to RxTaskSchedule, and each value delivered to onNext is forwarded to onSuccess.
 */
package com.pelmevia.android.frame.datalayer.task;

import com.pelmevia.android.frame.lifecycle.LifeCycleProvider;

import rx.Subscriber;

/**
 * use to execute async operation, the result is delivered to onSuccess
 */
public abstract class RxAsyncTask<T> extends Subscriber<T> {
    LifeCycleProvider mLifeCycle;

    public abstract T onExecute();

    public void onSuccess(T data) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onNext(T t) {
        onSuccess(t);
    }

    public final void execute() {
        RxTaskSchedule.execute(this, mLifeCycle);
    }


    /**
     * Call before execute, or execute hands over null.
     */
    public RxAsyncTask bind(LifeCycleProvider lifeCycleProvider) {
        this.mLifeCycle = lifeCycleProvider;
        return this;
    }
}
