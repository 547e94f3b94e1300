/*
 * Static entry point for reading image sizes, decoding images, making JPEG thumbnails and encoding
 * images as JPEG, PNG or TIFF, plus a few pixel-sampling checks for colour averages and grayscale.
 * Most file operations ask the shared Controller for an ordered Vector of ImagingAdapter2 backends
 * and try each one that accepts the file extension. The first non-null result is returned, and the
 * first failure is remembered and rethrown only when no backend succeeds. Files ending in jpgx,
 * pngx or gifx are read through EncryptedFileInputStream and handled as the format named by the
 * extension without its trailing letter. For unencrypted files, sizes come first from a header
 * parser and are cached by canonical path together with the file's modification time. Encoders
 * also come from the Controller, and caller-supplied JPEG qualities are raised to at least
 * kMinimumJPEGQuality before use.
 */
package com.bridevik.imaging;

import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyDateFormat;
import com.dordefen.shared.util.io.EncryptedFileInputStream;
import com.bridevik.imaging.adapter2.ImagingAdapter2ImageIO;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

import org.jalrenex.image.ImageParsing;

public abstract class Imaging {

	/**
	 * Only logs; every field and every other method of this class is static.
	 */
	public Imaging() {
		Debug.debug("initializing Imaging.");
	}

	public static boolean kQuickTimeAvailable = false;
	public static void initQuickTimeIfAvailable() {
		kQuickTimeAvailable = false;
	}

	/**
	 * Gates the timing measurements and the per-adapter trace logging in the decode and thumbnail
	 * loops.
	 */
	private static boolean debug = false;
	/**
	 * Floor applied with Math.max to caller-supplied JPEG qualities.
	 */
	public static final int kMinimumJPEGQuality     = 50;
	public static final int defaultJPEGEncodingQuality = 75; // 0 - 100
	public static final int highJPEGEncodingQuality = 85; // 0 - 100
	/**
	 * When true, a backend that runs out of memory while decoding gets one retry after
	 * System.gc().
	 */
	private static final boolean debug_rollover = true;
	private static final boolean debug_Image_vs_BufferedImage = false;
	
	public static void setDebug() { setDebug(true); }
	public static void setDebug(boolean b) { debug = b; }

	/**
	 * Shared by every static operation; the accessor wrappers below throw an Error, not a
	 * NullPointerException, when it is null.
	 */
	private static Controller controller = new DefaultController();
	public static Controller getController() { return controller; }

	private static JPEGWriter getJPEGWriter() {
		if (controller == null) throw new Error("No Imaging Controller");
		return controller.getJPEGWriter();
	}
	private static TIFFWriter getTIFFWriter() {
		if (controller == null) throw new Error("No Imaging Controller");
		return controller.getTIFFWriter();
	}
	private static PNGWriter getPNGWriter() {
		if (controller == null) throw new Error("No Imaging Controller");
		return controller.getPNGWriter();
	}
	
	/**
	 * Returns the ordered backend list for a file; decoding from a file asks with true, while size
	 * lookups and thumbnails in this class ask with false.
	 */
	private static Vector getAdapters(File src, boolean requires_transparency) {
		if (controller == null) throw new Error("No Imaging Controller");
		return controller.getAdapters(src, requires_transparency);
	}
	/**
	 * Encrypted extensions count as supported without consulting the controller.
	 */
	public static boolean isSupportedImageType(File src) {
		if (controller == null) throw new Error("No Imaging Controller");
		return (isEncryptedFile(src)) || (controller.isSupportedImageType(src));
	}

	/**
	 * Maps a lower-cased canonical path to an ImageSizeInfo; entries are only added or replaced in
	 * this class, never removed.
	 */
	private static Hashtable size_cache3 = new Hashtable();//ImageSizeInfo
	/**
	 * Cached size plus the file's lastModified value read when the entry is built, so a later file
	 * timestamp marks the entry as stale.
	 */
	private static class ImageSizeInfo {
		public final int width;
		public final int height;
		public final long mod_time;
		public ImageSizeInfo(File f, int width, int height) {
			this.width = width;
			this.height = height;
			this.mod_time = f.lastModified();
		}
	}
	
	/**
	 * Supplies the encoders, the per-file adapter list and the supported-type check, plus switches
	 * for skipping individual backends and a dump hook; this class calls none of the switches.
	 */
	public static interface Controller {
		public abstract JPEGWriter getJPEGWriter();
		public abstract TIFFWriter getTIFFWriter();
		public abstract PNGWriter getPNGWriter();
		public abstract boolean isSupportedImageType(File file);
		public abstract Vector getAdapters(File src, boolean requires_transparency);
				
		public void setSkipImageIO(boolean b);
		public void setSkipJimi(boolean b);
		public void setSkipImageLoader(boolean b);
		public void setSkipQT(boolean b);
		public void setSkipVic(boolean b);
		public void setSkipSanselan(boolean b);
		public void dump();
	}

	/**
	 * Reads only the header via ImageInfo, closes the stream on success, and returns null when the
	 * format is not recognised or parsing throws.
	 */
	public static final Dimension getImageSize(InputStream in) throws Exception {
		return getImageSizeImageInfo(in);
	}
	
