package com.valmelia.booking.lib.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtils {

    /**
     * The first match of the pattern in the text: its first group when the pattern has one,
     * otherwise the whole match. Null when the text or pattern is null or nothing matches.
     */
    public static String extract(String text, String pattern) {
        if (text == null || pattern == null) {
            return null;
        }
        Matcher matcher = Pattern.compile(pattern).matcher(text);
        if (!matcher.find()) {
            return null;
        }
        return matcher.groupCount() > 0 ? matcher.group(1) : matcher.group();
    }
}
