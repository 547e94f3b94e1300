package com.dordefen.shared.ftp;

/**
 * An entry of a remote directory listing: a file or a folder.
 */
public abstract class RemoteObject
{
	public RemoteObject(String name)
	{
		this.name = name;
	}

	/**
	 * Subclasses answer both; the name is fixed at construction.
	 */
	public abstract boolean isFile();

	public abstract boolean isFolder();

	public final String name;
}
