package com.pelmevia.android.frame.datalayer;

import com.pelmevia.android.database.activeandroid.Model;
import com.pelmevia.android.frame.datalayer.sql.SqlLoader;
import com.pelmevia.android.frame.datalayer.sql.WhereProvider;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Watches a table: the rows, or the cursor over them, are delivered at once and again after each
 * change to the table.
 */
public interface Loader {

    /**
     * Shared source of loader ids.
     */
    AtomicInteger IDS = new AtomicInteger();

    <T extends Model> void loader(Class<T> table, SqlLoader.CallBack<T> listener);

    <T extends Model> void loader(Class<T> table, SqlLoader.CursorCallBack listener);

    <T extends Model> void loader(Class<T> table, WhereProvider provider, SqlLoader.CallBack<T> listener);

    <T extends Model> void loader(Class<T> table, WhereProvider provider, SqlLoader.CursorCallBack listener);

    <T extends Model> void loader(int loaderId, Class<T> table, WhereProvider provider, SqlLoader.CallBack<T> listener);

    <T extends Model> void loader(int loaderId, Class<T> table, WhereProvider provider, SqlLoader.CursorCallBack listener);
}
