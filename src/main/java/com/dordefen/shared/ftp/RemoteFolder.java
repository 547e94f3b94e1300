/*
 * A remote folder entry holding only a name; isFolder is always true.
 */
package com.dordefen.shared.ftp;

public class RemoteFolder extends RemoteObject
{

	public RemoteFolder(String name)
	{
		super(name);
	}

	public final boolean isFile()
	{
		return false;
	}

	public final boolean isFolder()
	{
		return true;
	}

}
