package com.elrorio.util;

/**
 * Static helpers for wildcard matching and for splitting and testing strings.
 */
public final class WildcardMatcher {

    private WildcardMatcher() {
    }

    public static boolean matches(String pattern, String text) {
        return new WildcardPattern(pattern).matches(text);
    }

    public static boolean isNotEmpty(String text) {
        return text != null && text.length() > 0;
    }

    public static String[] split(String text, String separators, boolean keepEmpty) {
        return Strings.split(text, separators, keepEmpty);
    }

    public static String[] filter(String text, String separators, boolean keepEmpty) {
        return Strings.split(text, separators, keepEmpty);
    }
}