	/**
	 * Get the image size for a file.
	 */
	public static final Dimension getImageSize(File f) throws Exception {
		// Missing files give null, and encrypted files are measured through the decrypting stream
		// without caching. Everything else goes through the size cache keyed by the lower-cased
		// canonical path, so differently cased paths to one file share an entry.
		try {
			if (!f.exists()) return null;
			if (isEncryptedFile(f)) return getEncryptedImageSize(f);

			String canonical = f.getCanonicalPath().toLowerCase();
			ImageSizeInfo imageSizeInfo = (ImageSizeInfo)size_cache3.get(canonical);
			if (imageSizeInfo != null) {
				// An entry counts as current while the file is no newer than when it was cached;
				// the size is still reloaded, and the cached copy only serves as a cross-check
				// that logs any mismatch.
				if (f.lastModified() <= imageSizeInfo.mod_time) {
					Dimension d_loaded = loadImageSize(f);
					Dimension d_cached = new Dimension(imageSizeInfo.width, imageSizeInfo.height);
					if (! d_loaded.equals(d_cached)) {
						Debug.debug("Imaging.getImageSize corrupt!");
						Debug.debug("f", f);
						Debug.debug("canonical: " + canonical);
						Debug.debug("d_loaded", d_loaded);
						Debug.debug("d_cached", d_cached);
					}
					return d_loaded;
				} else {
					//file has been modified.
					imageSizeInfo = null;
				};
			}
				// Reached on a cache miss or a stale entry; a non-null size replaces the entry and
				// records the current modification time, while a null size leaves the cache
				// untouched.
				Dimension d = loadImageSize(f);
				if (d != null) {
					size_cache3.put(canonical, new ImageSizeInfo(f, d.width, d.height));
				}
				return d;
		} catch (Exception e) {
			// Logs which file failed, then rethrows the same exception.
			Debug.debug("error", f.getAbsolutePath());
			throw e;
		}
	}
	
	/**
	 * Averages red, green and blue over deterministically spread sample pixels and returns {r, g,
	 * b}.
	 */
	public static final int[] GetColorAvrages(BufferedImage src) {
		// Sample count is capped at 50000 and otherwise tracks (width-1)*(height-1), with at
		// least one sample.
		int[][] pixels = getRandomPixels(src, Math.min(Math.max((src.getWidth() - 1) * (src.getHeight() - 1), 1), 50000));
		// For a 200x100 image the count is 199*99 = 19701; a 1x1 image gives 0, which is raised to
		// 1, and 1000x1000 is capped at 50000. Per-channel sums are long so large sample counts
		// cannot overflow.
		long[] sum = {0, 0, 0};
		for (int c = 0; c < pixels.length; c++) {
			int[] p = pixels[c];
			sum[0] += p[0];
			sum[1] += p[1];
			sum[2] += p[2];
		}
		// Truncating division: a channel sum of 760 over 3 samples gives 253.
		int[] result = new int[] {(int)(sum[0] / pixels.length), 
								(int)(sum[1] / pixels.length),
								(int)(sum[2] / pixels.length)};  
		Debug.debug("RGB Avrages = " + result[0] + ", " + result[1] + ", " + result[2] + "  -  Sample: " + pixels.length);
		return result;
	}
	public static final Dimension getImageSize(String filepath) throws Exception {
		return getImageSize(new File(filepath));
	}
	
	/**
	 * Exceptions are swallowed and the partial result, normally null, is returned in place of an
	 * error.
	 */
	private static final Dimension getImageSizeImageInfo(InputStream in) throws Exception {
		Dimension result = null;
		try {
			ImageInfo imageInfo = new ImageInfo();
			imageInfo.setInput(in);
			if (imageInfo.check()) {
				int w = imageInfo.getWidth();
				int h = imageInfo.getHeight();
				result = new Dimension(w, h);
			}
			in.close();
		} catch (Exception e) {
			return result;
		}
		if (result == null) return result;
		return result;
	}
	
	/**
	 * Opens the file, measures it from the header and closes the stream again; any failure yields
	 * null.
	 */
	private static final Dimension getImageSizeImageInfo(File f) throws Exception {
		Dimension result = null;
		InputStream in = null;
		try {
			in = new FileInputStream(f);
			result = getImageSizeImageInfo(in);
			in.close();
		} catch (Exception e) {
			try {
				if (in != null) in.close();
			} catch (Exception e2) {};
		}
		return result;
	}

