/*
 * Decodes, measures and thumbnails images with QuickTime for Java. A GraphicsImporter reads each
 * file through a QTFile. Display images are drawn by a GraphicsImporterDrawer and QTImageProducer
 * at the fitted size, and ImageUtils3 copies them into a BufferedImage. JPEG output is written by
 * a GraphicsExporter, either to files or to an in-memory QTHandle. The constructor opens a
 * QTSession and the static close ends it. Each public operation disposes its native objects and
 * calls reclaimMemory in a finally block; that method also triggers QuickTime's own reclaim when
 * the superclass reports one.
 */
package com.bridevik.imaging.adapter2;

import com.dordefen.shared.util.Debug;
import com.bridevik.imaging.ImageUtils3;
import com.bridevik.imaging.ImagingAdapter2;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

import quicktime.QTSession;
import quicktime.app.view.GraphicsImporterDrawer;
import quicktime.app.view.QTImageProducer;
import quicktime.io.QTFile;
import quicktime.qd.QDRect;
import quicktime.std.image.GraphicsExporter;
import quicktime.std.image.GraphicsImporter;
import quicktime.util.QTHandle;
import quicktime.util.QTUtils;

public final class ImagingAdapter2QT extends ImagingAdapter2 
{
	private static final Toolkit toolkit = Toolkit.getDefaultToolkit();
	/**
	 * Extensions this adapter reports as supported through getFiletypes.
	 */
	private static final String[] filetypes = { "jpg", "jpeg", "psd", "pct",
			"pict", "gif", "png", "bmp", "tga", "targa" };
	private static final boolean debug = false;
	private static final int defaultQuality = -1;
	/**
	 * Import quality for display decoding and for thumbnail scaling; 1023 is also the top value
	 * that convertPercentQualityToQTQuality returns.
	 */
	private static final int importQualityForDisplay = 1023;
	private static final int importQualityForScaling = 1023;
	private static boolean isopen = false;
	/**
	 * Static counter appended to shortened export names. It is shared by all instances, so
	 * successive temporary names differ.
	 */
	private static int name_counter = 0;

	@Override
	final protected String[] getFiletypes()
	{
		return filetypes;
	}
			
	/**
	 * Both Exception and Error from opening the session are caught and only logged, so
	 * construction completes even when no session could be opened.
	 */
	public ImagingAdapter2QT() 
	{
		try 
		{
			QTSession.open();
		} 
		catch (Exception e) 
		{
			Debug.debug(getClass(), e);
		}
		catch (Error e)
		{
			Debug.debug(getClass(), e);
		}
		Debug.debug("ImagingAdapter2QT()");
	}
	
