/*
 * Splits a string into a Vector of tokens at any of the given delimiter characters. Adjacent
 * delimiters yield no empty tokens.
 */
package com.dordefen.shared.util;

import java.util.StringTokenizer;
import java.util.Vector;

public abstract class TextUtils
{
	public static Vector tokenizeString(String s, String delimiters)
	{
		Vector result = new Vector();
		StringTokenizer tokenizer = new StringTokenizer(s, delimiters);
		while (tokenizer.hasMoreTokens())
		{
			result.add(tokenizer.nextToken());
		}
		return result;
	}
}