	/**
	 * Tries size sources from cheapest to heaviest: the ImageInfo header parse, then ImageParsing,
	 * then each controller adapter that accepts the extension, returning the first non-null size.
	 */
	private static final Dimension loadImageSize(File f) throws Exception {
		Vector adapters = getAdapters(f, false);
		Dimension result = null;
		if (f == null) 
			throw new Exception("f==null");

		if (!f.exists()) 
			throw new Exception("!f.exists()");
		
		try {
			result = getImageSizeImageInfo(f);
			if (result != null) return result;
		} catch (Throwable e) {
			Debug.debug("file " + f.getName());
			Debug.debug(Imaging.class, e);
		}
		
		try {
			ImageParsing imageParsing = new ImageParsing();
			result = imageParsing.getImageSize(f);
			if (result != null) return result;
		} catch (Throwable e) {
			Debug.debug("file " + f.getName());
			Debug.debug(Imaging.class, e);
		}
		
		String extension = getExtension(f);
		Exception exception = null;
		// Only the first failure is kept; Throwables such as errors are wrapped in an Exception so
		// the method's throws clause holds.
		for (int i = 0; i < adapters.size(); i++) {
			ImagingAdapter2 adapter = (ImagingAdapter2)adapters.get(i);
			// Once a backend has failed, each later attempt is logged to show the fallback chain.
			if (exception != null) Debug.debug("loadImageSize failure.  '" + f.getPath() + "'.  trying: " + adapter.getName());		
			if (adapter.acceptFileType(extension)) {
				try {
					result = adapter.getImageSize(f);
					if (result != null) {
						return result;
					}
				} catch (Exception e) {
					Debug.debug("loadImageSize 2: " + adapter.getName() + ": " + e.getMessage());
					if (exception == null) exception = e;
				} catch (Throwable e) {
					Debug.debug("loadImageSize 2: " + adapter.getName() + ": " + e.getMessage());
					if (exception == null) {Debug.debug(e, 10); exception = new Exception("loadImageSize", e);}
				} 
			}
		}
		if (exception != null) throw exception;
		// Null means no adapter accepted the extension, or every accepting adapter returned null
		// without failing.
		return null;
	}
	
	public static final BufferedImage getBufferedImage(File src) throws Exception {
		return getBufferedImage(src, (Dimension)null);
	}
	
	/**
	 * Opens a decrypting stream for encrypted extensions and a plain one otherwise, returning null
	 * instead of throwing when the file cannot be opened; the caller must close the stream.
	 */
	public static InputStream getInputStream(File f) {
		InputStream result = null;
		try {
			result = (isEncryptedFile(f)) ? new EncryptedFileInputStream(f) : new FileInputStream(f);
		} catch (Exception e) {
			return null;
		}
		return result;
	}
	
	/**
	 * Reads the size through the ImageIO adapter from the decrypted bytes; any failure yields
	 * null.
	 */
	public static Dimension getEncryptedImageSize(File f) {
		Dimension result = null;
		try {
			EncryptedFileInputStream is = new EncryptedFileInputStream(f);
			result = ImagingAdapter2ImageIO.getImageSize(is);
			is.close();
		} catch (Exception e) {}
		return result;
	}
	
	/**
	 * Matches jpgx, pngx and gifx case-insensitively; a path with no dot gets a null extension and
	 * returns false.
	 */
	public static boolean isEncryptedFile(File f) {
		if (f == null) return false;
		String fileType = getExtension(f);
		return ((fileType != null) && ((fileType.equalsIgnoreCase("jpgx") || (fileType.equalsIgnoreCase("pngx") || (fileType.equalsIgnoreCase("gifx"))))));
	}
	/**
	 * Drops the last character of an encrypted name so its extension names the real format:
	 * photo.jpgx becomes photo.jpg. Other names are returned unchanged.
	 */
	public static String getRealEncryptedFileName(File f) {
		String result = f.getName();
		if (isEncryptedFile(f)) {
			result = result.substring(0, result.length() - 1);
		}
		return result;
	}
	
