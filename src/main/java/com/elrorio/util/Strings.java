package com.elrorio.util;

import java.util.ArrayList;
import java.util.List;

/**
 * String helpers.
 */
public final class Strings {

    private Strings() {
    }

    public static String[] split(String text, String separators, boolean keepEmpty) {
        List parts = new ArrayList();
        int start = 0;
        for (int i = 0; i <= text.length(); i++) {
            if (i == text.length() || separators.indexOf(text.charAt(i)) >= 0) {
                if (keepEmpty || i > start) {
                    parts.add(text.substring(start, i));
                }
                start = i + 1;
            }
        }
        return (String[]) parts.toArray(new String[parts.size()]);
    }
}
