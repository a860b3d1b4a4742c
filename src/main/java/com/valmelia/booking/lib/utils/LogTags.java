package com.valmelia.booking.lib.utils;

import org.apache.commons.lang3.StringUtils;

import java.util.function.IntFunction;

/**
 * Log tags and the small text helpers that go with them. All tag methods give the simple class
 * name; the several names are kept for their callers.
 */
public class LogTags {

    private static final String FRAGMENT_TAG_PREFIX = "page:";

    public static String getTag(Class<?> clazz) {
        return clazz.getSimpleName();
    }

    public static String tag(Class<?> clazz) {
        return getTag(clazz);
    }

    public static String tagFor(Class<?> clazz) {
        return getTag(clazz);
    }

    public static String tagOf(Class<?> clazz) {
        return getTag(clazz);
    }

    public static String makeTag(Class<?> clazz) {
        return getTag(clazz);
    }

    public static String makeLogTag(Class<?> clazz) {
        return getTag(clazz);
    }

    public static String createTag(Class<?> clazz) {
        return getTag(clazz);
    }

    /**
     * The fragment manager tag of a pager page, one per position.
     */
    public static String fragmentTag(int position) {
        return FRAGMENT_TAG_PREFIX + position;
    }

    public static boolean isEmpty(String text) {
        return StringUtils.isEmpty(text);
    }

    public static boolean isBlank(String text) {
        return StringUtils.isBlank(text);
    }

    /**
     * Trimmed text; null stays null.
     */
    public static String sanitize(String text) {
        return StringUtils.trim(text);
    }

    /**
     * The values of the function for 0 to count - 1.
     */
    public static String[] buildArray(int count, IntFunction<String> valueAt) {
        String[] result = new String[count];
        for (int i = 0; i < count; i++) {
            result[i] = valueAt.apply(i);
        }
        return result;
    }
}