	/**
	 * Decodes a file, optionally bounded by d, using the first accepting adapter that returns an
	 * image.
	 */
	public static final BufferedImage getBufferedImage(File filepath, Dimension d) throws Exception {
		long start = debug ? System.currentTimeMillis() : 0;
		
		Vector adapters = getAdapters(filepath, true);
		try {
			if (filepath == null) 
				throw new Exception("filepath==null");

			if (!filepath.exists()) 
				throw new Exception("!filepath.exists() - " + filepath.getPath());
			
			// Encrypted files are decoded from the decrypting stream under their real name, so the
			// stream overload picks adapters by the real extension.
			if (isEncryptedFile(filepath)) {
				EncryptedFileInputStream is = new EncryptedFileInputStream(filepath);
				BufferedImage result = getBufferedImage(is, getRealEncryptedFileName(filepath), d);
				is.close();
				return result;
			}
	
			BufferedImage result = null;
	
			String extension = getExtension(filepath);
			Exception exception = null;
			for (int i = 0; i < adapters.size(); i++) {
				ImagingAdapter2 adapter = (ImagingAdapter2)adapters.get(i);
				
				if (debug) {
					Debug.debug("getBufferedImage.1 " + adapter.getName() + ": " + filepath.getPath());
				} else if (exception != null) {
					Debug.debug("getBufferedImage failure.  '" + filepath.getPath() + "'.  trying: " + adapter.getName());
				}
				
				if (adapter.acceptFileType(extension)) {
					try {
						result = adapter.getBufferedImage(filepath, d);
					} catch (Exception e) {
						Debug.debug("getBufferedImage: " + adapter.getName() + ": " + e.getMessage());
						Debug.debug(e, 10);
						if (exception == null) exception = e;
						result = null;
					} catch (OutOfMemoryError e) {
						Debug.debug(Imaging.class, e);
						System.gc();
						try {
							if (debug_rollover) result = adapter.getBufferedImage(filepath, d);
							if (result != null) return result;
						} catch (Exception e2) {
							Debug.debug("getBufferedImage: " + adapter.getName() + ": " + e2.getMessage());
							Debug.debug("", e2);
							if (exception == null) exception = e2;
						} catch (Throwable e2) {
							System.out.println("getBufferedImage: " + adapter.getName() + ": " + e2.getMessage());
							Debug.debug(e2, 10);
	
							if (exception == null) {Debug.debug(e2, 10); exception = new Exception("getBufferedImage", e2);}
						} 
						result = null;				
					} catch (Throwable e) {
						Debug.debug("getBufferedImage: " + adapter.getName() + ": " + e.getMessage());
						Debug.debug(e, 10);
						if (exception == null) {Debug.debug(e, 10); exception = new Exception("getBufferedImage", e);}
						result = null;
					}
					// Elapsed time is measured from method entry, so it includes any adapters that
					// failed before this one.
					if (result != null) {
						long end = debug ? System.currentTimeMillis() : 0;
						if (debug) Debug.debug("\telapsed: " + new MyDateFormat().getDuration(end - start));
						return result;			
					}
				} 
			}
	
			// The first recorded failure wins over later ones; with no failure at all, either no
			// adapter accepted the extension or each one returned null.
			if (exception != null) throw exception;
			throw new Exception("getBufferedImage: unknown error (" + (filepath == null ? "null" : filepath.getAbsolutePath()) + ")");
		} catch (Exception e) {
			Debug.debug("error", filepath.getAbsolutePath());
			throw e;
		}
	}
	
	/**
	 * desired_width bounds both sides: 300 means a 300x300 box.
	 */
	public static final BufferedImage getBufferedImage(File filepath, int desired_width) throws Exception {
		return getBufferedImage(filepath, new Dimension(desired_width, desired_width));
	}
	
	public static final BufferedImage getBufferedImage(InputStream is, String name) throws Exception {
		return getBufferedImage(is, name, (Dimension)null);		
	}
	
	/**
	 * Unlike the file overload, adapters are chosen without a file, and transparency support is
	 * requested only for png and gif names.
	 */
	public static final BufferedImage getBufferedImage(InputStream is, String name, Dimension d) throws Exception {
		long start = debug ? System.currentTimeMillis() : 0;

		if (is == null) throw new Exception("is==null");

		try {
			BufferedImage result = null;
	
			String extension = getExtension(name);		
			boolean transparecy = (extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("gif"));

			Vector adapters = getAdapters(null, transparecy);
			Exception exception = null;
			for (int i = 0; i < adapters.size(); i++) {
				ImagingAdapter2 adapter = (ImagingAdapter2)adapters.get(i);
				
				if (debug) {
					Debug.debug("getBufferedImage.2 " + adapter.getName() + ": " + name);
				} else if (exception != null) {
					Debug.debug("getBufferedImage failure.  '" + name + "'.  trying: " + adapter.getName());
				}
				
				if (adapter.acceptFileType(extension)) {
					try {
						result = adapter.getBufferedImage(is, name, d);
					} catch (Exception e) {
						Debug.debug("getBufferedImage: " + adapter.getName() + ": " + e.getMessage());
						Debug.debug(e, 10);
						if (exception == null) exception = e;
						result = null;
					} catch (OutOfMemoryError e) {
						Debug.debug(Imaging.class, e);
						System.gc();
						try {
							if (debug_rollover) result = adapter.getBufferedImage(is, name, d);
							if (result != null) return result;
						} catch (Exception e2) {
							Debug.debug("getBufferedImage: " + adapter.getName() + ": " + e2.getMessage());
							Debug.debug("", e2);
							if (exception == null) exception = e2;
						} catch (Throwable e2) {
							Debug.debug("getBufferedImage: " + adapter.getName() + ": " + e2.getMessage());
							Debug.debug("", e2);
							if (exception == null) {Debug.debug(e2, 10); exception = new Exception("getBufferedImage", e2);}
						} 
						result = null;				
					} catch (Throwable e) {
						Debug.debug("getBufferedImage: " + adapter.getName() + ": " + e.getMessage());
						Debug.debug(e, 10);
						if (exception == null) {Debug.debug(e, 10); exception = new Exception("getBufferedImage", e);}
						result = null;
					}
					if (result != null) {
						long end = debug ? System.currentTimeMillis() : 0;
						if (debug) Debug.debug("\telapsed: " + new MyDateFormat().getDuration(end - start));
						return result;			
					}
				} 
			}
			
			// Rethrows the first recorded failure; otherwise throws a generic error that names the
			// input.
			if (exception != null) throw exception;
			throw new Exception("getBufferedImage: unknown error (" + name + ")");
		} catch (Exception e) {
			Debug.debug("error", name);
			throw e;
		}
	}
	
