/*
 * Static image helpers built on Java 2D: scaling, rotation, cropping, sharpening, lookup-table
 * colour balance, gamma correction, colour filtering through an image producer chain, ICC profile
 * conversion and labelling, and building images from raw grey or BMP bytes. Several operations
 * catch their own exceptions and hand back the input image unchanged, so a failed transform
 * behaves like a no-op. Converters that draw into TYPE_INT_RGB drop any alpha channel. A shared
 * table maps ICC profiles to display names, filled by setICCProfileDescription and read by
 * getICCProfileDescription.
 */
package com.bridevik.utils.imaging;

import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyGeometry;
import com.bridevik.Messages;
import com.bridevik.imaging.BufferedImageConsumer;
import com.bridevik.imaging.ImageUtils3;
import com.bridevik.imaging.Imaging;
import com.bridevik.utils.imaging.ImageOps.BrightnessContrastOp;
import com.bridevik.utils.imaging.ImageOps.DLImageFilter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.color.ICC_Profile;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorModel;
import java.awt.image.ConvolveOp;
import java.awt.image.DataBuffer;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.awt.image.ImagingOpException;
import java.awt.image.IndexColorModel;
import java.awt.image.Kernel;
import java.awt.image.LookupOp;
import java.awt.image.RGBImageFilter;
import java.awt.image.ShortLookupTable;
import java.awt.image.WritableRaster;
import java.util.Hashtable;
import java.util.Map;

import org.jalrenex.image.ImageParsing;
import org.jalrenex.image.scalers.ImageScaler;
import org.jalrenex.image.scalers.ImageScalerManual;

public abstract class BaseImageTransforms {
    public static final BufferedImage  DoColorFilter( BufferedImage src, int filterType) {
    	// When CreateFilter returns null, src itself is returned, not a copy.
    	DLImageFilter filter = DLImageFilter.CreateFilter(filterType);
    	return (filter == null ? src : ConvertTo(src,filter));
    }
    
    public static BufferedImage  GammaCorrect( BufferedImage srcImage, int gamma, int brightness) {
		// Indexed images are redrawn as RGB first so the correction works on colour samples; gamma
		// and brightness arrive as percentages, so 100 becomes 1.0.
		srcImage = convertToSampledColorModel(srcImage);
    	return BrightnessContrastOp.CorrectImage( srcImage,
    			gamma  /	100.0,
		    	brightness /100.0);
    }
    
	protected static final ImageScaler fImageScaler = new ImageScalerManual();
	/**
	 * Hashtable rejects null keys and values, so setICCProfileDescription throws
	 * NullPointerException for either.
	 */
	protected static final Map fICCMap = new Hashtable();
	
    public static final BufferedImage  ScaleImage( BufferedImage image, float scaleFactor) {
     	// Each side is truncated to int: 1000x800 at 0.5 gives 500x400.
     	Dimension size = new Dimension((int)(image.getWidth()*scaleFactor),(int) (image.getHeight()*scaleFactor));
     	return ScaleImage(image, size);
    }
    
    public static final BufferedImage  ScaleImage( BufferedImage image, Dimension size) {
    	BufferedImage result = image;
    	try {
    		// Any failure in Imaging.scaleImage returns the original image, so a failed scale can
    		// only be told apart from a success by its size.
    		result = Imaging.scaleImage(image,size);
    	} catch(Exception e) {
        	result = image;
    	}
	    return result;
    }

    public static final BufferedImage  ScaleImage( BufferedImage image, int wantedWidth, int scaleType) {
    	BufferedImage result = image;
    	try {
    		// Scales to wantedWidth; the same fallback to the original image applies.
    		result = Imaging.scaleImage(image,wantedWidth);
    	} catch(Exception e) {
    		result = image;
    	}
	    return result;
    }

    public static final BufferedImage  ScaleImage( BufferedImage image, int wantedDPI, Dimension screenSize) {
    	// Multiplies before dividing by 72 to keep integer precision: an 800x600 size at 144 DPI
    	// yields 1600x1200.
    	Dimension scaledSize = new Dimension(screenSize.width*wantedDPI/72,screenSize.height*wantedDPI/72);
    	return ScaleImage(image,scaledSize);
    }

    public static BufferedImage createImage( int width, int height) {
    	// Obtain the current system graphical settings
    	GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
    	// getDefaultScreenDevice throws HeadlessException when no display is available, so this
    	// method needs a graphical environment.
    	GraphicsDevice gs = ge.getDefaultScreenDevice();
    	GraphicsConfiguration gc = gs.getDefaultConfiguration();
    	// Create an image that does not support transparency
    	BufferedImage result = gc.createCompatibleImage(width,height);
    	return result;
    }
    
