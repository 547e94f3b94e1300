/*
 * Pairs a local file with a destination name and path for FTPUploader. Because preferBytesToFile
 * is false, the uploader sends getFile, while getBytes returns null and initialize and dispose do
 * nothing.
 */
package com.dordefen.shared.ftp;

import java.io.File;

public class UploadItemFile implements UploadItem {

	private final String description;
	private final String dst_name;
	private final String dst_path;
	private final File file;

	public UploadItemFile(
		final String description,
		final String dst_name,
		final String dst_path,
		final File file) {
		this.description = description;
		this.dst_name = dst_name;
		this.dst_path = dst_path;
		this.file = file;
	}

	public String getDescription() {
		return description + " (" + file.getPath() + ", " + file.length() + " bytes)";
	}

	public String getDestinationName() {
		return dst_name;
	}

	public String getDestinationPath() {
		return dst_path;
	}

	public File getFile() {
		return file;
	}

	public byte[] getBytes() {
		return null;
	}

	public boolean preferBytesToFile() {
		return false;
	}

	public void initialize() {
	}

	public void dispose() {
	}

	public long getLength() {
		// file.length() is read on each call, so it follows the file on disk and is 0 for a
		// missing file.
		return file.length();
	}

	public void dump() {
		System.out.println(getDescription());
	}

}
