/*
 * Stand-in for xUtils' ViewUtils under the name it has in the obfuscated (com.a.a) form of the
 * library: a(target, view) is ViewUtils.inject(target, view), which fills the fields marked with
 * @com.a.a.g.a.d (or @ViewInject).
 */
package com.a.a;

import android.view.View;

import com.lidroid.xutils.ViewUtils;

public class e_2 {
    private e_2() {
    }

    public static void a(Object handler, View view) {
        ViewUtils.inject(handler, view);
    }
}
