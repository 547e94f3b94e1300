/*
 * Orders remote file entries by filename without regard to letter case, so "b.txt" follows
 * "A.txt". The result is negated when isAscendent is false, so one instance gives either
 * direction.
 */
package com.elrorio.filetransfer2;

/**
This comparator compares two files based on filename.

@see	FileTransferRemoteSort$FileDateComparator
@see	FileTransferRemoteSort$FileSizeComparator
*/

public class FileTransferRemoteSort$FileNameComparator extends com.elrorio.filetransfer2.FileTransferRemoteComparator 
{

	// ---------------------------------------
  	// ---  PUBLIC							---
 	// ---------------------------------------

	// Class
	
	public int 										compare(Object fileA, Object fileB) 
	{
		FileTransferRemoteFile file1 = (FileTransferRemoteFile) fileA;
		
		FileTransferRemoteFile file2 = (FileTransferRemoteFile) fileB;
		
		String name1 = file1.getFilename();
		
		String name2 = file2.getFilename();
		
		int result = 0;
		
		if (name1 != null)
			result = name1.compareToIgnoreCase(name2);
		else
			if (name2 != null)
				result = name1.compareToIgnoreCase(name2);
			else
				result = 0;
		
		// Negation only flips the sign, so names that differ only in case compare as 0 in both
		// directions.
		if (isAscendent)
			return result;
		else
			return -result;
	}

}
