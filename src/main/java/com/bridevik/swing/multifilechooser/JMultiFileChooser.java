/*
 * Dialog that wraps a JMultiFilePane with OK and Cancel buttons. The static selectFiles methods
 * build it through factoryMethod, show it, and return the selected files when the status is 1, or
 * null otherwise. On OK, when both a minimum and a maximum image count are set and the selection
 * falls outside them, a confirmation dialog decides whether the dialog closes.
 */
package com.bridevik.swing.multifilechooser;

import com.dordefen.shared.image.AsynchImageLoader;
import com.dordefen.shared.image.cache.ImageMetadataCache;
import com.dordefen.shared.storage.MyFileFilter;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.framework.dialogs.MyBaseDialog;
import com.bridevik.framework.utils.ImageTypes;
import com.bridevik.swing.MyJFileChooser;
import com.bridevik.utils.porting.Porting;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class JMultiFileChooser extends MyBaseDialog {
	final JMultiFilePane pane;
	/**
	 * A value of -1 in either bound turns off the count check in doOk.
	 */
	int minImages=-1;
	int maxImages=-1;
	MyFileFilter[] filter = {ImageTypes.GetDefaultImageFileFilter()};
	private JMultiFileChooser(Frame parent, File dir, int imageTarget,int min, int max, 
			AsynchImageLoader cache,  ImageMetadataCache metadataCache) {
		super(parent);
		minImages = min;
		maxImages = max;
		JPanel mainPanel = JFactory.newJPanel();
		mainPanel.setLayout(new BorderLayout(5,5));
		getContentPane().add(mainPanel);
		
		JPanel buttonsPart = JFactory.newJPanel();
		buttonsPart.setOpaque(false);
		mainPanel.add(buttonsPart,BorderLayout.SOUTH);
		JButton CancelButton,OkButton;
		CancelButton = JFactory.newJButton(Messages.getString("Cancel"), new ActionListener() { 
			public void actionPerformed(ActionEvent e) { doCancel();}});

		OkButton = JFactory.newJButton(Messages.getString("OK"), new ActionListener() { 
			public void actionPerformed(ActionEvent e) { doOk();}});
		// Platform 1 places Cancel before OK; every other platform puts OK first.
		if (Porting.getPorting().getPlatform()==1) {
		      buttonsPart.add(CancelButton);
				buttonsPart.add(OkButton);
		} else {
				buttonsPart.add(OkButton);
				buttonsPart.add(CancelButton);
		}
		// A null dir falls back to MyJFileChooser's default directory, which JFileTree updates on
		// each folder selection.
		pane = new JMultiFilePane(dir==null?MyJFileChooser.getDefautDirectory():dir,false,0,imageTarget,cache,metadataCache);
		mainPanel.add(pane,BorderLayout.CENTER);
		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				// Passes the pane its current size after each dialog resize.
				pane.parentResized(pane.getSize());
				validate();
			}
		});
		pack();
		validate();
		
		GraphicsEnvironment fGraphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment(); 
		Rectangle gcr = fGraphicsEnvironment.getMaximumWindowBounds();
		// The dialog is 144 pixels smaller than the usable screen in each direction, e.g.
		// 1920x1040 bounds give 1776x896.
		setSize(gcr.width-144,gcr.height-144);
		setPreferredSize(new Dimension(gcr.width-144,gcr.height-144));
		
		SwingTools.centerOnScreen(this,72);
	}

	protected void closeActionPerformed(int status) {
		// Stops pending thumbnail loads before the dialog closes.
		pane.aboutToClose();
		super.closeActionPerformed(status);
	}

	public static JMultiFileChooser factoryMethod(Frame parent, String title, File dir) {
		return factoryMethod(parent, title, dir, -1, -1,-1, null,null);
	}
	
	public static JMultiFileChooser factoryMethod(Frame parent, String title, File dir, int imageTarget, int min, int max, File[] selectedFiles, 
			AsynchImageLoader cache,  ImageMetadataCache metadataCache) {
		JMultiFileChooser chooser = new JMultiFileChooser(parent, dir, imageTarget, min, max, cache,metadataCache);
		// Preselected files are handed to the pane before the title and dialog flags are set.
		chooser.setSelectedFileList(selectedFiles);
		chooser.setDialogInfo(title,true,true);
		
		return chooser;
	}
	public static JMultiFileChooser factoryMethod(Frame parent, String title, File dir,int imageTarget, int min, int max,  
			AsynchImageLoader cache,  ImageMetadataCache metadataCache) {
		return factoryMethod(parent, title, dir, imageTarget, min, max, null, cache, metadataCache);
	}
	 public static File[] selectFiles(Frame parent, String msg, File dir) {
		return selectFiles(parent,msg,dir, -1, -1, -1, null, null );
	}
	 public static File[] selectFiles(Frame parent, String msg, File dir, 
			 int imageTarget, int min, int max,  
				AsynchImageLoader cache,  ImageMetadataCache metadataCache) {
		 return selectFiles(parent, msg, dir, imageTarget, min, max, null, cache, metadataCache);
	 }
	 public static File[] selectFiles(Frame parent, String msg, File dir, 
			 int imageTarget, int min, int max, File [] selectedFiles,  
				AsynchImageLoader cache,  ImageMetadataCache metadataCache) {

			File [] result = null;
	        JMultiFileChooser chooser = factoryMethod(parent,msg==null?Messages.getString("SelectFile"):msg,dir, imageTarget, min, max,selectedFiles,cache,metadataCache);
            chooser.setVisible(true);
			// Status 1 returns the pane's selection, which is itself null when nothing is chosen;
			// any other status returns null.
			result = chooser.getStarus()==1?chooser.getFileList():null;
		return result;
	}
	 
	public boolean doOk() {
		// With min 3, max 5 and 2 files chosen, the message is built; when min equals max, the
		// single-number text is used instead of the range text.
		if (minImages>=0 && maxImages>=0 && (pane.getSelectedFiles().size()<minImages || pane.getSelectedFiles().size()>maxImages)) {
			Object[] params = new Object[]{new Integer(pane.getSelectedFiles().size()),new Integer(minImages),new Integer(maxImages)};
			int lineWidth=80;
			String msg = Messages.getString("JMultiFileChooser.YouSelected",params)+newline+newline+
			              (minImages==maxImages?Messages.getWrappedString("JMultiFileChooser.ProjectAllowsNumber",params,lineWidth):Messages.getWrappedString("JMultiFileChooser.ProjectAllowsMinMax",params,lineWidth))+
			              Messages.getWrappedString("JMultiFileChooser.SelectMore1",lineWidth)+newline+newline+
			              Messages.getWrappedString("JMultiFileChooser.SelectMore2",lineWidth)+newline+newline+
			              Messages.getWrappedString("JMultiFileChooser.SelectMore3")+newline+newline;
			// Only answer 1, which is NO_OPTION in JOptionPane, goes on to close; any other answer
			// keeps the dialog open and returns false.
			if (SwingTools.showConfirmDialog(this,msg,Messages.getString("JMultiFileChooser.ImageCount"),JOptionPane.YES_NO_OPTION)==1) {
				return super.doOk();
			} else {
				return false;
			}
		} else {
			return super.doOk();
		}
	}

	/**
	 * Null entries are skipped; a null or empty array leaves the pane's selection untouched.
	 */
	public void setSelectedFileList(File[] files) {
		if (files!=null && files.length > 0) {
			ArrayList <File>list = new ArrayList<File>(files.length+100);
			for (int i=0; i<files.length; i++) {
				if (files[i]!=null) {
					list.add(files[i]);
				}
			}
			pane.setSelectedFiles(list);
		}
	}

	/**
	 * Returns null rather than an empty array when nothing is selected.
	 */
	public File[] getFileList() {
		List files = pane.getSelectedFiles();
		File[] result = null;
		
		if (files.size() > 0 ) {
			result = new File[files.size()];
			for (int i=0; i<result.length; i++) {
				result[i] = ((File)files.get(i));
			}
		}
		return result;
	}
}
