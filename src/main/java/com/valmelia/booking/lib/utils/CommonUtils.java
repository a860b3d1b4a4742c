package com.valmelia.booking.lib.utils;

import java.util.Objects;

public class CommonUtils {

    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }

    /**
     * Reads back a constant written with name(). A null name gives null.
     */
    public static <E extends Enum<E>> E parseEnum(Class<E> type, String name) {
        return CollectionUtils.enumValueOf(type, name);
    }
}
