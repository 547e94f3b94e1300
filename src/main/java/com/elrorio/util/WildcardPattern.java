package com.elrorio.util;

/**
 * A wildcard expression: '*' stands for any run of characters, '?' for one character.
 */
public final class WildcardPattern {

    private final String pattern;

    public WildcardPattern(String pattern) {
        Checks.checkNotNull(pattern);
        this.pattern = pattern;
    }

    public boolean matches(String text) {
        return matches(0, text, 0);
    }

    private boolean matches(int p, String text, int t) {
        while (p < pattern.length()) {
            char c = pattern.charAt(p);
            if (c == '*') {
                for (int i = t; i <= text.length(); i++) {
                    if (matches(p + 1, text, i)) {
                        return true;
                    }
                }
                return false;
            }
            if (t >= text.length() || (c != '?' && c != text.charAt(t))) {
                return false;
            }
            p++;
            t++;
        }
        return t == text.length();
    }
}
