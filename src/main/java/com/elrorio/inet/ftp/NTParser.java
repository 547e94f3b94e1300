/*
 * Turns a directory listing into an Enumeration of FtpFile, one per line, reading a date, a time,
 * then a directory marker or a size, then a name that may contain spaces. If the first line does
 * not start with a digit, the whole listing is rebuilt and handed to UnixParser. That delegate
 * stays set afterwards, and getDateTime and getFileDate route to it, so the result of parse
 * decides how later dates are read.
 */
package com.elrorio.inet.ftp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

/**
 * A windows/NT file system parser.
 */
public class NTParser implements FtpFileParser {
    /**
     * Set only in parse and never reset to null. Once a listing has been delegated, every later
     * date call goes to UnixParser.
     */
    private UnixParser unixParser = null;

    private static String[] decodedStrings;

    static {
        String[] tokens = new String[5];

        char[] ch0 = "".toCharArray();
        for (int i = 0, n = ch0.length; i < n; i++) {
            ch0[i] = (char) (ch0[i] ^ (i % 5 == 0 ? (byte) 64 : (i % 5 == 1 ? (byte) 120 : (i % 5 == 2 ? (byte) 74 : (i % 5 == 3 ? (byte) 43 : (byte) 20)))));
        }
        tokens[0] = new String(ch0).intern();

        char[] ch1 = "".toCharArray();
        for (int i = 0, n = ch1.length; i < n; i++) {
            ch1[i] = (char) (ch1[i] ^ (i % 5 == 0 ? (byte) 64 : (i % 5 == 1 ? (byte) 120 : (i % 5 == 2 ? (byte) 74 : (i % 5 == 3 ? (byte) 43 : (byte) 20)))));
        }
        tokens[1] = new String(ch1).intern();

        char[] ch2 = "".toCharArray();
        for (int i = 0, n = ch2.length; i < n; i++) {
            ch2[i] = (char) (ch2[i] ^ (i % 5 == 0 ? (byte) 64 : (i % 5 == 1 ? (byte) 120 : (i % 5 == 2 ? (byte) 74 : (i % 5 == 3 ? (byte) 43 : (byte) 20)))));
        }
        tokens[2] = new String(ch2).intern();

        char[] ch3 = "".toCharArray();
        for (int i = 0, n = ch3.length; i < n; i++) {
            ch3[i] = (char) (ch3[i] ^ (i % 5 == 0 ? (byte) 64 : (i % 5 == 1 ? (byte) 120 : (i % 5 == 2 ? (byte) 74 : (i % 5 == 3 ? (byte) 43 : (byte) 20)))));
        }
        tokens[3] = new String(ch3).intern();

        char[] ch4 = "".toCharArray();
        for (int i = 0, n = ch4.length; i < n; i++) {
            ch4[i] = (char) (ch4[i] ^ (i % 5 == 0 ? (byte) 64 : (i % 5 == 1 ? (byte) 120 : (i % 5 == 2 ? (byte) 74 : (i % 5 == 3 ? (byte) 43 : (byte) 20)))));
        }
        tokens[4] = new String(ch4).intern();

        decodedStrings = tokens;
    }

    /**
     * Parses the provided file listing.
     *
     * @return an Enumeration of FtpFile.
     */
    public Enumeration parse(BufferedReader br) throws IOException {
        int i = FtpEvent.controlFlag;
        Vector<FtpFile> v = new Vector<>();

        String line = br.readLine();
        if (i == 0) {
            if (line != null) {
                // A leading digit marks an NT style listing entry.
                if (Character.isDigit(line.charAt(0))) {
                    FtpFile file = parseEntry(line);
                    if (file != null) {
                        v.addElement(file);
                    }
                } else {
                    // Not an NT listing: hand the whole listing to the UNIX parser.
                    StringBuffer result = new StringBuffer();
                    result.append(line);
                    // decodedStrings[3] follows every line, including the last, so UnixParser can
                    // read the rebuilt text back one line at a time.
                    result.append(decodedStrings[3]);

                    while ((line = br.readLine()) != null) {
                        result.append(line);
                        result.append(decodedStrings[3]);
                    }
                    StringReader sr = new StringReader(result.toString());

                    unixParser = new UnixParser();
                    return unixParser.parse(new BufferedReader(sr));
                }
            }
            // The first line was already parsed above, so the loop starts from the second line.
            line = br.readLine();
        }
        while (line != null) {
            FtpFile file = parseEntry(line);
            if (file != null) {
                // With the flag nonzero, the loop stops at the first parsed line without adding
                // it, and an empty Enumeration is returned.
                if (i != 0) {
                    break;
                }
                v.addElement(file);
            }
            line = br.readLine();
        }
        return v.elements();
    }

