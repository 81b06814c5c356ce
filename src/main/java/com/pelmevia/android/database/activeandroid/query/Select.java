/*
 * Entry point of the query builder: from gives a new, independent From for the model class.
 */
package com.pelmevia.android.database.activeandroid.query;

import com.pelmevia.android.database.activeandroid.Model;

/**
 * Starts a query: new Select().from(Table.class).where(...).execute().
 */
public final class Select {

    public <T extends Model> From from(Class<T> table) {
        return new From(table);
    }
}
