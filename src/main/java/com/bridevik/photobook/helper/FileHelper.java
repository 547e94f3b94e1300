/*
 * Checks whether a file name contains any of nine reserved path and wildcard characters, and
 * formats that same character set as one space-separated string for display. Both methods read the
 * single list that the static block fills.
 */
package com.bridevik.photobook.helper;

import java.util.ArrayList;
import java.util.List;

public class FileHelper
{	
	/**
	 * Filled once by the static block. The order of insertion is the order getIllegalChars prints.
	 */
	private static List<Character> illegalChars = new ArrayList<Character>();
	
	static
    {
    	Character c = new Character('\\');
    	illegalChars.add(c);
    	c = new Character('/');
    	illegalChars.add(c);
    	c = new Character(':');
    	illegalChars.add(c);
    	c = new Character('*');
    	illegalChars.add(c);
    	c = new Character('?');
    	illegalChars.add(c);
    	c = new Character('\"');
    	illegalChars.add(c);
    	c = new Character('<');
    	illegalChars.add(c);
    	c = new Character('>');
    	illegalChars.add(c);
    	c = new Character('|');
    	illegalChars.add(c);
    }
	
	public static boolean isValidFileName(String name)
	{
		boolean result = true;
		
		char[] chars = name.toCharArray();
		// The break only leaves the inner loop, so scanning goes on, but result stays false once
		// any character matches. An empty name yields true, and a null name throws
		// NullPointerException at toCharArray.
		for (int i=0; i<chars.length; i++)
		{
			char c = chars[i];
			for (Character C : illegalChars)
			{
				if (c == C.charValue())
				{
					result = false;
					break;
				}
			}
		}
		
		return result;
	}
	
    public static String getIllegalChars()
    {
        StringBuffer result = new StringBuffer();
        
        for (Character c : illegalChars)
        {
            result.append(c);
            result.append(" ");
        }
        // Removes the trailing space. This relies on the list being non-empty, which the static
        // block ensures.
        result.deleteCharAt(result.length()-1);
        
        return result.toString();
    }
}
