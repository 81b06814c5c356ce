/*
 * Turns a whole cursor, from its first row, into model objects for SqlLoader's list callback.
 */
package com.pelmevia.android.frame.datalayer.sql;

import android.database.Cursor;

import com.pelmevia.android.database.activeandroid.Model;
import com.pelmevia.android.database.activeandroid.query.From;

import java.util.List;

public final class SqlConvert {

    private SqlConvert() {
    }

    /**
     * Every row of the cursor as a model object; the cursor stays open.
     */
    public static <T extends Model> List<T> convertAll(Cursor cursor, Class<T> table) {
        return From.toList(cursor, table);
    }
}
