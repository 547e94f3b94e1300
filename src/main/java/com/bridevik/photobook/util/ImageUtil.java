package com.bridevik.photobook.util;

import com.bridevik.imaging.Imaging;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.domain.Caption;
import com.bridevik.photobook.domain.PagePicture;
import com.bridevik.photobook.domain.PictureHolder;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.impl.PictureDataContainer;
import com.bridevik.photobook.ui.impl.PictureImage;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JFrame;

/**
 * This class handles 
 * Picture path manipulation,
 * 
 */
public class ImageUtil {

	/**
	 * Built once at class load, so the resource directory must be available before ImageUtil is
	 * first used.
	 */
	private static final File pictureHolderImage_v = new File(PhotoBookApp.getResourceDir().toString() + File.separator + "pictureHolder_v.jpg");
	private static final File pictureHolderImage_h = new File(PhotoBookApp.getResourceDir().toString() + File.separator + "pictureHolder_h.jpg");
	private static final File pictureHolderImage_s = new File(PhotoBookApp.getResourceDir().toString() + File.separator + "pictureHolder_s.jpg");
	private static final File pictureHolderImage_punchout =  new File(PhotoBookApp.getResourceDir().toString() + File.separator + "pictureHolder_white.jpg");
	private static final File warning_sign = new File(PhotoBookApp.getResourceDir().toString() + File.separator + "warning_sign.gif");

	/**
	 * Picks the default image by the holder's proportions.
	 * @param holder - PictureHolder
	 * @return File - path to the image to be used as a background for this picture holder
	 * 
	 */
	public static File getDefaultImage(PictureHolder holder) {
		File result = null;		
		// Portrait holders get the vertical image, landscape the horizontal, and equal sides the
		// square one.
		if (holder.getWidth() < holder.getHeight()) {
			result = pictureHolderImage_v;
		} else if (holder.getWidth() > holder.getHeight()) {
			result = pictureHolderImage_h;
		} else {
			result = pictureHolderImage_s;
		}
		return result;
	}

	/**
	 * Picks the default image by the holder orientation of the given picture.
	 * Punch-outs always get the white image.
	 *  
	 * @param image
	 * @return File - path to the image of the default picture holder, or null for an unknown orientation
	 */
	public static File getDefaultImage(PictureImage image) {
		if(image.isPunchOut()){
			return getPunchOutImage();
		}
		
		File result = null;		
		// Any orientation other than 1, 2 or 3 falls through and yields null.
		switch (image.getHolderOrientation()) {
		case 1: {
			result = pictureHolderImage_v;
			break;
		}
		case 2: {
			result = pictureHolderImage_h;
			break;
		}
		case 3: {
			result = pictureHolderImage_s;
			break;
		}
		}
		return result;
	}
	
	public static File getPunchOutImage(){
		return pictureHolderImage_punchout;
	}

	/**
	 * Compares paths with File.equals, so a different but equivalent path to the same file does
	 * not match.
	 */
	public static boolean isDefaultImage(File image) {
		return pictureHolderImage_v.equals(image) || pictureHolderImage_h.equals(image) || pictureHolderImage_s.equals(image) || pictureHolderImage_punchout.equals(image);
	}

	public static boolean isDefaultImage(PagePicture picture) {
		return isDefaultImage(picture.getImage());
	}
	
	public static boolean isDefaultImage(PictureImage picture) {
		return isDefaultImage(picture.getImagePath());
	}
	
	/**
	 * Checks if current picture is punchout.
	 * @param picture - the image of interest
	 * @return true/false (true - this is a punchout)
	 */
	public static boolean isPunchOut(PictureImage picture){
		return pictureHolderImage_punchout.equals(picture.getImagePath());
	}

