/*
 * Reads and writes storage files through streams that subclasses open, and adds byte, string and
 * Java-serialization helpers on top. Every read goes through getInputStream, which first serves
 * entries preloaded by addZipFileCache from an in-memory table keyed by the file's slash-joined
 * path, and only then calls openInputStream. Writes check canWrite and return quietly when it is
 * false or when no stream is available. The read and write helpers log failures and return null or
 * nothing instead of throwing.
 */
package com.dordefen.shared.storage;

import com.dordefen.shared.util.Debug;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public abstract class StorageAdapter {

	/**
	 * Example: a StorageFile with segments "data" and "a.xml" is looked up as "data/a.xml", which
	 * must match an entry name stored by addZipFileCache.
	 */
	public InputStream getInputStream(StorageFile fStorageFile) {
		// entries cached from a zip file take precedence
		String key = fStorageFile.getPath('/');
		Object o = zip_cache.get(key);
		if (o != null) {
			byte[] bytes = (byte[])o;
			return new ByteArrayInputStream(bytes);
		}
		return openInputStream(fStorageFile);
	}

	public OutputStream getOutputStream(StorageFile fStorageFile) {
		return openOutputStream(fStorageFile);
	}

	public abstract InputStream openInputStream(StorageFile fStorageFile);

	public abstract OutputStream openOutputStream(StorageFile fStorageFile);

	public abstract URL getURL(String urlName);

	public abstract boolean fast_load();

	public abstract boolean canWrite();

	public static final boolean force_slow_load = true;

	public static final boolean truncate_slow_load = true;

	/**
	 * Writes o with Java serialization through a 10000-byte buffer; closing the ObjectOutputStream
	 * first flushes buffered bytes before the underlying stream is closed.
	 */
	public final void saveObject(StorageFile fStorageFile, Object o) {
		if (!canWrite()) {
			return;
		}
		OutputStream fOutputStream = null;
		try {
			fOutputStream = getOutputStream(fStorageFile);
			if (fOutputStream == null) {
				return;
			}
			BufferedOutputStream bos = new BufferedOutputStream(fOutputStream,
					10000);
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(o);
			oos.close();
			bos.close();
			fOutputStream.close();
		}
		catch (IOException f) {
			Debug.debug(f);
			try {
				if (fOutputStream != null) {
					fOutputStream.close();
				}
			}
			catch (IOException e) {
				Debug.debug(e);
			}
		}

	}

	/**
	 * Returns null when no stream is available and when reading or deserializing fails, so a null
	 * result does not tell a missing file from a bad one.
	 */
	public final Object loadObject(StorageFile fStorageFile) {
		System.out.println("StorageAdapater loadObject: " + fStorageFile);
		InputStream fInputStream = null;
		try {
			fInputStream = getInputStream(fStorageFile);
			if (fInputStream == null) {
				return null;
			}
			BufferedInputStream bis = new BufferedInputStream(fInputStream,
					10000);
			ObjectInputStream ois = new ObjectInputStream(bis);
			Object o = ois.readObject();
			ois.close();
			bis.close();
			fInputStream.close();
			return o;
		}
		catch (Exception f) {
			Debug.debug(f);
			try {
				if (fInputStream != null) {
					fInputStream.close();
				}
			}
			catch (IOException e) {
				Debug.debug(f);
			}
		}
		return null;
	}

	/**
	 * String.getBytes() without a charset encodes with the platform default charset.
	 */
	public final void writeToFile(StorageFile fStorageFile, String s) {
		writeToFile(fStorageFile, s.getBytes());
	}

	public final void writeToFile(StorageFile fStorageFile, byte[] bytes) {
		if (!canWrite()) {
			return;
		}
		OutputStream fOutputStream = null;
		try {
			fOutputStream = getOutputStream(fStorageFile);
			if (fOutputStream == null) {
				return;
			}
			BufferedOutputStream bos = new BufferedOutputStream(fOutputStream,
					65536);

			bos.write(bytes, 0, bytes.length);
			bos.close();
			fOutputStream.close();
		}
		catch (IOException f) {
			Debug.debug(f);
			try {
				if (fOutputStream != null) {
					fOutputStream.close();
				}
			}
			catch (IOException e) {
				Debug.debug(f);
			}
		}
	}

	private final int kBUFFER_SIZE = 65536;

	/**
	 * Decodes with the platform default charset; when readFileBytes gives null, new String throws
	 * and the catch turns that into a null result.
	 */
	public String readFile(StorageFile fStorageFile) {
		try {
			byte[] bytes = readFileBytes(fStorageFile);
			return new String(bytes);
		}
		catch (Exception f) {
			Debug.debug(f);
			return null;
		}
	}

	/**
	 * Copies the stream in 65536-byte chunks until read returns a non-positive count (-1 at end of
	 * stream), so an empty file gives an empty array, while a missing stream or an error gives
	 * null.
	 */
	public byte[] readFileBytes(StorageFile fStorageFile) {
		InputStream fInputStream = null;
		try {
			fInputStream = getInputStream(fStorageFile);
			if (fInputStream == null) {
				return null;
			}
			BufferedInputStream bis = new BufferedInputStream(fInputStream,
					kBUFFER_SIZE);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			byte[] bytes = new byte[kBUFFER_SIZE];
			int count;
			while ((count = bis.read(bytes, 0, kBUFFER_SIZE)) > 0) {
				baos.write(bytes, 0, count);
			}
			byte[] result = baos.toByteArray();

			baos.close();
			bis.close();
			fInputStream.close();
			return result;
		}
		catch (Exception f) {
			Debug.debug(f);
			try {
				if (fInputStream != null) {
					fInputStream.close();
				}
			}
			catch (IOException e) {
				Debug.debug(f);
			}
		}
		return null;
	}

	/**
	 * Entry name to byte[] content; filled only by addZipFileCache and never cleared, so a later
	 * entry with the same name replaces an earlier one.
	 */
	private final Hashtable zip_cache = new Hashtable();

	/**
	 * Reads a zip archive, itself opened through getInputStream, and keeps each entry with content
	 * in zip_cache. Entries that read zero bytes, such as directories, are not stored, so reads of
	 * those names still fall through to openInputStream.
	 */
	public void addZipFileCache(StorageFile file) {
		System.out.println("addZipFileCache: " + file);
		byte[] buf = new byte[kBUFFER_SIZE];
		try {
			InputStream cache_in = getInputStream(file);
			if (cache_in == null) {
				return;
			}
			ZipInputStream zis = new ZipInputStream(cache_in);
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				String name = entry.getName();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				int len;
				while ((len = zis.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				byte[] bytes = out.toByteArray();
				out.close();
				zis.closeEntry();
				if (bytes.length > 0) {
					zip_cache.put(name, bytes);
				}
			}
			zis.close();
			cache_in.close();
		}
		catch (IOException e) {
			Debug.debug(e);
		}
	}

}
