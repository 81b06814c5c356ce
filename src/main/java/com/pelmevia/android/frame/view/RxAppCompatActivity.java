/*
 * Base activity whose final onCreate fixes the setup order: the before hook, super.onCreate,
 * inflating and setting the layout from getLayoutId, restoring intent extras with RestoreUtil,
 * binding views, creating the Caller, then the after hook. Every loader overload ends in one of
 * two setLoader methods that wrap the table, where provider and callback in a SqlLoader and
 * restart it on the support LoaderManager. The call methods forward to the Caller made in
 * onCreate.
 */
package com.pelmevia.android.frame.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.pelmevia.android.database.activeandroid.Model;
import com.pelmevia.android.frame.datalayer.Call;
import com.pelmevia.android.frame.datalayer.CallBack;
import com.pelmevia.android.frame.datalayer.Caller;
import com.pelmevia.android.frame.datalayer.Loader;
import com.pelmevia.android.frame.datalayer.job.Job;
import com.pelmevia.android.frame.datalayer.job.JobEntity;
import com.pelmevia.android.frame.datalayer.job.Schedule;
import com.pelmevia.android.frame.datalayer.sql.SqlLoader;
import com.pelmevia.android.frame.datalayer.sql.WhereProvider;
import com.pelmevia.android.frame.view.annotations.RestoreUtil;

import java.util.List;

public abstract class RxAppCompatActivity extends AbsAppCompatActivity implements Call, Loader {

    private Caller mJobCaller;
    private View mView;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // This hook runs before super.onCreate, so at that point there is no content view, no
        // bound view and no Caller yet.
        beforeActivityCreate(savedInstanceState);

        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();

        // With a null root the inflater does not apply the layout_* attributes of the layout's
        // root element; mView keeps the inflated root for getView.
        mView = LayoutInflater.from(this).inflate(layoutId, null);
        setContentView(mView);

        RestoreUtil.loadState(getIntent().getExtras(), this);
        // Binding has to follow setContentView, because the view lookups search the content set
        // just above.
        ButterKnife.bind(this);

        mJobCaller = new Caller(this);
        afterActivityCreate(savedInstanceState);
    }

    protected abstract int getLayoutId();

    protected void beforeActivityCreate(Bundle savedInstanceState) {
    }

    protected void afterActivityCreate(Bundle saved) {
    }

    /**
     * Adds one to the shared counter IDS and returns the new value, so the overloads without an
     * explicit id get a new id on each call.
     */
    protected int genLoaderId() {
        return IDS.addAndGet(1);
    }

    @Override
    public <T extends Model> void loader(Class<T> table, final SqlLoader.CallBack<T> listener) {
        setLoader(genLoaderId(), table, null, listener);
    }

    @Override
    public <T extends Model> void loader(Class<T> table, final SqlLoader.CursorCallBack listener) {
        setLoader(genLoaderId(), table, null, listener);
    }

    @Override
    public <T extends Model> void loader(Class<T> table, WhereProvider provider, final SqlLoader.CallBack<T> listener) {
        setLoader(genLoaderId(), table, provider, listener);
    }

    @Override
    public <T extends Model> void loader(Class<T> table, WhereProvider provider, final SqlLoader.CursorCallBack listener) {
        setLoader(genLoaderId(), table, provider, listener);
    }

    @Override
    public <T extends Model> void loader(int loaderId, Class<T> table, WhereProvider provider, final SqlLoader.CallBack<T> listener) {
        setLoader(loaderId, table, provider, listener);
    }

    @Override
    public <T extends Model> void loader(int loaderId, Class<T> table, WhereProvider provider, final SqlLoader.CursorCallBack listener) {
        setLoader(loaderId, table, provider, listener);
    }

    private <T extends Model> void setLoader(int loaderId, Class<T> table, WhereProvider provider, final SqlLoader.CursorCallBack listener) {
        SqlLoader<T> loader = new SqlLoader<T>(table, listener, provider);
        // restartLoader replaces any loader already registered under loaderId, so reusing an
        // explicit id swaps in the new query; the args bundle is null because the SqlLoader,
        // passed as the callbacks, already holds the table, provider and listener.
        getSupportLoaderManager().restartLoader(loaderId, null, loader);
    }

    private <T extends Model> void setLoader(int loaderId, Class<T> table, WhereProvider provider, final SqlLoader.CallBack<T> listener) {
        SqlLoader<T> loader = new SqlLoader<T>(table, listener, provider);
        getSupportLoaderManager().restartLoader(loaderId, null, loader);
    }

    public <T extends JobEntity> void call(List<Job> list, Schedule schedule, CallBack<T> callback) {
        // Needs onCreate to have run, since mJobCaller is assigned only there.
        mJobCaller.call(list, schedule, callback);
    }

    public <T extends JobEntity> void call(Job job, CallBack<T> callback) {
        mJobCaller.call(job, callback);
    }

    public <T extends JobEntity> void call(Job pre, Job job, Schedule schedule, CallBack<T> callback) {
        mJobCaller.call(pre, job, schedule, callback);
    }

    protected View getView() {
        return mView;
    }
}