	/**Used to check if a picture is a background.
	 * @param file
	 * @return
	 */
	public static boolean isBackgroundFile(File file) {
		// getParent is a String while the backgrounds directory is compared as given, so this
		// holds only if that value equals the parent path string; a file with no parent throws.
		return file.getParent().equals(ContentManager.getInstance().getBackgroundsDir());
	}

	public static boolean isBackgroundThumbnailFile(File file) {
		return file.getParentFile().equals(ContentManager.getInstance().getBackgroundsThumbnailDir());
	}

	/**
	 * @return the fixed cover background file
	 */
	public static File getFixedCoverBackground() {
		return new File(ContentManager.getInstance().getBackgroundsDir().toString() + File.separator + "fixedCover.jpg");
	}

	/**
	 * Checks if picture exists.
	 * If not, creates a replacement.
	 * @param picture PagePicture
	 * @return PagePicture
	 */
	public static PagePicture validatePicture(PagePicture picture) {
		// Only a missing file is replaced; an existing file is returned untouched.
		File image = picture.getImage();
		if(!image.exists()) {
			picture.setImage(makeMissingPictureImage(picture));
		}
		return picture;
	}

	/**
	 * This method creates an image of missing image
	 * @param picture
	 * @return
	 */
	private static File makeMissingPictureImage(PagePicture picture) {

		// Fallback name used if creating a unique temp file fails.
		File result = new File(PhotoBookApp.getTempDir() + File.separator + "missing.jpg");
		try {
			result = File.createTempFile("mis", ".jpg", PhotoBookApp.getTempDir());
		} catch (Exception e1) {
			PhotoBookApp.getLogger().error("Can't create temp file for missing picture", e1);
		}
		result.deleteOnExit();

		int width = picture.getWidth();
		int height = picture.getHeight();

		// Create the replacement
		EditorPage panel = new EditorPage(new JFrame(), new Rectangle(new Dimension(width, height)), true, false, 0);
		panel.setBackground(Color.LIGHT_GRAY);

		PictureDataContainer pdc = new PictureDataContainer();
		pdc.setImagePath(warning_sign);

		Rectangle bounds = new Rectangle();
		int signWidth = 0;
		int signHeight = 0;
		try {
			// If the sign size cannot be read, bounds stay empty and the sign is placed with zero
			// size; the caption then starts at y 24.
			signWidth = new Double(Imaging.getImageSize(warning_sign).getWidth()).intValue();
			signHeight = new Double(Imaging.getImageSize(warning_sign).getHeight()).intValue();
			bounds = new Rectangle(signWidth, signHeight);
		} catch (Exception e) {
		}
		pdc.setBounds(bounds);
		pdc.setImageBounds(new Rectangle2D.Float(bounds.x, bounds.y, bounds.width, bounds.height));
		pdc.setRotationAngle(0);
		pdc.setTransparency(1f);
		pdc.setBorder(null);
		pdc.setColorOps(null);
		// Sign drawn 8 pixels in and 24 down; the caption below starts at the sign's height plus
		// 24.
		Point offset = new Point(8, 24);
		panel.addItem(pdc, offset, new Dimension(bounds.width, bounds.height));

		Caption caption = new Caption();
		StringBuffer message = new StringBuffer();
		message.append("Picture file\n");
		message.append(picture.getImage());
		message.append("\n");
		message.append("is missing");
		caption.setText(message.toString());
		caption.setBounds(new Rectangle(width, height));
		caption.setWidth(width);
		caption.setHeight(height);
		Font font = new Font("SansSerif", Font.BOLD, 18);
		caption.setFont(font);
		panel.addItem(caption, new Point(12, signHeight + offset.y), new Dimension(width, height));

		// Deselecting first keeps selection marks out of the rendered image.
		panel.deselectItems();
		BufferedImage image = panel.getAsBufferedImage(new Dimension(width, height));
		try {
			// A write failure is ignored, so the returned file may be empty.
			Imaging.writeImageToJPEG(image, result);
		} catch (Exception e) {
		}
		return result;
	}

}