	@Override
	protected boolean reclaimMemory()
	{
		// The superclass decides whether this call reclaims memory. Only then is QuickTime's
		// memory reclaimed too, and the same answer is returned.
		if (super.reclaimMemory())
		{
			Debug.debug("QTUtils.reclaimMemory()");
			QTUtils.reclaimMemory();
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public String getName() {
		return "QT";
	}

	/**
	 * Ends the QuickTime session, and failures are only logged. It is static, so it acts on no
	 * particular instance.
	 */
	public static final void close() {
		try 
		{
			QTSession.close();
		} 
		catch (Exception e) 
		{
			Debug.debug("ImagingAdapterQT: " + e.getLocalizedMessage());
		}
	}

	@Override
	public final Image getImage(File filepath, Dimension limits)
			throws Exception 
	{
		// A BufferedImage is itself an Image, so display requests use the same decoding as
		// getBufferedImage.
		return getBufferedImage(filepath, limits);
	}
	
	@Override
	public BufferedImage getBufferedImage(byte[] bytes, String filename, Dimension d) throws Exception
	{
		return getBufferedImage(new ByteArrayInputStream(bytes), filename, d);
	}
	
	@Override
	public BufferedImage getBufferedImage(InputStream is, String name, Dimension d) throws Exception
	{
		// Stream input, and byte input through the overload above, goes through
		// getBufferedImageWritingToTemp, because the importers here are built from a QTFile.
		return getBufferedImageWritingToTemp(is, name, d);
	}

	/**
	 * Decodes the file at display quality and draws it at the fitted size.
	 */
	@Override
	public BufferedImage getBufferedImage(File filepath, Dimension limits) throws Exception
	{
		GraphicsImporter graphicsImporter = null;

		try 
		{
			QTFile imageFile = new QTFile(filepath);
			graphicsImporter = new GraphicsImporter(imageFile);
			graphicsImporter.setQuality(importQualityForDisplay);
	
			GraphicsImporterDrawer myDrawer = new GraphicsImporterDrawer(
				graphicsImporter);
	
			/* Get the bounds of the image to determine its dimensions */
			QDRect r = myDrawer.getDisplayBounds();
			Dimension orig_d = new Dimension(r.getWidth(), r.getHeight());
			Dimension output_d = orig_d;
			// A null limits keeps the natural size, and a null result from fitInDimensions also
			// falls back to it.
			if (limits != null)
			{
				output_d = fitInDimensions(output_d, limits);
			}
			if (output_d == null)
			{
				output_d = orig_d;
			}
			
			// The drawer renders at output_d, so the scaling is done inside QuickTime while
			// ImageUtils3 only copies the pixels.
			QTImageProducer qtProducer = new QTImageProducer(myDrawer,
				output_d);
			
			BufferedImage bufferedImage = ImageUtils3.createBufferedImage(qtProducer);
			
			output_d = null;
			myDrawer = null;
			qtProducer = null;
			
			return bufferedImage;
		}
		finally
		{
			// The native importer is disposed, and memory is reclaimed, whether decoding succeeded
			// or threw.
			if (graphicsImporter != null)
			{
				graphicsImporter.disposeQTObject();
			}
			graphicsImporter = null;
			reclaimMemory();
		}
	}

	/**
	 * Reads only the importer's bounds rectangle; no import quality is set and no pixels are
	 * drawn.
	 */
	@Override
	public final Dimension getImageSize(File f) throws Exception 
	{
		GraphicsImporter graphicsImporter = null;
		
		try
		{
			QTFile imageFile = new QTFile(f);
			graphicsImporter = new GraphicsImporter(imageFile);
	
			/* Get the bounds of the image to determine its dimensions */
			QDRect bounds = graphicsImporter.getBoundsRect();
			Dimension result = new Dimension(bounds.getWidth(), bounds
					.getHeight());
			return result;
		}
		finally
		{
			if (graphicsImporter != null)
			{
				graphicsImporter.disposeQTObject();
			}
			graphicsImporter = null;
			reclaimMemory();
		}
	}

	@Override
	public boolean createJPEGThumbnail(File filename, File destination, Dimension dimension, int jpeg_quality) throws Exception 
	{
		Dimension[] dimensions = { dimension };
		File[] destinations = { destination };
		return createJPEGThumbnail(filename, destinations, dimensions, jpeg_quality);
	}

	public GraphicsImporter getGraphicsImporter(File source) throws Exception
	{
		QTFile orig_file = new QTFile(source);
		GraphicsImporter result = new GraphicsImporter(orig_file);
		result.setQuality(importQualityForScaling);
		return result;
	}
	
	/**
	 * Writes one JPEG per destination/size pair, up to the shorter array's length. Returns false
	 * if any export written under a shortened name could not be moved to its final name.
	 */
	@Override
	public boolean createJPEGThumbnail(File source, File[] dst_filenames,
		Dimension[] max_dimensions, int jpeg_quality) throws Exception
	{
		boolean all_renamed = true;
		try
		{
			sortOutputInfoInDecreasingOrder(dst_filenames, max_dimensions);
			int count = Math.min(dst_filenames.length, max_dimensions.length);
			// The source importer is opened once and reused for every output that has no better
			// intermediate source.
			GraphicsImporter orig_graphicsImporter = getGraphicsImporter(source);
			QDRect src_bounds = orig_graphicsImporter.getNaturalBounds();
			int orig_width = src_bounds.getWidth();
			int orig_height = src_bounds.getHeight();
			Dimension orig_d = new Dimension(orig_width, orig_height);
			
			Dimension[] ds = new Dimension[count];
			GraphicsImporter[] graphicsImporters = new GraphicsImporter[count];
	
			for (int c = 0; c < count; c++)
			{
				GraphicsImporter graphicsImporter = orig_graphicsImporter;
				int src_width = orig_width;
				int src_height = orig_height;
				
				Dimension limits = max_dimensions[c];
				File destination = dst_filenames[c];
				
				Dimension d = orig_d;
				if (limits != null)
				{
					d = fitInDimensions(d, limits);
				}
				
				// For each later output, the earlier outputs at least twice as wide are
				// candidates, and the narrowest of them becomes the source. With earlier widths
				// 1000 and 400 and a target of 150, both qualify (1000 ≥ 300 and 400 ≥ 300), so
				// the 400-wide output is read back and scaled down.
				if (d != null && c>0)
				{
					int best_match = -1;
					Dimension best_match_d = null;
					for (int j=0; j<c; j++)
					{
						Dimension previous_d = ds[j];
						if (previous_d.width >= (d.width * 2))
						{
							if (best_match_d == null || previous_d.width < best_match_d.width)
							{
								best_match = j;
								best_match_d = previous_d;
							}
						}
					}
					if (best_match_d != null)
					{
						src_width = best_match_d.width;
						src_height = best_match_d.height;
						// Earlier outputs are read back from their finished destination files.
						// Their importers are opened only when first needed and cached by index,
						// so each is opened once; the earlier loop pass has already renamed that
						// file to its final name.
						graphicsImporter = graphicsImporters[best_match];
						if (graphicsImporter == null)
						{
							File best_match_filename = dst_filenames[best_match];
							graphicsImporter = getGraphicsImporter(best_match_filename);
							graphicsImporters[best_match] = graphicsImporter;
							QDRect orig_bounds = graphicsImporter.getNaturalBounds();
							int w = src_bounds.getWidth();
							int h = src_bounds.getHeight();
						}
					}
				}
	
				// ds keeps each output's real size, or the natural size when no fitted size
				// exists, so later outputs can compare against it.
				Dimension actual_output_d = ((d != null) ? d : orig_d);
				ds[c] = actual_output_d;
	
				// Bounds are set only when the target differs from the chosen source's size; at
				// equal size the importer's current bounds are used as they are.
				if (d != null && (src_width != d.width || src_height != d.height))
				{				
					QDRect scaledBounds = new QDRect(d.width, d.height);
					graphicsImporter.setBoundsRect(scaledBounds);
				}
	
				// 'JPEG' file type
				GraphicsExporter graphicsExporter = new GraphicsExporter(
						1246774599);
				graphicsExporter.setInputGraphicsImporter(graphicsImporter);
	
				// Maps the 0–100 percentage onto QuickTime's quality scale; see
				// convertPercentQualityToQTQuality.
				int quality = convertPercentQualityToQTQuality(jpeg_quality);
				graphicsExporter.setCompressionQuality(quality);
	
				{
					File dest = destination;
					// Files with long names may not get created, so export to
					// a shorter name first and then rename it to the
					// original filename.
					File output = dest;
					// Names longer than 25 characters are cut to 20 characters plus a counter. The
					// temporary file is created in the destination's directory before it is
					// renamed.
					if (dest.getName().length() > 25)
					{
						output = new File(dest.getParentFile(), dest.getName().substring(0, 20) + name_counter++);
					}
					QTFile dstFile = new QTFile(output);
					graphicsExporter.setOutputFile(dstFile);
					graphicsExporter.doExport();
					
					// output is the same object as dest unless a shortened name was made, so this
					// reference check catches only the temporary case. An existing dest is deleted
					// first because File.renameTo can fail when the target exists. If the delete
					// or the rename fails, all_renamed becomes false and the loop continues.
					if (output != dest)
					{
						if (dest.exists())
						{
							dest.delete();
						}
						if (!dest.exists())
						{
							boolean rename_result = output.renameTo(dest);
							if (!rename_result)
							{
								all_renamed = false;
							}
						}
						else
						{
							all_renamed = false;
						}
					}
				}
			}
			
			// Cached intermediate importers are disposed after all exports, then the source
			// importer.
			for (int c=0; c<count; c++)
			{
				GraphicsImporter graphicsImporter = graphicsImporters[c];
				if (graphicsImporter != null)
				{
					graphicsImporter.disposeQTObject();
				}
			}
			
			orig_graphicsImporter.disposeQTObject();
		}
		finally
		{
			reclaimMemory();
		}
		// Outputs written directly under their own names never affect this result.
		return all_renamed;
	}

	/**
	 * Fits the source within max_dimension and exports it as JPEG into memory instead of a file.
	 */
	@Override
	public byte[] createThumbnailAsJPEGByteArray(File source,
			Dimension max_dimension, int jpeg_quality) throws Exception
	{
		GraphicsImporter graphicsImporter = null;
		QTHandle handle = null;

		try
		{
			byte[] result = null;
			
			graphicsImporter = getGraphicsImporter(source);
			QDRect src_bounds = graphicsImporter.getNaturalBounds();
			int src_width = src_bounds.getWidth();
			int src_height = src_bounds.getHeight();
			Dimension orig_d = new Dimension(src_width, src_height);

			Dimension limits = max_dimension;
			Dimension d = orig_d;
			if (limits != null)
			{
				d = fitInDimensions(d, limits);
			}

			if (d != null && (src_width != d.width || src_height != d.height))
			{
				QDRect scaledBounds = new QDRect(d.width, d.height);
				graphicsImporter.setBoundsRect(scaledBounds);
			}
			
			// 'JPEG' file type
			GraphicsExporter graphicsExporter = new GraphicsExporter(1246774599);
			graphicsExporter.setInputGraphicsImporter(graphicsImporter);

			int quality = convertPercentQualityToQTQuality(jpeg_quality);
			graphicsExporter.setCompressionQuality(quality);

			// The export goes to a native QTHandle, and getBytes copies it into a Java array
			// before the handle is disposed.
			handle = new QTHandle();

			graphicsExporter.setOutputHandle(handle);
			graphicsExporter.doExport();
			result = handle.getBytes();
			graphicsImporter.disposeQTObject();
			handle.disposeQTObject();
			
			return result;
		}
		finally
		{
			if (graphicsImporter != null)
			{
				graphicsImporter.disposeQTObject();
			}
			graphicsImporter = null;
			if (handle != null)
			{
				handle.disposeQTObject();
			}
			handle = null;
			reclaimMemory();
		}
	}

	/**
	 * Maps a percentage into five bands. 100 or more gives 1023, 76–99 gives 768, 51–75 gives 512,
	 * 26–50 gives 256, and 25 or less gives 0. For example, 80 is below 100 and above 75, so it
	 * gives 768.
	 */
	public static int convertPercentQualityToQTQuality(int jpeg_quality) 
	{
		int quality = 1023;
		if (jpeg_quality < 100) 
		{
			if (jpeg_quality > 75) 
			{
				quality = 768;
			} else if (jpeg_quality > 50) 
			{
				quality = 512;
			} else if (jpeg_quality > 25) 
			{
				quality = 256;
			} 
			else 
			{
				quality = 0;
			}
		}
		return quality;
	}
}
