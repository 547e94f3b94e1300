/*
 * Turns directory-listing lines into FtpFile objects by splitting each line on whitespace. The
 * first four tokens fill group, size, date and time, and the fifth decides whether the entry is
 * kept and whether it is a directory. The remaining tokens are rejoined as the filename. The two
 * date methods try a first pattern and fall back to a second when the first fails to parse.
 */
package com.elrorio.inet.ftp;

import java.io.BufferedReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Implementation of the FtpFileParser interface that allows parsing of
 * directory listings from AS400 machines.
 */
public class AS400Parser implements FtpFileParser
{
	// strings are stored XOR-encoded and decoded when the class is loaded
	private static final String otherType = decode("");
	/**
	 * Serves both as an accepted type token and as the prefix that marks an entry as not a
	 * directory.
	 */
	private static final String typePrefix = decode("");
	/**
	 * Indices 0 and 1 parse date plus time, and 2 and 3 parse date alone; in each pair the first
	 * is tried and the second is the fallback.
	 */
	private static final String[] formats = {
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 101;
					break;
				case 1:
					key = 12;
					break;
				case 2:
					key = 8;
					break;
				case 3:
					key = 15;
					break;
				default:
					key = 113;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Parses FTP directory listing.
	 *
	 * @param reader BufferedReader that contains directory listing
	 * @return Enumeration of FtpFile
	 * @throws IOException when I/O error occurs
	 */
	public Enumeration parse(BufferedReader reader) throws IOException
	{
		Vector data = new Vector();
		String entry;
		FtpFile file;

		// Reads until the reader is exhausted and drops lines that parseEntry rejects; the reader
		// is not closed here.
		while ((entry = reader.readLine()) != null)
		{
			if ((file = parseEntry(entry)) != null)
			{
				data.add(file);
			}
		}

		return data.elements();
	}

	private FtpFile parseEntry(String entry)
	{
		StringTokenizer st = new StringTokenizer(entry);
		// Six tokens are the minimum: four fields, the type token and at least one filename token.
		if (st.countTokens() < 6)
		{
			return null;
		}

		FtpFile file = new FtpFile("", entry, this);

		file.setGroup(st.nextToken());
		file.setFilesize(st.nextToken());
		file.setDate(st.nextToken());
		file.setTime(st.nextToken());

		// entry type token; entries of any other type are skipped
		String name = st.nextToken();
		// An entry is kept only when its type token exactly equals otherType or typePrefix.
		if (isSkipped(name)) return null;

		file.setDirectory(isDirectoryEntry(name));
		file.setFilename(readFilename(st));

		return file;
	}

	private String readFilename(StringTokenizer st)
	{
		String filename = "";
		while (st.hasMoreElements())
		{
			// Rejoins tokens with single spaces, so tokens "my" and "file" give "my file" and runs
			// of spaces in a name collapse to one; trim removes the leading space.
			filename += " " + st.nextToken();
		}

		return filename.trim();
	}

	private boolean isDirectoryEntry(String group)
	{
		return !group.startsWith(typePrefix);
	}

	private boolean isSkipped(String name)
	{
		return !name.equals(otherType) && !name.equals(typePrefix);
	}

	public Date getFileDate(String date) throws ParseException
	{
		Date d = null;
		try
		{
			d = new SimpleDateFormat(formats[2]).parse(date);
		}
		catch(ParseException pe)
		{
			// If the fallback pattern also fails, its ParseException reaches the caller.
			d = new SimpleDateFormat(formats[3]).parse(date);
		}
		return d;
	}

	public Date getDateTime(FtpFile file) throws ParseException
	{
		Date d = null;
		try
		{
			// Date and time are joined with one space before parsing.
			d = new SimpleDateFormat(formats[0]).parse(file.getDate() + " " + file.getTime());
		}
		catch(ParseException pe)
		{
			d = new SimpleDateFormat(formats[1]).parse(file.getDate() + " " + file.getTime());
		}
		return d;
	}
}
