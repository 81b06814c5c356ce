/*
 * Builds WhereProvider scopes that narrow a From query to the rows a stored list covers.
 */
package com.pelmevia.android.template.adapter.db;

import com.pelmevia.android.database.activeandroid.query.From;
import com.pelmevia.android.frame.datalayer.sql.WhereProvider;

public final class Where {

    private Where() {
    }

    /**
     * Every row this device's user has stored in the table.
     */
    public static WhereProvider user() {
        return new WhereProvider() {
            @Override
            public From where(From from) {
                // No condition is added, so the scope is the whole table.
                return from;
            }
        };
    }

    /**
     * The articles stored for one category.
     */
    public static WhereProvider category(final String categoryId) {
        return new WhereProvider() {
            @Override
            public From where(From from) {
                // The id is bound as a query argument rather than joined into the SQL text; the
                // column name matches Article's categoryId column.
                return from.where("categoryId = ?", categoryId);
            }
        };
    }
}
