package com.valmelia.booking.lib.utils;

public class EnumValues {

    /**
     * The constant with the given name, or the default when the text is null or names no
     * constant.
     */
    public static <E extends Enum<E>> E lookup(Class<E> type, String name, E defaultValue) {
        E result = CollectionUtils.findEnumValue(type, name);
        return result != null ? result : defaultValue;
    }
}
