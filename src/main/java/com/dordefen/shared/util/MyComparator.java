/*
 * Orders objects by their string form, ignoring case. A null compares as the text "null".
 */
package com.dordefen.shared.util;

import java.util.Comparator;

public abstract class MyComparator
{
	public static final Comparator kToStringIgnoreCase = new Comparator()
	{
		public int compare(Object o1, Object o2)
		{
			return String.valueOf(o1).compareToIgnoreCase(String.valueOf(o2));
		}
	};
}
