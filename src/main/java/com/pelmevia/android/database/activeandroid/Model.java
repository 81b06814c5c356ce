/*
 * One row of a model table, tracked by its _id. save inserts or updates through ActiveAndroid and
 * reports the table as changed, delete removes the row, and loadFromCursor fills the fields from a
 * query result through TableInfo.
 */
package com.pelmevia.android.database.activeandroid;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;

/**
 * A row of the table named after the class. getId is null until the row is first saved.
 */
public abstract class Model implements Serializable {

    /**
     * Row id. Null means the object is not stored, so save inserts and delete does nothing.
     */
    private Long mId;

    public final Long getId() {
        return mId;
    }

    /**
     * Inserts the row the first time and updates it after that. The table's observers are told.
     */
    public final Long save() {
        String table = ActiveAndroid.table(getClass());
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        android.content.ContentValues values = TableInfo.of(getClass()).values(this);
        if (mId == null) {
            // insertOrThrow throws on failure and leaves mId null, so a retry inserts again.
            mId = db.insertOrThrow(table, null, values);
        } else {
            // An update that matches no row changes nothing and inserts nothing.
            db.update(table, values, TableInfo.ID + " = ?", new String[]{String.valueOf(mId)});
        }
        // Sent after the write, so observers never reload before the row exists; inside a
        // transaction the notice waits for its end.
        ActiveAndroid.notifyChange(table);
        return mId;
    }

    /**
     * Removes the row; the object keeps its values but no longer has an id.
     */
    public final void delete() {
        // An unsaved object has no row, so nothing is deleted and no notice goes out.
        if (mId == null) {
            return;
        }
        String table = ActiveAndroid.table(getClass());
        ActiveAndroid.getDatabase().delete(table, TableInfo.ID + " = ?", new String[]{String.valueOf(mId)});
        mId = null;
        ActiveAndroid.notifyChange(table);
    }

    /**
     * Fills this object from the cursor's current row.
     */
    public final void loadFromCursor(Cursor cursor) {
        // The cursor must have an _id column or this throws; other columns may be absent.
        mId = cursor.getLong(cursor.getColumnIndexOrThrow(TableInfo.ID));
        TableInfo.of(getClass()).load(this, cursor);
    }
}
