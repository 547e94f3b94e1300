/*
 * Previews enhancement on a list of files, showing the current file's original image and its
 * enhanced version side by side. Previous and next buttons step through the list, and an OK button
 * closes through the base dialog. Every constructor call replaces the static image and metadata
 * caches, so all instances share them and the last dialog built wins. Each step rebuilds the
 * center panel from scratch, and the enhancement always uses the hard-coded system defaults rather
 * than the user's preferred block. The file list must not be empty, since the constructor shows
 * index 0 at once.
 */
package com.bridevik.utils.imaging.ImageOps.perfectlyclear;

import com.dordefen.shared.image.AsynchImageLoader;
import com.dordefen.shared.image.cache.ImageMetadataCache;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.framework.dialogs.MyBaseDialog;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.swing.ImageView;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ShowImageEnhancmentDialog extends MyBaseDialog
{
	
	/**
	 * Size requested from the loader and used for both image views.
	 */
	Dimension defaultSize = new Dimension(240, 240);
	public static AsynchImageLoader cache;
	public static ImageMetadataCache metadataCache;
		
	/**
	 * Position in fileList of the image on screen, kept in the range 0 to size minus 1 by the
	 * wrap-around in prevImage and nextImage.
	 */
	int index = 0;
	JPanel centerPanel;
	List<RotatedFile> fileList;

	
	/** Invoke dialog with its own cache.
	 * 
	 * @param owner
	 * @param fileList
	 * 
	 * @see ShowImageEnhancmentDialog(Dialog owner, List fileList, AsynchImageLoader imageCache, ImageMetadataCache mdc)
	 */
	public ShowImageEnhancmentDialog(Dialog owner, List<RotatedFile> fileList) {
		this(owner, fileList, null, null);
	} 
	
	/** Invoke a quick dialog where you can see enhanced changes on a set of images. 
	 * 
	 * @param owner
	 * @param fileList
	 * @param imageCache
	 * @param mdc
	 */
	public ShowImageEnhancmentDialog(Dialog owner, List fileList, AsynchImageLoader imageCache, ImageMetadataCache mdc) {
		super(owner);
		
		this.fileList = fileList;
		// A missing loader or metadata cache is replaced by a new one, and the result is stored in
		// the static fields for all dialogs.
		cache = (imageCache == null) ? new AsynchImageLoader(100) : imageCache;
		metadataCache = (mdc == null) ? new ImageMetadataCache("metadata") : mdc;
		
		JPanel screenPanel = JFactory.newJPanel();
		screenPanel.setLayout(new BorderLayout(10,10));
		getContentPane().add(screenPanel);

		JPanel topPanel = JFactory.newJPanel();
		topPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		File iconFile = new File(new File(BridevikUtils.getAppRootFolder(), "resource"), "goPrevious.png");
		
		JButton prevButton = JFactory.newJButton(new ImageIcon(iconFile.getPath()), "previous image",
				new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						ShowImageEnhancmentDialog.this.prevImage();						
					}			
				});
		
		topPanel.add(prevButton);
		screenPanel.add(topPanel,BorderLayout.NORTH);
		
		iconFile = new File(new File(BridevikUtils.getAppRootFolder(), "resource"), "goNext.png");
		JButton nextButton = JFactory.newJButton(new ImageIcon(iconFile.getPath()), "next image",
				new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						ShowImageEnhancmentDialog.this.nextImage();						
					}			
				});
		
		topPanel.add(nextButton);
				
		JPanel buttonPart = JFactory.newJPanel();
		
		screenPanel.add(buttonPart,BorderLayout.SOUTH);

		JButton OkButton = JFactory.newJButton(Messages.getString("OK"),
				new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						ShowImageEnhancmentDialog.this.doOk();
					}
				});
		
		buttonPart.add(OkButton);
		
		// centerPanel must exist before showImage, which empties and refills it.
		centerPanel = JFactory.newJPanel();
		centerPanel.setLayout(new BorderLayout(15,15));
		screenPanel.add(centerPanel,BorderLayout.CENTER);
		
		// Builds the first pair of images for index 0 before pack, so the dialog is sized around
		// them.
		showImage();
		
		setDialogInfo(Messages.getString("EnhanceImageCommand.EnhancePrefs"));
		
		pack();

		SwingTools.centerOnScreen(this, 10);
		
	}

	
	public boolean doOk() {
				
		return super.doOk();
	}
	
	
	private void showImage() {
		
		// center screen shows side by side images from collection
		JPanel screenShot = JFactory.newJPanel();
		screenShot.setLayout(new BorderLayout());
		// Removing old content first keeps only the current pair in the panel.
		centerPanel.removeAll();
		centerPanel.add(screenShot);

		JPanel topPanel = JFactory.newJPanel();
		topPanel.setLayout(new GridLayout(0,2));
		topPanel.add(JFactory.newJLabel("Original",JLabel.CENTER));
		topPanel.add(JFactory.newJLabel("Enhanced",JLabel.CENTER));
		screenShot.add(topPanel,BorderLayout.NORTH);
		
		RotatedFile f = fileList.get(index);
		BufferedImage bim = cache.loadImage(f, defaultSize);
		ImageView imageView = new ImageView(defaultSize, f, bim, f.getRotation());
		
		// The enhancement runs on the image the loader returned for defaultSize, with a fresh
		// system-default parameter block each time.
		BufferedImage nbim = ImageEnhancement.enhanceImage(bim, PerfectlyClearParamBlock.getSystemDefaultPerfectlyClearParamBlock());			
   	    ImageView enhancedImageView = new ImageView(defaultSize, f, nbim, f.getRotation());

		screenShot.add(SwingTools.wrapWithInset(imageView, 16),BorderLayout.WEST);
		screenShot.add(SwingTools.wrapWithInset(enhancedImageView, 16),BorderLayout.EAST);
		
		// The container changed after being shown, so it is laid out again and repainted.
		invalidate();
		validate();
		repaint();
	}
	
	private void prevImage() {
		// Wraps from the first file to the last; with five files, index 0 becomes 4.
		index = (index == 0) ? (fileList.size()-1) : index - 1;
		showImage();
	}
	
	private void nextImage() {		
		// Wraps from the last file to the first; with five files, index 4 becomes 0.
		index = (index == (fileList.size()-1)) ? 0 : index + 1;
		showImage();
	}
	

	private void stateChanged() {
		showImage();
	}
	

}
