/*
 * Supplies a lifecycle event stream and transformers tied to one event or to the whole lifecycle.
 */
package com.pelmevia.android.frame.lifecycle;

import rx.Observable;

public interface LifeCycleProvider<Event> {

    Observable<Event> lifecycle();

    <T> Observable.Transformer<T, T> bindUntilEvent(Event event);

    <T> Observable.Transformer<T, T> bindToLifecycle();
}
