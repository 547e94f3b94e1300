/*
 * Names a file as an ordered array of path segments that can be turned into a java.io.File, a
 * delimiter-joined string or a URL under a codebase. Child files are made by copying the parent's
 * segments into a new array and appending more, so creating a child leaves the parent unchanged.
 * The class can be stored with Java serialization or as an XML element, written by getXML2 and
 * read back by the MyXMLElement constructor under the key "path".
 */
package com.dordefen.shared.storage;

import com.dordefen.shared.storage.xml.MyXMLElement;
import com.dordefen.shared.storage.xml.XMLSerializable2;
import com.dordefen.shared.util.Debug;

import java.io.File;
import java.io.Serializable;
import java.net.URL;

public class StorageFile implements Serializable, XMLSerializable2 {

	private static final long serialVersionUID = 1;

	private static final boolean debug = false;

	private final String[] path;

	private String[] getPath() {
		return path;
	}

	public StorageFile(StorageFile parent, String filename) {
		String[] temp = parent.getPath();
		path = new String[temp.length + 1];

		System.arraycopy(temp, 0, // src, src_offset
				path, 0, temp.length);

		path[path.length - 1] = filename;

	}

	/**
	 * Segments from p follow the parent's in order; e.g. parent {"data"} with p {"x", "y.xml"}
	 * gives {"data", "x", "y.xml"}.
	 */
	public StorageFile(StorageFile parent, String[] p) {
		String[] temp = parent.getPath();

		path = new String[temp.length + p.length];

		System.arraycopy(temp, 0, // src, src_offset
				path, 0, temp.length);

		System.arraycopy(p, 0, // src, src_offset
				path, temp.length, p.length);

	}

	public StorageFile(String filename) {
		path = new String[]{filename};
	}

	public StorageFile(String parent, String filename) {
		path = new String[]{parent, filename};
	}

	/**
	 * A file without a parent becomes one segment holding its name; otherwise the parent path
	 * string and the name become two segments.
	 */
	public StorageFile(File file) {
		this(file.getParent() == null ? new String[]{file.getName()}
				: new String[]{file.getParent(), file.getName()});
	}

	/**
	 * Stores the given array itself, so later changes to that array change this file's path.
	 */
	public StorageFile(String[] path) {
		this.path = path;
	}

	/**
	 * Builds the File by nesting each segment under the one before it; an empty path gives null.
	 */
	public File getFile() {
		File result = null;
		for (int i = 0; i < path.length; i++) {
			if (result == null) {
				result = new File(path[i]);
			}
			else {
				result = new File(result, path[i]);
			}
		}
		return result;
	}

	/**
	 * Backslashes in every segment become the delimiter, and a delimiter is added only when the
	 * text so far does not already end with one. Example: {"a\b", "c"} with '/' gives "a/b/c"; an
	 * empty path gives null.
	 */
	public String getPath(char delimiter) {
		String result = null;
		for (int i = 0; i < path.length; i++) {
			String s = path[i];
			s = s.replace('\\', delimiter);
			if (result == null) {
				result = s;
			}
			else {
				String prefix = result;
				if (prefix.charAt(prefix.length() - 1) != delimiter) {
					prefix += delimiter;
				}
				result = prefix + s;
			}
		}
		return result;
	}

	public String getName() {
		return path[path.length - 1];

	}

	/**
	 * Appends each segment to codebase, adding '/' only when needed, as getPath does; a null
	 * codebase makes the first segment the base URL. A malformed URL is logged and gives null.
	 */
	public URL getURL(URL codebase) {
		try {
			URL result = codebase;
			for (int i = 0; i < path.length; i++) {
				String s = path[i];
				s = s.replace('\\', '/');
				if (result == null) {
					result = new URL(s);
				}
				else {
					String prefix = result.toString();
					if (prefix.charAt(prefix.length() - 1) != '/') {
						prefix += "/";
					}
					result = new URL(prefix + s);
				}
			}

			return result;
		}
		catch (Exception e) {
			Debug.debug(e);
			return null;
		}
	}

	public String toString() {
		StringBuffer result = new StringBuffer("StorageFile: [");
		for (int i = 0; i < path.length; i++) {
			if (i > 0) {
				result.append(", ");
			}
			result.append(path[i]);
		}
		result.append("]");
		return result.toString();
	}

	/**
	 * Throws when the element has no "path" string array, so this constructor never leaves path
	 * null.
	 */
	public StorageFile(MyXMLElement xml_element)
			throws Exception {
		path = xml_element.myGetStringArray("path", null);
		if (path == null) {
			throw new Exception("StorageFile=null");
		}
	}

	public static final String kXMLType = "StorageFile";

	public MyXMLElement getXML2(String name,
			MyXMLElement parent) {
		MyXMLElement result = parent
				.createNewElement(name, kXMLType);
		result.myAddStringArray("path", path);
		return result;
	}
}
