/*
 * Writes models of one table inside a transaction: each insert hands the query from find() and a
 * start offset to remove, then saves the given models, and marks the transaction successful only
 * if neither step threw.
 */
package com.pelmevia.android.frame.datalayer.sql.action;

import com.pelmevia.android.database.activeandroid.ActiveAndroid;
import com.pelmevia.android.database.activeandroid.Model;
import com.pelmevia.android.database.activeandroid.query.From;
import com.pelmevia.android.frame.datalayer.sql.SqlAction;
import com.pelmevia.android.frame.datalayer.sql.WhereProvider;

import java.util.List;

public class SqlInsert<T extends Model> extends SqlAction<T> {
    public SqlInsert(Class<T> table) {
        super(table);
    }

    public SqlInsert(Class<T> table, WhereProvider provider) {
        super(table, provider);
    }

    /**
     * endTransaction sits in finally, so an exception from remove or from a save ends the
     * transaction without it being marked successful.
     */
    public final void insert(List<T> data, int indexFrom) {
        ActiveAndroid.beginTransaction();
        try {
            replace(data, indexFrom);
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    public final void insert(T data) {
        ActiveAndroid.beginTransaction();
        try {
            replace(data);
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    private void replace(List<T> data, int from) {
        From find = find();
        remove(find, from);
        // A null list still runs remove, and the single-model form below does the same with offset
        // 0 when given null.
        if (data != null) {
            for (T entry : data) {
                entry.save();
            }
        }
    }

    private void replace(T data) {
        From find = find();
        remove(find, 0);
        if (data != null)
            data.save();
    }
}