	public static final BufferedImage getBufferedImage(InputStream is, String name, int desired_width) throws Exception {
		return getBufferedImage(is, name, new Dimension(desired_width, desired_width));
	}
	
	/**
	 * Returns the input itself when its type already matches the default screen's opaque
	 * compatible type. Otherwise it copies the pixels into a new compatible image that keeps the
	 * source transparency. This needs a screen device, so it cannot run in a headless environment.
	 */
	public static final BufferedImage convertImage(BufferedImage image) {
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice gs = ge.getDefaultScreenDevice();
		GraphicsConfiguration gc = gs.getDefaultConfiguration();

		// The 100x100 probe image is made only to learn the screen's preferred pixel type.
		int defImageType = gc.createCompatibleImage(100, 100, Transparency.OPAQUE).getType();
		
		if (defImageType == image.getType()) return image;
		
		BufferedImage compatible = gc.createCompatibleImage(image.getWidth(), image.getHeight(), image.getTransparency());
		Graphics g = compatible.getGraphics();
		g.drawImage(image, 0, 0, null);
		return compatible;
	}
	
	/**
	 * Uses an embedded thumbnail only when it exceeds d in width or height. With d = 200x200, a
	 * 320x240 thumbnail is returned unscaled, while a 160x120 one fits inside d and the file is
	 * decoded through the ImageIO fast path instead. If that path throws, the full adapter chain
	 * is used.
	 */
	public static final BufferedImage getBufferedImageFast(File filepath, Dimension d) throws Exception {
		BufferedImage result = getImageThumbnail(filepath);
		if ((result == null) || (new Rectangle(d).contains(new Rectangle(result.getWidth(), result.getHeight())))) {
			try {
				result = ImagingAdapter2ImageIO.getBufferedImageFast(filepath, d);
			} catch (Exception e) {
				result = getBufferedImage(filepath, d);
			}
		}
		return result;
	}
	
	/**
	 * Reads the thumbnail stored in the file's metadata through ImageMetadata.
	 */
	public static BufferedImage getImageThumbnail(File file) {
		return ImageMetadata.getImageThumbnail(file);
	}
	
	public static final BufferedImage getImage(File src) throws Exception {
		return getBufferedImage(src, (Dimension)null);
	}
	
	public static final BufferedImage getImage(File src, int desired_width) throws Exception {
		return getBufferedImage(src, new Dimension(desired_width, desired_width));
	}
	
	/**
	 * True only when the header parses and reports exactly 24 bits per pixel, so 32-bit, 8-bit and
	 * unparsable inputs give false; the stream is closed on success.
	 */
	public static final boolean isRGB(InputStream in) {
		int bitsPerPixel = -1;
		try {
			ImageInfo imageInfo = new ImageInfo();
			imageInfo.setInput(in);
			if (imageInfo.check()) {
				bitsPerPixel = imageInfo.getBitsPerPixel();
			}
			in.close();
		} catch (Exception e) {
			Debug.debug(e, 5);
		}
		return bitsPerPixel == 24;
	}

	/**
	 * Reads the whole decrypted file into memory, with the buffer sized by the decrypting stream's
	 * length, then checks the header from that buffer.
	 */
	public static final boolean isRGB_Encrypted(File src) throws Exception {
		EncryptedFileInputStream in = new EncryptedFileInputStream(src);
		byte[] buf = new byte[(int)in.length()];
		in.read(buf);
		in.close();
		ByteArrayInputStream bain = new ByteArrayInputStream(buf);
		boolean result = isRGB(bain);
		bain.close();
		return result;
	}
	/**
	 * Routes encrypted files through the decrypting path; any exception is logged and reported as
	 * false.
	 */
	public static final boolean IsRGB(File src) {
		try {
			if (isEncryptedFile(src)) return isRGB_Encrypted(src);
			return isRGB(new FileInputStream(src));
		} catch (Exception e) {
			Debug.debug(e, 5);
			return false;
		}
	}

	/**
	 * Same as getBufferedImage(src, d), but declared to return Image.
	 */
	public static final Image BufferedImage(File src, Dimension d) throws Exception {
		return getBufferedImage(src, d);
	}
	
	/**
	 * Removes outputs a failed backend may have left, so the next backend starts without stale
	 * files.
	 */
	private static final void deleteFailedFiles(File[] files) {
		for (int i = 0; i < files.length; i++) {
			File f = files[i];
			if (f.exists()) f.delete();
		}
	}
	
