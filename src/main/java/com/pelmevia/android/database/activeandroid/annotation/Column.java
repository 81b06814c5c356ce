/*
 * Names the SQLite column a Model field is stored in; runtime retention lets TableInfo find it by
 * reflection.
 */
package com.pelmevia.android.database.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a Model field as a table column named by name().
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Column {

    String name();
}
