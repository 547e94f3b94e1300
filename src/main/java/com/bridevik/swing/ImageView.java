/*
 * Shows one image scaled into the component and provides static helpers that draw images to
 * screen, print or PDF output. An image comes either from a file or directly from the caller. A
 * file load tries an embedded thumbnail first, decodes the full image when the thumbnail would
 * have to be enlarged, and then applies the stored rotation. paintComponent fits the kept image
 * into the component and can fade everything outside a highlight area. The DrawImage overloads
 * give PDF graphics a PDFInfo when the target supports it. Otherwise they fall back to raster
 * drawing with optional rotation, colour operations, effect base image and transparency.
 */
package com.bridevik.swing;

import com.dordefen.shared.swing.safe.SafeJComponent;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyGeometry;
import com.bridevik.framework.uipanel.feedback.ImagEffect;
import com.bridevik.imaging.Imaging;
import com.bridevik.output.DLPdfGraphics2D;
import com.bridevik.output.PDFImageInfo;
import com.bridevik.output.PDFInfo;
import com.bridevik.utils.imaging.BaseImageTransforms;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;
import com.bridevik.utils.imaging.ImagePrep;
import com.bridevik.utils.porting.Porting;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JComponent;

public class ImageView extends SafeJComponent {
	
	/**
	 * Only kJustificationBottom changes painting. Any other value, this one included, leaves the
	 * image rectangle where fitInsideRect places it.
	 */
	public final static int kJustificationCenter = 2;
	
	public final static int kJustificationBottom = 3;
	
	int justificationDefault = kJustificationCenter;

    /**
     * Image that paintComponent draws. When it comes from a file it is already turned by rotation,
     * so painting never rotates it again. Null means nothing is drawn.
     */
    protected BufferedImage fImage = null;
    
    /**
     * When set, its bounds become the clip for a second full-strength draw over the whitened
     * image, so only that region looks unfaded.
     */
    protected JComponent fHighlightArea = null;

    //=========
    // constructors
    //=========
    public ImageView()  {
    }
    
    /**
     * Pins preferred, minimum, maximum and current size to one value. Layouts then keep the view
     * fixed, and loadImage sees that size when choosing between the thumbnail and a full decode.
     */
    public ImageView(Dimension size) { 
    	this();
    	setPreferredSize(size);
		setMinimumSize(size);
		setMaximumSize(size);
		setSize(size);
    }
    
    public ImageView(Dimension size, File f) {
    	this(size);
    	SetFile(f);
    }
   
    /**
     * Rotation is set before SetFile so that the supplied image, or the one loaded in its place,
     * is turned by it.
     */
    public ImageView(Dimension size, File f, BufferedImage image, int rotation) {
    	this(size);
    	setRotation(rotation);
    	SetFile(f, image);
    }
           
    public ImageView(File f) {
    	// If reading the size throws, the exception is dropped, the component keeps its default
    	// size, and loading still goes ahead.
    	try {
			Dimension size = Imaging.getImageSize(f);
			setPreferredSize(size);
			setMinimumSize(size);
			setMaximumSize(size);
			setSize(size);
    	}
    	catch (Exception e) {}
    	
    	SetFile(f);
	}
            
    public void setHighlightArea(JComponent highlightArea) {    	
    	fHighlightArea = highlightArea;
    }
    
    public void setJustification(int just) {    	
    	justificationDefault = just;
    }

    /**
     * A null image falls back to loading from the file. Otherwise the file is only recorded and
     * the given image is rotated, and no repaint is requested here.
     */
    public void SetFile(File file, BufferedImage image) {
    	fImage = image;
        if (fImage == null)
        	SetFile(file);
        else
        {
        	fFile = file;
        	if(rotation != 0)
        		fImage = BaseImageTransforms.RotateImage(fImage, rotation);
        }
    }

    private File fFile = null;
   