	/**
	 * Writes one JPEG thumbnail per destination, each bounded by the matching entry of ds. An
	 * adapter returning true ends the call. Returning false passes control to the next adapter
	 * without cleanup, while a thrown failure first deletes every destination.
	 */
	public static final void createJPEGThumbnail(File src, File[] dsts, Dimension[] ds, int jpeg_quality) throws Exception {
		Vector adapters = getAdapters(src, false);
		// A request for quality 30 is encoded at 50, while 90 stays 90.
		jpeg_quality = Math.max(jpeg_quality, kMinimumJPEGQuality);
		String extension = getExtension(src);
		if (src == null) 
			throw new Exception("src==null");

		if (!src.exists()) 
			throw new Exception("!src.exists()");

		Exception exception = null;
		for (int i = 0; i < adapters.size(); i++) {
			ImagingAdapter2 adapter = (ImagingAdapter2)adapters.get(i);
			if (exception != null) Debug.debug("createJPEGThumbnail[] failure.  '" + src.getPath() + "'.  trying: " + adapter.getName());		
			if (adapter.acceptFileType(extension)) {
				try {
					if (adapter.createJPEGThumbnail(src, dsts, ds, jpeg_quality)) return;
				} catch (Exception e) {
					Debug.debug("Imaging.createJPEGThumbnail", src.getAbsolutePath());
					Debug.debug("Imaging.createJPEGThumbnail: " + adapter.getName() + ": " + e.getMessage());
					if (exception == null) exception = e;
					deleteFailedFiles(dsts);
				} catch (Throwable e) {
					Debug.debug("Imaging.createJPEGThumbnail", src.getAbsolutePath());
					Debug.debug("Imaging.createJPEGThumbnail: " + adapter.getName() + ": " + e.getMessage());
					if (exception == null) {Debug.debug(e, 10); exception = new Exception("createJPEGThumbnail", e);}
					deleteFailedFiles(dsts);
				} 
			}
		}
		// Reaching here means no adapter returned true: the first failure is rethrown, or a
		// generic error if none failed.
		if (exception != null) throw exception;
		throw new Exception("createJPEGThumbnail 1: unknown error");		
	}
	
	public static final void createJPEGThumbnail(File src_filename, File[] dst_filenames, Dimension[] max_dimensions) throws Exception {
		// Uses the default quality of 75.
		createJPEGThumbnail(src_filename, dst_filenames, max_dimensions, defaultJPEGEncodingQuality);
	}
	/**
	 * The single-destination form always encodes at defaultJPEGEncodingQuality; a failing
	 * adapter's partial dst is deleted before the next adapter runs.
	 */
	public static final void createJPEGThumbnail(File filename, File dst, Dimension max_dimensions) throws Exception {
		Vector adapters = getAdapters(filename, false);
		Exception exception = null;
		if (filename == null) 
			throw new Exception("src==null");
		if (!filename.exists()) 
			throw new Exception("!src.exists()");
				
		String extension = getExtension(filename);
		for (int i = 0; i < adapters.size(); i++) {
			ImagingAdapter2 adapter = (ImagingAdapter2)adapters.get(i);
			if (exception != null) Debug.debug("createJPEGThumbnail failure.  '" + filename.getPath() + "'.  trying: " + adapter.getName());		
			if (adapter.acceptFileType(extension)) {
				try {
					if (adapter.createJPEGThumbnail(filename, dst, max_dimensions, defaultJPEGEncodingQuality)) return;
				} catch (Exception e) {
					Debug.debug("Imaging.createJPEGThumbnail2", filename.getAbsolutePath());
					Debug.debug("createJPEGThumbnail 2: " + adapter.getName() + ": " + e.getMessage());
					if (exception == null) exception = e;
					if (dst.exists()) dst.delete();
				} catch (Throwable e) {
					Debug.debug("Imaging.createJPEGThumbnail2", filename.getAbsolutePath());
					Debug.debug("createJPEGThumbnail 2: " + adapter.getName() + ": " + e.getMessage());
					if (exception == null) {Debug.debug(e, 10); exception = new Exception("createJPEGThumbnail", e);}
					if (dst.exists()) dst.delete();
				}
			}
		}
		if (exception != null) throw exception;
		throw new Exception("createJPEGThumbnail 2: unknown error");		
	}
	public static final void createJPEGThumbnail(File filename, File destination) throws Exception {
		// Passes null as the size bound straight through to the adapters.
		createJPEGThumbnail(filename, destination, null);
	}

	public static final byte[] createThumbnailAsJPEGByteArray(File src, Dimension d) throws Exception {
		return createThumbnailAsJPEGByteArray(src, d, defaultJPEGEncodingQuality);
	}
	
