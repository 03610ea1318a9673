/*
 * Runtime-visible annotation naming a class, with nullSafe defaulting to true.
 */
package app.camera.wrapper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface TypeAdapterBinding {

    Class value();

    boolean nullSafe() default true;
}
