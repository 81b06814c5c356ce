/*
 * Base for loaders and actions on one model table. find builds the query ordered by ascending _id
 * and narrows it with the WhereProvider when one is given; remove deletes the rows of such a query
 * past a position.
 */
package com.pelmevia.android.frame.datalayer.sql;

import com.pelmevia.android.database.activeandroid.Model;
import com.pelmevia.android.database.activeandroid.query.From;
import com.pelmevia.android.database.activeandroid.query.Select;

import java.util.List;

/**
 * The rows of a table that a WhereProvider picks, in the order they were stored.
 */
public abstract class SqlAction<T extends Model> {
    protected final Class<T> mTable;
    protected final WhereProvider mProvider;

    public SqlAction(Class<T> table) {
        this(table, null);
    }

    public SqlAction(Class<T> table, WhereProvider provider) {
        mTable = table;
        mProvider = provider;
    }

    public From find() {
        From from = new Select().from(mTable).orderBy("_id");
        // The provider gets the ordered From and returns the one to run.
        return mProvider == null ? from : mProvider.where(from);
    }

    /**
     * Deletes the rows of find from row from on; the rows before it stay.
     */
    protected void remove(From find, int from) {
        List<T> rows = find.execute();
        // With five rows and from 3, the rows at 3 and 4 are deleted; a from at or past the size
        // deletes nothing. Each delete notifies observers on its own unless it runs inside a
        // transaction.
        for (int i = from; i < rows.size(); i++) {
            rows.get(i).delete();
        }
    }
}
