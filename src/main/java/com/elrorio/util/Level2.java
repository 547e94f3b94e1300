/*
 * Defines four constant levels, each a label plus an integer code, ordered and hashed by code
 * alone. The labels are read from the names table, which is decoded once at class load before the
 * constants are built. FOUR takes names[0], while ONE to THREE take names[1] to names[3].
 */
package com.elrorio.util;

public final class Level2 implements Comparable {

    /**
     * This must stay above the constants, because static initializers run in text order and the
     * constants read this array.
     */
    private static String[] names = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    public static final Level2 ONE = new Level2(names[1], 1);
    public static final Level2 TWO = new Level2(names[2], 2);
    public static final Level2 THREE = new Level2(names[3], 3);
    public static final Level2 FOUR = new Level2(names[0], 4);

    private String label;
    private int code;

    /**
     * The label must be non-null and is checked by Checks.requireNonNull; the code is not checked.
     */
    protected Level2(String s, int n){
        Checks.requireNonNull((Object) s);
        label = s;
        code = n;
    }

    public String getLabel() {
        return label;
    }

    public int getCode() {
        return code;
    }

    public int hashCode() {
        return code;
    }

    public String toString() {
        return label;
    }

    /**
     * Compares codes only, so two levels with equal codes but different labels compare as 0; THREE
     * against ONE gives 1. A non-Level2 argument throws ClassCastException.
     */
    public int compareTo(Object obj) {
        Level2 level2 = (Level2) obj;
        if (code > level2.code) {
            return 1;
        }
        if (code != level2.code) {
            return -1;
        }
        return 0;
    }

    // XOR-decodes an obfuscated string literal
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 8;
                    break;
                case 1:
                    key = 111;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 106;
                    break;
                default:
                    key = 90;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
