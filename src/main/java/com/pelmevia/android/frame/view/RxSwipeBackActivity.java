/*
 * Base activity with swipe-back support from SwipeBackActivityHelper and a fixed onCreate order.
 * onCreate runs the before hook, super.onCreate, inflates and sets the layout, restores intent
 * extras, binds views and creates the Caller. It then creates the helper and calls its
 * onActivityCreate before the after hook, and onPostCreate later calls the helper's onPostCreate.
 * findViewById falls back to the helper, and the swipe-back methods all go through the helper's
 * SwipeBackLayout.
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
import com.pelmevia.widget.swipeback.SwipeBackActivityBase;
import com.pelmevia.widget.swipeback.SwipeBackActivityHelper;
import com.pelmevia.widget.swipeback.SwipeBackLayout;
import com.pelmevia.widget.swipeback.Utils;

import java.util.List;

public abstract class RxSwipeBackActivity extends AbsAppCompatActivity implements Call, Loader, SwipeBackActivityBase {

    private Caller mJobCaller;
    private View mView;

    private SwipeBackActivityHelper mHelper;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, when there is no content view, Caller or helper yet.
        beforeActivityCreate(savedInstanceState);

        super.onCreate(savedInstanceState);

        int layoutId = getLayoutId();

        // With a null root the layout_* attributes of the layout's root element are not applied;
        // getView returns this view.
        mView = LayoutInflater.from(this).inflate(layoutId, null);
        setContentView(mView);

        RestoreUtil.loadState(getIntent().getExtras(), this);
        // Binding runs before mHelper is assigned, so any findViewById call it makes uses only the
        // activity's own lookup.
        ButterKnife.bind(this);
        mJobCaller = new Caller(this);

        // The helper is created after setContentView and before afterActivityCreate, so that hook
        // can already use getSwipeBackLayout.
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();

        afterActivityCreate(savedInstanceState);
    }

    @Override
    public View findViewById(int id) {
        // The activity's own views are searched first, and mHelper is asked only on a miss; the
        // null check keeps lookups made before the helper exists from throwing.
        View v = super.findViewById(id);
        if (v == null && mHelper != null)
            return mHelper.findViewById(id);
        return v;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Android calls onPostCreate after onCreate has finished, so mHelper is already set here.
        super.onPostCreate(savedInstanceState);
        mHelper.onPostCreate();
    }

    protected abstract int getLayoutId();

    protected void beforeActivityCreate(Bundle savedInstanceState) {
    }

    protected void afterActivityCreate(Bundle saved) {
    }

    protected int genLoaderId() {
        // Each call adds one to the shared IDS counter and returns the new value.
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
        // restartLoader on the support LoaderManager replaces any loader already registered under
        // loaderId; the SqlLoader serves as the callbacks, so the args bundle stays null.
        getSupportLoaderManager().restartLoader(loaderId, null, loader);
    }

    private <T extends Model> void setLoader(int loaderId, Class<T> table, WhereProvider provider, final SqlLoader.CallBack<T> listener) {
        SqlLoader<T> loader = new SqlLoader<T>(table, listener, provider);
        getSupportLoaderManager().restartLoader(loaderId, null, loader);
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

    protected View getView() {
        return mView;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        // Needs mHelper, which exists only once onCreate has run; setSwipeBackEnable and
        // scrollToFinishActivity both go through this method.
        return mHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }
}
