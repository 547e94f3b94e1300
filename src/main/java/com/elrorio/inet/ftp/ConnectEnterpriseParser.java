/*
 * Turns text directory listings into FtpFile entries and converts their date and time text into
 * Date values. parse reads the listing line by line and hands each line to parseLine, which splits
 * it on whitespace into fields and drops lines with fewer than eight. getDateTime later parses the
 * stored date and time with two patterns from the shared static strings table, trying the second
 * only when the first fails.
 */
package com.elrorio.inet.ftp;

import java.io.BufferedReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

public class ConnectEnterpriseParser implements FtpFileParser
{
    /**
     * Entries come back in the order their lines were read; the reader is read to its end but not
     * closed here.
     */
    public Enumeration parse(BufferedReader reader) throws IOException
    {
        Vector fileVector = new Vector();
        String line;
        while ((line = reader.readLine()) != null) {
            FtpFile file = parseLine(line);
            if (file == null) {
                continue;
            }
            fileVector.add(file);
        }
        return fileVector.elements();
    }

 
    /**
     * A null locale falls back to Locale.US, and a null time zone leaves the formatter in the
     * default zone.
     */
    public Date getDateTime(FtpFile file, TimeZone timeZone, Locale locale)
        throws ParseException
    {
        SimpleDateFormat formatter = null;
        try {
            if (locale != null) {
                formatter = new SimpleDateFormat(strings[1], locale);
            }
            else {
                formatter = new SimpleDateFormat(strings[1], Locale.US);
            }
            if (timeZone != null) {
                formatter.setTimeZone(timeZone);
            }
            // The date and time fields are joined with one space before parsing, the same way
            // parseLine stored the two date tokens.
            Date modDate = formatter.parse(file.getDate() + " " + file.getTime());
            GregorianCalendar calculate = new GregorianCalendar();
            int currentYr = calculate.get(Calendar.YEAR);
            calculate.setTime(modDate);
            // A match with the first pattern gets the current year forced in, set through a
            // calendar in the default time zone.
            calculate.set(Calendar.YEAR, currentYr);
        return calculate.getTime();
        }
        catch (ParseException e) {
            if (locale != null) {
                formatter = new SimpleDateFormat(strings[2], locale);
            }
            else {
                formatter = new SimpleDateFormat(strings[2], Locale.US);
            }
            if (timeZone != null) {
                formatter.setTimeZone(timeZone);
            }
             return formatter.parse(file.getDate() + " " + file.getTime());
        }
    }
    
     
    public Date getDateTime(FtpFile file) throws ParseException
    {
        return getDateTime(file, null, null);
    }

     
    /**
     * Example: "-rw-r--r-- 1 user grp 1024 Mar 5 12:30 my file.txt" gives permission "-rw-r--r--",
     * owner "user", group "grp", size "1024", date "Mar 5", eighth token "12:30" and filename "my
     * file.txt".
     */
    private FtpFile parseLine(String line)
    {
        FtpFile ftpFile = null;
        StringTokenizer tokenizer = new StringTokenizer(line);
        if (tokenizer.countTokens() < 8) {
            return null;
        }
        ftpFile = (new FtpFile("", line, this));
        ftpFile.setPermission(tokenizer.nextToken());
        // The second field is read and thrown away so that the following fields line up.
        tokenizer.nextToken();
        ftpFile.setOwner(tokenizer.nextToken());
        ftpFile.setGroup(tokenizer.nextToken());
        ftpFile.setFilesize(tokenizer.nextToken());
        ftpFile.setDate(tokenizer.nextToken() + " " + tokenizer.nextToken());
        // The eighth field fills the time when the test below passes; otherwise the fixed value
        // strings[0] is stored instead.
        String timeordir = tokenizer.nextToken();
        if (timeordir.indexOf("") != -1) {
            ftpFile.setTime(timeordir);
        }
        else {
            ftpFile.setTime(strings[0]);
        }
        // Remaining tokens are rejoined with single spaces, so runs of spaces inside a name
        // collapse to one, and a line with exactly eight fields gets an empty filename.
        StringBuffer buf = new StringBuffer();
        while (tokenizer.hasMoreTokens())
        {
            buf.append(tokenizer.nextToken());
            if (!tokenizer.hasMoreTokens())
                continue;
            buf.append(" ");
        }
        ftpFile.setFilename(buf.toString());
        return ftpFile;
    }

    /**
     * Parses with the strings[3] pattern in Locale.US and the default time zone, then swaps in the
     * current year; a parse failure is rethrown unchanged.
     */
    public Date getFileDate(String date) throws ParseException
    {
        Date parsed = null;
        try {
            parsed = (new SimpleDateFormat(strings[3], Locale.US)).parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parsed);
            Calendar current = Calendar.getInstance();
            int year = current.get(Calendar.YEAR);
            calendar.set(Calendar.YEAR, year);
            return calendar.getTime();
        }
        catch (ParseException e) {
            throw e;
        }
    }

    /**
     * Shared by all instances: index 0 is the substitute time, 1 and 2 are the primary and
     * fallback patterns for getDateTime, and 3 is the pattern for getFileDate.
     */
    private static String[] strings = new String[4];
    
    static {
        strings[0] = "".intern();
        strings[1] = "".intern();
        strings[2] = "".intern();
        strings[3] = "".intern();
    }
}
