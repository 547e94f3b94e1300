/*
 * Regroups an enumeration of remote file entries into directories, links and plain files, and
 * sorts each group with the current comparator. sort() drains the stored enumeration, stores a new
 * one over the result and returns it, so it can be called again or the data replaced first with
 * setData. setAscendent sets the group order and the comparator's direction together;
 * setComparator does not pass the flag on, so call setAscendent after it to apply the direction to
 * the new comparator.
 */
package com.elrorio.filetransfer2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public class FileTransferRemoteSort
{

	// ---  Public  ------------------------------------------------	
	
	public FileTransferRemoteSort(Enumeration data, FileTransferRemoteComparator comp)
	{
		this.data = data;
		comparator = comp;
	}
	
	public FileTransferRemoteComparator getComparator()
	{
		return comparator;
	}
	
	public void setComparator(FileTransferRemoteComparator comp)
	{
		comparator = comp;
	}
	
	public void setAscendent(boolean asc)
	{
		ascendent = asc;
		// The comparator reverses order inside each group, while this class only reverses the
		// order of the groups, so both need the flag.
		comparator.setAscendent(asc);
	}
	
	public boolean isAscendent()
	{
		return ascendent;	
	}
	
	public void setData(Enumeration data)
	{
		this.data = data;
	}
	
	public Enumeration getData()
	{
		return data;
	}
	
	/**
	 * Example with ascending on: [file b, dir x, link y, file a] becomes [dir x, link y, file a,
	 * file b]. With it off the groups run files, links, then directories, and the comparator
	 * reverses the order inside each group.
	 */
	public Enumeration sort()
	{
		//get items
		List list = toList(data);
		
		//separate and filter items
		List dirItems = filter(list, true, false);
		List linkItems = filter(list, false, true);
		List fileItems = filter(list, false, false);
		
		//order each
		Collections.sort(dirItems, comparator);
		Collections.sort(linkItems, comparator);
		Collections.sort(fileItems, comparator);
		
		List sortedFiles = new ArrayList();
		
		if (ascendent)
		{
			//add to new list
			sortedFiles.addAll(dirItems);
			sortedFiles.addAll(linkItems);
			sortedFiles.addAll(fileItems);
		}
		else
		{
			//add to new list in descending order
			sortedFiles.addAll(fileItems);
			sortedFiles.addAll(linkItems);
			sortedFiles.addAll(dirItems);
		}
		
		//update data
		this.data = Collections.enumeration(sortedFiles);
		return data;
	}
	

	// ---  Private  -----------------------------------------------	
	
	private List toList(Enumeration data)
	{
		// Reading the elements exhausts the given enumeration, which is why sort() stores a fresh
		// one afterwards.
		List list = new ArrayList();
		
		while (data.hasMoreElements())
		{
			list.add(data.nextElement());
		}
		
		return list;
	}
	
	/**
	 * Returns one group: directories when isDir is true, links when isLink is true, and plain
	 * files when both are false.
	 */
	private List filter(List data, boolean isDir, boolean isLink)
	{
		List filtered = new ArrayList();
		
		Iterator it = data.iterator();
		
		while (it.hasNext())
		{
			FileTransferRemoteFile file = (FileTransferRemoteFile) it.next();
			
			if (file.isDirectory() && isDir)
			{
				filtered.add(file);
				continue;
			}
			
			if (file.isLink() && isLink)
			{
				filtered.add(file);
				continue;
			}
			
			// Directories and links not matched above are dropped here, so they never reach the
			// plain-file branch.
			if (file.isDirectory() || file.isLink())
				continue;
			
			if (!isDir && !isLink)
			{
				filtered.add(file);
				continue;
			}
		}
		
		return filtered;
	}

	
	// ---  Private  -----------------------------------------------	
	
	private FileTransferRemoteComparator comparator;
	/**
	 * Starts true, so directories come first until setAscendent is called.
	 */
	private boolean ascendent    = true;
	
	private Enumeration data;
}
