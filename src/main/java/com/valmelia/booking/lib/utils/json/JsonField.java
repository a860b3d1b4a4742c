package com.valmelia.booking.lib.utils.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for using with {@link GsonProvider}
 * It allow to exclude specified field from serialization or deserialization.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface JsonField {
    String name() default "";
    boolean write() default false;
    boolean read() default false;
}
