/*
 * Holds an SSH version line split into protocol version, software version and comments, plus any
 * banner lines that came before it. readFrom scans a stream for the first line with the protocol
 * prefix, gathers the earlier lines as the banner, and hands the line to the parsing constructor;
 * the other constructors build an instance from parts. toString rebuilds the line from the parts
 * once and caches it, writeTo writes the banner and the line, and isCompatible and compareTo
 * compare protocol versions. String constants and messages are produced at class load by
 * decodeText and decode.
 */
package com.elrorio.inet.ssh.transport;

import com.elrorio.inet.ssh.util.ReadUtil;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Encapsulates and assists SSH protocol version processing.
 * 
 * <p>
 * The version line consists of a prefix, the protocol version, the
 * software version and optional comments separated by a space.
 * </p>
 * 
 * Lines found in the stream before the version line are kept as the
 * <tt>banner</tt> property.
 */
@SuppressWarnings("unchecked")
public class ProtocolVersion implements Comparable {

    /**
     * VERSION_DELIMITER is used as a raw literal, while the other markers pass through decodeText;
     * the parsing constructor and toString both rely on it to separate the version fields.
     */
    private static final String VERSION_DELIMITER = "";
    /**
     * These four constants are computed when the class initializes, before the static block that
     * fills decodedStrings, because static initializers run in textual order.
     */
    private static final String PROTOCOL_PREFIX = decodeText("");
    private static final String SEPARATOR = " ";
    private static final String LINE_END = decodeText("");
    /**
     * LEGACY_VERSION is the default protocol version for the three-argument constructor; together
     * with CURRENT_VERSION it forms the pair that isCompatible treats as interoperable.
     */
    private static final String LEGACY_VERSION = decodeText("");
    private static final String CURRENT_VERSION = decodeText("");

    /**
     * Consumes lines until the first one that starts with PROTOCOL_PREFIX, and parses that line;
     * every earlier line goes into the banner with LINE_END appended, so two leading lines give a
     * banner holding both, each terminated.
     */
    public static ProtocolVersion readFrom(InputStream is) throws IOException
    {
        Checks.checkNotNull(is);
        StringBuffer banner = new StringBuffer();
        String line;
        while ((line = ReadUtil.readLine(is)) != null)
            if (line.startsWith(PROTOCOL_PREFIX))
                break;
            else
                banner.append(line).append(LINE_END);
        // A null line means the stream ended before any version line was found, and this is
        // reported as an IOException rather than as a partial result.
        if (line == null)
            throw new IOException(decodedStrings[5]);
        return new ProtocolVersion(banner.toString(), line);
    }

    private final String banner;
    private final String version;
    private String softVersion;
    private final String comments;

    /**
     * Cache for toString; the parsing constructor sets it to the line it was given, and the other
     * constructors leave it null until toString first builds it.
     */
    private String text = null;

    /**
     * Builds an instance from explicit parts; all four must be non-null, and an empty comments
     * string makes toString leave out the trailing comment section.
     */
    public ProtocolVersion(String banner,
                           String version,
                           String softVersion,
                           String comments)
    {
        Checks.checkNotNull(banner);
        Checks.checkNotNull(version);
        Checks.checkNotNull(softVersion);
        Checks.checkNotNull(comments);
        this.banner = banner;
        this.version = version;
        this.softVersion = softVersion;
        this.comments = comments;
    }

    public ProtocolVersion(String banner, String softVersion, String comments)
    {
        this(banner, LEGACY_VERSION, softVersion, comments);
    }

