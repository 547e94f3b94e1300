/*
 * Turns Unix long-format directory listing lines into FtpFile records and converts their date and
 * time text into Date values. parse reads every line and keeps what parseLine accepts; parseLine
 * first asks hasMonthColumn, via isMonthName, whether the sixth token is a month name, which fixes
 * both the minimum token count and which token holds the size. The filename is found again by
 * rescanning the raw line so that runs of spaces inside it survive. The locale field is shared by
 * isMonthName and the no-argument getDateTime, so setLocale changes both column detection and date
 * parsing for later calls.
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

public class UnixParser implements FtpFileParser {

    private static final int monthCount = 12;
    private Locale locale = Locale.US;
    /**
     * Shared table looked up by position: 0 and 1 are the getFileDate patterns, 2 the month-name
     * format, 3 and 4 the getDateTime patterns, 5 the default time and 6 the link-target
     * separator.
     */
    private static String[] strings = {
        "".intern(),
        "".intern(),
        "".intern(),
        "".intern(),
        "".intern(),
        "".intern(),
        "".intern()
    };

    /**
     * Lines rejected by parseLine are skipped rather than ending the loop, so empty input gives an
     * empty enumeration; an IOException from the reader propagates.
     */
    public Enumeration parse(BufferedReader dataReader) throws IOException {
        String sLine = "";
        Vector<FtpFile> fileListVector = new Vector<FtpFile>();
        while ((sLine = dataReader.readLine()) != null) {
            FtpFile ftpFile = parseLine(sLine);
            if(ftpFile == null){
                continue;
            }
            fileListVector.addElement(ftpFile);
        }
        return fileListVector.elements();
    }

    /**
     * Tries pattern strings[4] first and then strings[3]; a null locale means US and a null zone
     * leaves the formatter's default zone, and a ParseException from the second pattern reaches
     * the caller.
     */
    public Date getDateTime(FtpFile file, TimeZone tz, Locale locale) throws ParseException {
        Date fileDate = null;
        SimpleDateFormat dateTimeFormat = null;
        try {
            if(locale != null) {
            	dateTimeFormat = new SimpleDateFormat(strings[4], locale);
            }
            else {
            	dateTimeFormat = new SimpleDateFormat(strings[4], Locale.US);
            }
            if(tz != null) {
            	dateTimeFormat.setTimeZone(tz);
            }
            Date fileTime = dateTimeFormat.parse(file.getDate() + " " + file.getTime());
            Calendar dateWithYear = new GregorianCalendar();
            // The current year is read before setTime overwrites the calendar, so the parsed date
            // keeps its month and day but takes this year.
            int year = dateWithYear.get(Calendar.YEAR);
            dateWithYear.setTime(fileTime);
            dateWithYear.set(Calendar.YEAR, year);
            fileDate = dateWithYear.getTime();
        } catch (ParseException pe) {
            // fall back to the second format
            if(locale != null) {
            	dateTimeFormat = new SimpleDateFormat(strings[3], locale);
            	if(tz != null) {
            		dateTimeFormat.setTimeZone(tz);
            	}
            	// Unlike the first pattern, the fallback keeps whatever year it parsed.
            	fileDate = dateTimeFormat.parse(file.getDate() + " " + file.getTime());
            	return fileDate;
            }
            dateTimeFormat = new SimpleDateFormat(strings[3], Locale.US);
            if(tz != null) {
            	dateTimeFormat.setTimeZone(tz);
            }
            fileDate = dateTimeFormat.parse(file.getDate() + " " + file.getTime());
        }
        return fileDate;
    }

    /**
     * Uses the locale set by setLocale, US by default, with no explicit time zone.
     */
    public Date getDateTime(FtpFile file) throws ParseException{
        return getDateTime(file, null, locale);
    }



    // The sixth column holds a month name only when the listing has a group column
    private boolean hasMonthColumn(String line){
        try{
            StringTokenizer st = new StringTokenizer(line);
            boolean isPossibleDate = false;
            // A line with fewer than six tokens makes nextToken throw, which the catch turns into
            // false.
            for(int i = 0; i < 5; i++) {
                st.nextToken();
            }
            String dateColumn = st.nextToken().toLowerCase();

            isPossibleDate = dateColumn.length() == 3 && isMonthName(dateColumn);
            return isPossibleDate;
        }
        catch(Exception e){
        	return false;
        }
    }

    private boolean isMonthName(String month){

        boolean hasMonth = false;
        Calendar calendar = Calendar.getInstance();
        String monthFormat = strings[2];
        SimpleDateFormat dateFormat = new SimpleDateFormat(monthFormat, locale);
        // Day 1 stops month rollover: on the 31st, setting February would otherwise normalize to
        // March, and the loop would print the wrong name.
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        for(int i = 0; i < monthCount; ++i){
            calendar.set(Calendar.MONTH, i);
            String dateOut = dateFormat.format(calendar.getTime());
            if(month.equalsIgnoreCase(dateOut)){
                hasMonth = true;
                break;
            }
        }
        return hasMonth;
    }

    private FtpFile parseLine(String sLine) {
    	boolean withMonthColumn = this.hasMonthColumn(sLine);
    	StringTokenizer st = new StringTokenizer(sLine);
    	// With a group column a full entry has eight fields ahead of the name (permissions, links,
    	// owner, group, size, month, day, time or year), and seven without one; shorter lines are
    	// dropped.
    	if (st.countTokens() < (withMonthColumn ? 8 : 7))
        {
            return null;
        }

    	FtpFile ftpFile = new FtpFile("", sLine, this);
        String token     = st.nextToken();

        ftpFile.setPermission(token);
        // Discards the link count.
        st.nextToken();
        token = st.nextToken();
        ftpFile.setOwner(token);
        token = st.nextToken();

        if (withMonthColumn){
            ftpFile.setGroup(token);
            token = st.nextToken();
            ftpFile.setFilesize(token);
        }
        else{
            ftpFile.setGroup("");
            ftpFile.setFilesize(token);
        }

        
        token = st.nextToken();
        // Date starts as month and day, e.g. "Jan 5".
        ftpFile.setDate(token + " " + st.nextToken());
        token = st.nextToken();

        if (token.indexOf("") != -1){
            ftpFile.setTime(token);
        }
        else{
            // This branch appends the third date token to the date and stores the default time
            // strings[5].
            ftpFile.setDate(ftpFile.getDate() + " " + token);
            ftpFile.setTime(strings[5]);
        }


        // Returning delimiters yields each single space as its own token, so i, the running sum of
        // token lengths, stays an exact offset into sLine.
        StringTokenizer groupTokenizer = new StringTokenizer(sLine, " ", true);
        int tokenCount = 0;
        int i = 0;
        boolean nameFound = false;

        do{
            if (nameFound || !groupTokenizer.hasMoreTokens()){
                String outString;
                // Find the filename again, because the one embedded
                // in the tokens might have extra spaces in it
                // Find it by looking for everything after the position
                // of the last token
                outString = sLine.substring(i);

                if (outString.indexOf(strings[6]) != -1){
                    int targpos = outString.indexOf(strings[6]) + 3;
                    // The target starts three characters past where strings[6] begins and is
                    // trimmed; the filename keeps only the text before the separator.
                    ftpFile.setLinkTarget(outString.substring(targpos).trim());
                    outString = outString.substring(0, outString.indexOf(strings[6]));
                }

                ftpFile.setFilename(outString);
                break;
            }
            token           = groupTokenizer.nextToken();
            boolean isSpace = token.equals(" ");

            if (!isSpace){
                ++tokenCount;
            }

            i += token.length();

            // After the last field, spaces are consumed one by one into i, and the first non-space
            // token is not added, so i points at the name's start: for "... 12:00  my  file" the
            // name becomes "my  file".
            if (tokenCount == 8 || (tokenCount == 7 && ftpFile.getGroup().equals(""))){
                // skip the spaces in front of the filename
                while (true){
                    if (!groupTokenizer.hasMoreTokens()){
                        break;
                    }
                    token   = groupTokenizer.nextToken();
                    isSpace = token.equals(" ");

                    if (!isSpace){
                        break;
                    }
                    i++;
                }
                nameFound = true;
            }

        }while(true);
        return ftpFile;
	}

	/**
	 * Tries strings[1] and then strings[0], always in US locale, and both branches replace the
	 * parsed year with the current year.
	 */
	public Date getFileDate(String rawDate) throws ParseException {
		Date date = null;
		
		try {			
			SimpleDateFormat dateParser = new SimpleDateFormat(strings[1], Locale.US);
			Date tempDate = dateParser.parse(rawDate);
			Calendar cal = Calendar.getInstance();
			cal.setTime(tempDate);
			cal.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
			
			date = cal.getTime();			
		} catch (ParseException pe) {
			SimpleDateFormat dateParser = new SimpleDateFormat(strings[0], Locale.US);
			Date tempDate = dateParser.parse(rawDate);
			Calendar cal = Calendar.getInstance();
			cal.setTime(tempDate);
			cal.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
			
			date = cal.getTime();
		}
		
		return date;
	}

    //***** Formatter language specific methods ****//
    public void setLocale(Locale locale) {
        // Applies to later column detection and to the no-argument getDateTime, not to
        // getFileDate.
        this.locale = locale;
    }
}
