/*
 * Runs a task's onExecute as an Observable, doing the work on the io scheduler and delivering on
 * the main thread. When a lifecycle is given, the provider's bindToLifecycle ends the stream.
 */
package com.pelmevia.android.frame.datalayer.task;

import com.pelmevia.android.frame.lifecycle.LifeCycleProvider;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs a task's onExecute on the io scheduler and delivers to it on the main thread, until the
 * lifecycle ends when one is given.
 */
public final class RxTaskSchedule {

    private RxTaskSchedule() {
    }

    @SuppressWarnings("unchecked")
    public static <T> void execute(final RxAsyncTask<T> task, LifeCycleProvider lifeCycle) {
        Observable<T> observable = Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() {
                // A throw here reaches the task as onError.
                return task.onExecute();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        if (lifeCycle != null) {
            // The stream completes at the event matching the one current at subscription, so
            // nothing reaches the task after that.
            observable = observable.compose(lifeCycle.<T>bindToLifecycle());
        }
        observable.subscribe(task);
    }
}
