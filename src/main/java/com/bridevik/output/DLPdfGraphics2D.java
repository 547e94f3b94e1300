/*
 * Draws into an iText PdfTemplate through Java2D calls, using DLFontMapper and a fixed JPEG
 * quality of 0.95, with text drawn as shapes unless the four-argument constructor says otherwise.
 * DrawImage asks a PDFInfo for image data sized to the target rectangle and builds a matrix that
 * maps the image's unit square into that rectangle. It then picks a source (raw bytes, a masked
 * decoded image for gif or png, or the file), tags any ICC profile, sets opacity and adds the
 * image to the content byte, with saveState and restoreState keeping the opacity local.
 */
package com.bridevik.output;

import com.dordefen.shared.util.Debug;
import com.bridevik.imaging.Imaging;
import com.bridevik.utils.imaging.ImageUtils;
import com.lowagie.text.Image;
import com.lowagie.text.pdf.PdfGState;
import com.lowagie.text.pdf.PdfGraphics2D;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfTemplateGraphics2D;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.color.ICC_Profile;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * Graphics2D used for converting from a vector representation of the 
 * AGC into a PDF.  
 */
public class DLPdfGraphics2D extends PdfTemplateGraphics2D {
	/**
	 * Shared by all instances and returned by getTargetProfile.
	 */
	public static ICC_Profile fTargetProfile = ImageUtils.getDefaultTargetProfile();
	private static final float jpegQuality = 0.95f;
	public static final boolean kShapesOnly = true;
	
	/**
	 * Create a PDF graphics object with the proper font mapper.
	 * 
	 * @see PdfGraphics2D#PdfGraphics2D(PdfTemplate, float, float)
	 * Overridden to use the DLFontMapper
	 */
	public DLPdfGraphics2D(PdfTemplate theTemplate, float theWidth, float theHeight) {		
		// Defaults to shapes only, so DLFontMapper loads no font directories.
		this(theTemplate, theWidth, theHeight,kShapesOnly);
	}

	public DLPdfGraphics2D(PdfTemplate theTemplate, float theWidth, float theHeight, boolean shapesOnly) {		
		super(theTemplate, theWidth, theHeight, new DLFontMapper(shapesOnly), shapesOnly, false,jpegQuality);
	}

	/**
	 * Creates a PDF Graphics2D
	 */
	public static DLPdfGraphics2D createGraphics(PdfTemplate theTemplate,
											   float theWidth, 
											   float theHeight) {
		return new DLPdfGraphics2D(theTemplate, theWidth, theHeight);
	}
	
	/**
	 * Get the target Profile that is used during tagging to the PDF
	 */
	public static ICC_Profile getTargetProfile() {
		return fTargetProfile;
	}

	public boolean tranparentImage(String theFileName) {
		// With no dot, lastIndexOf gives -1 and the whole name is compared; "logo.PNG" yields
		// "PNG", which matches.
		String fileType = theFileName.substring(theFileName.lastIndexOf(".")+1);
		return (fileType.equalsIgnoreCase("gif") || fileType.equalsIgnoreCase("png"));
	}
	
	public Image GetMask(BufferedImage theImage) {
			try {
				// An Exception returns null without logging, while an Error is logged first;
				// DrawImage then draws the image unmasked.
				Image maskImg = Image.getInstance(theImage,null,false);
				maskImg.makeMask();
				return maskImg;
			} catch ( Exception e ) {
			} catch ( Error er ) {
				Debug.debug(er);
			}
			return null;
	}

	public void drawString(String s, float x, float y) {	
			AffineTransform svTransform = getTransform();
			// Coordinates are truncated, so 10.7 draws at 10; the saved transform is restored so
			// that the translation does not leak into later drawing.
			translate((int)x,(int)y);	
			super.drawString(s, 0f , 0f);
			setTransform(svTransform);
	}	
	
	public void setTranparencyState(float theTransparency) {
		com.lowagie.text.pdf.PdfGState gs = new com.lowagie.text.pdf.PdfGState();
		gs.setFillOpacity(theTransparency);	
		cb.setGState(gs);
	}

	
	public void saveState() {
		cb.saveState();
	}

	public void restoreState() {
		cb.restoreState();
	}
	
	public void DrawImage(PDFInfo theImage, Rectangle theLocation) throws IOException {
		DrawImage(theImage,theLocation,null);
	}
	
	/**
	 * Draw an image into the PDF document
	 * @param theImage
	 * @param theLocation
	 * @throws IOException
	 */
	public void DrawImage(PDFInfo theImage, Rectangle theLocation, Dimension theOriginalImageSize) throws IOException {
		PDFImageInfo imageInfo = theImage.getPDFReadyImage(theLocation.getSize());
		Dimension imageSize = imageInfo.getImageSize();	
		// Width alone sets a uniform scale: a 400-pixel-wide image in a 200-wide rectangle scales
		// by 0.5 on both axes, so the drawn height follows the image's aspect ratio, not the
		// rectangle's.
		double scalex= (double)theLocation.width / (double)imageSize.width;
		double scaley= scalex;
		AffineTransform xform = AffineTransform.getTranslateInstance(theLocation.x, theLocation.y);
		xform.scale(scalex, scaley);
		// Combined with the flip below, unit point (0,1), the image top in PDF, maps to (x, y),
		// and (0,0) maps to (x, y + scale·height), so the image hangs down from the rectangle's
		// top-left corner in Java2D coordinates.
		xform.translate(0,imageSize.height);
		xform.scale(imageSize.width, imageSize.height);
		AffineTransform cp = normalizeMatrix();
		AffineTransform yf = AffineTransform.getScaleInstance(1, -1);
		cp.concatenate(xform);
		cp.concatenate(yf);
		double mx[] = new double[6];
		cp.getMatrix(mx);
		try {
			cb.saveState();
			Image image = null;	
			if (imageInfo.getImageData() == null) {
				String fileName = theImage.getPDFImageName().getName();
				if (tranparentImage(fileName)){
					BufferedImage bi = theImage.getImage();
					Image mask = GetMask(bi);
					image = Image.getInstance(bi,null,false);
					if (mask != null) {
						 image.setImageMask(mask);
					}
				} else {
					image = Image.getInstance(theImage.getPDFImageName().getAbsolutePath());
				}
			} else {
				image = Image.getInstance(imageInfo.getImageData());
			}			
			
			if (imageInfo.getImageProfile() != null) {
				image.tagICC(imageInfo.getImageProfile());
			}				
			
			if (theImage.getTranparency() < 1f) {
				setTranparencyState(theImage.getTranparency());
			}

			cb.addImage(image,(float)mx[0],(float)mx[1],(float)mx[2],(float)mx[3],(float)mx[4],(float)mx[5]);
		} catch (Exception ex) {
			// The fallback reloads the file through Imaging and adds it without mask, profile or
			// opacity; only if that also fails does an IOException escape.
			Debug.debug(ex);
			try {
				Image image = Image.getInstance(Imaging.getBufferedImage(theImage.getPDFImageName()),null);
				cb.addImage(image,(float)mx[0],(float)mx[1],(float)mx[2],(float)mx[3],(float)mx[4],(float)mx[5]);
			} catch (Exception ex2) {
				Debug.debug(ex2);
				throw new IOException(ex2.getMessage());
			}
		} finally {
			cb.restoreState();
		}
	}
}
