/*
 * Holds an in-memory byte array with a destination name and path for FTPUploader. Because
 * preferBytesToFile is true, the uploader sends getBytes, while getFile returns null and
 * initialize and dispose do nothing.
 */
package com.dordefen.shared.ftp;

import java.io.File;

public class UploadItemByteArray implements UploadItem {

	private final String description;
	private final String dst_name;
	private final String dst_path;
	private final byte[] bytes;

	public UploadItemByteArray(
		final String description,
		final String dst_name,
		final String dst_path,
		final byte[] bytes) {
		this.description = description;
		this.dst_name = dst_name;
		this.dst_path = dst_path;
		this.bytes = bytes;
	}

	public String getDescription() {
		return description + " (" + bytes.length + " bytes)";
	}

	public String getDestinationName() {
		return dst_name;
	}

	public String getDestinationPath() {
		return dst_path;
	}

	public File getFile() {
		return null;
	}

	public byte[] getBytes() {
		return bytes;
	}

	public boolean preferBytesToFile() {
		return true;
	}

	public void initialize() {
	}

	public void dispose() {
	}

	public long getLength() {
		// The length is the array size, so a null array throws here and in getDescription.
		return bytes.length;
	}

	public void dump() {
		System.out.println(getDescription());
	}

}
