/*
 * Offers sort comparators for image files, extension lookup, and transparency analysis of images.
 * The transparency methods grab all pixels as ARGB ints and treat only an alpha of exactly zero as
 * transparent: one builds the opaque area, the other bounds the inner transparent region. It also
 * loads the sRGB ICC profile from the running JRE's lib/cmm directory.
 */
package com.bridevik.utils.imaging;

import com.dordefen.shared.image.cache.ImageMetadataCache;
import com.dordefen.shared.util.Debug;
import com.bridevik.framework.utils.DebugFile;
import com.bridevik.imaging.Imaging;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.color.ICC_Profile;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.util.Comparator;
import java.util.Date;

public abstract class ImageUtils {

  public final static int kSortByDateOld2New = 0;
  public final static int kSortByDateNew2Old = 1;
  public final static int kSortByFileName = 2;

  final public static Comparator getComparator(final int sortingType) {
    // Passes no cache, so date comparators get a new temporary metadata cache.
    return getComparator(sortingType, null);
  }


  final public static Comparator getComparator(final int sortingType, final ImageMetadataCache metadataCache) {
    
    // Each call without a cache creates its own cache, which the date comparators then capture.
    final ImageMetadataCache localMetadataCache = (metadataCache==null) ? new ImageMetadataCache("tempcache") : metadataCache;
    Comparator comparator = null;
    switch (sortingType) {
      case kSortByDateNew2Old:
        // Newest first by best date. When either entry is not a regular file, a file sorts before
        // a non-file; two non-files return 1 both ways.
        comparator = new Comparator() { 
          public int compare(final Object f1, final Object f2) { 
            if (((File) f1).isFile() && ((File) f2).isFile()) {
              Date d1 = localMetadataCache.getBestDate((File) f1);
              Date d2 = localMetadataCache.getBestDate((File) f2);
              return d2.compareTo(d1);
            } else {
              return (((File) f1).isFile()) ? -1 : 1;
            }
          }
        };
        break;
      case kSortByFileName:
        comparator = new Comparator() { 
          public int compare(final Object f1, final Object f2) { 
            // Compares only the last name component, using case-sensitive String ordering.
            return ((File) f1).getName().compareTo(((File) f2).getName());
          }
        };
      		break;
      // Any value other than the two cases above, including kSortByDateOld2New, sorts oldest first
      // with the same file-before-non-file rule.
      default: // FallBack to oldest first
        comparator = new Comparator() {
          public int compare(final Object f1, final Object f2) {
            if (((File) f1).isFile() && ((File) f2).isFile()) {
              Date d1 = localMetadataCache.getBestDate((File) f1);
              Date d2 = localMetadataCache.getBestDate((File) f2);
              return d1.compareTo(d2);
            } else {
              return (((File) f1).isFile()) ? -1 : 1;
            }
          }
        };
    }
  	return comparator;
  }

  /**
   * 
   * Function to return image extension
   * 
   */
  final public static String getExtension(File file) {
    // Returns the text after the last dot, lowercased ("photo.JPG" gives "jpg"). There is no dot,
    // it returns null; a trailing dot gives an empty string.
    String filename = file.getPath();
    int index = filename.lastIndexOf('.');
    if (index < 0)
      return null;
    
    String extension = filename.substring(index + 1);
    return extension.toLowerCase();
  }
  
