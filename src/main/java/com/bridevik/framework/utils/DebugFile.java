/*
 * Behaves as java.io.File with the same four constructors, except that toString throws.
 */
package com.bridevik.framework.utils;

import java.net.URI;

public class DebugFile extends java.io.File {
	
	public DebugFile( java.io.File parent, String child )
	{
		super( parent, child );
	}

	public DebugFile( String pathname )
	{
		super( pathname );
	}

	public DebugFile( String parent, String child )
	{
		super( parent, child );
	}

	public DebugFile( URI uri )
	{
		super( uri );
	}
	
	/**
	 * Any string concatenation or printing of this object throws an Error carrying only the class
	 * name, never the path.
	 */
	public String toString() {
		throw new Error( this.getClass().getName() );
	}

}
