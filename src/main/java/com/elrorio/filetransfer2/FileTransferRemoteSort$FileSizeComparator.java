/*
 * Orders remote file entries by the numeric value of getFilesize(). The result is negated when
 * isAscendent is false, so the same comparator gives either direction.
 */
package com.elrorio.filetransfer2;

/**
This comparator compares two files based on file size.

@see	FileTransferRemoteSort$FileDateComparator
@see	FileTransferRemoteSort$FileNameComparator
*/

public class FileTransferRemoteSort$FileSizeComparator extends com.elrorio.filetransfer2.FileTransferRemoteComparator 
{

	// ---------------------------------------
  	// ---  PUBLIC							---
 	// ---------------------------------------

	// Class
	
	public int 										compare(Object fileA, Object fileB) 
	{
		FileTransferRemoteFile file1 = (FileTransferRemoteFile) fileA;
		
		FileTransferRemoteFile file2 = (FileTransferRemoteFile) fileB;
		
		// Boxing lets Long.compareTo order the values without the overflow that subtracting two
		// longs could cause; for example, 10 against 2000 gives a negative result.
		Long length1 = new Long(file1.getFilesize());
		
		Long length2 = new Long(file2.getFilesize());
		
		int result = 0;
		
		if (length1 != null)
			result = length1.compareTo(length2);
		else
			if (length2 != null)
				result = length1.compareTo(length2);
			else
				result = 0;
		
		if (isAscendent)
			return result;
		else
			return -result;
	}

}
