/*
 * Copies single files or whole trees into a folder, optionally renaming every name through a
 * filter. Also deletes trees depth first, lists the plain files of a folder, and renames with a
 * copy-then-delete fallback. Both copying and the fallback go through FileIO.copyToFile.
 */
package com.dordefen.shared.util;

import com.dordefen.shared.util.io.FileIO;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * File and folder operations: copying into a folder, recursive delete, listing and renaming.
 */
public class MyFileSystem
{
	public interface RenamingFilter
	{
		String filter(String s);
	}

	public void copy_to_folder(File src, File folder) throws IOException
	{
		copy_to_folder(src, folder, null);
	}

	public void copy_to_folder(File src, File folder, RenamingFilter filter) throws IOException
	{
		// The filter is applied at every level of the tree, to folder names as well as file names.
		String name = filter == null ? src.getName() : filter.filter(src.getName());
		File dst = new File(folder, name);
		if (src.isDirectory())
		{
			dst.mkdirs();
			File[] children = src.listFiles();
			// listFiles can return null, for example for an unreadable folder; that case is
			// handled as an empty folder.
			for (int i = 0; (children != null) && (i < children.length); i++)
			{
				copy_to_folder(children[i], dst, filter);
			}
		}
		else
		{
			// Creates the target folder first, so a file can be copied into a folder that does not
			// exist yet.
			folder.mkdirs();
			new FileIO().copyToFile(src, dst);
		}
	}

	public boolean delete(File file)
	{
		if (file.isDirectory())
		{
			File[] children = file.listFiles();
			for (int i = 0; (children != null) && (i < children.length); i++)
			{
				// Children go first because File.delete fails on a folder that is not empty.
				// Failures below are not reported; only this file's result is returned.
				delete(children[i]);
			}
		}
		return file.delete();
	}

	public boolean deleetFile(File file)
	{
		return file.isFile() && file.delete();
	}

	public Vector getChildrenFiles(File folder)
	{
		Vector result = new Vector();
		File[] children = folder.listFiles();
		for (int i = 0; (children != null) && (i < children.length); i++)
		{
			if (children[i].isFile())
			{
				result.add(children[i]);
			}
		}
		return result;
	}

	public static boolean renameTo(File src, File dst)
	{
		if (src.renameTo(dst))
		{
			return true;
		}
		try
		{
			new FileIO().copyToFile(src, dst);
			// Reached when renameTo fails, for example across file systems. The result is whether
			// the source could be deleted after the copy. A failed copy is logged and gives false.
			return src.delete();
		}
		catch (IOException e)
		{
			Debug.debug(e);
			return false;
		}
	}
}
