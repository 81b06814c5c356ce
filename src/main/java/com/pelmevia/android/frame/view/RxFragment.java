/*
 * Base fragment that spreads its setup over three final callbacks. onCreate runs the before hook,
 * super.onCreate, creates the Caller and runs onActivityCreate. onCreateView inflates getLayoutId
 * and binds views, and onActivityCreated restores argument fields with RestoreUtil before running
 * afterActivityCreate. Every loader overload ends in setLoader, which restarts a SqlLoader on the
 * fragment's LoaderManager, and the call methods forward to the Caller.
 */
package com.pelmevia.android.frame.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public abstract class RxFragment extends
        AbsFragment implements Loader, Call {
    private View mView;

    private Caller mJobCaller;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, while the Caller does not exist yet.
        beforeActivityCreate(savedInstanceState);

        super.onCreate(savedInstanceState);

        mJobCaller = new Caller(this);

        // Argument fields are not restored until onActivityCreated, so this hook runs before
        // RestoreUtil has filled them.
        onActivityCreate(savedInstanceState);
    }

    protected void beforeActivityCreate(Bundle savedInstanceState) {
    }

    protected void onActivityCreate(Bundle savedInstanceState) {
    }

    protected abstract int getLayoutId();

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restoring comes after super.onActivityCreated and before the hook, so
        // afterActivityCreate is the first hook that sees both bound views and restored fields.
        RestoreUtil.loadState(getArguments(), this);
        // An exception from the hook is printed and swallowed, so the lifecycle goes on without
        // the rest of the hook's setup.
        try {
            afterActivityCreate(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void afterActivityCreate(Bundle savedInstanceState) {
    }

    @Override
    @Nullable
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {

        // The container is not used as root, so the layout_* attributes of the root element are
        // not applied; mView keeps the root for findViewById.
        mView = inflater.inflate(getLayoutId(), null);
        ButterKnife.bind(this, mView);
        return mView;

    }

    @SuppressWarnings("unchecked")
    protected <T> T findViewById(int id) {
        return (T) mView.findViewById(id);
    }

    /**
     * Each call adds one to the shared IDS counter and returns the new value.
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
        // The fragment's own LoaderManager is used, so these loaders belong to the fragment;
        // restartLoader replaces any loader already registered under loaderId.
        getLoaderManager().restartLoader(loaderId, null, loader);
    }

    private <T extends Model> void setLoader(int loaderId, Class<T> table, WhereProvider provider, final SqlLoader.CallBack<T> listener) {
        SqlLoader<T> loader = new SqlLoader<T>(table, listener, provider);
        getLoaderManager().restartLoader(loaderId, null, loader);
    }

    public <T extends JobEntity> void call(List<Job> list, Schedule schedule, CallBack<T> callback) {
        // mJobCaller exists only after onCreate has run.
        mJobCaller.call(list, schedule, callback);
    }

    public <T extends JobEntity> void call(Job job, CallBack<T> callback) {
        mJobCaller.call(job, callback);
    }

    public <T extends JobEntity> void call(Job pre, Job job, Schedule schedule, CallBack<T> callback) {
        mJobCaller.call(pre, job, schedule, callback);
    }
}
