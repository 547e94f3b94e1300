package com.elrorio.filetransfer2;

import java.util.Comparator;

/**
The base of the comparators that order a remote listing; ascending until set otherwise.
*/

public abstract class FileTransferRemoteComparator implements Comparator 
{

	/**
	 * Protected so subclasses can reverse their ordering; true means ascending.
	 */
	protected boolean 								isAscendent = true;
	
	
	public void 									setAscendent(boolean asc) 
	{
		isAscendent = asc;
	}

}
