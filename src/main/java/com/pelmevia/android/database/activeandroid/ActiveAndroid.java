/*
 * Keeps one SQLite database for the process, creates each model's table lazily on first use, and
 * tells registered observers which table changed. Model writes call notifyChange. Inside a
 * transaction begun here, the table names are gathered per thread and handed to observers only
 * when the outermost transaction ends; outside a transaction they go out at once. setup must run
 * before any other call, because the helper is only made there.
 */
package com.pelmevia.android.database.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the application's database. Tables are created from the Model classes on first use, and a
 * change to a table is told to the observers of that table once the outermost transaction ends.
 */
public final class ActiveAndroid {
    private static final String DATABASE_NAME = "news.db";

    public interface TableObserver {
        void onChange(String table);
    }

    private static Context sContext;
    private static SQLiteOpenHelper sHelper;
    /**
     * Names of tables this process has already issued CREATE for. The set is concurrent because
     * table() is called from any thread without a lock.
     */
    private static final Set<String> sTables = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /**
     * Copy-on-write, so an observer can unregister itself from onChange while notifyObservers is
     * iterating.
     */
    private static final CopyOnWriteArrayList<TableObserver> sObservers = new CopyOnWriteArrayList<>();
    /**
     * Tables changed by this thread's open transaction. It is null when the thread has none, and
     * that null is what makes notifyChange send at once.
     */
    private static final ThreadLocal<Set<String>> sPending = new ThreadLocal<>();

    private ActiveAndroid() {
    }

    public static synchronized void setup(Context context) {
        sContext = context.getApplicationContext();
        // Cleared so that, with the fresh helper, every model runs CREATE TABLE IF NOT EXISTS
        // again on first use.
        sTables.clear();
        // Version 1 with empty callbacks: the schema comes only from table(), never from onCreate
        // or onUpgrade.
        sHelper = new SQLiteOpenHelper(sContext, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static Context getContext() {
        return sContext;
    }

    public static SQLiteDatabase getDatabase() {
        return sHelper.getWritableDatabase();
    }

    /**
     * Creates the table of this model class if this process has not yet done so. No lock is held
     * meanwhile, as another thread's transaction may hold the database: two threads may both run
     * the CREATE, which is a no-op for the second.
     */
    public static String table(Class<? extends Model> type) {
        TableInfo info = TableInfo.of(type);
        if (!sTables.contains(info.getName())) {
            getDatabase().execSQL(info.createSql());
            sTables.add(info.getName());
        }
        return info.getName();
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
        // A nested begin keeps the set already made, so changes in inner and outer transactions
        // collect together.
        if (sPending.get() == null) {
            sPending.set(new LinkedHashSet<String>());
        }
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        SQLiteDatabase db = getDatabase();
        db.endTransaction();
        // This stays true after an inner end, so only the outermost end flushes. The LinkedHashSet
        // gives each table once, in first-change order: saves to A, B, A tell observers A and then
        // B.
        if (!db.inTransaction()) {
            Set<String> pending = sPending.get();
            // Removed before notifying, so an observer that writes again is told directly rather
            // than into a set already being read.
            sPending.remove();
            if (pending != null) {
                for (String table : pending) {
                    notifyObservers(table);
                }
            }
        }
    }

    public static void registerObserver(TableObserver observer) {
        // addIfAbsent, so an observer registered twice is still told only once.
        sObservers.addIfAbsent(observer);
    }

    public static void unregisterObserver(TableObserver observer) {
        sObservers.remove(observer);
    }

    static void notifyChange(String table) {
        Set<String> pending = sPending.get();
        if (pending != null) {
            pending.add(table);
        } else {
            // Here observers run on the writing thread; in endTransaction they run on the thread
            // ending the transaction.
            notifyObservers(table);
        }
    }

    private static void notifyObservers(String table) {
        for (TableObserver observer : sObservers) {
            observer.onChange(table);
        }
    }
}