    /**
     * Constructs a Date with the properly parsed timestamp.  The time zone defaults to
     * the current time zone, and the locale defaults to the US locale.
     */
    public Date getDateTime(FtpFile file) throws ParseException {
        return getDateTime(file, null, null);
    }

    /**
     * Constructs a Date with the properly parsed timestamp.
     */
    public Date getDateTime(FtpFile file, TimeZone tz, Locale locale) throws ParseException {
        // NT parsing applies only when no UnixParser was chosen by parse.
        if (FtpEvent.controlFlag == 0 && this.unixParser == null) {
            SimpleDateFormat f;
            if (locale != null) {
                f = new SimpleDateFormat(decodedStrings[4], locale);
            } else {
                f = new SimpleDateFormat(decodedStrings[4], Locale.US);
            }
            if (tz != null) {
                f.setTimeZone(tz);
            }
            // Date and time are joined with one space and parsed with decodedStrings[4]. Without a
            // locale it uses Locale.US, and without tz the formatter keeps the JVM default zone.
            return f.parse(file.getDate() + " " + file.getTime());
        }
        return this.unixParser.getDateTime(file, tz, locale);
    }

    private FtpFile parseEntry(String line) {
        int i = FtpEvent.controlFlag;

        // A line with fewer than three tokens makes nextToken throw NoSuchElementException, which
        // escapes parse.
        StringTokenizer st = new StringTokenizer(line);
        FtpFile file = new FtpFile("", line, this);

        file.setDate(st.nextToken());
        file.setTime(st.nextToken());

        String s = st.nextToken();
        // A case-insensitive match with decodedStrings[0] marks a directory and records no size.
        // Any other third token is stored unchanged as the size string.
        if (i == 0 && s.equalsIgnoreCase(decodedStrings[0])) {
            file.setDirectory(true);
        } else {
            file.setFilesize(s);
        }
        // The name is cut from the raw line rather than taken from the tokenizer, so spaces inside
        // it are kept.
        file.setFilename(extractName(line));
        file.setStyle(1);

        return file;
    }

    private String extractName(String line) {
        int i = findNameStart(line);
        return line.substring(i);
    }

    /**
     * Returns the offset of the fourth non-blank token, where the file name starts.
     */
    private int findNameStart(String str) {
        // For example, "01-02-03  10:00AM  1234 my file.txt" counts 8+2+7+2+4+1 = 24 and stops at
        // "my", so the name is "my file.txt". A line with fewer than four tokens yields its full
        // length, and therefore an empty name.
        int j = 0;
        int i = FtpEvent.controlFlag;

        int j2 = 0;
        StringTokenizer st = new StringTokenizer(str, " ", true);

        while (st.hasMoreElements()) {
            String s = st.nextToken();
            // With the flag nonzero, the loop exits on the first token and the offset stays 0, so
            // the whole line becomes the name.
            if (i != 0) {
                break;
            }
            if (s.equals(" ")) {
                j2++;
            } else {
                j++;
                // The fourth token's length is not added, so j2 points at its first character.
                if (j == 4) break;
                j2 += s.length();
            }
        }
        return j2;
    }

    public Date getFileDate(String s) throws ParseException {
        if (FtpEvent.controlFlag == 0 && this.unixParser == null) {
            Date date;
            try {
                // The pattern in decodedStrings[2] is tried only when decodedStrings[1] fails. A
                // failure of both patterns propagates as ParseException.
                date = new SimpleDateFormat(decodedStrings[1]).parse(s);
            } catch (ParseException e) {
                date = new SimpleDateFormat(decodedStrings[2]).parse(s);
            }
            return date;
        }
        return this.unixParser.getFileDate(s);
    }
}
