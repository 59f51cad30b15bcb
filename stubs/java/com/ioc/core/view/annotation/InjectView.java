/*
 * Stand-in for the com.ioc.core view injector's @InjectView: the field gets the view with this id
 * when ViewInjector.inject runs.
 */
package com.ioc.core.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectView {
    int value();
}
