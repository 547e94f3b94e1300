/*
 * Holds an ordered array of non-empty names and converts it to and from the comma-joined SSH
 * string. readFrom splits the text at every comma, the constructor drops the empty pieces, and
 * toString and writeTo rejoin the remaining names. getFirstCommonNameFrom chooses by this list's
 * order.
 */
package com.elrorio.inet.ssh.types;

import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * SSH wire type <code>name-list</code>: a <code>string</code> of comma-separated names, in order of preference.
 */
public final class SshNameList {

    private static final char SEPARATOR = ',';

    private final String[] names;

    public SshNameList(String[] names) {
        Checks.checkNotNull(names);
        List list = new ArrayList();
        for (int i = 0; i < names.length; i++) {
            Checks.checkNotNull((Object) names[i]);
            // Empty names are dropped: "a,,b" reads as a and b and writes back as "a,b", and an
            // empty text gives an empty list.
            if (names[i].length() > 0)
                list.add(names[i]);
        }
        this.names = (String[]) list.toArray(new String[list.size()]);
    }

    public static SshNameList readFrom(InputStream in) throws IOException {
        String text = SshString.readStringFrom(in);
        List list = new ArrayList();
        int start = 0;
        // The <= test allows one pass with start equal to the length, which takes the empty piece
        // after a trailing comma; an empty text yields one empty piece.
        while (start <= text.length()) {
            int end = text.indexOf(SEPARATOR, start);
            if (end < 0)
                end = text.length();
            list.add(text.substring(start, end));
            start = end + 1;
        }
        return new SshNameList((String[]) list.toArray(new String[list.size()]));
    }

    public void writeTo(OutputStream out) throws IOException {
        SshString.writeStringTo(toString(), out);
    }

    public String[] getNames() {
        return (String[]) names.clone();
    }

    public boolean contains(String name) {
        return Arrays.asList(names).contains(name);
    }

    /**
     * Returns the first name of this list, not of other, that other contains; with no match it
     * throws NoSuchElementException carrying this list's text.
     */
    public String getFirstCommonNameFrom(SshNameList other) {
        Checks.checkNotNull(other);
        for (int i = 0; i < names.length; i++) {
            if (other.contains(names[i]))
                return names[i];
        }
        throw new NoSuchElementException(toString());
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < names.length; i++) {
            if (i > 0)
                sb.append(SEPARATOR);
            sb.append(names[i]);
        }
        return sb.toString();
    }
}