    /**
     * Parses a version line: the protocol version lies between the first and second
     * VERSION_DELIMITER, the software version runs from after the second delimiter to the next
     * SEPARATOR or the end, and the comments are everything after that space. For example, with
     * delimiters at indexes 3 and 7 and a space at 12, version is text[4,7), softVersion is
     * text[8,12) and comments is text[13,end); with no space after index 7, comments is empty.
     */
    public ProtocolVersion(String banner, String text)
    {
        Checks.checkNotNull(banner);
        Checks.checkNotNull(text);
        Checks.checkArgument(text.startsWith(PROTOCOL_PREFIX), decodedStrings[3]);
        this.banner = banner;
        int versionLastIndex = text.indexOf(VERSION_DELIMITER);
        // indexOf returns -1 when the delimiter is absent, which falls below the minimum of 0
        // passed to checkMinimum, and each of the two searches has its own message.
        Checks.checkMinimum(versionLastIndex, 0L, decodedStrings[4]);
        // The search starts one past the first delimiter so that the same occurrence is not found
        // again.
        int versionSep = text.indexOf(VERSION_DELIMITER, versionLastIndex + 1);
        Checks.checkMinimum(versionSep, 0L, decodedStrings[2]);
        int secondSeparator = text.indexOf(SEPARATOR, versionSep + 1);
        this.version = text.substring(versionLastIndex + 1, versionSep);
        this.softVersion = text.substring(versionSep + 1,
                                          secondSeparator > -1
                                          ? secondSeparator
                                          : text.length()); 
        this.comments = secondSeparator > -1
                        ? text.substring(secondSeparator + 1)
                        : "";
        // Keeping the original line means toString returns it exactly as read rather than a
        // rebuilt form.
        this.text = text;
    }

    public String getBanner()
    {
        return banner;
    }

    /**
     * Returns protocol version
     */
    public String getVersion()
    {
        return version;
    }

    /**
     * Returns software version
     */
    public String getSoftVersion()
    {
        return softVersion;
    }

    /**
     * Returns software comments
     */
    public String getComments()
    {
        return comments;
    }

    public String toString()
    {
        // The line is built only on the first call and then reused: prefix, version, delimiter and
        // software version, plus a space and the comments only when comments is non-empty.
        if (text == null) {
            StringBuffer sb = new StringBuffer();
            sb.append(PROTOCOL_PREFIX).append(version).append(VERSION_DELIMITER).append(softVersion);
            if (comments.length() > 0) sb.append(" ").append(comments);
            text = sb.toString();
        }
        return text;
    }

    /**
     * Determines whether the protocol versions are compatible.
     */
    public boolean isCompatible(ProtocolVersion b)
    {
        // Two versions are compatible when they are equal, or when one is LEGACY_VERSION and the
        // other is CURRENT_VERSION in either order; any other differing pair is incompatible. b
        // must be non-null.
        boolean result = version.equals(b.version) ||
                (version.equals(LEGACY_VERSION) && b.version.equals(CURRENT_VERSION)) ||
                (version.equals(CURRENT_VERSION) && b.version.equals(LEGACY_VERSION));
        return result;
    }

    public int hashCode()
    {
        // The hash depends only on the protocol version, so instances that differ in banner,
        // software version or comments hash alike.
        return version.hashCode();
    }

    public int compareTo(Object o)
    {
        // Compares protocol versions numerically by parsing both with Double.valueOf, so each
        // version must be a decimal number or a NumberFormatException follows; an o that is not a
        // ProtocolVersion causes a ClassCastException.
        ProtocolVersion otherVer = (ProtocolVersion)o;
        return Double.valueOf(version).compareTo(Double.valueOf(otherVer.version));
    }

    public void writeTo(OutputStream out)
        throws IOException
    {
        Checks.checkNotNull(out);
        // An empty banner writes nothing, so no blank line comes before the version line;
        // otherwise the banner is written followed by LINE_END.
        String data = banner;
        if (data.length() > 0)
            out.write((data + LINE_END).getBytes(decodedStrings[1]));
        // The version line comes from toString, so a parsed instance writes its original text; the
        // two writes encode with the charset names held in decodedStrings[1] and
        // decodedStrings[0].
        data = toString() + LINE_END;
        out.write(data.getBytes(decodedStrings[0]));
    }

