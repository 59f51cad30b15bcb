/*
 * Stand-in for ButterKnife's @Bind (older style): the field gets the view with this id.
 * Kept at run time so ButterKnife.bind can fill fields of classes that have no generated binder.
 */
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Bind {
    int[] value();
}
