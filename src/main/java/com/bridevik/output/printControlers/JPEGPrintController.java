/*
 * Renders a printable view's pages to JPEG files in a folder that each subclass supplies through
 * getOutputFolder. process stores that folder and calls exportPages, which saves the cover at
 * index 0, then pages from 1 until donePrinting says to stop, then any back cover. Every image
 * goes through saveImage, which stamps the proof watermark when there is no license and names the
 * file with getFileName. Subclasses can change the cover, page, back-cover, scale and stopping
 * hooks.
 */
package com.bridevik.output.printControlers;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.imaging.Imaging;
import com.bridevik.output.DLPrintable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.JFrame;

public abstract class JPEGPrintController extends PrintController {
	
	/**
	 * When false, saveImage watermarks each page before writing it, and init passes the same flag
	 * to view.prePrinting.
	 */
	protected boolean has_license = false;
	/**
	 * Set in process just before exportPages runs, and every image is written into it.
	 */
	File outputFolder;
	
	protected final boolean is_silent = false;

	public JPEGPrintController(Component parent,JFrame pFrame,DLPrintable pView, boolean pHasLicense) {
		super(parent,pFrame,pView);
		
		has_license = pHasLicense;
	}

	public boolean init() {
		return view.prePrinting(parentFrame,has_license);
	}

	protected String getPrintInProgressMesage() {
		return Messages.getString("InProgress");
	}

	protected String getPrintNoteMesage() {
		return Messages.getString("Exporting");
	}
	
	public abstract File getOutputFolder();
	
	/**
	 * Index 0 gives cover.jpg and one past the view's actual page count gives back_cover.jpg. Any
	 * other index is zero-padded to three digits, so 7 becomes 007.jpg, while 1234 keeps all four
	 * digits as 1234.jpg.
	 */
	public String getFileName(int pageIndex){
		if(pageIndex == 0){
			return "cover.jpg";
		}else if(pageIndex == view.getActualPageCount()+1){
			return "back_cover.jpg";
		}else{
			NumberFormat formatter = new DecimalFormat("000");			
			return "" +formatter.format(pageIndex) + ".jpg";
		}
	}
	
	protected void saveImage(BufferedImage pImage, File outFolder, int pageIndex)throws Exception {
		if(!has_license){
			pImage = AddWProof(pImage);
		}
		// The file name comes only from the page index, so saving the same index twice overwrites
		// the earlier file.
		Imaging.writeImageToJPEG(pImage,new File(outFolder,getFileName(pageIndex)),85);
	}
	
	public double getScale(){
		return 4.166666507720947;
	}

	public Dimension getCoverPageSize(){
		return null;
	}

	protected BufferedImage getCoverPage(){
		return view.getScreenDump(0,false,getScale());
	}
	
	protected BufferedImage getBackCoverPage(){
		return null;
	}
	
	protected BufferedImage getPage(int pageIndex){
		return view.getScreenDump(pageIndex,false,getScale());
	}
	
	private void exportPages()throws Exception {
		// mkdir creates only the last folder level and just returns false if that folder already
		// exists, so a rerun writes into the same folder.
		outputFolder.mkdir();
		
		BufferedImage image = null;
		
		image = getCoverPage();
		if(image != null){
			saveImage(image,outputFolder,0);
		}

		// The do-while always requests page 1, even when the count is zero. With a count of 3 it
		// saves pages 1, 2 and 3, then stops because donePrinting(4) is true.
		int pageIndex = 1;
		do{
			image = getPage(pageIndex);
			if(image != null){
				saveImage(image,outputFolder,pageIndex);
			}
			pageIndex++;
		}while(!donePrinting(pageIndex));
		
		image = getBackCoverPage();
		if(image != null){
			saveImage(image,outputFolder,9999999);
		}
	}

	protected boolean donePrinting(int pageIndex){
		return pageIndex > view.getActualPageCount();
	}
	
	/**
	 * Draws the source onto a new RGB image, then outlines the text in gray with a font size of
	 * one fifth the width (1000 pixels gives 200), shifted by 72,144 and turned by PI/6, which is
	 * 30 degrees.
	 */
	private final BufferedImage AddWProof(BufferedImage image){
		BufferedImage newImage = new BufferedImage(image.getWidth(),image.getHeight(),BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = newImage.createGraphics();
		g2d.drawImage(image,new AffineTransform(),null);
		AffineTransform saveAT= g2d.getTransform();
		FontRenderContext frc = g2d.getFontRenderContext();
		Font theFont = new Font("Ariel", java.awt.Font.PLAIN, 2*image.getWidth()/10);
		TextLayout tl = new TextLayout("P r o o f", theFont, frc);
		Shape theShape = tl.getOutline(null);
		g2d.setPaint(Color.gray);
		g2d.translate(72,144);
		g2d.rotate(Math.PI/6);
		g2d.draw(theShape);
		g2d.setTransform(saveAT);
		g2d.dispose();
		return newImage;
	}
	
	public boolean process() {
		try{
			outputFolder = getOutputFolder();
			// When the folder is null, nothing is exported and postPrinting is skipped, so the
			// result depends only on the cancel flag.
			if(outputFolder!=null){
				exportPages();	
				view.postPrinting();
			}
			return !view.printingCanceled();
		}
		catch(Throwable e){
			Debug.debug(e);
			SwingTools.showMessageDialog(parent, e.getMessage());
			return false;
		}
	}
}
