/*
 * Builds a SELECT over one model's table from where clauses, an order and a limit. It then runs
 * through ActiveAndroid's database, either as a raw cursor or as model objects made by toList.
 * where calls add up, while orderBy and limit replace the earlier value. The same From can run
 * again with the same arguments.
 */
package com.pelmevia.android.database.activeandroid.query;

import android.database.Cursor;

import com.pelmevia.android.database.activeandroid.ActiveAndroid;
import com.pelmevia.android.database.activeandroid.Model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A SELECT over one model table. Several where calls are joined with AND; their ? arguments are
 * bound in the same order.
 */
public final class From {
    private final Class<? extends Model> mTable;
    /**
     * Each clause is wrapped in parentheses, so an OR inside one stays grouped.
     */
    private final List<String> mWhere = new ArrayList<>();
    private final List<String> mArguments = new ArrayList<>();
    private String mOrderBy;
    private String mLimit;

    From(Class<? extends Model> table) {
        mTable = table;
    }

    public Class<? extends Model> getTable() {
        return mTable;
    }

    public From where(String clause, Object... args) {
        mWhere.add(clause);
        for (Object arg : args) {
            // Arguments are bound as strings, in the order given across all where calls.
            mArguments.add(arg == null ? null : String.valueOf(arg));
        }
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        mLimit = String.valueOf(limit);
        return this;
    }

    public String toSql() {
        // table() creates the table if needed, so a query on a never-saved model gives no rows
        // instead of failing.
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(ActiveAndroid.table(mTable));
        if (!mWhere.isEmpty()) {
            sql.append(" WHERE (");
            for (int i = 0; i < mWhere.size(); i++) {
                // Example: where("a = ?", 1).where("b = ?", 2).orderBy("_id").limit(5) gives
                // SELECT * FROM T WHERE (a = ?) AND (b = ?) ORDER BY _id LIMIT 5, with arguments
                // ["1", "2"].
                sql.append(i == 0 ? "" : ") AND (").append(mWhere.get(i));
            }
            sql.append(')');
        }
        if (mOrderBy != null) {
            sql.append(" ORDER BY ").append(mOrderBy);
        }
        if (mLimit != null) {
            sql.append(" LIMIT ").append(mLimit);
        }
        return sql.toString();
    }

    public String[] getArguments() {
        return mArguments.toArray(new String[0]);
    }

    /**
     * Runs the query; the caller closes the cursor.
     */
    public Cursor query() {
        return ActiveAndroid.getDatabase().rawQuery(toSql(), getArguments());
    }

    public <T extends Model> List<T> execute() {
        Cursor cursor = query();
        try {
            return toList(cursor, mTable);
        } finally {
            cursor.close();
        }
    }

    public <T extends Model> T executeSingle() {
        // Sets LIMIT 1 on this From, and it stays for later runs.
        limit(1);
        List<T> list = execute();
        return list.isEmpty() ? null : list.get(0);
    }

    public boolean exists() {
        // Wraps the query so the database returns one row holding 1 or 0.
        Cursor cursor = ActiveAndroid.getDatabase().rawQuery("SELECT EXISTS(" + toSql() + ")", getArguments());
        try {
            return cursor.moveToFirst() && cursor.getInt(0) != 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Every row of the cursor, from the first, as objects of the given model class.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Model> List<T> toList(Cursor cursor, Class<? extends Model> table) {
        List<T> list = new ArrayList<>();
        if (cursor == null) {
            return list;
        }
        try {
            // Moves before the first row so every row is read, whatever position the cursor had;
            // the cursor is not closed here.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                // The model class needs a no-argument constructor; reflective failures become
                // IllegalStateException.
                T model = (T) table.getDeclaredConstructor().newInstance();
                model.loadFromCursor(cursor);
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    @Override
    public String toString() {
        // The SQL with its bound arguments, for logging.
        return toSql() + " " + Arrays.toString(getArguments());
    }
}
