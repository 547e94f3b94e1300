/*
 * Reads EXIF metadata from JPEG files through the metadata-extractor library and derives capture
 * dates, an embedded thumbnail, a color-space description and a rotation angle from it. The date
 * and getMetaData paths parse only files named .jpg or .jpeg and otherwise fall back to the
 * file-system modification time, null or zero. Most public entry points come in pairs: one takes a
 * File and parses it, and one takes an already read Metadata, so a caller needing several values
 * can parse once. Rotation is read first by walking the JPEG segments directly, with the parsed
 * EXIF directory as the fallback.
 */
package com.bridevik.imaging;

import com.dordefen.shared.util.Debug;
import com.drew.imaging.jpeg.JpegMetadataReader;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.Tag;
import com.drew.metadata.exif.ExifDirectory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public abstract class ImageMetadata {

	/**
	 * Key under which loadMetaData stores the file-system modification Date, which is always
	 * present in its map.
	 */
	public static final String kModifiedDate = "Modified";

	/**
	 * Key under which loadMetaData stores the EXIF original capture Date, present only when that
	 * tag was found.
	 */
	public static final String kCreatedDate = "Created";

	final static String kEmprtString = "";

	/**
	 * Private constructor plus abstract keeps this a holder of static methods that is never
	 * instantiated.
	 */
	private ImageMetadata() {
	}

	/**
	 * Decides only by the text after the last dot, compared in lower case: "photo.JPEG" passes,
	 * "photo.jpg.bak" fails, and a name without a dot is rejected.
	 */
	private final static boolean isJPEGFile(File f) {
		String name = f.getName();
		int i = name.lastIndexOf('.');
		if (i < 0)
			return false;

		String extension = name.substring(i + 1).toLowerCase();
		if (extension.compareTo("jpg") != 0
				&& extension.compareTo("jpeg") != 0) {
			return false;
		}

		return true;
	}

	/**
	 * Scans the tags present in the EXIF directory for tag_id and returns its Date; an absent tag,
	 * a null date or any exception thrown while reading all give null.
	 */
	private static Date getDateByTag(Metadata metadata, int tag_id) {

		try {
			Date date = null;
			Directory directory = metadata.getDirectory(ExifDirectory.class);
			Directory exif_ifd0_directory = directory;

			Iterator tags = exif_ifd0_directory.getTagIterator();
			while (tags.hasNext()) {
				Tag tag = (Tag) tags.next();
				int type = tag.getTagType();
				if (type == tag_id) {
					date = exif_ifd0_directory.getDate(tag_id);
					if (date != null) {
						return date;
					}
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Tries original capture time, then digitized time, then the general EXIF date-time, and
	 * finally the file's modification time, so the result is never null.
	 */
	public static Date getBestDate(File f, Metadata metadata) {
		if (metadata != null) {
			Date date = null;
			date = getDateByTag(metadata, ExifDirectory.TAG_DATETIME_ORIGINAL);
			if (date == null) {
				date = getDateByTag(metadata,
						ExifDirectory.TAG_DATETIME_DIGITIZED);
			}

			if (date == null) {
				date = getDateByTag(metadata, ExifDirectory.TAG_DATETIME);
			}
			if (date != null) {
				return date;
			}
		}
		return new Date(f.lastModified());
	}

	/**
	 * Existing JPEGs give their EXIF-derived date, other existing files their modification time,
	 * and a missing file gives null.
	 */
	public static Date getBestDate(File f) {

		Date bestDate = getMetaDataDate(f);
		if (bestDate != null) {
			return bestDate;
		}
		if (!f.exists()) {
			return null;
		}
		Date date = new Date(f.lastModified());

		return date;
	}

	/**
	 * Null for missing or non-JPEG files or when parsing throws; a parsed JPEG without EXIF dates
	 * still yields its modification time through getBestDate(File, Metadata).
	 */
	private static Date getMetaDataDate(File f) {
		if (!f.exists()) {
			return null;
		}
		if (!isJPEGFile(f)) {
			return null;
		}
		try {
			Metadata metadata = JpegMetadataReader.readMetadata(f);
			Date date = getBestDate(f, metadata);
			return date;
		} catch (Throwable e) {

		}
		return null;
	}

	/**
	 * Returns null for a missing file; otherwise the map holds kModifiedDate, plus kCreatedDate
	 * when a JPEG's EXIF directory has the original date tag, and any parsing failure leaves just
	 * the modified date.
	 */
	private static Hashtable loadMetaData(File f) {
		Hashtable image_metadata = new Hashtable();
		String parentPath = f.getParent();
		String fileName = f.getName();
		if (!f.exists()) {
			return null;
		}
		Date date = new Date(f.lastModified());
		image_metadata.put(kModifiedDate, date);

		if (isJPEGFile(f)) {
			try {
				Metadata metadata = JpegMetadataReader.readMetadata(f);
				Directory directory = metadata.getDirectory(ExifDirectory.class);

				Iterator tags = directory.getTagIterator();
				while (tags.hasNext()) {
					{
						Tag tag = (Tag) tags.next();
						int type = tag.getTagType();
						if (type == ExifDirectory.TAG_DATETIME_ORIGINAL) {
							date = directory.getDate(type);
							image_metadata.put(kCreatedDate, date);
						}
					}

				}
			} catch (Throwable e) {

			}
		}
		return image_metadata;
	}

	/**
	 * Returns null unless the file exists, has a JPEG extension and parses without throwing.
	 */
	public static Metadata getMetaData(File f) {
		Metadata metadata = null;
		if (f.exists()) {
			if (isJPEGFile(f)) {
				try {
					metadata = JpegMetadataReader.readMetadata(f);
				} catch (Throwable e) {

				}
			}
		}
		return metadata;
	}

	/**
	 * Largest size with the large image's aspect ratio that fits inside thumb, truncated to int.
	 * Example: thumb 160x120 (ratio 1.33) and image 3000x1500 (ratio 2.0) take the first branch,
	 * giving 160 by 160*1500/3000 = 80.
	 */
	private final static Dimension getNeededSize(Dimension thumb,
			Dimension large_image) {
		Dimension needed_size = thumb;
		double image_ratio = (double) large_image.width
				/ (double) large_image.height;
		double thumb_ratio = (double) thumb.width / (double) thumb.height;
		if (thumb_ratio < image_ratio) {
			needed_size = new Dimension(thumb.width, (int) (((double) thumb.width * large_image.height) / large_image.width));
		} else {
			needed_size = new Dimension((int) (((double) thumb.height * large_image.width) / large_image.height), thumb.height);

		}
		return needed_size;
	}

	/**
	 * Any output pixel not covered by src stays white. Drawing src at negative offsets moves the
	 * rectangle's origin to 0,0, and the result has src's image type (INT RGB or ARGB when that
	 * type is custom).
	 */
	public final static BufferedImage CropImage(BufferedImage src,
			Rectangle croping_rect) {
		int type = src.getType();
		if (type == BufferedImage.TYPE_CUSTOM)
			type = src.getColorModel().hasAlpha() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB;
		BufferedImage cropImage = new BufferedImage(croping_rect.width,
				croping_rect.height, type);
		Graphics2D crop_graphics = cropImage.createGraphics();
		crop_graphics.setColor(java.awt.Color.white);
		crop_graphics.fillRect(0, 0, cropImage.getWidth(),
				cropImage.getHeight());
		crop_graphics.drawImage(src, -croping_rect.x, -croping_rect.y,
				src.getWidth(), src.getHeight(), null);
		crop_graphics.dispose();
		return cropImage;
	}

	/**
	 * Crops the embedded thumbnail to a centred rectangle with the full image's aspect ratio.
	 * Example: a 160x120 thumbnail of a 3000x2000 photo needs 160x106, so the rectangle starts at
	 * (0, 7). Any failure, including a missing thumbnail, returns null.
	 */
	public static BufferedImage getImageThumbnail(File img_file) {
		try {
			Metadata metadata = JpegMetadataReader.readMetadata(img_file);
			BufferedImage thumb = getImageThumbnail(metadata);
			Dimension large_image = Imaging.getImageSize(img_file);
			Dimension needed_size = getNeededSize(new Dimension(
					thumb.getWidth(), thumb.getHeight()), large_image);
			Rectangle cropping_rect = new Rectangle(
					(thumb.getWidth() - needed_size.width) / 2,
					(thumb.getHeight() - needed_size.height) / 2,
					needed_size.width, needed_size.height);
			BufferedImage returnThumb = CropImage(thumb, cropping_rect);
			return returnThumb;
		} catch (Throwable e) {

		}
		return null;
	}

	/**
	 * Decodes the raw bytes stored under the thumbnail tag with the first ImageIO reader
	 * registered for the jpg suffix; an absent tag, no such reader, or a decoding exception leaves
	 * the result null.
	 */
	public static BufferedImage getImageThumbnail(Metadata metadata) {
		BufferedImage thumbNailImage = null;
		try {
			Directory directory = metadata.getDirectory(ExifDirectory.class);
			// Embedded thumbnail data
			Object hasThumbnail = directory
					.getObject(61441);
			if (null == hasThumbnail) {
				return thumbNailImage;
			}
			Iterator itr = ImageIO.getImageReadersBySuffix("jpg");
			if (itr.hasNext()) {
				ImageReader reader = (ImageReader) itr.next();
				ImageInputStream imageInputStream = ImageIO
						.createImageInputStream(new ByteArrayInputStream(
								(byte[]) hasThumbnail));
				reader.setInput(imageInputStream, true); // seek forward only
				thumbNailImage = reader.read(0);
				reader.dispose();
				imageInputStream.close();
			}
		} catch (Exception e) {

		}
		return thumbNailImage;
	}

	/**
	 * Compares the description text with "srgb" ignoring case; an unreadable file gives an empty
	 * string and so false.
	 */
	public static boolean isSRGB(File file) {
		return getColorSpace(file).equalsIgnoreCase("srgb");
	}

	public static boolean isSRGB(Metadata metadata) {
		return getColorSpace(metadata).equalsIgnoreCase("srgb");
	}

	/**
	 * Returns the color-space description, or an empty string after logging when the file cannot
	 * be parsed.
	 */
	public static String getColorSpace(File file) {
		try {
			Metadata metadata;
			metadata = JpegMetadataReader.readMetadata(file);
			return getColorSpace(metadata);
		} catch (Exception e) {
			Debug.debug(e);
		}
		return "";
	}

	/**
	 * Searches every directory, not just EXIF, and returns the description of the first tag whose
	 * type number equals the color-space tag; a tag that throws is logged and skipped.
	 */
	public static String getColorSpace(Metadata metadata) {
		Iterator directories = metadata.getDirectoryIterator();
		while (directories.hasNext()) {
			Directory directory = (Directory) directories.next();
			Iterator tags = directory.getTagIterator();
			while (tags.hasNext()) {
				try {
					Tag tag = (Tag) tags.next();
					if (tag.getTagType() == ExifDirectory.TAG_COLOR_SPACE) {
						String descrition = tag.getDescription();
						return descrition;
					}
				} catch (Exception e) {
					Debug.debug(e);
				}

			}

		}
		return "";
	}

	/**
	 * Parses the file and logs its tags; a parsing exception is logged rather than propagated.
	 */
	public static void reportMetaData(File file) {
		try {
			Metadata metadata;
			metadata = JpegMetadataReader.readMetadata(file);
			reportMetaData(metadata);
		} catch (Exception e) {
			Debug.debug(e);
		}
	}

	/**
	 * Logs one "name : description" line per tag across all directories, logging and skipping any
	 * tag that throws.
	 */
	public static void reportMetaData(Metadata metadata) {
		Iterator directories = metadata.getDirectoryIterator();
		while (directories.hasNext()) {
			Directory directory = (Directory) directories.next();
			Iterator tags = directory.getTagIterator();
			while (tags.hasNext()) {
				try {
					Tag tag = (Tag) tags.next();
					Debug.debug(tag.getTagName() + " :    "
							+ tag.getDescription());
				} catch (Exception e) {
					Debug.debug(e);
				}

			}

		}
	}

	/**
	 * The scan returns the orientation as an integer; adding 48 (the code of '0') turns 6 into '6'
	 * for getRotationAngle. Only an exception falls back to the parsed metadata; a file with no
	 * orientation entry yields 0 from the scan and is not retried.
	 */
	public static int getRotation(File file) {
		int result = 0;
		int orientation = 0;
		try {
			
			orientation = getgetRotationFromFile(file);
			char orientation_chr = (char)(orientation + 48);
			result = getRotationAngle(orientation_chr);
		} catch (Exception e) {
			
			Metadata metadata = getMetaData(file);
			if (metadata == null) {
				return 0;
			}
			result = getRotation(metadata);
		}
		return result;
	}

	/**
	 * Reads only the first character of the orientation string, so "6" gives 90; a missing or
	 * empty value leaves 0.
	 */
	private static int getRotation(Metadata metadata) {
		int result = 0;

		Directory directory = metadata.getDirectory(ExifDirectory.class);
		Directory exif_ifd0_directory = directory;

		String orientation = exif_ifd0_directory
				.getString(ExifDirectory.TAG_ORIENTATION);
		if (orientation != null && orientation.length() > 0) {
			char rotation = orientation.charAt(0);
			result = getRotationAngle(rotation);
		}
		return result;
	}
	
	/**
	 * Walks segments to the first APP1, then scans every IFD's entries in turn and returns the
	 * first orientation entry's value, or 0 if none is found. The finally block closes the file on
	 * every path, including the early return.
	 */
	public static int getgetRotationFromFile(File file) throws IOException {
  		JpegFile jpeg = null;
  		try {
  			jpeg = new JpegFile(file);
  			Segment segment = jpeg.getFirstSegment();

  			// Find the APP1 segment
  			while (segment != null && segment.getId() != (byte) 0xe1)
  			{
  				segment = segment.getNextSegment();
  			}

  			// Decode it
  			if (segment != null) {
  				APP1Segment app1 = new APP1Segment(segment);

  				// Scan each IFD
  				int ifdNr = 0;
  				// The loop continues while nextIFD reports another IFD to scan.
  				do {
  					// Read all entries
  					for (int i = 0; i < app1.getEntryCount(); i++) {
  						APP1Segment.Entry entry = app1.getEntry(i);
  						
  						// Orientation tag
  						if (entry.getTagNr() ==  0x112) {
  						  return entry.getValue();
  						}
  					}
  				} while (app1.nextIFD());
  			}
  		} finally {
  			if (jpeg != null) {
  				jpeg.close();
  			}
  		}
  		return 0;
  	}
	/**
	 * Maps orientation digits to degrees: '1' and '2' give 0, '3' and '4' give 180, '5' and '6'
	 * give 90, '7' and '8' give 270, and any other character gives 0.
	 */
	public static int getRotationAngle(char rotation)
	{
		int result = 0;
		boolean mirrored = false;
		if (rotation == '2' || rotation == '4' || rotation == '5'
				|| rotation == '7') {
			mirrored = true;
		}
		if (rotation == '1' || rotation == '2') {
			result = 0;
		} else if (rotation == '3' || rotation == '4') {
			result = 180;
		} else if (rotation == '5' || rotation == '6') {
			result = 90;
		} else if (rotation == '7' || rotation == '8') {
			result = 270;
		}
		return result;
	}
}