	/**
	 * Builds the thumbnail in memory, with the same quality floor and adapter fallback as the
	 * file-based thumbnails. Nothing is written to disk, so a failure needs no cleanup, and a null
	 * result from an adapter passes to the next one.
	 */
	public static final byte[] createThumbnailAsJPEGByteArray(File src, Dimension d, int quality) throws Exception {
		Vector adapters = getAdapters(src, false);
		Exception exception = null;
		if (src == null) 
			throw new Exception("src==null");

		if (!src.exists()) 
			throw new Exception("!src.exists()");

		quality = Math.max(quality, kMinimumJPEGQuality);
		
		byte[] result = null;
		String extension = getExtension(src);
		for (int i = 0; i < adapters.size(); i++) {
			ImagingAdapter2 adapter = (ImagingAdapter2)adapters.get(i);
			if (debug) {
				Debug.debug("createThumbnailAsJPEGByteArray " + adapter.getName() + ": " + src.getPath());
			} else if (exception != null) {
				Debug.debug("createThumbnailAsJPEGByteArray failure.  '" + src.getPath() + "'.  trying: " + adapter.getName());		
			}
			if (adapter.acceptFileType(extension)) {
				try {
					result = adapter.createThumbnailAsJPEGByteArray(src, d, quality);
					if (result != null) return result;
				} catch (Exception e) {
					Debug.debug("createThumbnailAsJPEGByteArray", src.getAbsolutePath());
					Debug.debug("createThumbnailAsJPEGByteArray: " + adapter.getName(), e);
					if (exception == null) exception = e;
				} catch (Throwable e) {
					Debug.debug("createThumbnailAsJPEGByteArray", src.getAbsolutePath());
					Debug.debug("createThumbnailAsJPEGByteArray: " + adapter.getName(), e);
					if (exception == null) {Debug.debug(e, 10); exception = new Exception("createThumbnailAsJPEGByteArray", e);}
				} 
			}
		}
		if (exception != null) throw exception;
		throw new Exception("createThumbnailAsJPEGByteArray: unknown error");
	}

	/**
	 * Same as createThumbnailAsJPEGByteArray(src, d, quality).
	 */
	public static final byte[] createThumbnailAsJPEGByteArraySimplified(File src, Dimension d, int jpeg_quality) throws Exception {
		return createThumbnailAsJPEGByteArray(src, d, jpeg_quality);
	}
	
	public static final void writeImageToTIFF(BufferedImage src, File destination) throws Exception {
		// The whole TIFF is encoded in memory first, so the destination file is opened only after
		// encoding succeeds.
		byte[] tiff = writeImageToTIFFByteArray(src);
		FileOutputStream stream = new FileOutputStream(destination);
		stream.write(tiff);
		stream.close();
	}
	public static final byte[] writeImageToTIFFByteArray(BufferedImage src) throws Exception {
		// The encoder comes from the controller.
		byte[] tiff = getTIFFWriter().writeImageToTIFF(src);
		return tiff;
	}

	public static final byte[] writeImageToJPEGByteArray(BufferedImage src) throws Exception {
		return writeImageToJPEGByteArray(src, defaultJPEGEncodingQuality);
	}
	
	public static final byte[] writeImageToJPEGByteArray(BufferedImage src, int quality) throws Exception {
		quality = Math.max(quality, kMinimumJPEGQuality);
		// The buffer starts at 4096 bytes and grows as the writer fills it; because of the floor
		// above, a requested quality of 10 encodes at 50.
		ByteArrayOutputStream stream = new ByteArrayOutputStream(4096);
		JPEGWriter writer = getJPEGWriter();
		writer.writeImageToJPEG(src, stream, quality);
		return stream.toByteArray();		
	}
	
	
	/**
	 * PNG has no quality setting, so no floor applies here.
	 */
	public static final byte[] writeImageToPNGByteArray(BufferedImage src) throws IOException {
		ByteArrayOutputStream stream = new ByteArrayOutputStream(4096);
		getPNGWriter().writeImageToPNG(src, stream);
		return stream.toByteArray();		
	}


	public static final void writeImageToJPEG(BufferedImage src, File destination) throws Exception {
		writeImageToJPEG(src, destination, defaultJPEGEncodingQuality);
	}
	/**
	 * On failure the stream is closed before the error is rethrown, which releases the file
	 * handle.
	 */
	public static final void writeImageToJPEG(BufferedImage src, File destination, int quality) throws Exception {
		quality = Math.max(quality, kMinimumJPEGQuality);
		FileOutputStream stream = null;
		try {
			stream = new FileOutputStream(destination);
			getJPEGWriter().writeImageToJPEG(src, stream, quality);
			stream.close();
		} catch (Exception e) {
			Debug.debug("Imaging.writeImageToJPEG", destination.getAbsolutePath());
			try {
				if (stream != null) stream.close();//close on error.
			} catch (Exception e2) {};
			throw e;
		}
	}
	/**
	 * This method does not close output; the caller owns the stream.
	 */
	public static final void writeImageToJPEG(BufferedImage src, OutputStream output, int quality) throws Exception {
		quality = Math.max(quality, kMinimumJPEGQuality);
		getJPEGWriter().writeImageToJPEG(src, output, quality);
	}

	
	/**
	 * Scaling is delegated to the static helpers on ImagingAdapter2.
	 */
	public static final BufferedImage scaleImage(BufferedImage bi, Dimension d) throws Exception {
		return ImagingAdapter2.scaleBufferedImage(bi, d);
	}

	public static final BufferedImage scaleImage(BufferedImage bi, int width) throws Exception {
		return ImagingAdapter2.scaleBufferedImage(bi, width);
	}
	
	/**
	 * Returns the lower-cased text after the last dot, or null when there is none: photo.JPG gives
	 * jpg, archive.tar.gz gives gz, and a name ending in a dot gives an empty string.
	 */
	private static final String getExtension(String s) {
		int index = s.lastIndexOf('.');
		if (index < 0) return null;
		
		String ext = s.substring(index + 1);
		return ext.toLowerCase();
	}
	
