/*
 * String helpers for replacement, line-break removal, Java-plus-XML escaping for saving text to
 * XML and reversing it, and UTF-8 decoding.
 */
package com.dordefen.shared.util;

import java.io.File;

import org.apache.commons.lang.StringEscapeUtils;

public abstract class StringUtils
{
	private StringUtils()
	{
	}
	public static String replaceStringInString(String haystack, String needle, String replacement)
	{
		haystack = org.apache.commons.lang.StringUtils.replace(haystack, needle, replacement);
		return haystack;
	}
	private static final String internalLineraek = "&lt;BR&gt;";

	public static String replaceLineBreaksForXMLSaving(String s)
	{
		if (s != null)
		{
			// Java escaping runs first and XML escaping second, so the restore method must undo
			// them in reverse order.
			s = StringEscapeUtils.escapeJava(s);
			s = StringEscapeUtils.escapeXml(s);
		}
		return s;
	}
	public static String restoreLineBreaksFromXMLSaving(String s)
	{
		String result = s;
		if (s != null)
		{
			try 
			{
				result = StringEscapeUtils.unescapeXml(s);
				// True when the second and third characters are ":\", as in a Windows drive path
				// such as C:\data.
				boolean maybeFile = s.length() > 3 && s.substring(1, 3).equalsIgnoreCase( ":\\" );
				String tempS = result;
				result = StringEscapeUtils.unescapeJava(result);
				
				// If the raw string is not an existing file but the XML-only unescaped text is,
				// that text is kept, so the backslashes in the path are not treated as Java
				// escapes.
				if( maybeFile && !( new File( s ).exists() ) && ( new File( tempS ).exists() ) )
				{
					result = tempS;
				}
				// The literal placeholder becomes the platform line separator.
				result = replaceStringInString(result, internalLineraek, System.getProperty("line.separator"));
			}
			catch(Throwable e)
			{
				// Any failure returns the input unchanged.
				result = s;
			}
		}
		return result;
	}
	public static String removeLineBreaks(String s)
	{
		s = StringUtils.replaceStringInString(s, "\r\n", ""); //order of operations correct. Do not change!
		s = StringUtils.replaceStringInString(s, "\n", "");
		s = StringUtils.replaceStringInString(s, "\r", "");
		s = StringUtils.replaceStringInString(s, System.getProperty("line.separator"), "");
		return s;
	}

	// Replaces every occurrence of pattern in str with replace.
	public static String replaceAll(String str, String pattern, String replace)
	{
		int s = 0;
		int e = 0;
		StringBuffer result = new StringBuffer();

		while ((e = str.indexOf(pattern, s)) >= 0)
		{
			result.append(str.substring(s, e));
			result.append(replace);
			s = e + pattern.length();
		}
		result.append(str.substring(s));
		return result.toString();
	}
	public static String toUnicode(String s)
	{
		// getBytes uses the platform default charset, so the result equals the input only when
		// that default is UTF-8.
		return toUnicode(s.getBytes());
	}
	public static String toUnicode( byte[] utf8buf )
	{
		try
		{
			return new String(utf8buf, "UTF8" );
		}
		catch(Exception e)
		{
			Debug.debug(e);
			// Null is returned after the exception is logged.
			return null;
		}
	}
}
