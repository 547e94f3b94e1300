/*
 * Holds a string together with its font and color for drawing, and fills ^-style placeholders in
 * the text by pairwise replacement.
 */
package com.dordefen.shared.util;

import java.awt.Color;
import java.awt.Font;

public class StyledText
{
	String fTheText;
	Font fTheFont;
	Color fTheColor;
	public StyledText(String theText, Font theFont, Color theColor)
	{
		fTheText = new String(theText);
		// The font is rebuilt from name, style and size only, so other attributes of the given
		// font are not carried over.
		fTheFont = new Font(theFont.getName(), theFont.getStyle(), theFont.getSize());
		// getRGB includes alpha, so transparency is kept.
		fTheColor = new Color(theColor.getRGB());
	}

	public StyledText(StyledText styledText)
	{
		this(styledText.GetText(), styledText.GetFont(), styledText.GetColor());
	}

	public void SetText(String text)
	{
		fTheText = text;
	}
/**
* Inserts text into replacement locations (e.g, ^0) in this paragraph
*
* @param params pairs of placeholder and replacement text
*/
	public void ParamText(String[] params)
	{
		// Entries are read in pairs: {"^0", "Bob"} replaces every ^0 with Bob; an odd-length array
		// throws on the last index.
		for (int i=0; i<params.length; i+=2)
		{
			fTheText = ReplaceAll(fTheText, params[ i ], params[ i + 1 ]);			
		}
	}
	public static String ReplaceAll(String str, String pattern, String replace) 
	{
		int s = 0;
		int e = 0;
		StringBuffer result = new StringBuffer();
		
		while ((e = str.indexOf(pattern, s)) >= 0) {
			result.append(str.substring(s, e));
			result.append(replace);
			s = e+pattern.length();
		}
		result.append(str.substring(s));
		return result.toString();
	}
	public String GetText()
	{
		return fTheText;
	}
	public Font GetFont()
	{
		return fTheFont;
	}
	public Color GetColor()
	{
		return fTheColor;
	}
}
