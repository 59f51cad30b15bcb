/*
 * Stand-in for ButterKnife, serving both generations of binding this code holds:
 *  - current style: Unbinder u = ButterKnife.bind(activity) / bind(target, view), which runs the
 *    target's X_ViewBinding(X, View) source;
 *  - older style: ButterKnife.ViewBinder / ButterKnife.Finder, run from the X$$ViewBinder sources,
 *    and ButterKnife.unbind(target).
 * bind() walks the target's class and its superclasses; at each level it runs that class's
 * X_ViewBinding, else its X$$ViewBinder, else it binds the level's @BindView/@Bind fields and wires
 * its @OnClick methods itself by reflection. A required view that the layout lacks is an error.
 */
package butterknife;

import android.app.Activity;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class ButterKnife {
    private ButterKnife() {
    }

    /** Older style: a generated X$$ViewBinder fills the fields of a T from a source. */
    public interface ViewBinder<T> {
        void bind(Finder finder, T target, Object source);

        void unbind(T target);
    }

    /** Older style: how a generated X$$ViewBinder reaches views in its source. */
    public enum Finder {
        VIEW {
            @Override
            protected View findView(Object source, int id) {
                return ((View) source).findViewById(id);
            }
        },
        ACTIVITY {
            @Override
            protected View findView(Object source, int id) {
                return ((Activity) source).findViewById(id);
            }
        };

        protected abstract View findView(Object source, int id);

        public View findRequiredView(Object source, int id, String who) {
            View view = findView(source, id);
            if (view == null) {
                throw new IllegalStateException("Required view '" + idName(source, id) + "' with ID " + id
                        + " for " + who + " was not found.");
            }
            return view;
        }

        @SuppressWarnings("unchecked")
        public <T> T castView(View view, int id, String who) {
            return (T) view;
        }
    }

    /** Bindings made and not yet undone, so that unbind(target) can find them. */
    private static final Map<Object, Unbinder> BOUND = new WeakHashMap<>();

    public static Unbinder bind(Activity target) {
        return bind(target, target, Finder.ACTIVITY, target.getWindow().getDecorView());
    }

    public static Unbinder bind(Object target, View source) {
        return bind(target, source, Finder.VIEW, source);
    }

    /** Older style: undoes what bind() did for this target, if anything is still bound. */
    public static void unbind(Object target) {
        Unbinder unbinder;
        synchronized (BOUND) {
            unbinder = BOUND.get(target);
        }
        if (unbinder != null) unbinder.unbind();
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findById(View view, int id) {
        return (T) view.findViewById(id);
    }

    private static Unbinder bind(final Object target, Object source, Finder finder, View sourceView) {
        final List<Unbinder> parts = new ArrayList<>();
        // Unlike the real ButterKnife, which uses only the nearest class in the hierarchy that has
        // a generated binding (that binding already covers the superclass fields), this stub runs
        // a binding for every level of the class hierarchy.
        for (Class<?> c = target.getClass(); c != null && !isFramework(c); c = c.getSuperclass()) {
            Unbinder part = bindLevel(c, target, source, finder, sourceView);
            if (part != null) parts.add(part);
        }
        final Unbinder[] holder = new Unbinder[1];
        Unbinder all = new Unbinder() {
            private boolean done;

            @Override
            public void unbind() {
                // A second unbind call does nothing here; a real generated _ViewBinding throws an
                // IllegalStateException when unbound twice.
                if (done) return;
                done = true;
                synchronized (BOUND) {
                    if (BOUND.get(target) == holder[0]) BOUND.remove(target);
                }
                for (Unbinder u : parts) u.unbind();
            }
        };
        holder[0] = all;
        synchronized (BOUND) {
            BOUND.put(target, all);
        }
        return all;
    }

    private static boolean isFramework(Class<?> c) {
        String n = c.getName();
        return n.startsWith("android.") || n.startsWith("java.") || n.startsWith("javax.")
                || n.startsWith("kotlin.");
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Unbinder bindLevel(Class<?> c, final Object target, Object source, Finder finder,
                                      View sourceView) {
        ClassLoader loader = c.getClassLoader();
        Class<?> binding = load(loader, c.getName() + "_ViewBinding");
        if (binding != null) {
            try {
                Constructor<?> ctor = binding.getConstructor(c, View.class);
                return (Unbinder) ctor.newInstance(target, sourceView);
            } catch (InvocationTargetException e) {
                throw rethrow(e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot use " + binding.getName(), e);
            }
        }
        Class<?> binderClass = load(loader, c.getName() + "$$ViewBinder");
        if (binderClass != null) {
            final ViewBinder binder;
            try {
                binder = (ViewBinder) binderClass.getDeclaredConstructor().newInstance();
            } catch (InvocationTargetException e) {
                throw rethrow(e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot use " + binderClass.getName(), e);
            }
            binder.bind(finder, target, source);
            return new Unbinder() {
                @Override
                public void unbind() {
                    binder.unbind(target);
                }
            };
        }
        // Where a level has no generated binder, the real ButterKnife binds nothing (bind returns
        // Unbinder.EMPTY once no class in the hierarchy has one), while this stub binds the
        // annotated fields and click methods by reflection.
        return bindByReflection(c, target, sourceView);
    }

    private static Class<?> load(ClassLoader loader, String name) {
        try {
            return Class.forName(name, true, loader);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static RuntimeException rethrow(Throwable t) {
        if (t instanceof RuntimeException) return (RuntimeException) t;
        if (t instanceof Error) throw (Error) t;
        return new RuntimeException(t);
    }

    /** Binds the @BindView/@Bind fields and @OnClick methods that class c itself declares. */
    private static Unbinder bindByReflection(Class<?> c, final Object target, View source) {
        final List<Field> fields = new ArrayList<>();
        final List<View> clicked = new ArrayList<>();
        for (Field f : c.getDeclaredFields()) {
            int id;
            BindView bv = f.getAnnotation(BindView.class);
            Bind b = f.getAnnotation(Bind.class);
            if (bv != null) {
                id = bv.value();
            } else if (b != null) {
                if (b.value().length != 1) {
                    throw new IllegalStateException("@Bind on field '" + f.getName() + "' of " + c.getName()
                            + " names " + b.value().length + " ids; only one is handled.");
                }
                id = b.value()[0];
            } else {
                continue;
            }
            String who = "field '" + f.getName() + "'";
            View view = required(source, id, who);
            if (!f.getType().isInstance(view)) {
                throw new IllegalStateException("View '" + idName(source, id) + "' with ID " + id + " for " + who
                        + " is a " + view.getClass().getName() + ", not a " + f.getType().getName() + ".");
            }
            try {
                f.setAccessible(true);
                f.set(target, view);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            fields.add(f);
        }
        for (final Method m : c.getDeclaredMethods()) {
            OnClick oc = m.getAnnotation(OnClick.class);
            if (oc == null) continue;
            final Class<?>[] params = m.getParameterTypes();
            if (params.length > 1 || (params.length == 1 && !View.class.isAssignableFrom(params[0]))) {
                throw new IllegalStateException("@OnClick method '" + m.getName() + "' of " + c.getName()
                        + " must take no argument or one View.");
            }
            m.setAccessible(true);
            for (int id : oc.value()) {
                View view = required(source, id, "method '" + m.getName() + "'");
                if (params.length == 1 && !params[0].isInstance(view)) {
                    throw new IllegalStateException("View '" + idName(source, id) + "' with ID " + id
                            + " for method '" + m.getName() + "' is a " + view.getClass().getName() + ", not a "
                            + params[0].getName() + ".");
                }
                view.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        try {
                            if (params.length == 0) m.invoke(target);
                            else m.invoke(target, v);
                        } catch (InvocationTargetException e) {
                            throw rethrow(e.getCause());
                        } catch (IllegalAccessException e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
                clicked.add(view);
            }
        }
        if (fields.isEmpty() && clicked.isEmpty()) return null;
        return new Unbinder() {
            @Override
            public void unbind() {
                for (View v : clicked) v.setOnClickListener(null);
                for (Field f : fields) {
                    try {
                        f.set(target, null);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        };
    }

    private static View required(View source, int id, String who) {
        View view = source.findViewById(id);
        if (view == null) {
            throw new IllegalStateException("Required view '" + idName(source, id) + "' with ID " + id
                    + " for " + who + " was not found.");
        }
        return view;
    }

    private static String idName(Object source, int id) {
        try {
            if (source instanceof View) return ((View) source).getResources().getResourceEntryName(id);
            if (source instanceof Activity) return ((Activity) source).getResources().getResourceEntryName(id);
        } catch (RuntimeException ignored) {
        }
        return String.valueOf(id);
    }
}