  /**
   * Calculates area of transparency in image
   * 
   * @param image Image for transparence calculation
   * @return Area of transparency
   */
  public static Area getTransparancyMask(BufferedImage image) {
    Area transparancy = new Area();

    Area mask = null;
    if (image != null) {
      try {
        int[] pixels = null;
        // The arguments -1,-1 grab the whole image, and forceRGB gives default ARGB ints.
        PixelGrabber pg = new java.awt.image.PixelGrabber(image, 0, 0, -1, -1, true);
        pg.grabPixels();
        if ((pg.getStatus() & ImageObserver.ABORT) == 0) {
          int w = pg.getWidth();
          int h = pg.getHeight();
          pixels = (int[]) pg.getPixels();
          Rectangle tempRect = new Rectangle();
          // Runs of fully transparent pixels in a row merge into one 1-pixel-high rectangle. The
          // run is flushed into the area at the next non-transparent pixel or at the row end, so
          // runs never span rows.
          for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
              //-- is transparent
              if ((pixels[j * w + i] >> 24) == 0) {
                if (tempRect.isEmpty()) {
                  tempRect.setBounds(i, j, 1, 1);
                } else {
                  //-- expand rectangle by 1pt
                  tempRect.add(i, j);
                }
              } else {
                if (!tempRect.isEmpty()) {
                  transparancy.add(new Area(tempRect));
                  tempRect.setSize(0, 0);
                }
              }
            }
            if (!tempRect.isEmpty()) {
              transparancy.add(new Area(tempRect));
              tempRect.setSize(0, 0);
            }
          }
        }
        //-- mask opposite to transparency
        mask = new Area(new Rectangle(0, 0, image.getWidth(), image.getHeight()));
        mask.exclusiveOr(transparancy);

      } catch (Exception exception) {
        Debug.debug(exception);
        mask = null;
      }
    }
    return mask;
  }

  final public static Rectangle GetTranparancyBounds(File file, Dimension rasterSize) {
    String extension = ImageUtils.getExtension(file);
    // Only GIF and PNG are examined; other extensions, a missing extension and decode failures all
    // return null.
    if("gif".equalsIgnoreCase(extension) || "png".equalsIgnoreCase(extension) ) {
      try {
        BufferedImage image = Imaging.getBufferedImage(file, rasterSize);
        return GetTranparancyBounds(image);
      } catch (Exception exception) {
      }
    }
    return null;
  }
  
  final public static Rectangle GetTranparancyBounds(BufferedImage image) {
    Rectangle bounds = null;
    if (image != null) {
      try {
        int[] pixels = null;
        PixelGrabber pg = new java.awt.image.PixelGrabber(image, 0, 0, -1, -1, true);
        pg.grabPixels();
        if ((pg.getStatus() & ImageObserver.ABORT) == 0) {
          int w = pg.getWidth();
          int h = pg.getHeight();
          int minx = w;
          int maxx = 0;
          int miny = h;
          int maxy = 0;
          pixels = (int[]) pg.getPixels();
          int size = h * w;
          for (int j = 0; j < size; j++) {
            //-- is transparent
            if ((pixels[j] >> 24) == 0) {
              int y = j / w;
              int x = j % w;
              // Pixels within three of an edge (x below 3 or above w-3) are ignored per axis, so
              // edge transparency does not count.
              if (x > 2 && x < w - 2) {
                minx = Math.min(minx, x);
                maxx = Math.max(maxx, x);
              }
              if (y > 2 && y < h - 2) {
                miny = Math.min(miny, y);
                maxy = Math.max(maxy, y);
              }
            }
          }
          // Width and height are max minus min, so a single transparent pixel gives no bounds. For
          // example, transparent pixels at (10,20) and (50,60) in a 100x100 image give
          // Rectangle(10,20,40,40).
          if (!(minx >= maxx || miny >= maxy)) {
            bounds = new Rectangle(minx, miny, maxx-minx, maxy-miny);
          }
        }
      } catch (Exception exception) {
        Debug.debug(exception);
        bounds = null;
      }
    }

    return bounds;

  }
  
	private static final File JRE = new DebugFile(System.getProperty("java.home"));
	private static final File JRE_lib = new DebugFile(JRE, "lib");
	private static final File fJavaICC = new DebugFile(JRE_lib, "cmm");
  /**
   * Returns the default sRGB profile of the running JRE
   */
  public static ICC_Profile getDefaultTargetProfile() {
    ICC_Profile profile = null;
    try {
      // Returns null, after logging, when sRGB.pf is missing or unreadable in the JRE's lib/cmm
      // directory.
      File profile_file = new DebugFile(ImageUtils.fJavaICC, "sRGB.pf");
      profile = ICC_Profile.getInstance(profile_file.getAbsolutePath());
    } catch (Exception exception) {
      Debug.debug(exception);
    }
    
    return profile;
  }
  
  
}
