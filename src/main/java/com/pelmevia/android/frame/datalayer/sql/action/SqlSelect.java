package com.pelmevia.android.frame.datalayer.sql.action;

import android.database.SQLException;

import com.pelmevia.android.database.activeandroid.Model;
import com.pelmevia.android.database.activeandroid.query.From;
import com.pelmevia.android.frame.datalayer.sql.SqlAction;
import com.pelmevia.android.frame.datalayer.sql.WhereProvider;

import java.util.List;

public class SqlSelect<T extends Model> extends SqlAction<T> {
    public SqlSelect(Class<T> table) {
        super(table);
    }

    public SqlSelect(Class<T> table, WhereProvider provider) {
        super(table, provider);
    }

    public List<T> select() {
        From find = find();
        // A SQLException from execute reaches the caller, so a failed query is not taken for no
        // data.
        List<T> result = null;
        try {
            result = find.execute();
        } catch (SQLException e) {
            throw e;
        }
        return result;
    }

    public List<T> select(int limit) {
        // The limit is applied to the same query find() builds. A SQLException here also reaches
        // the caller.
        From find = find().limit(limit);
        List<T> result = null;
        try {
            result = find.execute();
        } catch (SQLException e) {
            throw e;
        }
        return result;
    }
}
