/*
 * Records each activity lifecycle callback in a BehaviorSubject, so bindToLifecycle and
 * bindUntilEvent can end streams at the matching event. Start-side events are sent after the super
 * call and end-side events before it, so bound streams stop before the activity tears down.
 */
package com.pelmevia.android.frame.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pelmevia.android.frame.lifecycle.LifeCycleProvider;
import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * An activity that tells its own lifecycle events, so streams can end with it.
 */
public abstract class AbsAppCompatActivity extends AppCompatActivity implements LifeCycleProvider<ActivityEvent> {

    /**
     * A BehaviorSubject replays the latest event to a new subscriber, which is how bindToLifecycle
     * learns the current state.
     */
    private final BehaviorSubject<ActivityEvent> mLifecycle = BehaviorSubject.create();

    @Override
    public Observable<ActivityEvent> lifecycle() {
        // asObservable hides the subject, so callers cannot push events.
        return mLifecycle.asObservable();
    }

    @Override
    public <T> Observable.Transformer<T, T> bindUntilEvent(ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(mLifecycle, event);
    }

    @Override
    public <T> Observable.Transformer<T, T> bindToLifecycle() {
        // RxLifecycle's activity mapping: a stream bound after START ends at STOP, and one bound
        // after RESUME ends at PAUSE.
        return RxLifecycleAndroid.bindActivity(mLifecycle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLifecycle.onNext(ActivityEvent.CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mLifecycle.onNext(ActivityEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLifecycle.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onPause() {
        mLifecycle.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        mLifecycle.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mLifecycle.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }
}
