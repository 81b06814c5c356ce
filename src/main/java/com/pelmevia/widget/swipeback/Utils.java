/*
 * Makes a window translucent in one of two ways. From API 30 on it uses the public setTranslucent;
 * below that it looks up the method by reflection among Activity's declared methods.
 */
package com.pelmevia.widget.swipeback;

import android.app.Activity;
import android.os.Build;

import java.lang.reflect.Method;

public class Utils {

    /**
     * Private, so no instance can be made from outside the class.
     */
    private Utils() {
    }

    /**
     * Makes the activity's window translucent, so the activity below shows while this one slides
     * away. Before API 30 only the hidden convertToTranslucent exists; if it cannot be called the
     * window stays opaque.
     */
    public static void convertActivityToTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.setTranslucent(true);
            return;
        }
        try {
            // Its parameters differ between releases; all of them accept nulls.
            for (Method m : Activity.class.getDeclaredMethods()) {
                // The first declared method with this name is used, whatever its parameter list.
                if (m.getName().equals("convertToTranslucent")) {
                    m.setAccessible(true);
                    // Passes an array of nulls sized to the parameter count. A primitive parameter
                    // would make invoke throw, and the catch below would absorb that.
                    m.invoke(activity, new Object[m.getParameterTypes().length]);
                    return;
                }
            }
        } catch (Exception e) {
        }
    }
}
