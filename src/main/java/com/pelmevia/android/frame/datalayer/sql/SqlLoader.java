/*
 * Connects LoaderManager to the model tables. onCreateLoader builds a TableLoader that runs find()
 * in the background, and onLoadFinished hands the result to whichever callback was given. While
 * started, TableLoader is registered as a table observer, and a change to its table is posted to
 * the main thread as onContentChanged, which reloads at once or marks the content changed for the
 * next start. The loader owns every cursor it delivers.
 */
package com.pelmevia.android.frame.datalayer.sql;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;

import com.pelmevia.android.database.activeandroid.ActiveAndroid;
import com.pelmevia.android.database.activeandroid.Model;
import com.pelmevia.android.database.activeandroid.query.From;

import java.util.List;

/**
 * Loads the rows of find() in the background and delivers them again whenever their table
 * changes, as model objects (CallBack) or as the cursor (CursorCallBack).
 */
public class SqlLoader<T extends Model> extends SqlAction<T> implements LoaderManager.LoaderCallbacks<Cursor> {

    public interface CallBack<T> {
        void onUpdate(List<T> data);
    }

    public interface CursorCallBack {
        void onUpdate(Cursor cursor);
    }

    private CallBack<T> mCallBack;
    private CursorCallBack mCursorCallBack;

    public SqlLoader(Class<T> table, CallBack<T> callBack, WhereProvider provider) {
        super(table, provider);
        mCallBack = callBack;
    }

    public SqlLoader(Class<T> table, CursorCallBack callBack, WhereProvider provider) {
        super(table, provider);
        mCursorCallBack = callBack;
    }

    @Override
    public android.support.v4.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // table() both makes sure the table exists and gives the name that observer notices carry.
        return new TableLoader(ActiveAndroid.getContext(), find(), ActiveAndroid.table(mTable));
    }

    @Override
    public void onLoadFinished(android.support.v4.content.Loader<Cursor> loader, Cursor cursor) {
        if (mCursorCallBack != null) {
            // The loader still owns the cursor and closes it after the next delivery or on reset.
            mCursorCallBack.onUpdate(cursor);
        } else {
            mCallBack.onUpdate(SqlConvert.convertAll(cursor, mTable));
        }
    }

    @Override
    public void onLoaderReset(android.support.v4.content.Loader<Cursor> loader) {
    }

    private static class TableLoader extends AsyncTaskLoader<Cursor> implements ActiveAndroid.TableObserver {
        private final From mQuery;
        private final String mTableName;
        /**
         * Observer notices arrive on the thread that wrote or ended the transaction, so onChange
         * posts through this main-thread handler.
         */
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        /**
         * Latest delivered cursor, kept so it can be delivered again on restart and closed when
         * replaced.
         */
        private Cursor mCursor;

        TableLoader(Context context, From query, String tableName) {
            super(context);
            mQuery = query;
            mTableName = tableName;
        }

        @Override
        public Cursor loadInBackground() {
            Cursor cursor = mQuery.query();
            // fills the cursor window here, off the main thread
            cursor.getCount();
            return cursor;
        }

        @Override
        public void deliverResult(Cursor cursor) {
            if (isReset()) {
                // A result arriving after reset would never be used or closed by anyone else.
                close(cursor);
                return;
            }
            Cursor old = mCursor;
            mCursor = cursor;
            if (isStarted()) {
                super.deliverResult(cursor);
            }
            // onStartLoading delivers mCursor again itself, and closing it then would close the
            // cursor just handed out. The old cursor closes only after the new one is delivered.
            if (old != cursor) {
                close(old);
            }
        }

        @Override
        protected void onStartLoading() {
            // Stays registered while stopped, so a change during that time marks the content
            // changed instead of being lost.
            ActiveAndroid.registerObserver(this);
            if (mCursor != null) {
                deliverResult(mCursor);
            }
            // Reloads when the table changed while stopped, or when nothing has been loaded yet.
            if (takeContentChanged() || mCursor == null) {
                forceLoad();
            }
        }

        @Override
        protected void onStopLoading() {
            cancelLoad();
        }

        @Override
        public void onCanceled(Cursor cursor) {
            // A cursor loaded after cancellation is never delivered, so it is closed here.
            close(cursor);
        }

        @Override
        protected void onReset() {
            super.onReset();
            onStopLoading();
            ActiveAndroid.unregisterObserver(this);
            // After reset there are no more notices, and the last cursor is released.
            close(mCursor);
            mCursor = null;
        }

        @Override
        public void onChange(String table) {
            if (mTableName.equals(table)) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onContentChanged();
                    }
                });
            }
        }

        private static void close(Cursor cursor) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }
}
