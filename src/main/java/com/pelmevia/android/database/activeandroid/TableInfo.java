/*
 * Maps a Model class to its SQLite table by reflection, using the class's @Column fields for
 * column names and types. createSql builds the CREATE statement, values turns an object into
 * ContentValues for insert or update, and load fills an object from a cursor row. One TableInfo
 * per class is cached, so the field scan runs once per class.
 */
package com.pelmevia.android.database.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelmevia.android.database.activeandroid.annotation.Column;
import com.pelmevia.android.database.activeandroid.query.Select;

import org.json.JSONArray;
import org.json.JSONException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The table of a Model class: named after the class, with a column for each @Column field of the
 * class and its superclasses. Fields are ints, longs, strings, lists of strings (kept as a JSON
 * array) or Models (kept as the row id they point to).
 */
final class TableInfo {
    /**
     * Primary key column shared by every model table.
     */
    static final String ID = "_id";

    private static final Map<Class<?>, TableInfo> sInfos = new ConcurrentHashMap<>();

    private final String mName;
    private final Map<String, Field> mColumns = new LinkedHashMap<>();

    private TableInfo(Class<?> type) {
        mName = type.getSimpleName();
        // Walks from the class up to Model but not into it, so subclass fields come first.
        for (Class<?> c = type; c != Model.class && c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                // The first field seen for a name is kept, so a subclass field wins over a
                // superclass field with the same column name.
                if (column != null && !mColumns.containsKey(column.name())) {
                    // Lets private fields be read and written.
                    field.setAccessible(true);
                    mColumns.put(column.name(), field);
                }
            }
        }
    }

    static TableInfo of(Class<?> type) {
        // Check-then-put without a lock: two threads may each build one, and the last put stays.
        // Both are equal.
        TableInfo info = sInfos.get(type);
        if (info == null) {
            info = new TableInfo(type);
            sInfos.put(type, info);
        }
        return info;
    }

    String getName() {
        return mName;
    }

    String createSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(mName)
                .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<String, Field> column : mColumns.entrySet()) {
            // Columns follow the map's order. For a String field title followed by a List field
            // tags, the result is CREATE TABLE IF NOT EXISTS Name (_id INTEGER PRIMARY KEY
            // AUTOINCREMENT, title TEXT, tags TEXT).
            sql.append(", ").append(column.getKey()).append(' ').append(sqlType(column.getValue().getType()));
        }
        return sql.append(')').toString();
    }

    private static String sqlType(Class<?> type) {
        // Everything that is not a String or List is INTEGER, including Model references, which
        // are stored as ids.
        return type == String.class || List.class.isAssignableFrom(type) ? "TEXT" : "INTEGER";
    }

    ContentValues values(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> column : mColumns.entrySet()) {
                Object value = column.getValue().get(model);
                String name = column.getKey();
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Model) {
                    // Stores the id of the referenced row.
                    values.put(name, ((Model) value).getId());
                } else if (value instanceof List) {
                    // A list ["a","b"] is stored as the text ["a","b"].
                    values.put(name, new JSONArray((List<?>) value).toString());
                } else if (value instanceof Number) {
                    // int and long values both go in as long.
                    values.put(name, ((Number) value).longValue());
                } else {
                    // Any other type is stored as its toString text.
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    @SuppressWarnings("unchecked")
    void load(Model model, Cursor cursor) {
        try {
            for (Map.Entry<String, Field> column : mColumns.entrySet()) {
                int index = cursor.getColumnIndex(column.getKey());
                // Columns the query did not return are left untouched.
                if (index < 0) {
                    continue;
                }
                Field field = column.getValue();
                Class<?> type = field.getType();
                // Checked only for lists and model references; other types read the column as it
                // is.
                boolean isNull = cursor.isNull(index);
                if (type == int.class) {
                    field.set(model, cursor.getInt(index));
                } else if (type == long.class) {
                    field.set(model, cursor.getLong(index));
                } else if (type == String.class) {
                    field.set(model, cursor.getString(index));
                } else if (List.class.isAssignableFrom(type)) {
                    field.set(model, isNull ? null : toList(cursor.getString(index)));
                } else if (Model.class.isAssignableFrom(type)) {
                    // Costs one more query per reference, by id, and the loaded row's own
                    // references are loaded the same way.
                    field.set(model, isNull ? null : new Select().from((Class<? extends Model>) type)
                            .where(ID + " = ?", cursor.getLong(index)).executeSingle());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<String> toList(String json) {
        List<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            // Bad JSON in a TEXT column becomes an unchecked error.
            throw new IllegalStateException(e);
        }
        return list;
    }
}