    public static BufferedImage convertToICCProfile( BufferedImage bi, ICC_Profile to) {
    	// Both ICC methods create a fresh ImageParsing per call and delegate all work to it.
    	ImageParsing parsing = new ImageParsing();
    	return parsing.convertToICCProfile(bi,to);
    }
    
    public static BufferedImage relabelColorSpace( BufferedImage bi, ICC_Profile profile) throws ImagingOpException {
    	ImageParsing parsing = new ImageParsing();
    	return parsing.relabelColorSpace(bi,profile);
    }
    
	public static final BufferedImage RotateImage( BufferedImage image, int rotationDegree) {
		while (rotationDegree < 0) rotationDegree += 360;
		// Normalises to 0..359: -90 becomes 270 and 450 becomes 90. Only exact multiples of 90
		// rotate; 45 or 0 falls to default and returns the same image object.
		rotationDegree = rotationDegree%360;
		BufferedImage rotated=null;
		AffineTransform tx = new AffineTransform();
		switch (rotationDegree) {
		case 90:
			// Width and height swap for quarter turns. Rotating by 90 about the origin maps (x,y)
			// to (-y,x), pushing content to negative x; translating by the new width first brings
			// it back into view.
			rotated = new BufferedImage( image.getHeight(), image.getWidth(), BufferedImage.TYPE_INT_RGB);
			tx.translate( rotated.getWidth(), 0);
			tx.rotate( MyGeometry.Degree2Radian(90));
			break;
		case 180:
			rotated = new BufferedImage( image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
			// A half turn sends content to negative x and y, so both dimensions are added back.
			tx.translate( rotated.getWidth(), rotated.getHeight());
			tx.rotate( MyGeometry.Degree2Radian(180));
			break;
		case 270:
			rotated = new BufferedImage( image.getHeight(), image.getWidth(), BufferedImage.TYPE_INT_RGB);
			// 270 maps (x,y) to (y,-x), so only the new height is added.
			tx.translate( 0, rotated.getHeight());
			tx.rotate( MyGeometry.Degree2Radian(270));
			break;
		default:
			return image; // no rotation needed
		}

		Graphics2D g2D = rotated.createGraphics();
		g2D.setColor(Color.white);  /// Sanity reset of color just in case
		g2D.drawImage( image,tx,null);
		g2D.dispose();
		return rotated;
	}

    public static final BufferedImage  ConvertTo( BufferedImage src, RGBImageFilter filter) {
    	BufferedImage result = src;
		try {
			// The filter runs as the producer feeds pixels, and the new image takes src's colour
			// model; any exception leaves result as src.
			result = createBufferedImage( new FilteredImageSource(src.getSource(),filter),src);
		} catch(Exception e) {
			Debug.debug("ImageTransforms ConvertTo",e);
		}
	    return result;
    }
    
    public static BufferedImage  SharpenImage( BufferedImage bi, int sharpLevel, boolean isLargeThumbnail, boolean autoAgjust) {
    	// With autoAgjust on for a non-large thumbnail the level is halved by unsigned shift: 50
    	// becomes 25.
    	int actualLevel = (autoAgjust && (!isLargeThumbnail) ? sharpLevel>>>1 : sharpLevel);
    	float corner = 0;
    	float side = (float) actualLevel/-50f;
    	// Corners are 0, so center equals 1-4*side and the kernel sums to 1, which keeps overall
    	// brightness. Level 25 gives side -0.5 and center 3.
    	float center = corner*-4+side*-4+1;
    	float[] elements = {corner,side,corner,
    		side,center,side,
			corner,side,corner
    	};
    	Kernel kernel = new Kernel(3,3,elements);
    	// EDGE_NO_OP copies the one-pixel border unfiltered.
    	return SharpenImage(bi,kernel,ConvolveOp.EDGE_NO_OP);
    }
    
    public static BufferedImage  SharpenImage( BufferedImage bi, Kernel kernel, int edgeOp) {
    	BufferedImage result = bi;
		try {
			if (kernel != null) {
		        RenderingHints rh = new RenderingHints( RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
		        BufferedImageOp op = new ConvolveOp(kernel,edgeOp,rh );
				// A null destination makes ConvolveOp allocate a new image; a null kernel or any
				// failure returns bi itself, not a copy.
				result = op.filter(bi,null);
			}
		} catch(Exception e) {
			result = bi;
		}
	    return result;
    }

    public static final BufferedImage  DuplicateImage( BufferedImage src) {
    	// The copy is always TYPE_INT_RGB, so alpha is lost.
    	return ConvertToRGB(src);
    }

    public static final BufferedImage  ConvertToRGB( BufferedImage src) {
    	// Draws the source into a new RGB image of the same size
		BufferedImage newImage = new BufferedImage(src.getWidth(),src.getHeight(),BufferedImage.TYPE_INT_RGB);
		Graphics2D g2D = newImage.createGraphics();
		// New INT_RGB pixels start black, so transparent source areas come out black.
		g2D.drawImage(src,new AffineTransform(),null );
		g2D.dispose();
	    return newImage;
    }

    public static final BufferedImage  CropImage( BufferedImage src, Rectangle crop_rect) {
    	// sanity checks
    	if ((null==src) || (null==crop_rect) || (crop_rect.width < 1) || (crop_rect.height < 1))
    		return null;
    	
		// Reuses src.getType(); TYPE_CUSTOM images, which BufferedImage cannot construct, get an
		// INT RGB or ARGB result instead.
		int type = src.getType();
		if (type == BufferedImage.TYPE_CUSTOM)
			type = src.getColorModel().hasAlpha() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB;
		// Example: a crop of (10,20,100,50) yields a 100x50 image with source pixel (10,20) at
		// (0,0); any part of the rectangle outside the source stays white.
		BufferedImage result = new BufferedImage(crop_rect.width, crop_rect.height, type);
    	// Fill with white first
    	Graphics2D g2D = result.createGraphics();
    	g2D.setColor(Color.white); 
    	g2D.fillRect(0,0,result.getWidth(),result.getHeight());
    	// Draw the source offset by the crop origin
    	g2D.drawImage(src,-crop_rect.x,-crop_rect.y,src.getWidth(),src.getHeight(),null);
    	g2D.dispose();
    	return result;
    }
    
	public static void setICCProfileDescription(ICC_Profile icc,String name) {
		fICCMap.put(icc,name);
	}
    
    /**
     * Scales the red and blue channels so their averages match the green average.
     * @param srcImage
     * @return the balanced image, or srcImage if already balanced or on failure
     */
	public static BufferedImage  AutoColorBalance( BufferedImage srcImage) {
		try {
			int[] avrages = Imaging.GetColorAvrages( srcImage) ;
			// Green within 2 of both red and blue counts as balanced and returns the input
			// unchanged.
			if ((avrages[1] <= avrages[0] + 2) && 
				(avrages[1] >= avrages[0] - 2) && 
				(avrages[1] <= avrages[2] + 2) && 
				(avrages[1] >= avrages[2] - 2)) return srcImage; // already balanced
			short rLut[] = new short[256] ;
			short gLut[] = new short[256] ;
			short bLut[] = new short[256] ;
			for (int i=0; i<256; i++) {
				// Each red and blue level is scaled by the ratio of green to that channel and
				// capped at 255. With averages 100,120,80, red 200 maps to 240 and blue 200 to
				// 300, which is capped to 255. A zero red or blue average throws
				// ArithmeticException here, and the catch turns that into returning srcImage.
				rLut[i] = (short) Math.min(i *avrages[1] / avrages[0], 255);
				gLut[i] = (short) i ;
				bLut[i] = (short) Math.min(i *avrages[1] / avrages[2], 255) ;
			}
			short[][] balance = new short[][] { rLut, gLut, bLut } ;
			// The three tables apply to the bands in order; a null destination makes LookupOp
			// allocate the result.
			BufferedImageOp invertOp = new LookupOp( new ShortLookupTable(0, balance), null);
			return invertOp.filter(srcImage,null);
		} catch( Exception e) {
        	Debug.debug("Imagetransforms AutoColorBalance",e);
        	return srcImage; 
        }
	}

	/**
	 * Static and non-final, so changing it affects every later call of the int GammaCorrect.
	 */
	static boolean kUseAdobeGammaMethod = true;
	public static int GammaCorrect(int val, double curentGamma, double targetGamma) {
		int result;
		if (kUseAdobeGammaMethod && (val<=32)) {
			// dark values use a straight line from (0,0) to (32, slope*32)
			// so they don't all collapse to black
			double slope = Math.round( 255 * Math.pow( 0x20/255.0,curentGamma/ targetGamma))/32.0;
			result = (int) (val*slope);
		} else {
			// With current 1.0 and target 2.2, val 128 becomes round(255*0.502^0.4545), about 186.
			result = (int)Math.round(255*Math.pow(val/255.0, curentGamma/targetGamma));
		}
		return result;
	}
	
	public static Color  GammaCorrect( Color cval, double curentGamma, double targetGamma) {
		// Each channel is corrected on its own; new Color(r,g,b) is opaque, so any alpha in cval
		// is not carried over.
		return new Color(GammaCorrect(cval.getRed(),curentGamma,targetGamma),GammaCorrect(cval.getGreen(),curentGamma,targetGamma),GammaCorrect(cval.getBlue(),curentGamma,targetGamma));
	}
	
	protected static BufferedImage normalizeImage(BufferedImage bi) {
   		// Draws the same way as ConvertToRGB; convertToSampledColorModel calls this for indexed
   		// images.
   		BufferedImage result = new BufferedImage(bi.getWidth(), bi.getHeight(),BufferedImage.TYPE_INT_RGB);
   		Graphics2D g2D = result.createGraphics();
		g2D.drawImage(bi,0,0,null); // transform is defaulted to identity
		g2D.dispose();
    	return result;
	}
    
    // images with an indexed color model are redrawn into an RGB image
	protected static BufferedImage convertToSampledColorModel(BufferedImage bi) {
	   	ColorModel cm = bi.getColorModel();
	   	// Other colour models return the same object untouched.
	   	if (cm instanceof IndexColorModel) bi = normalizeImage(bi);
	   	return bi;
   	}
	
	protected static String getICCProfileDescription(ICC_Profile icc) {
		String result = (String) fICCMap.get(icc); 
		// Profiles with no stored name get a localized message that takes the profile's toString
		// as its parameter.
		if (result != null) return result;
		else  {
			Object[] params = new Object[1];
			params[0] = icc.toString();
			return Messages.getString("BaseImageTransforms.unknownProfile", params);						
		}
	}
	
    
	public static final BufferedImage  createBufferedImage(java.awt.image.ImageProducer prod,BufferedImage src) {
		BufferedImageConsumer bic = new BufferedImageConsumer();
		// The consumer gets src's colour model before production starts.
		bic.setColorModel(src.getColorModel());
		prod.startProduction(bic);
	    return bic.getImage();
	}
	
	
	public static final BufferedImage  createBufferedImageGrayscale( byte[] src,Dimension d) {
		int size = d.width*d.height;
		BufferedImage result = new BufferedImage(d.width,d.height, BufferedImage.TYPE_BYTE_GRAY );
		WritableRaster raster = result.getRaster();
		// TYPE_BYTE_GRAY stores one byte per pixel, so src is copied straight in, row by row, and
		// must hold at least width*height bytes.
		boolean use_raster = (raster.getTransferType() == DataBuffer.TYPE_BYTE)   &&   (1 == raster.getNumDataElements());
		if (use_raster) {
			raster.setDataElements(0,0,d.width,d.height,src);
			return result;
		}
		// Reached only if the raster does not hold a single byte per pixel.
		return null;
	}
	
	public static final BufferedImage  createBufferedImageBMP_obsolete( byte[] src, Dimension d) {
		int size = d.width * d.height;
		// Header fields are read little-endian at fixed offsets; only bmp_offset and bmp_bits
		// steer decoding, and the rest are only printed. Pixel dimensions come from d, not from
		// the header.
		int bmp_offset = intelInt(src,10);
		int bmp_filesize = intelInt(src, 2);
		int header2_offset = 14;
		int bmp_header_size = intelInt(src, header2_offset+0);
		int bmp_width = intelInt(src, header2_offset+4);
		int bmp_height = intelInt(src, header2_offset+8);
		int bmp_planes = intelShort(src, header2_offset+12);
		int bmp_bits = intelShort(src, header2_offset+14);
		int bmp_compression = intelInt(src, header2_offset+16);
		int bmp_imagesize = intelInt(src, header2_offset+20);
		int bmp_xresolution = intelInt(src, header2_offset+24);
		int bmp_yresolution = intelInt(src, header2_offset+28);
		int bmp_ncolours = intelInt(src, header2_offset+32);
		int bmp_importantcolours = intelInt(src, header2_offset+36);

		System.out.println("createBufferedImage 2. bmp_filesize: "+bmp_filesize);
		System.out.println("createBufferedImage 2. bmp_offset: "+bmp_offset);
		System.out.println("createBufferedImage 2. bmp_header_size: "+bmp_header_size);
		System.out.println("createBufferedImage 2. bmp_width: "+bmp_width);
		System.out.println("createBufferedImage 2. bmp_height: "+bmp_height);
		System.out.println("createBufferedImage 2. bmp_bits: "+bmp_bits);
		System.out.println("createBufferedImage 2. bmp_xresolution: "+bmp_xresolution);
		System.out.println("createBufferedImage 2. bmp_yresolution: "+bmp_yresolution);
		System.out.println("createBufferedImage 2. bmp_ncolours: "+bmp_ncolours);
		System.out.println("createBufferedImage 2. bmp_planes: "+bmp_planes);
		System.out.println("createBufferedImage 2. bmp_compression: "+bmp_compression);
		System.out.println("createBufferedImage 2. bmp_imagesize: "+bmp_imagesize);
		System.out.println("createBufferedImage 2. bmp_importantcolours: "+bmp_importantcolours);
		System.out.println("createBufferedImage 2. substract_size: "+(src.length-bmp_offset));
		System.out.println("createBufferedImage 2. mult_size: "+size * 3);

		if (bmp_bits == 8) {
			int[] array = new int[size];
			int substract_size = src.length-bmp_offset;
			// Row stride comes from the pixel data length rather than the header: 48 bytes of
			// 8-bit data at height 4 gives 12 bytes per row, which covers any row padding.
			int line_width = substract_size/d.height; 
			System.out.println("createBufferedImage 2. src.length: "+src.length);
			System.out.println("createBufferedImage 2. d.width: "+d.width);
			System.out.println("createBufferedImage 2. d.height: "+d.height);
			System.out.println("createBufferedImage 2. d.width * d.height: "+d.width*d.height);
			System.out.println("createBufferedImage 2. src.length: "+src.length);
			System.out.println("createBufferedImage 2. d.width: "+d.width);
			System.out.println("createBufferedImage 2. substract_size: "+substract_size);
			System.out.println("createBufferedImage 2. line_width: "+line_width);
			System.out.println("createBufferedImage 2. mult_size: "+size * 3);
			// BMP rows are stored bottom-up
			for (int x=0; x<d.width; x++) {
				for (int y=0; y<d.height; y++) {
					int dst_index = x+y*d.width;
					int src_index = bmp_offset+x+(d.height-y-1)*line_width;
					int srci = src[src_index+0] & 0xFF;
					// The grey byte is copied into red, green and blue with full alpha.
					array[dst_index] = 0xFF000000 | (srci<<16) | (srci<<8) | (srci<<0);
				}
			}
			return ImageUtils3.createBufferedImage(array,d);
		} else if (bmp_bits == 24) {
			int[] array = new int[size];
			int substract_size = src.length-bmp_offset;
			int line_width = substract_size/d.height; 
			// BMP rows are stored bottom-up
			for (int x=0; x<d.width; x++) {
				for (int y=0; y<d.height; y++) {
					int dst_index = x+y*d.width;
					// Each pixel is three bytes stored blue, green, red, repacked here as an
					// opaque ARGB int.
					int src_index = bmp_offset+x*3+(d.height-y-1)*line_width;
					array[dst_index] = 0xFF000000 | ((src[src_index+2] & 0xFF)<<16) | ((src[src_index+1] & 0xFF)<<8) | ((src[src_index+0] & 0xFF)<<0);
				}
			}
			return ImageUtils3.createBufferedImage(array,d);
		}
		// Bit depths other than 8 and 24 return null.
		return null;
	}
	
	protected static int intelInt(byte[] bytes,int offset) {
		return intelInt(bytes[offset],bytes[offset+1],bytes[offset+2],bytes[offset+3]);
	}
	protected static int intelInt( byte b1, byte b2, byte b3, byte b4) {
		// Little-endian: bytes 01 02 00 00 give 0x0201, which is 513.
		return  ((b1 & 0xFF) << 0)  | ((b2 & 0xFF) << 8)  | ((b3 & 0xFF) << 16) | ((b4 & 0xFF) << 24);
	}
	protected static int intelShort(byte[] bytes,int offset) {
		return intelShort(bytes[offset],bytes[offset+1]);
	}
	protected static int intelShort( byte b1, byte b2) {
		// Same byte order for two bytes, so the result always lies in 0..65535.
		return  ((b1 & 0xFF) << 0)  | ((b2 & 0xFF) << 8);
	}
}
