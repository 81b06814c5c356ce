/*
 * Uses reflection to copy saved values into a target's annotated fields. It walks from the
 * target's class up through each superclass and stops before Object, so inherited fields are
 * filled too.
 */
package com.pelmevia.android.frame.view.annotations;

import android.os.Bundle;

import java.lang.reflect.Field;

/**
 * Fills @Restore fields from a Bundle: each takes the value stored under the annotation's value,
 * or under the field's own name when the value is empty. Keys the bundle lacks leave the field as
 * it was.
 */
public final class RestoreUtil {

    private RestoreUtil() {
    }

    public static void loadState(Bundle bundle, Object target) {
        // A null bundle, as on a first creation, or a null target leaves everything untouched.
        if (bundle == null || target == null) {
            return;
        }
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Restore restore = field.getAnnotation(Restore.class);
                if (restore == null) {
                    continue;
                }
                String key = Restore.DEFAULT.equals(restore.value()) ? field.getName() : restore.value();
                if (!bundle.containsKey(key)) {
                    continue;
                }
                try {
                    // Private fields need setAccessible; a stored value of the wrong type makes
                    // field.set throw IllegalArgumentException, which is not caught here.
                    field.setAccessible(true);
                    field.set(target, bundle.get(key));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
