package com.valmelia.booking.lib.utils;

import org.apache.commons.lang3.StringUtils;

public class StringUtilities {

    /**
     * True when at least one value is null or "".
     */
    public static boolean isAnyEmpty(String... values) {
        return StringUtils.isAnyEmpty(values);
    }
}
