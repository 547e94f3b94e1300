/*
 * Adapts java.io.File to the JFile interface: each instance wraps one File fixed at construction,
 * and most queries pass straight to it. Attributes that the File API cannot report return fixed
 * defaults, and their setters do nothing. File operations that signal failure by returning false
 * are turned into IOException. Listing wraps each accepted child in a new JavaFile, and recursive
 * delete walks those listings depth-first before removing the directory itself. The sync flag is
 * the only field that changes after construction.
 */
package com.elrorio.inet.file;

import com.elrorio.util.Checks;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class JavaFile implements JFile
{
	/**
	 * Final, so the object keeps the same path even after renameTo moves the file on disk.
	 */
	private final File file;
	/**
	 * Held in memory only: setSync and isSync read and write this field and nothing else.
	 */
	private boolean sync;

	// messages are stored XOR-encoded and decoded when the class is loaded
	private static final String[] messages = {
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	/**
	 * XORs each char with a key that cycles through five values by position, so index 7 gives 7 %
	 * 5 = 2 and takes the third key; the result is interned.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 98;
					break;
				case 1:
					key = 122;
					break;
				case 2:
					key = 127;
					break;
				case 3:
					key = 52;
					break;
				default:
					key = 13;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public JavaFile(String path)
	{
		Checks.checkNotNull(path);

		this.file = new File(path);
	}

	/**
	 * The parent must be a JavaFile or checkArgument fails; the child is resolved against the
	 * parent's absolute path.
	 */
	public JavaFile(JFile parent, String filename)
	{
		Checks.checkNotNull(parent);
		Checks.checkNotNull(filename);
		Checks.checkArgument(parent instanceof JavaFile, messages[1]);

		this.file = new File(parent.getPath(), filename);
	}

	public String getFilename()
	{
		return file.getName();
	}

	public String getPath()
	{
		return file.getAbsolutePath();
	}

	/**
	 * Uses the path as stored, so a relative single name such as "a.txt" has no parent component
	 * and this returns null.
	 */
	public JFile getParentFile()
	{
		return file.getParent() == null ? null : new JavaFile(file.getParent());
	}

	/**
	 * The directory check comes first, and a path that is neither a directory nor a regular file,
	 * such as one that does not exist, gives UNKNOWN.
	 */
	public JFileType getType()
	{
		return file.isDirectory() ? JFileType.DIRECTORY :
		(
			file.isFile() ? JFileType.REGULAR : JFileType.UNKNOWN
		);
	}

	public boolean isDirectory()
	{
		return file.isDirectory();
	}

	public long getFilesize()
	{
		return file.length();
	}

	public String getOwner()
	{
		return null;
	}

	public void setOwner(String ownerId)
	{
		// do nothing
	}

	public String getGroup()
	{
		return null;
	}

	public void setGroup(String groupId)
	{
		// do nothing
	}

	public JFilePermissions getPermissions()
	{
		return null;
	}

	public void setPermissions(JFilePermissions permissions)
	{
		// do nothing
	}

	public long getAccessTime()
	{
		return 0;
	}

	public long getAccessTimeNsec()
	{
		return 0;
	}

	public long getCreationTime()
	{
		return 0;
	}

	public long getCreationTimeNsec()
	{
		return 0;
	}

	/**
	 * Converts milliseconds to whole seconds by truncating, so 1500 ms gives 1; a missing file
	 * gives 0.
	 */
	public long getModificationTime()
	{
		return file.lastModified() / 1000;
	}

	public long getModificationTimeNsec()
	{
		return 0;
	}

	public JAcl[] getAcl()
	{
		return null;
	}

	public void setAcl(JAcl[] acls)
	{
		// do nothing
	}

	public boolean isReadOnly()
	{
		// A path that does not exist also counts as read-only, because canWrite returns false for
		// it.
		return !file.canWrite();
	}

	public boolean isSystem()
	{
		return false;
	}

	public boolean isHidden()
	{
		return file.isHidden();
	}

	public boolean isCaseInsensitive()
	{
		return false;
	}

	public boolean isArchive()
	{
		return false;
	}

	public void setArchive(boolean flag)
	{
		// do nothing
	}

	public boolean isEncrypted()
	{
		return false;
	}

	public boolean isCompressed()
	{
		return false;
	}

	public boolean isSparse()
	{
		return false;
	}

	public boolean isSparce()
	{
		return false;
	}

	public boolean isAppendOnly()
	{
		return false;
	}

	public boolean isImmutable()
	{
		return false;
	}

	public void setImmutable(boolean immutableFlag)
	{
		// do nothing
	}

	public boolean isSync()
	{
		return sync;
	}

	public void setSync(boolean flag)
	{
		sync = flag;
	}

	public boolean exists()
	{
		return file.exists();
	}

	public void createNewFile() throws IOException
	{
		file.createNewFile();
	}

	public void createNewDirectory() throws IOException
	{
		// mkdir creates only the last path component, so a missing parent or an existing directory
		// leads to the exception.
		if (!file.mkdir())
		{
			throw new IOException(messages[2]);
		}
	}

	public void createNewLink(JFile link) throws IOException
	{
		throw new IOException(messages[0]);
	}

	public void renameTo(JFile nfn) throws IOException
	{
		// The target must be a JavaFile so its File can be reached.
		Checks.checkArgument(nfn instanceof JavaFile, messages[3]);

		if (!file.renameTo(((JavaFile)nfn).file))
		{
			throw new IOException(messages[2]);
		}
	}

	public void delete() throws IOException
	{
		if (!file.delete())
		{
			throw new IOException(messages[2]);
		}
	}

	public void deleteRecursive() throws IOException
	{
		// Only a directory lists children: subdirectories recurse and other entries are deleted
		// directly; the first failure throws and leaves the tree partly deleted.
		if (file.isDirectory())
		{
			JFile[] files = listFiles();
			for (int i = 0; i < files.length; i++)
			{
				if (files[i].isDirectory())
				{
					files[i].deleteRecursive();
				}
				else
				{
					files[i].delete();
				}
			}

		}
		// Runs last so a directory is empty by the time it is removed; a non-directory skips
		// straight here.
		delete();
	}

	public JFile[] listFiles() throws IOException
	{
		return listFiles(new WildcardFileFilter(""));
	}

	public JFile[] listFiles(JFileFilter filter) throws IOException
	{
		Checks.checkNotNull(filter);

		JFile[] result;
		File[] files = file.listFiles();
		// File.listFiles returns null for a non-directory or an I/O error, so listing a regular
		// file throws here.
		if (files == null)
		{
			throw new IOException(messages[2]);
		}

		List fileList = new ArrayList();
		for (int i = 0; i < files.length; i++)
		{
			String name = files[i].getName();
			// The filter sees only the child's name, not its path.
			if (filter.accepts(name))
			{
				fileList.add(new JavaFile(files[i].getPath()));
			}
		}

		result = new JFile[fileList.size()];
		// The array is presized to the list length, so toArray fills and returns that same array.
		return (JFile[])fileList.toArray(result);
	}

	public JFile getLinkTarget() throws IOException
	{
		throw new IOException(messages[0]);
	}

	public JRandomAccessFile getRandomAccessFile(JFileOpenFlags flags, JAcl.Mask mask)
		throws IOException
	{
		return new JavaRandomAccessFile(this, flags, mask);
	}

	public JFileSystem getFileSystem()
	{
		return JavaFileSystem.getInstance();
	}
}
