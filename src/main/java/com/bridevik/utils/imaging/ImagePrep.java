/*
 * Prepares image files and in-memory images for PDF or print output. The main PDF path reads the
 * image's pixel size, derives a pixel target from the container size (in 72-per-inch units) and a
 * DPI, and sets flags for reloading, colour conversion, scaling and filtering. Those flags decide
 * whether the file is decoded, filtered and re-encoded as JPEG, read through a decrypting stream,
 * or left unread with a null buffer. The DPI and fit helpers at the end supply the size arithmetic
 * for both paths.
 */
package com.bridevik.utils.imaging;

import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.io.EncryptedFileInputStream;
import com.bridevik.imaging.ImageMetadata;
import com.bridevik.imaging.Imaging;
import com.bridevik.output.DLPdfGraphics2D;
import com.bridevik.output.PDFImageInfo;

import java.awt.Dimension;
import java.awt.color.ICC_Profile;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.List;

public abstract class ImagePrep {

  public static final int kDPI = 300;
  public static final int kJpegQuality = 85;
  
  /**
   * Encodes the image as JPEG with no colour profile; an encoding failure is swallowed and leaves
   * the byte buffer null while the size is still reported.
   */
  public static PDFImageInfo GetPDFReadyImage(BufferedImage image) {
    byte[] buf = null;
    try {
      buf = Imaging.writeImageToJPEGByteArray(image);
    } catch (Exception ex) {
    }
    return new PDFImageInfo(buf, null, new Dimension(image.getWidth(), image.getHeight()));
  }

  /**
   * Uses the class defaults of 300 DPI and JPEG quality 85.
   */
  public static PDFImageInfo GetPDFReadyImage(File imageFile, Dimension containerSize, List ops) {
    return GetPDFReadyImage(imageFile, containerSize, kDPI, ops, kJpegQuality);
  }
  
  public static PDFImageInfo GetPDFReadyImage(File imageFile, Dimension containerSize, int dpi, List filterOps, int quality) {
    ICC_Profile rgb = null;
    Dimension imageSize;
    byte[] buf = null;

    boolean needScaling = false;
    boolean needColorConversion = false;
    boolean needFormatReloading = false;
    boolean needFiltering = false;

    try {
      // If the size can't be read, the container size stands in as the image size, so later
      // scaling compares against the container itself.
      imageSize = Imaging.getImageSize(imageFile);
    } catch (Exception ex) {
      Debug.debug(ex);
      imageSize = new Dimension(containerSize);
    }

    Dimension targetSize = new Dimension(imageSize);
      
    String extension = ImageUtils.getExtension(imageFile);
    if (extension.equalsIgnoreCase("tif") ||
        extension.equalsIgnoreCase("tiff") ||
        extension.equalsIgnoreCase("bmp") ||
        extension.equalsIgnoreCase("pict") ||
        extension.equalsIgnoreCase("pct") ||
        extension.equalsIgnoreCase("psd")) {
      needFormatReloading = true;
    }
    
    if(filterOps != null) {
      needFiltering = true;
    }

    // GIF and PNG skip resizing and re-encoding here. For others the target is the container at
    // dpi, and a second target is computed at 20% more dpi (300 becomes 360). Scaling is only
    // marked needed when the image is wider than that larger target. For example, a 144x72
    // container at 300 DPI gives 600x300 and 720x360, so a 2000x1000 image fits to 600x300 with
    // scaling set.
    if(!extension.equalsIgnoreCase("gif") && !extension.equalsIgnoreCase("png") ) {
      targetSize = calculateTargetSizebyDPI(imageFile, containerSize, dpi);
      Dimension targetSize20p = calculateTargetSizebyDPI(imageFile, containerSize, dpi * 120 / 100);
                
      targetSize = fitInDimensions(imageSize, targetSize);
      needScaling = (targetSize!= null && targetSize20p.width < imageSize.width);
    
      // A fitted size replaces imageSize even when needScaling stays false (a 700x350 image
      // against the 720-wide target). Any later decode and the returned size then use the fitted
      // size.
      if (targetSize!= null) {
        imageSize = targetSize;
      }
    }
    
    if (extension.equalsIgnoreCase("jpg") ||
        extension.equalsIgnoreCase("jpeg") ||
        extension.equalsIgnoreCase("jpe")) {
      needColorConversion = !Imaging.IsRGB(imageFile) || !ImageMetadata.isSRGB(imageFile);
    }
    
    // The target profile is attached for JPEG-family extensions, including "jpgx", and for any
    // conversion, reload or scaling need. Filtering alone does not attach it.
    if(extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpgx") ||
        extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("jpe") || 
        needColorConversion || needFormatReloading || needScaling) {
      rgb = DLPdfGraphics2D.getTargetProfile();
    }
    
    try {
      if(needFiltering) {
        // Filters run in list order, each receiving the previous result. Every element must be an
        // ImageOps.ImageColorOp, or the cast throws and the outer catch leaves buf null.
        BufferedImage image = Imaging.getBufferedImage(imageFile, imageSize);
        for(int i=0;i < filterOps.size(); i++) {
          com.bridevik.utils.imaging.ImageOps.ImageColorOp filter = (com.bridevik.utils.imaging.ImageOps.ImageColorOp) filterOps.get(i);
          image = filter.CorrectImage(image);
        }
        buf = Imaging.writeImageToJPEGByteArray(image, quality);    
      } else if( !extension.equalsIgnoreCase("gif") && !extension.equalsIgnoreCase("png") &&
          (needScaling || needColorConversion || needFormatReloading)) {
        BufferedImage image = Imaging.getBufferedImage(imageFile, imageSize);
        buf = Imaging.writeImageToJPEGByteArray(image, quality);
        // The profile is dropped when the re-encoded JPEG is not RGB, so a profile is only paired
        // with data it can describe.
        if(!Imaging.isRGB(new ByteArrayInputStream(buf)))
          rgb = null;
      } else if(Imaging.isEncryptedFile(imageFile)) {
        EncryptedFileInputStream input = new EncryptedFileInputStream(imageFile);
        long size = input.length();
        buf = new byte[(int)size];
        input.read(buf);
        input.close();
      }
    } catch (Exception exception) {
      Debug.debug(exception);
    }

    return new PDFImageInfo(buf, rgb, imageSize);

  }
  
 
  final public static BufferedImage getPrintReadyImage(File imageFile, Dimension containerSize, List filterOps) {
    return getPrintReadyImage(imageFile, containerSize, kDPI, filterOps);
  }

  
  /**
   * Decodes at the container size scaled to dpi, then applies the filters in list order. Returns
   * null if decoding or a filter fails.
   */
  final public static BufferedImage getPrintReadyImage(File imageFile, Dimension containerSize, int dpi, 
      List filterOps) {
    try {
      Dimension printSize = getTargetSizebyDPI(containerSize, dpi);
  
      BufferedImage image = Imaging.getBufferedImage(imageFile, printSize);
      if(filterOps != null) {
        for(int i=0;i < filterOps.size(); i++) {
          com.bridevik.utils.imaging.ImageOps.ImageColorOp filter = (com.bridevik.utils.imaging.ImageOps.ImageColorOp) filterOps.get(i);
          image = filter.CorrectImage(image);
        }
      }
      return image;
    } catch (Exception ex) {
      Debug.debug(ex);
    }
    return null;
  }

