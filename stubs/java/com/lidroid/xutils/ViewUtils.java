/*
 * Stand-in for xUtils' ViewUtils: inject fills the @ViewInject fields of a target (declared in its
 * class and in its superclasses up to the framework's) with the views of those ids, found in the
 * given view or activity. A field whose view is absent is left as it is.
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {
    private ViewUtils() {
    }

    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    public static void inject(Object handler, View view) {
        for (Class<?> c = handler.getClass(); c != null && !isFramework(c); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                ViewInject vi = f.getAnnotation(ViewInject.class);
                if (vi == null) continue;
                int id = vi.value();
                View found = view.findViewById(id);
                if (found == null) continue;
                if (!f.getType().isInstance(found)) {
                    throw new IllegalStateException("View with ID " + id + " for field '" + f.getName()
                            + "' of " + c.getName() + " is a " + found.getClass().getName() + ", not a "
                            + f.getType().getName());
                }
                try {
                    f.setAccessible(true);
                    f.set(handler, found);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    private static boolean isFramework(Class<?> c) {
        String n = c.getName();
        return n.startsWith("android.") || n.startsWith("java.") || n.startsWith("javax.");
    }
}
