/*
 * Stand-in for xUtils' @ViewInject under the name it has in the obfuscated (com.a.a) form of the
 * library: the field gets the view with this id when com.a.a.e_2.a or ViewUtils.inject runs.
 */
package com.a.a.g.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface d {
    int value();
}