  final public static Dimension getTargetSizebyDPI(Dimension src_d, int dpi) {
    // Uses integer arithmetic that truncates: 100x50 at 300 DPI gives 30000/72 = 416 and 15000/72
    // = 208.
    return new Dimension(src_d.width*dpi/72,src_d.height*dpi/72);
  }
  
  final public static Dimension calculateTargetSizebyDPI(Dimension src_d, Dimension limit, int dpi) {
    // Rounds up instead: 100 at 300 DPI gives 416.67, which becomes 417. The returned size depends
    // only on limit and dpi.
    int w = (int)Math.ceil(limit.width*dpi/72.0);
    int h = (int)Math.ceil(limit.height*dpi/72.0);
    Dimension d = new Dimension(w,h);
    Dimension dst_d = ImagePrep.fitInDimensions(src_d, d);
    if (dst_d != null && dst_d.width < src_d.width && dst_d.height < src_d.height) {
      d = new Dimension(d.width,d.height);
    }        
    return d;
  }
  
  final public static Dimension calculateTargetSizebyDPI(File src, Dimension limit, int dpi) {
    try {
      Dimension src_d = Imaging.getImageSize(src);
      // Returns null, after logging, when the file's size can't be read.
      Dimension d = calculateTargetSizebyDPI(src_d, limit, dpi);
      return d;
    } catch (Exception ex) {
      Debug.debug(Imaging.class,ex);
    }
    return null;
  }
 
  /**
   * 
   * Calculate ImageDPI from dimension
   * 
   * @param imageSize
   * @param drawingSize
   */
  final public static int GetDPI(Dimension imageSize, Dimension drawingSize) {
    // Takes the lower of the two axis DPIs in integer arithmetic. For example, a 600x300 image
    // drawn at 144x72 gives min(300, 300) = 300. A zero drawing dimension throws
    // ArithmeticException here.
    return Math.min(imageSize.width*72/drawingSize.width,imageSize.height*72/drawingSize.height);
  }
  
  /**
   * 
   * Calculate ImageDPI from file
   * 
   * @param imageFile
   * @param drawingSize
   */
  final public static int GetDPI(File imageFile, Dimension drawingSize) {
    try {
      // Any failure, including a zero drawing size, yields 1 instead of an exception.
      return GetDPI(Imaging.getImageSize(imageFile), drawingSize);
    } catch (Exception ex) {
      Debug.debug(Imaging.class,ex);
    }
    return 1;
  }
  
  
  final public static Dimension fitInDimensions(Dimension src, Dimension limits) {
    // Null means no resizing is needed, either because there are no limits or because src already
    // fits on both axes.
    if(limits == null) return null;
    if(src.width <= limits.width && src.height <= limits.height) return null;

    double width_ratio;
    double height_ratio;
    
    Dimension result = null;
    
    width_ratio = (double)limits.width/src.width;
    height_ratio = (double)limits.height/src.height;
    
    // Scales by the tighter ratio and keeps the aspect ratio, truncating the other side. For
    // example, 2000x1000 into 600x400 gives ratios 0.3 and 0.4, so the result is 600x300. On a tie
    // the height limit is used.
    if(width_ratio < height_ratio) {
      int height = (int)((double)src.height * width_ratio);      
      result = new Dimension(limits.width, height);
    } else {
      int width = (int)((double)src.width * height_ratio);
      result = new Dimension(width, limits.height);
    }
    
    return result;
  }
}
