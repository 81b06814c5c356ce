/*
 * Tracks a dialog fragment's lifecycle the same way as the activity base, sending each callback
 * from attach to detach to a BehaviorSubject. Events go out after super on the way up and before
 * super on the way down, so streams bound to the fragment end before the matching teardown runs.
 */
package com.pelmevia.android.frame.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.pelmevia.android.frame.lifecycle.LifeCycleProvider;
import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * A dialog fragment that tells its own lifecycle events, so streams can end with it.
 */
public abstract class AbsDialogFragment extends DialogFragment implements LifeCycleProvider<FragmentEvent> {

    /**
     * Replays the latest event to late subscribers, so bindToLifecycle knows where the fragment
     * is.
     */
    private final BehaviorSubject<FragmentEvent> mLifecycle = BehaviorSubject.create();

    @Override
    public Observable<FragmentEvent> lifecycle() {
        return mLifecycle.asObservable();
    }

    @Override
    public <T> Observable.Transformer<T, T> bindUntilEvent(FragmentEvent event) {
        // Ends the stream when exactly this event arrives, whatever the current state.
        return RxLifecycle.bindUntilEvent(mLifecycle, event);
    }

    @Override
    public <T> Observable.Transformer<T, T> bindToLifecycle() {
        // Fragment mapping: a stream bound after CREATE_VIEW ends at DESTROY_VIEW, and one bound
        // after ATTACH ends at DETACH.
        return RxLifecycleAndroid.bindFragment(mLifecycle);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mLifecycle.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLifecycle.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLifecycle.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();
        mLifecycle.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        mLifecycle.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        mLifecycle.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        mLifecycle.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Sent before super.onDestroyView, so streams bound to the view stop while the view still
        // exists.
        mLifecycle.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mLifecycle.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // Last event; a stream bound after DESTROY ends here.
        mLifecycle.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }
}