    /**
     * Filled once by decode in the static block; readFrom, the parsing constructor and writeTo
     * read messages and charset names from it by index.
     */
    private static String[] decodedStrings;

    static {
        // Runs after the static final fields above are initialized and finishes before any static
        // method or constructor can run, so decodedStrings is set before its first use.
        decode();
    }

    /**
     * Returns the input with each char XORed by a value picked from a cycle of five by its index
     * modulo 5, and interns the result.
     */
    private static String decodeText(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0, l = chars.length; i < l; chars[i] = (char)(chars[i] ^ (i % 5 == 0
                                                                              ? 18
                                                                              : i % 5 == 1 ? 108 : i % 5
                                                                                                     == 2
                                                                                ? 40 : i % 5 == 3 ? 81 : 18)), i++) ;
        return new String(chars).intern();
    }

    /**
     * Produces the six entries of decodedStrings with the same per-character transform as
     * decodeText, and assigns the array to the field only after every entry is set.
     */
    private static void decode()
    {
        String[] values = new String[6];
        char[] ds_0 = "".toCharArray();
        for (int i = 0, l = ds_0.length; i < l; ds_0[i] = (char)(ds_0[i] ^ (i % 5 == 0
                                                                            ? 18
                                                                            : i % 5 == 1 ? 108 : i % 5
                                                                                                   == 2
                                                                              ? 40 : i % 5 == 3 ? 81 : 18)), i++) ;
        String ds_0s = new String(ds_0).intern();

        char[] ds_1 = "".toCharArray();
        for (int i = 0, l = ds_1.length; i < l; ds_1[i] = (char)(ds_1[i] ^ (i % 5 == 0
                                                                            ? 18
                                                                            : i % 5 == 1 ? 108 : i % 5
                                                                                                   == 2
                                                                              ? 40 : i % 5 == 3 ? 81 : 18)), i++) ;
        String ds_1s = new String(ds_1).intern();

        char[] ds_2 = "".toCharArray();
        for (int i = 0, l = ds_2.length; i < l; ds_2[i] = (char)(ds_2[i] ^ (i % 5 == 0
                                                                            ? 18
                                                                            : i % 5 == 1 ? 108 : i % 5
                                                                                                   == 2
                                                                              ? 40 : i % 5 == 3 ? 81 : 18)), i++) ;
        String ds_2s = new String(ds_2).intern();

        char[] ds_3 = "".toCharArray();
        for (int i = 0, l = ds_3.length; i < l; ds_3[i] = (char)(ds_3[i] ^ (i % 5 == 0
                                                                            ? 18
                                                                            : i % 5 == 1 ? 108 : i % 5
                                                                                                   == 2
                                                                              ? 40 : i % 5 == 3 ? 81 : 18)), i++) ;
        String ds_3s = new String(ds_3).intern();

        char[] ds_4 = "".toCharArray();
        for (int i = 0, l = ds_4.length; i < l; ds_4[i] = (char)(ds_4[i] ^ (i % 5 == 0
                                                                            ? 18
                                                                            : i % 5 == 1 ? 108 : i % 5
                                                                                                   == 2
                                                                              ? 40 : i % 5 == 3 ? 81 : 18)), i++) ;
        String ds_4s = new String(ds_4).intern();

        char[] ds_5 = "".toCharArray();
        for (int i = 0, l = ds_5.length; i < l; ds_5[i] = (char)(ds_5[i] ^ (i % 5 == 0
                                                                            ? 18
                                                                            : i % 5 == 1 ? 108 : i % 5
                                                                                                   == 2
                                                                              ? 40 : i % 5 == 3 ? 81 : 18)), i++) ;
        String ds_5s = new String(ds_5).intern();

        values[0] = ds_0s;
        values[1] = ds_1s;
        values[2] = ds_2s;
        values[3] = ds_3s;
        values[4] = ds_4s;
        values[5] = ds_5s;
        decodedStrings = values;
    }
}
