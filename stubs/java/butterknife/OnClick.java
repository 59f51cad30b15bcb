/*
 * Stand-in for ButterKnife's @OnClick: the method runs when any of the views with these ids is clicked.
 * Kept at run time so ButterKnife.bind can wire methods of classes that have no generated binder.
 */
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnClick {
    int[] value();
}
