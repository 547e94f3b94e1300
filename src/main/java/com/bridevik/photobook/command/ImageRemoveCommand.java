/*
 * Clears the images from the selected frames on the current page, resetting each to the frame's
 * default image, as an undoable command. doIt shows a warning dialog and stops when nothing is
 * selected. Otherwise removeImages maps each selected item whose component is a PictureImage to
 * its current image path before resetting it. undoIt formats each mapped picture with its saved
 * file, redoIt repeats removeImages on the stored selection, and both removal and undo end by
 * firing a state change.
 */
package com.bridevik.photobook.command;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.photobook.util.UIContext;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;

public class ImageRemoveCommand
	extends SimpleCommand {
	
	private static final long serialVersionUID = 1L;
	
	private MainWindow window;
	private EditorPage panel;
	private Vector pictures;
	private HashMap savedPictures;
	
	public ImageRemoveCommand(String theName){
		super(theName);
	}
	
	public ImageRemoveCommand(ImageRemoveCommand theCommand){
		super(theCommand);
		window = theCommand.window;
		panel = theCommand.panel;
		pictures = theCommand.pictures;
		savedPictures = theCommand.savedPictures;
	}		
	
	public void actionPerformed(ActionEvent e){
		doIt();
	}

	public void doIt(){
		
		window = (MainWindow)UIContext.getInstance().getMainWindow();
		panel = UIContext.getInstance().getBookEditor().getCurrentPage();
		
		// The selection list is kept and reused by redoIt.
		pictures = panel.getSelectedItems();
		
		// A null or empty selection only shows the dialog; nothing is logged and the command is
		// not registered with the window.
		if(pictures == null || pictures.isEmpty()){
			StringBuffer sb = new StringBuffer();
			sb.append(Messages.getString("FRAME_NOT_SELECTED"));
			sb.append(Environment.NEWLINE);
			sb.append(Messages.getString("FRAME_PLEASE_SELECT"));
			
			SwingTools.showMessageDialog(window,
					sb.toString(),
					Messages.getString("IMAGE_CANT_REMOVE"),
					JOptionPane.QUESTION_MESSAGE,
					Environment.getWarningIcon());
			
			return;
		}
		
		logStart();
		logPageInfo(panel.getPage().getNumber());
		removeImages();
		window.registerCommand(this);
		logEnd();
	}
	
	private void removeImages(){
		// A new map on each run, so a redo replaces the saved paths with those present at redo
		// time.
		savedPictures = new HashMap<EditorPage,File>();
		for(Iterator i = pictures.iterator(); i.hasNext();){
			EditorPage p = (EditorPage)i.next();
			Object o = p.getItsComponent();
			// Items whose component is not a PictureImage are neither cleared nor saved, so undo
			// leaves them alone.
			if(o instanceof PictureImage){
				savedPictures.put(p, ((PictureImage)o).getImagePath());
				((PictureImage)o).setDefaultImage();
				// The active list is rebuilt once per cleared picture, inside the loop.
				UIContext.getInstance().getBookImagesPanel().addActiveList(UIContext.getInstance().getBookEditor().getBookPictures(true));
			}
		}
		this.fireStateChanged(this);
	}
	
	public boolean canUndo(){
		return true;
	}
	
	public void undoIt(){
		// With nothing saved, listeners are still notified, but nothing is restored or logged.
		if(savedPictures == null || savedPictures.isEmpty()){
			this.fireStateChanged(this);
			return;
		}
		logUndo();
		logPageInfo(panel.getPage().getNumber());
		for(Iterator i = savedPictures.keySet().iterator(); i.hasNext();){
			EditorPage p = (EditorPage)i.next();
			((PictureImage)p.getItsComponent()).formatPicture((File)savedPictures.get(p));
			UIContext.getInstance().getBookImagesPanel().addActiveList(UIContext.getInstance().getBookEditor().getBookPictures(true));
		}
		panel.fireUndoEvent();
		this.fireStateChanged(this);
	}
	
	public void redoIt(){
		// Uses the same empty-selection guard as doIt, without showing a dialog.
		if(pictures == null || pictures.isEmpty()){
			return;
		}
		logRedo();
		logPageInfo(panel.getPage().getNumber());
		removeImages();
		panel.fireUndoEvent();
	}
	
	public void commit(){
		super.commit();
		window = null;
		panel = null;
		pictures = null;
		savedPictures = null;
	}
	
    public SimpleCommand copy(){
        return new ImageRemoveCommand(this);
    }	
}
