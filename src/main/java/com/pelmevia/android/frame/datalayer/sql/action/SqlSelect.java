package com.pelmevia.android.frame.datalayer.sql.action;

import com.pelmevia.android.database.activeandroid.Model;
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
        // A SQLException from execute reaches the caller, so a failed query is not taken for no
        // data.
        return find().execute();
    }

    public List<T> select(int limit) {
        // The limit is applied to the same query find() builds. A SQLException here also reaches
        // the caller.
        return find().limit(limit).execute();
    }
}
