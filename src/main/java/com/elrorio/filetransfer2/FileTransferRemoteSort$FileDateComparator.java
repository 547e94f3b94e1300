/*
 * Orders remote file entries by their date, sorting an entry with no date before any entry that
 * has one. The result is negated when isAscendent is false, so one instance serves both
 * directions.
 */
package com.elrorio.filetransfer2;

import java.util.Date;

/**
This comparator compares two files based on file dates.

@see	FileTransferRemoteSort$FileNameComparator
@see	FileTransferRemoteSort$FileSizeComparator
*/

public class FileTransferRemoteSort$FileDateComparator extends com.elrorio.filetransfer2.FileTransferRemoteComparator 
{

	// ---------------------------------------
  	// ---  PUBLIC							---
 	// ---------------------------------------

	// Class
	
	public int 										compare(Object fileA, Object fileB) 
	{
		FileTransferRemoteFile file1 = (FileTransferRemoteFile) fileA;
		
		FileTransferRemoteFile file2 = (FileTransferRemoteFile) fileB;
		
		Date date1 = file1.getFileDate();
		
		Date date2 = file2.getFileDate();
		
		int result = 0;
		
		// Example: a missing date against a present one gives -1, so undated entries come first in
		// ascending order and last in descending order.
		if (date1 != null)
			result = date2 != null ? date1.compareTo(date2) : 1;
		else
			if (date2 != null)
				result = -1;
			else
				result = 0;
		
		if (isAscendent)
			return result;
		else
			return -result;
	}

}
