/*
 * Stand-in for uCrop's UCrop: reads the error a crop screen put in its result intent (a Throwable
 * under the extra "com.yalantis.ucrop.Error"), or null when there is none.
 */
package com.yalantis.ucrop;

import android.content.Intent;

public class UCrop {
    private static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";

    private UCrop() {
    }

    public static Throwable getError(Intent result) {
        if (result == null) return null;
        Object error = result.getSerializableExtra(EXTRA_ERROR);
        return error instanceof Throwable ? (Throwable) error : null;
    }
}
