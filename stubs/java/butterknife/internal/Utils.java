/*
 * Stand-in for ButterKnife's butterknife.internal.Utils, as called by the X_ViewBinding sources:
 * finds a required view in a view tree (failing with a readable message when the layout lacks it)
 * and checks its type.
 */
package butterknife.internal;

import android.view.View;

public final class Utils {
    private Utils() {
    }

    public static View findRequiredView(View source, int id, String who) {
        View view = source.findViewById(id);
        if (view == null) {
            throw new IllegalStateException("Required view '" + idName(source, id) + "' with ID " + id
                    + " for " + who + " was not found.");
        }
        return view;
    }

    public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
        return castView(findRequiredView(source, id, who), id, who, cls);
    }

    public static <T> T castView(View view, int id, String who, Class<T> cls) {
        if (!cls.isInstance(view)) {
            throw new IllegalStateException("View '" + idName(view, id) + "' with ID " + id + " for " + who
                    + " is a " + view.getClass().getName() + ", not a " + cls.getName() + ".");
        }
        return cls.cast(view);
    }

    static String idName(View view, int id) {
        try {
            return view.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return String.valueOf(id);
        }
    }
}