    /**
     * Leaves fImage null when the file is missing or not a supported type. Errors are logged and
     * whatever fImage held at that point is kept.
     */
    private void loadImage(File file) {
    	if ( file != null && file.exists() ) {
			try {

				if ( Imaging.isSupportedImageType(file))
				{
					// use the embedded thumbnail if there is one, else decode the image
					fImage = Imaging.getImageThumbnail(file);
					if (fImage == null)
					{
						fImage = Imaging.getBufferedImageFast(file, getImageSize());
					}
					else 
					{
						// if the thumbnail is smaller than the space it has to fill, decode the image instead.
						Dimension id;
						// quarter turns swap width and height
						if ( this.rotation%360 != 90 && this.rotation%360 != 270)
							id =new Dimension(fImage.getWidth(),fImage.getHeight());
						else
							id =new Dimension(fImage.getHeight(),fImage.getWidth());
						
						// Example: a 160x120 thumbnail with rotation 90 counts as 120x160. If
						// fitInsideRect gives 225x300 inside a 400x300 view, that exceeds the
						// thumbnail, so the file is decoded with a 400x400 request.
						Rectangle cr = new Rectangle(getSize());
						Rectangle ir = MyGeometry.fitInsideRect(id, cr,true);
						
						if (ir.width > id.width || ir.height > id.height)
							fImage = Imaging.getBufferedImage(file, getImageSize());
					}

					// Rotation is applied after the thumbnail-or-decode choice, to whichever image
					// was kept.
					if ( this.rotation != 0)
						fImage = BaseImageTransforms.RotateImage(fImage, this.rotation);
				}
			}
			catch (Exception e) {
				Debug.debug(getClass().getName() + " loadImage" ,e);
			}
		}
    }

	public void SetFile(File file) {
		// Clearing first means a failed or unsupported load leaves the view blank rather than
		// showing the previous file's image.
		fImage = null;
		fFile = file;
		
		loadImage(file);
		
		repaint();
	}
	
	int rotation = 0;

	/**
	 * Sets the rotation first so the load that follows applies it.
	 */
	public void setFile(File f, int r) {
		setRotation(r);
		SetFile(f);
	}

    public File GetFile() {                                     // return the file that was set
        return fFile;
    }

