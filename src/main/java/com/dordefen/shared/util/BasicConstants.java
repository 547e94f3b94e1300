/*
 * Holds the platform line separator, read once from the system property.
 */
package com.dordefen.shared.util;

public interface BasicConstants
{
	static final String newline = System.getProperty("line.separator");
}
