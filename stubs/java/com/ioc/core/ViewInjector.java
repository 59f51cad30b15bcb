/*
 * Stand-in for the com.ioc.core view injector: inject(target, view) fills the @InjectView fields
 * of the target (its class and superclasses up to the framework's) with the views of those ids
 * found in view. A field whose view is absent is left as it is.
 */
package com.ioc.core;

import android.view.View;

import com.ioc.core.view.annotation.InjectView;

import java.lang.reflect.Field;

public class ViewInjector {
    private ViewInjector() {
    }

    public static void inject(Object target, View view) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            String n = c.getName();
            if (n.startsWith("android.") || n.startsWith("java.")) break;
            for (Field f : c.getDeclaredFields()) {
                InjectView iv = f.getAnnotation(InjectView.class);
                if (iv == null) continue;
                View found = view.findViewById(iv.value());
                if (found == null) continue;
                try {
                    f.setAccessible(true);
                    f.set(target, found);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
