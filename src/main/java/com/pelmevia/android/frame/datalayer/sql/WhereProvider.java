/*
 * Gets the base query and returns the narrowed query that is run.
 */
package com.pelmevia.android.frame.datalayer.sql;

import com.pelmevia.android.database.activeandroid.query.From;

/**
 * Narrows a query to the rows an action or loader works on.
 */
public interface WhereProvider {

    From where(From from);
}
