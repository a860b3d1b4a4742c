package com.valmelia.booking.lib.utils.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the data_updated extras (update actions) a screen receives. The base activity and
 * fragment read it when they register for updates.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ExtraKeys {
    String[] value();
}