	/**
	 * Applies the same rule to the whole path string.
	 */
	private static final String getExtension(File f) {
		String path = f.getPath();
		int index = path.lastIndexOf('.');
		if (index < 0) return null;
		
		String ext = path.substring(index + 1);
		return ext.toLowerCase();
	}

	/**
	 * 
	 * Returns true if the file is definitely 8 bit.
	 * If we're unsure we return false.
	 */
	public static boolean isDefinitely8bitImage(File f) {
		ImageInfo imageInfo = new ImageInfo();
		int bpp;
		InputStream in = null;
		try {
			in = new FileInputStream(f);
			imageInfo.setInput(in);
			if (imageInfo.check()) {
				bpp = imageInfo.getBitsPerPixel();
			} else {
				return false;
			}
		} catch (Exception e) {
			Debug.debug(e, 5);
			return false;
		} finally {
			try {
				if (in != null) in.close();
			} catch (Exception e2) {};
		}
		// Reached only after a successful header parse; 1, 4 or 8 bits per pixel count as 8-bit. A
		// failed parse or any exception returns false earlier, and the finally block closes the
		// stream on every path.
		return bpp <= 8;
	}

	/*----------------------------------------------------------------------
	| isGrayScaleImage section
	|---------------------------------------------------------------------*/
	private static final boolean testRandomBitsForBW(int[][] test_pixels) {
		// A pixel passes when its largest and smallest channels differ by at most 2: (120,121,122)
		// passes, while (120,121,123) fails and ends the scan with false.
		int kThreshold = 2;
		for (int c = 0; c < test_pixels.length; c++) {
			int[] p = test_pixels[c];
			int red = p[0];
			int green = p[1];
			int blue = p[2];
			int min = Math.min(red, Math.min(green, blue));
			int max = Math.max(red, Math.max(green, blue));
			int diff = max - min;
			if (diff > kThreshold) return false;
		}
		return true;
	}
	
	private static final int[][] getRandomPixels(BufferedImage src) {
		// Uses 100 sample positions.
		return getRandomPixels(src, 100);
	}

	
	private static final long kBigPrime = 39916801;//11!+1, prime
	/**
	 * Picks positions by repeatedly adding kBigPrime modulo the pixel count, then splitting each
	 * index into x = index % width and y = index / width. For a 100x100 image, the first indexes
	 * are 6801, giving (1,68), then 3602, giving (2,36). The same image size always yields the
	 * same positions, and they repeat once the sequence wraps.
	 */
	private static final int[][] getRandomPixels(BufferedImage src, int test_pixel_count) {
		if (src == null) return null;

		WritableRaster raster = src.getRaster();

		int[][] result = new int[test_pixel_count][3];
		Point[] coords = new Point[test_pixel_count];
		
		Rectangle r = raster.getBounds();
		long cursor = 0;
		// The product is computed as long so that large images cannot overflow it.
		long pixel_count = (long)r.width * r.height;
		for (int c = 0; c < test_pixel_count; c++) {
			cursor += kBigPrime;
			cursor %= pixel_count;
			int index = (int)cursor;
			int x = index % r.width;
			int y = index / r.width; 
			coords[c] = new Point(x, y);
		}

		SampleModel fSampleModel = raster.getSampleModel();
		int bands = fSampleModel.getNumBands();
		// Fast path for int rasters with three or four bands takes the first three band samples as
		// red, green and blue, exactly as stored. Other layouts go through getRGB, which converts
		// each pixel to packed default RGB with red in bits 16 to 23.
		if ((raster.getTransferType() == DataBuffer.TYPE_INT) && ((bands == 3) || (bands == 4))) {
			for (int c = 0; c < test_pixel_count; c++) {
				Point p = coords[c];
				int[] pixels = raster.getPixel(p.x, p.y, (int[])null);
				result[c] = new int[] {pixels[0], pixels[1], pixels[2]};
			}
		} else {//slow.
			for (int c = 0; c < test_pixel_count; c++) {
				Point p = coords[c];
				int pixel = src.getRGB(p.x, p.y);
				raster.getPixel(p.x, p.y, (int[])null);
				result[c] = new int[] {(pixel >> 16) & 0xFF, (pixel >> 8) & 0xFF, (pixel >> 0) & 0xFF};
			}
		}
		return result;
	}
	
	/**
	 * Single-band rasters count as grayscale outright; otherwise each of 100 sampled pixels must
	 * pass the channel-spread test.
	 */
	public static boolean isGrayScaleImage(BufferedImage src) {
		if (src == null) return false;

		WritableRaster raster = src.getRaster();
		SampleModel fSampleModel = raster.getSampleModel();
		if (fSampleModel.getNumBands() <= 1) {//luminance
			Debug.debug("channels");
			return true;
		}
		
		int[][] pixels = getRandomPixels(src);
		boolean random_b = testRandomBitsForBW(pixels);
		if (random_b) return true;
		
		Debug.debug("");
		return false;		
	}

}
