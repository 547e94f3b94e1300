package com.elrorio.util;

import b.a.a.a.a.a_2;

/**
 * Utility class for interacting with regular expressions.
 */
public class PatternUtil {

    /**
     * Tests an input string against a parsed regular expression.
     *
     * @param pattern parsed regular expression
     * @param input   String
     * @return boolean
     */
    public static boolean matches(b.a.a.a.a.e pattern, String input) {
        return new b.a.a.a.a.k().a(input, pattern);
    }

    /**
     * This method parses a regular expression string into an internal
     * representation that can be used by the other utility methods.
     *
     * @param input String
     * @return parsed regular expression
     * @throws a_2 When an error occurs while parsing.
     */
    public static b.a.a.a.a.e parse(String input) throws a_2 {
        return new b.a.a.a.a.i().a(input);
    }
}