    /**
     * Renders the component through paintComponent into an ARGB image the size of fImage, using
     * the SRC rule at half alpha. fImage must be non-null. Anything painted beyond that size is
     * cut off.
     */
    public BufferedImage getGohstImage() {   
        BufferedImage imgGhost = new BufferedImage( fImage.getWidth(), fImage.getHeight(), BufferedImage.TYPE_INT_ARGB_PRE );
        
        Graphics2D g2 = (Graphics2D) imgGhost.createGraphics();
 	   
        g2.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC, 0.50f ) );
        
        paintComponent(g2);
        
        g2.dispose();
         
         return imgGhost;
     }



    public BufferedImage getImage() {
        return fImage;
    }

    /**
     * Replaces the image as is. Unlike SetFile it applies no rotation and leaves the recorded file
     * unchanged.
     */
    public void SetImage(BufferedImage anImage) {
        fImage = anImage;
        repaint();
    }

    // returns a square dimension sized to the larger side of the component
    private Dimension getImageSize() {
        // Example: a 300x200 component asks the decoder for 300x300.
        Dimension d = getSize();
        int scale = Math.max(d.width, d.height);
        return new Dimension(scale, scale);
    }
    
    public int getRotation() {
    	return rotation;
    }
    
    public void setRotation(int r) {
    	rotation = r;
    }
    
    /**
     * Turns the current image by just the added degrees, while rotation accumulates the total. A
     * later reload from the file therefore turns the fresh image by the full sum, e.g. 90 then 90
     * gives 180.
     */
    public void rotate(int degrees) {
    	rotation += degrees;
    	BufferedImage bi = BaseImageTransforms.RotateImage( getImage(), degrees );
    	SetImage(bi);
    }
    

    //=========
    // Description: gets called to show the image
    //=========
    public void paintComponent(Graphics g) {
    	// A non-opaque view fills its whole area with the background colour before drawing.
    	if (!isOpaque()) {
    		g.setColor(getBackground());
    		Dimension d = getSize();
    		g.fillRect(0, 0, d.width, d.height);
    	}

    	if (fImage != null)
		{
			int w = fImage.getWidth();
			int h = fImage.getHeight();
			Rectangle cr = new Rectangle(getSize());
			Dimension id = new Dimension(w, h);
			// The image is scaled into the rectangle fitInsideRect returns for its size inside the
			// component bounds.
			Rectangle ir = MyGeometry.fitInsideRect(id, cr, true);
			
			// Moves the rectangle down by its own top offset. When it is vertically centred this
			// puts its bottom on the component's bottom, e.g. a 100-high image centred at y=50 in
			// a 200-high view moves to y=100.
			if (justificationDefault == kJustificationBottom)
				ir.translate(0,  ir.y);
			
			g.drawImage(fImage, ir.x, ir.y, ir.width, ir.height, null);
			
			// Draws a half-alpha white veil over the whole image, then restores the composite. The
			// image is then redrawn at full strength, clipped to the highlight's bounds, so only
			// that area stays unfaded. The previous clip is put back afterwards.
			if (fHighlightArea != null) {
				Composite c = ((Graphics2D) g).getComposite();
				((Graphics2D) g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
				
				((Graphics2D) g).setColor(Color.white);
				((Graphics2D) g).fillRect(ir.x, ir.y, ir.width, ir.height);
				
				((Graphics2D) g).setComposite(c);
				
				Shape clip = g.getClip();
				g.setClip(fHighlightArea.getBounds());
				
				g.drawImage(fImage, ir.x, ir.y, ir.width, ir.height, null);
				g.setClip(clip);
			}
		}
    }
    
    
    /**
     * Passes no colour operations.
     */
    public final static void DrawImage(Graphics g, boolean isPrinting, final File imageFile, final Rectangle location, final float transparency, int rotation) {
    	DrawImage(g, isPrinting, imageFile, location, transparency, rotation, null);
    }

    
    /**
     * PDF graphics receive the PDFInfo directly and the method returns. Any other graphics, or a
     * PDF failure that gets logged, falls back to drawing pdfInfo's raster image with its
     * transparency.
     */
    public final static void DrawImage(Graphics g, boolean isPrinting, final PDFInfo pdfInfo, final Rectangle location, int rotation) {
    	try {
			if(g instanceof DLPdfGraphics2D) {
	    		((DLPdfGraphics2D) g).DrawImage(pdfInfo, location);
				return;
			}
		}
    	catch (Exception e) {
    		Debug.debug("failed in DLPdfGraphics2D.DrawImage for " + pdfInfo.getPDFImageName().getAbsolutePath());
    		Debug.debug(e.getMessage());
    	}

    	DrawImage(g, isPrinting, pdfInfo.getImage(), location, pdfInfo.getTranparency(), rotation);
    }


    /**
     * For PDF output a PDFInfo is built on the fly. From it the PDF graphics can fetch a PDF-ready
     * image sized to location, whatever d is asked, or the decoded file. Otherwise, or if that
     * throws, a print-ready raster at location's size is drawn.
     */
    public final static void DrawImage(Graphics g, boolean isPrinting, final File imageFile, final Rectangle location, final float transparency, int rotation, final ImageColorOpsVector opsVector) {
        try {
			if(g instanceof DLPdfGraphics2D) {
	    		((DLPdfGraphics2D) g).DrawImage(new PDFInfo() {
					public PDFImageInfo getPDFReadyImage(Dimension d) {
						
						return ImagePrep.GetPDFReadyImage(imageFile, location.getSize(), opsVector);
					}
					
					public File getPDFImageName() {
						return imageFile;
					}
					
					public BufferedImage getImage() {
						try {
							return Imaging.getBufferedImage(imageFile);
						} catch (Exception e) {
							Debug.debug(e);
						}
						return  null;
					}
					
					public float getTranparency() {
						return transparency;
					}
					
	    			
	    		}, location);
				return;
			}
		}
    	catch (Exception e) {
    		Debug.debug("failed in DLPdfGraphics2D.DrawImage for " + imageFile.getAbsolutePath());
    		Debug.debug(e.getMessage());
    	}

        BufferedImage image = ImagePrep.getPrintReadyImage(imageFile, location.getSize(), opsVector);
        
        DrawImage(g, isPrinting, image, location, transparency, rotation);
    }
    
    
    
    
    public final static void DrawImage(Graphics g, boolean isPrinting, final BufferedImage anImage, Rectangle location, float transparency, int rotation) {
        DrawImage(g, isPrinting, anImage, location, transparency, rotation, null, null);
    }

    /**
     * Translates to location and rotates by minus rotation degrees about the rectangle's centre,
     * then draws into a same-sized rectangle at the origin. The saved transform is restored so the
     * caller's graphics are left as they were. Example: a 200x100 location at (50,50) turns about
     * (150,100) in outer coordinates.
     */
    public final static void DrawImage(Graphics g, boolean isPrinting, final BufferedImage anImage, Rectangle location, float transparency, int rotation, ImageColorOpsVector opsVector, ImagEffect effcet) {
    	AffineTransform saveAT = ((Graphics2D)g).getTransform();
    	Rectangle drawRect = new Rectangle(location.width, location.height);
    	// x, y's are influenced by the rotation's center
    	((Graphics2D)g).translate(location.x, location.y);
    	((Graphics2D)g).rotate(-MyGeometry.Degree2Radian(rotation), location.width/2,location.height/2);
    	DrawImage(g, isPrinting, anImage, drawRect, transparency, opsVector, effcet);
    	((Graphics2D)g).setTransform(saveAT);
    }

    public final static void DrawImage(Graphics g, boolean isPrinting, final BufferedImage anImage, Rectangle location, float transparency) {
        DrawImage(g, isPrinting, anImage, location, transparency, null, null);
    }

    public final static void DrawImage(Graphics g, boolean isPrinting, final BufferedImage anImage, Rectangle location, float transparency, ImageColorOpsVector opsVector, ImagEffect effcet) {
        // Colour operations act through CorrectImage. With no vector the image is drawn unchanged.
        BufferedImage newImage = (opsVector != null) ? opsVector.CorrectImage(anImage) : anImage;

        java.awt.Composite fSaveComposite = ((Graphics2D) g).getComposite();
        
        // if the image effect is passed in, draw its base image first,
        // then draw the image over it
        if (effcet != null )
        {
        	BufferedImage baseImage = effcet.getBaseImage();
        	if(baseImage != null) {
        		((Graphics2D) g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,   1.0f));
        		// With an effect, its base image is drawn first at full opacity. When the porting
        		// layer reports platform 1, its transparent pixels are drawn over white.
        		if (Porting.getPorting().getPlatform() == 1)
        			((Graphics2D)g).drawImage(baseImage, location.x, location.y, location.x+location.width, location.y+location.height,  0, 0, baseImage.getWidth(null), baseImage.getHeight(null), Color.WHITE, null);
        		else
        			((Graphics2D)g).drawImage(baseImage, location.x, location.y, location.x+location.width, location.y+location.height,  0, 0, baseImage.getWidth(null), baseImage.getHeight(null), null);	
        	}
        }

        ((Graphics2D) g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 	effcet == null ? transparency : effcet.getTransparency()));
        // Alpha comes from the effect when there is one, else from transparency. PDF graphics also
        // get transparency as a state, bracketed by saveState and restoreState so it does not
        // carry over to later drawing.
        if (g instanceof DLPdfGraphics2D) {
			((DLPdfGraphics2D)g).saveState();
			((DLPdfGraphics2D)g).setTranparencyState(transparency);
        }
        ((Graphics2D)g).drawImage(newImage, location.x, location.y, location.x+location.width, location.y+location.height,  0, 0, anImage.getWidth(null), anImage.getHeight(null), null);
        if (g instanceof DLPdfGraphics2D)
			((DLPdfGraphics2D)g).restoreState();

        ((Graphics2D) g).setComposite(fSaveComposite);
    }

    
    /**
     * PDF output passes the image with a fixed file name and only its dimensions, and any failure
     * there is dropped. Other graphics draw it scaled into location.
     */
    public final static void DrawDropShadowImage(Graphics g, final BufferedImage anImage, Rectangle location, boolean imagehasTranparency) {

        if (g instanceof DLPdfGraphics2D) {
        	try {
				((DLPdfGraphics2D) g).DrawImage(new PDFInfo() {
					public PDFImageInfo getPDFReadyImage(Dimension d) {
						return new PDFImageInfo(null, null, new Dimension(anImage.getWidth(), anImage.getHeight()));
					}
					
					public File getPDFImageName() {
						return new File("image.gif");
					}
					
					public BufferedImage getImage() {
						return anImage;
					}
					
					public float getTranparency() {
						return 1f;
					}}, location, new Dimension(anImage.getWidth(), anImage.getHeight()));
        	}catch (Exception e) {
			}
        } else {
        	((Graphics2D)g).drawImage(anImage, location.x, location.y, location.x+location.width, location.y+location.height,  0, 0, anImage.getWidth(null), anImage.getHeight(null), null);
        }
    }

    /**
     * Centres the image at its natural, unscaled size, so the result can differ from where
     * paintComponent draws a scaled image. Example: a 200x100 image in a 400x300 view gives
     * (100,100,200,100). Without an image it returns getBounds, which is in the parent's
     * coordinates.
     */
    public Rectangle getViewableImageBounds() {
    	Rectangle r = getBounds();
    	if (fImage != null) {
    		int x = (getWidth() - fImage.getWidth()) / 2;
    		int y = (getHeight() - fImage.getHeight())/ 2;
    		r = new Rectangle(x, y, fImage.getWidth(), fImage.getHeight());
    	}
    	
    	return r;
    }
}
